/*
 * Callbacks the presenter uses to show messages, profile data and form errors.
 */
package app.pelrolor.com.activity_profile;

public interface ProfileView {
    void toast(String msg);
    void setProfile(String full_name, String email, String mobile, String uri, String referral_code);
    void formError(String err);
}
