/*
 * Callbacks the QR presenter and activity use to bind views, read extras and draw the code.
 */
package app.pelrolor.com.activity_qr_code_generator;

import android.content.Intent;

public interface QRCodeView {
    void initView();
    void handleIntent(Intent intent);
    void generateQRCode(String value);
    void setScreenData(String userName,String courseName,String uri);
}
