/*
 * Contract for submitting scanned attendance data and dismissing the progress dialog.
 */
package app.pelrolor.com.activity_qr_code_scanner;

public interface IQRCodeScannerPresenter {

  void scanStudentAttendance(String scannedData);

  void hideProgressDialog();
}
