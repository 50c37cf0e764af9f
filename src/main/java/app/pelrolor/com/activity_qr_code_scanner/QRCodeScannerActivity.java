/*
 * Reads QR codes continuously from the camera, decrypts each new text and hands the resulting JSON
 * to the presenter. The presenter reports back through setScannedData and setStatusColor, which
 * fill the student row and tint the status strip and the status bar. The camera preview runs only
 * while camera permission is held: onCreate asks for it, onRequestPermissionsResult and onResume
 * start the scanner once it is granted, and onPause stops it. lastScanned is the only state kept
 * from one scan to the next.
 */
package app.pelrolor.com.activity_qr_code_scanner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.pelrolor.com.R;
import app.pelrolor.com.networking.AppController;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Scans a student's course QR (made by QRCodeActivity), decrypts it and marks the offline
 * attendance. Opened from the home screen by users of type "scanner".
 */
public class QRCodeScannerActivity extends AppCompatActivity implements QRCodeScannerView {

    /**
     * Ties the permission result back to the request made in onCreate; any other request code is
     * passed over in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 113;
    private IQRCodeScannerPresenter presenter;
    private DecoratedBarcodeView barcodeScanner;
    private CircleImageView imgStudent;
    private TextView tvName, tvStatus;
    private LinearLayout LLStatus;
    /**
     * Stays set after a scan, so scanning the same QR again only counts once a different text has
     * been read in between.
     */
    private String lastScanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scanner);
        presenter = new QRCodeScannerPresenter(this, this);
        barcodeScanner = findViewById(R.id.barcodeScanner);
        imgStudent = findViewById(R.id.imgStudent);
        tvName = findViewById(R.id.tvName);
        tvStatus = findViewById(R.id.tvStatus);
        LLStatus = findViewById(R.id.LLStatus);
        // Each decoded result goes to onScanned, but frames are only decoded after resume() has
        // been called in onResume or after the permission grant.
        barcodeScanner.decodeContinuous(result -> onScanned(result.getText()));
        if (!isCameraPermissionGranted()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    /**
     * The scanner keeps decoding while the same QR is in front of the camera, so a repeat of the
     * last text is ignored. A text that does not decrypt is sent as "", which the presenter reports
     * as an invalid QR code.
     */
    public void onScanned(String text) {
        if (text == null || text.equals(lastScanned)) return;
        lastScanned = text;
        String jsonData = AppController.getEncryptionInstance().decryptOrNull(text);
        presenter.scanStudentAttendance(jsonData == null ? "" : jsonData);
    }

    @Override
    public void setScannedData(String fullName, String status, String studentImage) {
        tvName.setText(fullName);
        tvStatus.setText(status);
        // Only a value containing "http" is loaded as an image URL; null or any other value shows
        // the default account icon, which also serves as Picasso's placeholder while loading.
        if (studentImage != null && studentImage.contains("http")) {
            Picasso.get().load(studentImage).placeholder(R.drawable.ic_account_circle).centerCrop().fit().into(imgStudent);
        } else {
            imgStudent.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_account_circle));
        }
    }

    @Override
    public void setStatusColor(int primaryColor, int darkColor) {
        // The presenter passes color resource ids, which are resolved against this activity before
        // being applied.
        LLStatus.setBackgroundColor(ContextCompat.getColor(this, primaryColor));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, darkColor));
    }

    private boolean isCameraPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The scanner is resumed here because onResume ran before the grant and skipped
                // it.
                barcodeScanner.resume();
            } else {
                Toast.makeText(this, "The " + getResources().getString(R.string.app_name) + " was not allowed to use your camera", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission the scanner stays paused until the grant callback resumes it.
        if (isCameraPermissionGranted()) barcodeScanner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeScanner.pause();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so that the presenter can close its dialog while the window
        // still exists.
        presenter.hideProgressDialog();
        super.onDestroy();
    }
}
