/*
 * Lets the presenter open a screen by its class.
 */
package app.pelrolor.com.activity_splash;

public interface SplashView {
    void startActivity(Class c);
}
