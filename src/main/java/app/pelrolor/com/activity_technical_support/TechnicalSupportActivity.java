/*
 * Collects a technical-support question with name, mobile, message and an optional screenshot, and
 * passes them to TechnicalSupportPresenter. The presenter fills in the default name and mobile,
 * checks the fields and answers through formError, clearForm and goBackToLastActivity. A picked
 * image is copied through FileUtils, and the result is kept in attachment until Send is tapped.
 * The screen returns RESULT_OK with an "is_technical_ask" flag that tells the calling list whether
 * to reload.
 */
package app.pelrolor.com.activity_technical_support;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_technical_support.presenter.ITechnicalSupportPresenter;
import app.pelrolor.com.activity_technical_support.presenter.TechnicalSupportPresenter;
import app.pelrolor.com.utils.FileUtils;

public class TechnicalSupportActivity extends AppCompatActivity implements TechnicalSupportView, View.OnClickListener {
    private static final int PICK_IMAGE = 1;
    private ITechnicalSupportPresenter presenter;
    /**
     * Empty until an image is picked; after that it holds what FileUtils.copyToCache returned for
     * that image.
     */
    private String attachment = "";
    private EditText edtMobile,edtName,edtMessage;

    private TextView tvScreenShot,btnSend;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_support);
        presenter = new TechnicalSupportPresenter(this,this);
        initView();
        // Runs after initView because the presenter's callback writes into the name and mobile
        // fields.
        presenter.setDefaultInputs();
    }

    private void initView() {
        edtMobile = findViewById(R.id.edtMobile);
        edtName = findViewById(R.id.edtName);
        edtMessage = findViewById(R.id.edtMessage);

        btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);

        tvScreenShot= findViewById(R.id.tvScreenShot);
        tvScreenShot.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSend:
                // All three text fields are trimmed before the presenter sees them, so a message
                // made only of spaces arrives empty.
                presenter.sendMessageToTechnicalSupport(edtName.getText().toString().trim(), edtMobile.getText().toString().trim(),edtMessage.getText().toString().trim(),attachment);
                break;
            case R.id.tvScreenShot:
                // Opens any app that can supply an image; the chosen image arrives in
                // onActivityResult under PICK_IMAGE.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
                break;
        }
    }

    @Override
    public void setDefaultInputs(String name, String mobile) {
        edtName.setText(name);
        edtMobile.setText(mobile);
    }


    @Override
    public void formError(String field) {
        // Keys other than "name", "mobile" and "message" set no error.
        switch (field) {
            case "name":
                edtName.setError("Enter your name");
                break;
            case "mobile":
                edtMobile.setError("Enter 10 digit mobile number");
                break;
            case "message":
                edtMessage.setError("Enter app related technical question");
                break;
        }
    }

    @Override
    public void clearForm() {
        // Only the message is cleared; name and mobile stay filled for the next question.
        edtMessage.getText().clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick leaves the previous attachment and label unchanged.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            attachment = FileUtils.copyToCache(this, data.getData());
            tvScreenShot.setText(FileUtils.getFileName(this, data.getData()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Toolbar home reports false, so the list screen does not reload.
                goBackToLastActivity(false);
                break;
        }
        return true;
    }

    @Override
    public void goBackToLastActivity(boolean isTechnicalAsk) {
        Intent intent = new Intent();
        intent.putExtra("is_technical_ask", isTechnicalAsk);
        // The result is always RESULT_OK, so the caller reads the flag rather than the result
        // code; the hardware Back key skips this method and sets no result.
        setResult(RESULT_OK, intent);
        onBackPressed();
    }
}
