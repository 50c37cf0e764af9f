/*
 * Screen actions for the forgot-password presenter: messages, form errors, closing, and the OTP
 * dialog.
 */
package app.pelrolor.com.activity_forgot_password;

import android.app.Dialog;

public interface ForgotPasswordView {

    void toast(String msg);

    void finishActivity();

    void formError(String error);

    void setOTPdialogView(Dialog dialog);

    void startCountDown(Dialog dialog);

}
