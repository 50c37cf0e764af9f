/*
 * Actions the profile screen asks its presenter to perform.
 */
package app.pelrolor.com.activity_profile.presenter;

public interface ImplProfile {
    void setProfile();

    void saveProfileImage(String savedPath);
    void resetPassword(String oldPass, String newPass, String confirmPass);
}
