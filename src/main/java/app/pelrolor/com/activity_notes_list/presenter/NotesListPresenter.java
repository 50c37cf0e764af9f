/*
 * Sits between the notes list screen and the network. Most methods pass straight through to the
 * NotesListView, while setPurchaseAmount decides how the purchase button looks and purchaseCourse
 * posts a purchase record. The progress dialog and shared preferences are set up once in the
 * constructor and reused by each purchase request.
 */
package app.pelrolor.com.activity_notes_list.presenter;

import android.content.Context;

import app.pelrolor.com.activity_notes_list.NotesListView;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import org.json.JSONException;
import org.json.JSONObject;

public class NotesListPresenter implements NotesListImpl
{
    private final String TAG = NotesListPresenter.class.getSimpleName();

    NotesListView view;
    Context context;
    ProgressDialog progressDialog;
    SharedPref sharedPref;

    public NotesListPresenter(NotesListView view, Context context) {
        this.view = view;
        this.context = context;
        progressDialog = new ProgressDialog(context);
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void toast(String text) {
        view.toast(text);
    }

    @Override
    public void startPdfViewerActivity(String url){
        view.startPdfViewerActivity(url);
    }

    @Override
    public void setPurchaseAmount(String string) {

        // An amount of exactly "0" hides the button; any other string, even "0.00", becomes the
        // price label.
        if(string.equals("0")){
            view.purchaseButtonGone();
        }
        else{
            view.setPurchaseAmount(string);
        }
    }


    @Override
    public void startSubjectDetailsActivity(String course_id, String subject_id, String type) {
        view.startSubjectDetailsActivity(course_id, subject_id, type);
    }

    @Override
    public void startInstamojoActivity(String course_id, String amount, String purpose) {
        view.startInstamojoActivity(course_id, amount, purpose);
    }

    @Override
    public void purchaseCourse(String course_id) {

        progressDialog.showProgressDialog();

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("cc_id", course_id);
            // u_id and email are read from the shared preferences obtained in the constructor.
            parameters.put("u_id", sharedPref.getInt("u_id"));
            parameters.put("email", sharedPref.getString("email"));
            parameters.put("transaction_id", "0000");
            parameters.put("payment_status", "TEST");

            // toString(1) pretty-prints the JSON with one space of indent per level; the fields
            // are unchanged and only whitespace differs.
            String requestBody = parameters.toString(1);

            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.postPurchaseCourse(), requestBody, "purchaseCourse", new ResponseCallback() {
                @Override
                public void onError(String message) {
                    // The dialog is hidden on both outcomes, and an error leaves the screen open
                    // with no message.
                    progressDialog.hideProgressDialog();
                }

                @Override
                public void onResponse(String response) {
                    progressDialog.hideProgressDialog();
                    // The raw response text is searched for the substring "success" anywhere in
                    // it, not as a parsed field; on a match the activity is finished.
                    if(response.contains("success")){
                        view.finishActivity();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
