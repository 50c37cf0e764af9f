/*
 * Registration actions: validation, the uniqueness check, OTP sending and verification, and final
 * account creation; the no-argument registerUser submits the stored fields.
 */
package app.pelrolor.com.activity_register.presenter;

public interface ImplRegister {

  void toast(String message);

  void checkUniqueUser(String email, String mobile);

  void registerUser(String name, String email, String mobile, String password,
      String confirm_password);

  void finishActivity();

  void showOTPdialog();

  void hideOTPdialog();

  void verifyOTP(String otp);

  void registerUser();

  void sendOTP();
}
