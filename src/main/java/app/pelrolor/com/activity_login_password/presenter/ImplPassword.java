/*
 * Presenter contract for password login, password recovery, and sending, showing, verifying and
 * logging in with a one-time code.
 */
package app.pelrolor.com.activity_login_password.presenter;

public interface ImplPassword {
    void loginUser(String username, String password);
    void forgotPassword();
    void sendOTP(String mobile);
    void showOTPdialog();
    void hideOTPdialog();
    void verifyOTP(String otp);
    void loginUser();
}
