/*
 * Presenter behind the home screen: it reads saved user values from the shared preference store
 * and pushes them to the HomeView, and turns menu and drawer choices into view navigation or
 * Android intents. Drawer items either call the view, start an activity or intent directly, or
 * fall back to selectMenu for the hard-copy and log-out entries. Two methods talk to the server
 * through AppController's Volley requests: one posts a new push token and saves it only after a
 * success reply, the other fetches categories and reports either the parsed list or not-found to
 * the view. The context, view, progress dialog and preference store are all fixed in the
 * constructor.
 */
package app.pelrolor.com.activity_home.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_faq.FaqActivity;
import app.pelrolor.com.activity_home.HomeView;
import app.pelrolor.com.activity_my_transaction.MyTransactionActivity;
import app.pelrolor.com.activity_offline_video.OfflineVideoActivity;
import app.pelrolor.com.activity_profile.ProfileActivity;
import app.pelrolor.com.activity_technical_support.TechnicalListActivity;
import app.pelrolor.com.activity_terms_and_conditions.TermsAndConditions;
import app.pelrolor.com.model.Category;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.utils.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter implements ImplHome {

    private String format = "yyyy-MM-dd HH:mm:ss";
    private HomeView view;
    private ProgressDialog progressDialog;
    private Context context;
    private SharedPref sharedPref;

    /**
     * The context is used to start intents directly and to build the progress dialog; the view
     * receives every other result.
     */
    public HomePresenter(Context context, HomeView view) {

        this.context        = context;
        this.view           = view;
        progressDialog      = new ProgressDialog(context);
        sharedPref          = AppController.getSharedPrefInstance();
    }

    @Override
    public void loadNavHeader() {

        view.loadNavHeader(
                sharedPref.getString("full_name"),
                sharedPref.getString("mobile"),
                sharedPref.getString("profile_uri")
        );
    }

    @Override
    public void showProgressDialog() {

        progressDialog.showProgressDialog();
    }

    @Override
    public void hideProgressDialog() {

        progressDialog.hideProgressDialog();
    }

    /**
     * Unknown tags fall through the switch with no effect; the drawer handler below also routes
     * its hard-copy and log-out entries here.
     */
    @Override
    public void selectMenu(String menu) {

        switch (menu) {

            case "profile":
                view.startActivity(ProfileActivity.class);
                break;

            case "contact_us":
                // ACTION_DIAL opens the dialer with the stored contact number filled in rather
                // than placing the call, so no call permission is involved.
                Uri uri = Uri.parse("tel:"+sharedPref.getString("contact_us"));
                Intent contact_us = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(contact_us);
                break;

            case "sign_out":
                // keep the chosen category across logins
                String[] exceptArray = {sharedPref.choose_category, sharedPref.category_id};
                AppController.getSharedPrefInstance().clearSingleSharedPref(sharedPref.last_login);
                AppController.getSharedPrefInstance().clearSharedPrefExcept(exceptArray);
                // Login starts only after preferences are cleared, so anything it reads already
                // reflects the sign-out.
                view.startLoginActivity();
                break;

            case "order_notes":
                try {
                    String url = "http://www.notes-store.example/";
                    // Reuses the uri variable declared in the contact_us case, which compiles
                    // because all cases of a switch share one scope.
                    uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }catch (Exception e){

                    // Any exception from starting the intent, for example no app able to view the
                    // link, becomes a toast instead of a crash.
                    view.toast("Browser not supported to open url link.");
                }
                break;
        }
    }

    @Override
    public void setNotificationCount() {

        // Concatenating with an empty string turns the stored int into text, so a count of 3 is
        // passed as "3".
        view.setNotificationCount(sharedPref.getInt("notification_count") + "");
    }

    @Override
    public void onNavigationItemSelected(MenuItem menuItem) {

        // Ids not listed below are ignored.
        int id = menuItem.getItemId();
        switch (id)
        {
            case R.id.nav_home:
                view.selectTab(0);
                break;

            case R.id.nav_saved_videos:
                view.startActivity(OfflineVideoActivity.class);
               break;

            case R.id.nav_purchased:
                // The purchased-videos and purchased-notes entries share one view method and
                // differ only in title and type, videos or notes; both pass paid.
                view.startActivityPurchaseCourse("Purchased Course", "videos", "paid");
                break;

            case R.id.nav_free_notes:
                view.startCategoryPage();
                break;

            case R.id.nav_course:
                view.startActivityPurchaseCourse("Purchased e-Notes", "notes", "paid");
                break;

            case R.id.nav_hard_copy:
                // Reuses the browser branch of selectMenu, so its failure toast also covers this
                // entry.
                selectMenu("order_notes");
                break;

            case R.id.nav_transaction:
                view.startActivity(MyTransactionActivity.class);
                break;

            case R.id.nav_quiz:
                view.startMockTestActivity();
                break;

            case R.id.nav_profile:
                view.startProfileActivity();
                break;


            case R.id.nav_technical_support:
                view.startActivity(TechnicalListActivity.class);
                break;

            case R.id.nav_faq:
                context.startActivity(new Intent(context, FaqActivity.class));
                break;

            case R.id.nav_share:

                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                    String body = "\nLet me recommend you this application\n\n"+ Constants.app_play_store_link;
                    share.putExtra(Intent.EXTRA_TEXT, body);
                    // Wrapping in a chooser lets the user pick the target app each time instead of
                    // using a saved default.
                    context.startActivity(Intent.createChooser(share, "Choose one"));
                }catch (Exception e){

                    AppController.getInstance().ToastShort(context.getResources().getString(R.string.error_msg));
                }
                break;

            case R.id.nav_tnc:
                context.startActivity(new Intent(context, TermsAndConditions.class)
                        .putExtra("is_checkbox_gone", true));
                break;

            case R.id.nav_telegram:
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/examplechannel")));
                break;

            case R.id.nav_log_out:
                // Logging out from the drawer runs the same sign-out branch as the menu.
                selectMenu("sign_out");
                break;
        }

    }

    @Override
    public void updateFirebaseToken(final String reg_id) {
        // reg_id must not be null. The request is skipped when the new token equals the stored one
        // ignoring case, so repeated calls with an unchanged token send nothing.
        if (!reg_id.equalsIgnoreCase(sharedPref.getString("token"))) {

            try{
                final JSONObject object = new JSONObject();
                object.put("user_id", sharedPref.getInt("u_id"));
                object.put("token", reg_id);
                // toString(1) indents the JSON by one space per level; the content is the same as
                // a compact string.
                String jsonString = object.toString(1);

                AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.BASE_URL_NEW+"user/udate/token", jsonString, "updateToken", new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            // The token is saved only when the reply has an error key set to
                            // false; a missing key, true, a failed request or an unparsable reply
                            // keep the old value, so a later call with the same token tries again.
                            if (jsonObject.has("error") && !jsonObject.getBoolean("error")) {

                                sharedPref.saveString(sharedPref.token, reg_id);
                            }

                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
            }catch (JSONException e){

            }
        }
    }

    @Override
    public void setCategoryData() {

        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.allCategory(), "getAllCategory", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A missing "error" key or "error" set to true reports not found.
                    if (jsonObject.has("error") && !jsonObject.getBoolean("error")) {
                        // The whole raw response is parsed by Category and is also handed to the
                        // view alongside the list.
                        ArrayList<Category> arrayList   = new Category(response).GetArrayList();
                        view.setCategoryData(arrayList, response);
                    }else{
                        view.setCategoryDataNotFound();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged here; neither view callback
                    // runs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                view.setCategoryDataNotFound();
            }
        });

    }

    @Override
    public void setScanQRCodeButton() {

        // Only a user_type of scanner, in any letter case, shows the button; other types leave the
        // view unchanged.
        if (sharedPref.getString(sharedPref.user_type)
                .equalsIgnoreCase("scanner")){
            view.setScanQRCodeButton();
        }
    }
}
