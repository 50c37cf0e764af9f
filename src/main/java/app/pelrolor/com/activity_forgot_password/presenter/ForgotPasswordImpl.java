/*
 * Declares the forgot-password presenter steps: sending and resending a one-time code, verifying
 * it, validating the reset form, checking the account and closing the screen.
 */
package app.pelrolor.com.activity_forgot_password.presenter;

public interface ForgotPasswordImpl {

    void sendOTP(String mobile);
    void sendOTPAgain();
    void verifyOTP(String otp);
    void showOTPdialog();
    void hideOTPdialog();
    void resetPassword();
    void resetPassword(String username,String password,String confirm_password);
    void toast(String message);
    void checkUserExist();
    void finishActivity();
}
