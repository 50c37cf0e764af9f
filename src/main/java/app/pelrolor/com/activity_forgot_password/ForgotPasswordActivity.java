/*
 * Runs the forgot-password screen. It passes the trimmed user name and password fields to
 * ForgotPasswordPresenter, which reports back through this class as ForgotPasswordView. The OTP
 * dialog is set up in two steps. setOTPdialogView must run first to bind the dialog's widgets and
 * click listeners. startCountDown then clears the OTP field and runs a one-second timer that fills
 * a progress bar and shows the time left. While the timer runs, the dialog can't be cancelled and
 * the resend link is hidden. When it ends, resend appears and cancelling is allowed again.
 */
package app.pelrolor.com.activity_forgot_password;

import android.app.Dialog;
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

import app.pelrolor.com.R;
import app.pelrolor.com.activity_forgot_password.presenter.ForgotPasswordImpl;
import app.pelrolor.com.activity_forgot_password.presenter.ForgotPasswordPresenter;

public class ForgotPasswordActivity extends AppCompatActivity implements ForgotPasswordView, View.OnClickListener {

    EditText edtOTP, edtUserName, edtNewPassword, edtConfirmPassword;
    ForgotPasswordImpl presenter;

    TextView tvResendOTP;

    ProgressBar progressBarView;

    CountDownTimer countDownTimer;

    TextView tv_time;

    int progress;

    /**
     * Countdown length in seconds and the progress bar's maximum. The 250 is only used by
     * setOTPdialogView; startCountDown replaces it with the parsed interval.
     */
    int endTime = 250;

    /**
     * Must hold a whole number of seconds as text before startCountDown runs. Null or non-numeric
     * text makes Integer.parseInt throw NumberFormatException.
     */
    public static String FORGOT_PASSWORD_TIME_INTERVAL;

    private FrameLayout frameCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_forgot_password);

        presenter = new ForgotPasswordPresenter(this, this);

        edtUserName = findViewById(R.id.edtUserName);
        edtNewPassword = findViewById(R.id.edtNewPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);

        findViewById(R.id.tvClickHere).setOnClickListener(this);
        findViewById(R.id.btnResetPassword).setOnClickListener(this);
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void formError(String error) {
        // An unknown error code matches no case and shows nothing. User name problems appear as an
        // error on the field; the others appear as toasts.
        switch (error) {
            case "confirm_password_mismatch":
                presenter.toast("Confirm password not matched with new password");
                // Only the mismatch case clears the confirm field, so the user types it again.
                edtConfirmPassword.setText("");
                break;
            case "confirm_password":
                presenter.toast("Enter confirm password");
                break;
            case "password":
                presenter.toast("Enter new password");
                break;
            case "username":
                edtUserName.setError("Enter user name");
                break;
            case "username_not_found":
                edtUserName.setError("User name not found on database");
                break;
        }
    }

    @Override
    public void setOTPdialogView(final Dialog dialog) {
        // These widgets live inside the dialog, so startCountDown depends on this method having
        // run on the same dialog first.
        edtOTP = dialog.findViewById(R.id.edtOTP);

        dialog.findViewById(R.id.btnSubmit).setOnClickListener(this);

        dialog.setCanceledOnTouchOutside(false);

        frameCounter = dialog.findViewById(R.id.frameCounter);

        progressBarView = dialog.findViewById(R.id.view_progress_bar);

        tv_time = dialog.findViewById(R.id.tv_timer);
        tvResendOTP = dialog.findViewById(R.id.tvResendOTP);

        // Turns the bar a quarter turn anticlockwise about its centre. setFillAfter keeps that
        // turn after the animation ends.
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, -90.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setFillAfter(true);
        progressBarView.startAnimation(rotateAnim);

        progressBarView.setSecondaryProgress(endTime);
        progressBarView.setProgress(0);

        tvResendOTP.setOnClickListener(this);
    }

    @Override
    public void startCountDown(final Dialog dialog) {

        // The dialog can't be dismissed until onFinish makes it cancelable again.
        dialog.setCancelable(false);

        edtOTP.getText().clear();

        tvResendOTP.setVisibility(View.INVISIBLE);
        frameCounter.setVisibility(View.VISIBLE);
        // Stops any earlier timer before a resend starts a new one. On the first call
        // countDownTimer is null, and the exception is ignored.
        try {
            countDownTimer.cancel();
        } catch (Exception ignored) {
        }
        progress = 1;

        endTime = Integer.parseInt(FORGOT_PASSWORD_TIME_INTERVAL);

        // Example: an interval of "30" gives a 30,000 ms timer that ticks each second. The bar's
        // maximum is 30 and its progress rises from 1, one step per tick.
        countDownTimer = new CountDownTimer(endTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setProgress(progress, endTime);
                progress++;
                // The text shows minutes unpadded and seconds padded to two digits. So 65,000 ms
                // left gives minute 1, second 5 and shows "1:05", and 125,000 ms shows "2:05".
                long second = (millisUntilFinished / 1000) % 60;
                long minute = (millisUntilFinished / (1000 * 60)) % 60;
                if ((minute + ":" + second).equals("0:0")) {
                    tv_time.setText("00:00");
                } else if (String.valueOf(minute).length() == 1 && String.valueOf(second).length() == 1) {
                    tv_time.setText(minute + ":" + "0" + second);
                } else if (String.valueOf(minute).length() == 1) {
                    tv_time.setText(minute + ":" + second);
                } else if (String.valueOf(second).length() == 1) {
                    tv_time.setText(minute + ":" + "0" + second);
                } else if (String.valueOf(minute).length() == 1) {
                    tv_time.setText(minute + ":" + second);
                } else if (String.valueOf(second).length() == 1) {
                    tv_time.setText(minute + ":" + "0" + second);
                } else {
                    tv_time.setText(minute + ":" + second);
                }
            }

            @Override
            public void onFinish() {

                // One last update moves the bar a step on from the final tick before resend
                // becomes available.
                setProgress(progress, endTime);

                tvResendOTP.setVisibility(View.VISIBLE);
                frameCounter.setVisibility(View.INVISIBLE);

                dialog.setCancelable(true);

            }
        }.start();
    }

    public void setProgress(int progress, int endTime) {
        // Max is set on each call because endTime can change between countdowns.
        progressBarView.setMax(endTime);
        progressBarView.setSecondaryProgress(endTime);
        progressBarView.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the activity's buttons and the dialog's submit and resend
        // views, which setOTPdialogView registers.
        switch (v.getId()) {
            case R.id.btnSubmit:
                presenter.verifyOTP(edtOTP.getText().toString());
                break;
            case R.id.tvResendOTP:
                presenter.sendOTPAgain();
                break;
            case R.id.tvClickHere:
                presenter.finishActivity();
                break;
            case R.id.btnResetPassword:
                presenter.resetPassword(
                        edtUserName.getText().toString().trim(),
                        edtNewPassword.getText().toString().trim(),
                        edtConfirmPassword.getText().toString().trim()
                );
                break;
        }
    }
}
