/*
 * Screen-side callbacks the registration presenter drives: toasts, field errors, OTP dialog
 * binding and the countdown.
 */
package app.pelrolor.com.activity_register;

import android.app.Dialog;

public interface RegisterView {

  void toast(String message);

  void formError(String error);

  void finishActivity();

  void setOTPdialogView(Dialog dialog);

  void startCountDown(Dialog dialog);

  void handleIntent();

  void setMobileNumber();
}
