/*
 * Actions the login screen can ask its presenter to perform: session check, login, registration,
 * contact links and password recovery.
 */
package app.pelrolor.com.activity_login.presenter;

public interface ImplLogin {

    void checkLogin();

    void loginUser(String username,String password);

    void startRegisterActivity();

    void contactUs();
    void youtube();
    void forgotPassword();




}
