/*
 * Display callbacks for a scan result: text, image and status colours.
 */
package app.pelrolor.com.activity_qr_code_scanner;

public interface QRCodeScannerView {

  void setScannedData(String fullName, String status, String studentImage);
  void setStatusColor(int primaryColor, int darkColor);

}
