/*
 * Shows a QR code for a course together with the user's name, photo and course label. onCreate
 * binds the views, reads the course extras, then asks the presenter for the code payload and the
 * screen text. The presenter calls back into generateQRCode and setScreenData, which write into
 * the bound views.
 */
package app.pelrolor.com.activity_qr_code_generator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.pelrolor.com.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class QRCodeActivity extends AppCompatActivity implements QRCodeView {

    private String course_name,course_id,branch_name;
    private IQRCodePresenter presenter;
    private ImageView imgQRCode;
    private CircleImageView imgProfile;
    private TextView tvUserName,tvCourseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        presenter = new QRCodePresenter(this,this);
        // Views are bound before the presenter calls because both callbacks write into them.
        // handleIntent also runs first so the course fields are filled.
        initView();
        handleIntent(getIntent());
        // Course name and branch name are joined with a newline. A missing extra appears as the
        // text "null".
        presenter.setQRCode(course_id,course_name+"\n"+branch_name);
        presenter.setScreenData(course_name+"\n"+branch_name);
    }

    @Override
    public void initView() {
        imgQRCode = findViewById(R.id.imgQRCode);
        imgProfile = findViewById(R.id.imgProfile);
        tvUserName = findViewById(R.id.tvUserName);
        tvCourseName = findViewById(R.id.tvCourseName);
    }
    @Override
    public void handleIntent(Intent intent)
    {
        course_name = intent.getStringExtra("course_name");
        course_id = intent.getStringExtra("course_id");
        branch_name = intent.getStringExtra("branch_name");
    }
    @Override
    public void generateQRCode(String value) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Asks ZXing for a 300 by 300 QR matrix and renders it as a bitmap. On WriterException
            // the stack trace is printed and the image view keeps what it had.
            BitMatrix bitMatrix = multiFormatWriter.encode(value, BarcodeFormat.QR_CODE,300,300);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            imgQRCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setScreenData(String userName, String courseName, String uri) {
        try {
            // A URI containing "http" is loaded by Picasso, center-cropped to fit the circular
            // view, with the account icon as placeholder; otherwise the icon is set directly. A
            // null uri throws here and is swallowed, and the texts below are still set.
            if (uri.contains("http")) {
                Picasso.get().load(uri).placeholder(getResources().getDrawable(R.drawable.ic_account_circle)).
                        centerCrop().fit().into(imgProfile);
            } else {
                imgProfile.setImageDrawable(ContextCompat.getDrawable(QRCodeActivity.this, R.drawable.ic_account_circle));
            }
        } catch (Exception e) {
        }
        tvUserName.setText(userName);
        tvCourseName.setText(courseName);
    }

}
