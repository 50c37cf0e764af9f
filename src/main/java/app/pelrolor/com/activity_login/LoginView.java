/*
 * Callbacks a login presenter uses to show messages and field errors, open screens and close the
 * login screen.
 */
package app.pelrolor.com.activity_login;

public interface LoginView {
    void toast(String message);
    void formError(String tag);
    void startActivity(Class activityClass);
    void startRegisterActivity();
    void startPasswordActivity();
    void finishActivity();
}
