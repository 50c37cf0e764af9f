/*
 * Login screen that hands every user action to a LoginPresenter and exposes LoginView callbacks
 * through which the presenter shows toasts and field errors and navigates. The presenter checks
 * for an existing login as soon as it is created, before the form fields are looked up. Sign-in
 * reads and trims the mobile and password text and passes them on; register and forgot-password go
 * through the presenter, which can call back into startRegisterActivity or startPasswordActivity
 * to open them with the typed mobile number.
 */
package app.pelrolor.com.activity_login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_login.presenter.ImplLogin;
import app.pelrolor.com.activity_login.presenter.LoginPresenter;
import app.pelrolor.com.activity_login_password.PasswordActivity;
import app.pelrolor.com.activity_register.RegisterActivity;

public class LoginActivity extends AppCompatActivity implements LoginView, View.OnClickListener {

    private ImplLogin login;
    private EditText edtMobile, edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);

        login           = new LoginPresenter(this, this);
        // checkLogin runs before edtMobile and edtPassword are assigned, so any callback it
        // triggers must not use those fields.
        login.checkLogin();

        edtMobile       = findViewById(R.id.edtMobile);
        edtPassword     = findViewById(R.id.edtPassword);

        findViewById(R.id.btnRegister).setOnClickListener(this);
        findViewById(R.id.btnSignIn).setOnClickListener(this);
        findViewById(R.id.tvForgotPassword).setOnClickListener(this);
        findViewById(R.id.btnYoutube).setOnClickListener(this);
        findViewById(R.id.btnContact).setOnClickListener(this);
        findViewById(R.id.btnUseApp).setOnClickListener(this);
    }

    @Override
    public void toast(String message) {

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void formError(String tag) {

        // Unknown tags are ignored. A credentials mismatch is shown on the password field, not on
        // the mobile field.
        switch (tag) {

            case "username":
                edtMobile.setError("Enter mobile number");
                break;

            case "password":
                edtPassword.setError("Enter password");
                break;

            case "wrong_credentials":
                edtPassword.setError("Username or password not matched");
                break;
        }
    }

    @Override
    public void startActivity(Class activityClass) {

        // Generic navigation for the presenter: starts any activity class with no extras.
        startActivity(new Intent(this, activityClass));
    }

    @Override
    public void startRegisterActivity() {

        Intent intent       = new Intent(this, RegisterActivity.class);
        // The trimmed mobile text is forwarded as the mobile extra; it is an empty string if
        // nothing was typed.
        String mobile       = edtMobile.getText().toString().trim();
        intent.putExtra("mobile", mobile);
        startActivity(intent);
    }

    @Override
    public void startPasswordActivity() {

        Intent intent = new Intent(this, PasswordActivity.class);
        String mobile = edtMobile.getText().toString().trim();
        intent.putExtra("mobile", mobile);
        startActivity(intent);
    }

    @Override
    public void finishActivity() {

        finish();
    }

    @Override
    public void onClick(View view) {

        String mobile, password;

        switch (view.getId()) {

            case R.id.btnRegister:
                login.startRegisterActivity();
                break;

            case R.id.btnSignIn:
                // Both values are trimmed, so surrounding spaces never reach the presenter; input
                // of only spaces arrives as an empty string.
                mobile      = edtMobile.getText().toString().trim();
                password    = edtPassword.getText().toString().trim();
                login.loginUser(mobile, password);
                break;

            case R.id.tvForgotPassword:
                login.forgotPassword();
                break;

            case R.id.btnYoutube:
                login.youtube();
                break;

            case R.id.btnContact:
                login.contactUs();
                break;

            case R.id.btnUseApp:

                try {
                    // This button opens a fixed video directly instead of going through the
                    // presenter; a missing handler app is caught and ignored.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=DnsJrHIPeaE"));
                    intent.putExtra("force_fullscreen",true);
                    startActivity(intent);
                }catch (Exception e){

                }
                break;

        }
    }
}
