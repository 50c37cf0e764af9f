/*
 * Calls the presenter makes on the password screen: navigation, messages, form errors, and OTP
 * dialog wiring and countdown.
 */
package app.pelrolor.com.activity_login_password;

import android.app.Dialog;

public interface PasswordView {

    void handleIntent();
    void setOTPdialogView(Dialog dialog);
    void toast(String message);
    void formError(String type);
    void startActivity(Class aClass);
    void finishActivity();
    void startCountDown(Dialog dialog);


}
