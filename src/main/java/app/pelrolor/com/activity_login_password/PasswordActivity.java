/*
 * Screen where a user whose mobile number is already known signs in with a password or a one-time
 * code. Taps are forwarded to the presenter built in onCreate; the presenter creates the OTP
 * dialog and hands it back through setOTPdialogView to wire its views and startCountDown to run
 * the resend timer. Because startCountDown uses the views found in setOTPdialogView, the dialog
 * must be wired first. The timer, tick counter, end time and stored dialog are shared between the
 * countdown callbacks, onBackPressed and onDestroy.
 */
package app.pelrolor.com.activity_login_password;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.pelrolor.com.BuildConfig;
import app.pelrolor.com.R;
import app.pelrolor.com.activity_login_password.presenter.ImplPassword;
import app.pelrolor.com.activity_login_password.presenter.PasswordPresenter;

public class PasswordActivity extends AppCompatActivity implements PasswordView, View.OnClickListener {

    private ImplPassword implPassword;
    private String mobile;
    private EditText editPassword;


    CountDownTimer countDownTimer;
    int progress;
    /**
     * Starts at 250 only for the first secondary-progress value; startCountDown replaces it with
     * the configured interval in seconds.
     */
    int endTime = 250;

    ProgressBar progressBarView;
    TextView tv_time;

    TextView tvResendOTP;
    private FrameLayout frameCounter;
    EditText edtOTP;
    Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Runs before the presenter exists so the mobile number from the "mobile" extra is ready
        // for any later click.
        handleIntent();

        editPassword = findViewById(R.id.edtPassword);

        implPassword = new PasswordPresenter(this, this);
        findViewById(R.id.btnSignIn).setOnClickListener(this);
        findViewById(R.id.btnSignInWithOTP).setOnClickListener(this);
        findViewById(R.id.tvForgotPassword).setOnClickListener(this);
    }

    @Override
    public void handleIntent() {

        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    public void setOTPdialogView(Dialog dialog) {

        edtOTP = dialog.findViewById(R.id.edtOTP);
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(this);
        frameCounter = dialog.findViewById(R.id.frameCounter);
        progressBarView = dialog.findViewById(R.id.view_progress_bar);
        tv_time = dialog.findViewById(R.id.tv_timer);
        tvResendOTP = dialog.findViewById(R.id.tvResendOTP);

        // Turns the progress bar a quarter turn counter-clockwise about its centre; fillAfter
        // keeps it turned after the animation ends.
        RotateAnimation rotate = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setFillAfter(true);
        progressBarView.startAnimation(rotate);

        progressBarView.setSecondaryProgress(endTime);
        progressBarView.setProgress(0);
        tvResendOTP.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnSignIn) {

            // The password is trimmed, but the OTP on the submit branch is passed untrimmed.
            implPassword.loginUser(mobile,editPassword.getText().toString().trim());

        }
        else if (v.getId() ==R.id.tvForgotPassword) {
            implPassword.forgotPassword();
        }
        else if (v.getId() ==R.id.btnSubmit) {
            // The submit button and the resend text exist only inside the OTP dialog, so these two
            // ids are matched only after setOTPdialogView has registered them.
            implPassword.verifyOTP(edtOTP.getText().toString());
        }
        else if (v.getId() ==R.id.tvResendOTP) {
            implPassword.sendOTP(mobile);
        }
        else if (v.getId() ==R.id.btnSignInWithOTP) {
            // Signing in with a code and resending a code make the same presenter call for the
            // same number.
            implPassword.sendOTP(mobile);
        }
    }

    @Override
    public void toast(String message) {

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void formError(String type) {
        // Only the "password" type shows an error; any other type is ignored here.
        if (type.equals("password")) editPassword.setError("Enter password");
    }

    @Override
    public void startActivity(Class aClass) {
        startActivity(new Intent(this, aClass));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void startCountDown(Dialog dialog) {

        this.dialog =dialog;
        // The dialog cannot be dismissed while the countdown runs, and resending is hidden until
        // it ends.
        dialog.setCancelable(false);
        tvResendOTP.setVisibility(View.INVISIBLE);
        frameCounter.setVisibility(View.VISIBLE);
        try {
            // On the first run the timer is still null, and the resulting NullPointerException is
            // swallowed by this catch.
            countDownTimer.cancel();
        } catch (Exception e) {
        }
        progress = 1;
        // The interval comes from the build config in seconds; a non-numeric value would throw
        // NumberFormatException here.
        endTime = Integer.parseInt(BuildConfig.FORGOT_PASSWORD_TIME_INTERVAL);

        // Ticks once per second for endTime seconds; with endTime 60 there are about 60 ticks, so
        // progress climbs from 1 toward 60 against a maximum of 60.
        countDownTimer = new CountDownTimer(endTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setProgress(progress, endTime);
                progress++;
                // Whole seconds: 65000 ms gives minute 1 and second 5, shown as "1:05".
                int second = (int) (millisUntilFinished / 1000) % 60;
                int minute = (int) (((millisUntilFinished / 60000) % 60));
                String time = minute + ":" + second;
                if (time.equals("0:0")) {
                    tv_time.setText("00:00");
                } else if (String.valueOf(minute).length() == 1 && String.valueOf(second).length() == 1) {
                    tv_time.setText(minute + ":" + "0" + second);
                }
                else if (String.valueOf(minute).length() == 1) {
                    tv_time.setText(minute + ":" + second);
                }
                else if (String.valueOf(second).length() == 1) {
                    tv_time.setText(minute + ":" + "0" + second);
                }
                else if (String.valueOf(minute).length() == 1) {
                    tv_time.setText(minute + ":" + second);
                }
                else if (String.valueOf(second).length() == 1) {
                    tv_time.setText(minute + ":" + "0" + second);

                }
                else {

                    tv_time.setText(minute + ":" + second);

                }
            }

            @Override
            public void onFinish() {
                // Records the last progress value, then brings back the resend option and lets the
                // dialog be dismissed again.
                setProgress(progress, endTime);

                tvResendOTP.setVisibility(View.VISIBLE);
                frameCounter.setVisibility(View.INVISIBLE);
                dialog.setCancelable(true);
            }
        }.start();
    }

    /**
     * updates the progress bar
     *
     * @param i               progress
     * @param durationSeconds total time in (s)
     */
    public void setProgress(int i, int durationSeconds) {
        progressBarView.setMax(durationSeconds);
        progressBarView.setSecondaryProgress(durationSeconds);
        progressBarView.setProgress(i);
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from updating the views of a destroyed screen.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The dialog is kept only after a countdown has started, and the field is never cleared,
        // so every later back press after that also asks the presenter to hide it.
        if (dialog!=null){

            dialog.setCancelable(true);
            implPassword.hideOTPdialog();

        }
        super.onBackPressed();
    }
}
