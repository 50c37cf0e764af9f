/*
 * Hosts the registration form and the OTP dialog views, forwarding button taps to a presenter and
 * showing the errors, toasts and countdown it asks for. On creation it builds the presenter, whose
 * constructor hands back the OTP dialog so its input, submit button, timer and resend link get
 * bound here. The countdown runs for a build-configured number of seconds, hiding the resend link
 * and blocking dialog dismissal until it ends. progress, endTime and countDownTimer are the state
 * shared between startCountDown, its timer callbacks and setProgress.
 */
package app.pelrolor.com.activity_register;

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

import app.pelrolor.com.BuildConfig;
import app.pelrolor.com.R;
import app.pelrolor.com.activity_register.presenter.ImplRegister;
import app.pelrolor.com.activity_register.presenter.RegisterPresenter;

public class RegisterActivity extends AppCompatActivity
    implements RegisterView, View.OnClickListener {

  private FrameLayout frameCounter;
  ProgressBar progressBarView;
  TextView tv_time, tvResendOTP;
  /**
   * endTime starts at 250 for the bar's initial secondary progress and is replaced by the
   * configured interval in startCountDown; progress counts elapsed ticks.
   */
  int progress, endTime = 250;
  EditText edtOTP;

  CountDownTimer countDownTimer;
  EditText edtName, edtEmail, edtMobile, edtPassword, edtConfirmPassword;

  private ImplRegister presenter;
  TextView btnClickHere;
  String mobile;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().hide();

    setContentView(R.layout.activity_register);

    // The presenter's constructor calls setOTPdialogView, so the OTP dialog views are bound from
    // this point on.
    presenter = new RegisterPresenter(this, this);
    handleIntent();

    edtName = findViewById(R.id.edtName);
    edtEmail = findViewById(R.id.edtEmail);
    edtMobile = findViewById(R.id.edtMobile);

    edtPassword = findViewById(R.id.edtPassword);
    edtConfirmPassword = findViewById(R.id.edtConfirmPassword);

    btnClickHere = findViewById(R.id.tvClickHere);

    // handleIntent has already read the mobile extra and edtMobile is found above, and both are
    // needed here; a missing extra leaves the field empty.
    setMobileNumber();

    btnClickHere.setOnClickListener(this);
    findViewById(R.id.btnRegister).setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnRegister:

         presenter.registerUser(edtName.getText().toString().trim(),
             edtEmail.getText().toString().trim(),
             edtMobile.getText().toString().trim(),
             edtPassword.getText().toString().trim(),
             edtConfirmPassword.getText().toString().trim());

        break;

      case R.id.tvClickHere:
        presenter.finishActivity();
        break;

      // This button and the resend link live in the OTP dialog; their clicks arrive here because
      // setOTPdialogView registers this activity as their listener.
      case R.id.btnSubmit:
        presenter.verifyOTP(edtOTP.getText().toString());
        break;

      case R.id.tvResendOTP:
        presenter.sendOTP();
        break;
    }
  }

  @Override public void toast(String message) {
    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
  }

  @Override public void formError(String error) {
    // Maps an error key to a field error or a toast; password keys go through the presenter, which
    // calls back toast. Keys not listed are ignored.
    switch (error) {
      case "name":
        edtName.setError("Enter full name");
        break;

      case "email":
        edtEmail.setError("Enter user id");
        break;

      case "validate_email":
        edtEmail.setError("User id should not contain space in between user id, start with zero and any special character");
        break;

      case "mobile":
        edtMobile.setError("Enter mobile number");
        break;

      case "10_mobile":
        edtMobile.setError("Enter 10 digit mobile number");
        break;

      case "password":
        presenter.toast("Enter password");
        break;

      case "confirm_password":
        presenter.toast("Enter confirm password");
        break;

      case "confirm_password_mis_matched":
        presenter.toast("Confirmed password not matched");
        break;
    }
  }

  @Override public void finishActivity() {
    finish();
  }

  @Override public void setOTPdialogView(Dialog dialog) {
    edtOTP = dialog.findViewById(R.id.edtOTP);
    dialog.findViewById(R.id.btnSubmit).setOnClickListener(this);

    frameCounter = dialog.findViewById(R.id.frameCounter);
    progressBarView = dialog.findViewById(R.id.view_progress_bar);
    tv_time = dialog.findViewById(R.id.tv_timer);
    tvResendOTP = dialog.findViewById(R.id.tvResendOTP);

    // Turns the bar a quarter turn counter-clockwise about its centre and keeps it there after the
    // animation ends.
    RotateAnimation rotate =
        new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
    rotate.setFillAfter(true);
    progressBarView.startAnimation(rotate);
    progressBarView.setSecondaryProgress(endTime);
    progressBarView.setProgress(0);

    tvResendOTP.setOnClickListener(this);
  }

  @Override public void startCountDown(final Dialog dialog) {
    dialog.setCancelable(false);

    tvResendOTP.setVisibility(View.INVISIBLE);
    frameCounter.setVisibility(View.VISIBLE);
    // On a resend this stops the previous timer so two timers do not update the same views; on the
    // first call no timer exists yet and the exception is swallowed.
    try {
      countDownTimer.cancel();
    } catch (Exception e) {
    }
    progress = 1;

    // The interval is in seconds; a non-numeric build value throws NumberFormatException here.
    endTime = Integer.parseInt(BuildConfig.FORGOT_PASSWORD_TIME_INTERVAL);

    countDownTimer = new CountDownTimer(endTime * 1000, 1000) {
      @Override public void onTick(long millisUntilFinished) {
        RegisterActivity.this.setProgress(progress, endTime);
        progress++;
        // The remaining time is split into minutes and seconds, with seconds zero-padded: 65000 ms
        // gives 1 and 5, shown as 1:05, while 75000 ms shows 1:15.
        String secs = String.valueOf((int) (millisUntilFinished / 1000) % 60);
        String mins = String.valueOf((int) ((millisUntilFinished / (1000 * 60)) % 60));
        String t = mins + ":" + secs;
        // Below one second both parts are 0, and the label reads 00:00.
        if (t.equals("0:0")) {
          tv_time.setText("00:00");
        } else if(String.valueOf(mins).length() == 1 && String.valueOf(secs).length() == 1) {
          tv_time.setText(mins + ":0" + secs);
        } else if (String.valueOf(mins).length() == 1) {
          tv_time.setText(mins + ":" + secs);
        } else if (String.valueOf(secs).length() == 1) {
          tv_time.setText(mins + ":0" + secs);
        } else if (String.valueOf(mins).length() == 1) {
          tv_time.setText(mins + ":" + secs);
        } else if (String.valueOf(secs).length() == 1) {
          tv_time.setText(mins + ":0" + secs);
        }
        else {
          tv_time.setText(mins + ":" + secs);
        }
      }

      @Override public void onFinish() {
        // Draws the last tick's count, then re-enables resend and lets the dialog be cancelled
        // again.
        RegisterActivity.this.setProgress(progress, endTime);
        tvResendOTP.setVisibility(View.VISIBLE);
        frameCounter.setVisibility(View.INVISIBLE);
        dialog.setCancelable(true);
      }
    }.start();
  }

  @Override public void handleIntent() {
    mobile = getIntent().getStringExtra("mobile");
  }

  @Override public void setMobileNumber() {
    edtMobile.setText(mobile);
  }

  /**
   * Secondary progress is set to the whole range, so it fills the track behind the elapsed
   * progress, for example 30 of an endTime of 120.
   */
  public void setProgress(int progress, int max) {
    progressBarView.setMax(max);
    progressBarView.setSecondaryProgress(max);
    progressBarView.setProgress(progress);
  }
}
