/*
 * Shows the user's profile, lets the user pick a new profile picture and change the password, and
 * reports back whether the picture changed. The activity acts as a passive view. It forwards
 * button taps and the picked image to the ImplProfile presenter. The presenter updates the screen
 * only through the ProfileView callbacks toast, setProfile and formError. Leaving through back or
 * the home arrow always returns RESULT_OK to the caller, with a profile_changed flag.
 */
package app.pelrolor.com.activity_profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.KeyListener;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_profile.presenter.ImplProfile;
import app.pelrolor.com.activity_profile.presenter.ProfilePresenter;
import app.pelrolor.com.utils.FileUtils;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;

public class ProfileActivity extends AppCompatActivity implements ProfileView, View.OnClickListener {
    /**
     * Request code that ties the picker launched from onClick to its result in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;
    private ImplProfile presenter;
    /**
     * Set once an image is picked and sent back to the caller in onBackPressed; nothing resets it,
     * so it stays true even if the upload later fails.
     */
    private boolean profileDataChanged=false;
    LinearLayout LLProfile;
    CircleImageView imgProfile;
    TextView tvUserName, tvEmail, tvMobile, tvReferralCode,hintReferralCode;
    Button btnChangePassword;
    EditText edtConfirmPassword,edtOldPassword,edtNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The presenter calls back into this activity at once from setProfile(), so every view it
        // fills must be looked up before presenter.setProfile() below.
        presenter=new ProfilePresenter(this,this);

        edtOldPassword=findViewById(R.id.edtOldPassword);
        edtNewPassword=findViewById(R.id.edtNewPassword);
        edtConfirmPassword=findViewById(R.id.edtConfirmPassword);
        LLProfile=findViewById(R.id.LLProfile);
        imgProfile=findViewById(R.id.imgProfile);
        LLProfile.setOnClickListener(this);

        tvUserName=findViewById(R.id.tvUserName);
        // Installs whatever KeyListener each field keeps in its tag; a null tag leaves the field
        // without one, and a tag of another type makes the cast throw.
        tvUserName.setKeyListener((KeyListener) tvUserName.getTag());
        tvEmail=findViewById(R.id.tvEmail);
        tvEmail.setKeyListener((KeyListener) tvEmail.getTag());
        tvMobile=findViewById(R.id.tvMobile);
        tvMobile.setKeyListener((KeyListener) tvMobile.getTag());
        tvReferralCode=findViewById(R.id.tvReferralCode);
        tvReferralCode.setKeyListener((KeyListener) tvReferralCode.getTag());
        hintReferralCode=findViewById(R.id.hintReferralCode);

        presenter.setProfile();
        // setProfile never touches this button, so looking it up after the presenter call is
        // harmless.
        btnChangePassword=findViewById(R.id.btnChangePassword);
        btnChangePassword.setOnClickListener(this);
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setProfile(String full_name, String email, String mobile, String uri, String referral_code) {
        tvUserName.setText(full_name);
        tvEmail.setText(email);
        tvMobile.setText(mobile);
        // A code such as "undefined" or "None" hides both the code and its hint; the text is still
        // set below, so the code is hidden, not cleared.
        if (referral_code.contains("defined") || referral_code.toLowerCase().contains("none")){
            tvReferralCode.setVisibility(View.GONE);
            hintReferralCode.setVisibility(View.GONE);
        }
        tvReferralCode.setText(referral_code);
        try {
            // Any value containing "http", https URLs included, is loaded remotely with the
            // default icon as placeholder and cropped to fit the view; anything else shows the
            // default icon.
            if (uri.contains("http")) {
                Picasso.get()
                        .load(uri)
                        .placeholder(getResources().getDrawable(R.drawable.ic_account_circle))
                        .centerCrop()
                        .fit()
                        .into(imgProfile);
            } else {
                imgProfile.setImageDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_account_circle));
            }
        }
        catch (Exception e){}
    }




    /**
     * Compresses the bitmap to JPEG at quality 30 of 100 in memory and returns it as Base64; the
     * DEFAULT flag breaks the output into lines.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }


    @Override
    public void formError(String err) {
        // Maps each key from the presenter to a field message. "mismatch" also empties the confirm
        // field, and "updatePassword" is the success key that clears all three fields. Unknown
        // keys do nothing.
        switch (err){
            case "oldPass":
                edtOldPassword.setError("Enter current password");
                break;
            case "newPass":
                edtNewPassword.setError("Enter new password");
                break;
            case "confirmPass":
                edtConfirmPassword.setError("Enter confirm password");
                break;
            case "mismatch":
                edtConfirmPassword.setError("Confirm password not matched");
                edtConfirmPassword.setText("");
                break;
            case "oldPassWrong":
                edtOldPassword.setError("Current password wrong");
                break;
            case "updatePassword":
                edtOldPassword.setText("");
                edtNewPassword.setText("");
                edtConfirmPassword.setText("");
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnChangePassword:
                // Values are trimmed before the presenter validates them, so a password of only
                // spaces counts as empty.
                presenter.resetPassword(edtOldPassword.getText().toString().trim(),
                        edtNewPassword.getText().toString().trim(),edtConfirmPassword.getText().toString().trim());
                break;
            case R.id.LLProfile:
                // Opens a content picker for any image type; the chosen Uri comes back in
                // onActivityResult under PICK_IMAGE.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, and results that carry no Uri, are ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            profileDataChanged = true;
            // The presenter uploads the string that FileUtils.copyToCache returns for the picked
            // Uri.
            presenter.saveProfileImage(FileUtils.copyToCache(this, data.getData()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed so the result extra is set there too; true is
        // returned for every item, so no item is passed on.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        intent.putExtra("profile_changed",profileDataChanged);
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

}
