/*
 * Turns a scanned QR payload into an attendance check: the payload is parsed locally as JSON, then
 * sent unchanged to the offline-attendance endpoint, and the view is updated with a name, status
 * text, image and colour. A progress dialog is shown before parsing and hidden on every outcome
 * path. Colours signal the result: green when the server reports no error, red for a
 * server-reported error, and grey for a failed request or an unreadable payload.
 */
package app.pelrolor.com.activity_qr_code_scanner;

import android.content.Context;

import app.pelrolor.com.R;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeScannerPresenter implements IQRCodeScannerPresenter {

  private ProgressDialog progressDialog;
  private Context context;
  private QRCodeScannerView view;

  public QRCodeScannerPresenter(Context context, QRCodeScannerView view) {
    this.context = context;
    this.view = view;
    progressDialog = new ProgressDialog(context);
  }

  @Override
  public void scanStudentAttendance(final String jsonData) {

    try {
      progressDialog.showProgressDialog();

      // Parsing first rejects non-JSON payloads before any request is made; the parsed object is
      // also kept for the callbacks, which read full_name, profile_uri and course_name from it.
      final JSONObject jsonObject= new JSONObject(jsonData);

      AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.studentOfflineAttendance(),
          jsonData,
          "studentOfflineAttendance",
          new ResponseCallback() {
            @Override public void onError(String error) {
              progressDialog.hideProgressDialog();
              try {
                // The name still comes from the scanned payload; if the payload lacks full_name,
                // the catch below shows the invalid-code text instead.
                view.setScannedData(jsonObject.getString("full_name"),
                    "Server connection filed...",
                      "");
                view.setStatusColor(R.color.Grey_500, R.color.Grey_500);

              } catch (JSONException e) {
                progressDialog.hideProgressDialog();
                view.setScannedData("QR Code", "अमान्य क्यूआर कोड...", "");
                view.setStatusColor(R.color.Grey_500, R.color.Grey_500);
              }
            }

            @Override public void onResponse(String response) {
              progressDialog.hideProgressDialog();
              try {
                JSONObject object = new JSONObject(response);
                // A response without an error key only hides the dialog and leaves the view
                // unchanged.
                if (object.has("error")){
                  if (object.getBoolean("error")) {
                    // When error is true, the server's msg becomes the status text; a missing
                    // payload field in either branch throws and falls to the invalid-code display.
                    view.setScannedData(jsonObject.getString("full_name"), object.getString(
                        "msg"),  jsonObject.getString("profile_uri"));
                    view.setStatusColor(R.color.text_red, R.color.text_red);
                  } else {
                    view.setScannedData(
                        jsonObject.getString("full_name") + "\n\n" +
                            jsonObject.getString("course_name"),
                            "छात्र क्लास में प्रवेश ले सकता है ।", jsonObject.getString("profile_uri"));
                    view.setStatusColor(R.color.green, R.color.green);
                  }
                }

              } catch (JSONException e) {
                progressDialog.hideProgressDialog();
                view.setScannedData("QR Code", "अमान्य क्यूआर कोड...", "");
                view.setStatusColor(R.color.Grey_500, R.color.Grey_500);
              }
            }
          });

    } catch (JSONException e) {
      progressDialog.hideProgressDialog();
      view.setScannedData("QR Code", "अमान्य क्यूआर कोड...", "");
      view.setStatusColor(R.color.Grey_500, R.color.Grey_500);
    }
  }

  @Override public void hideProgressDialog() {
    progressDialog.hideProgressDialog();
  }
}
