/*
 * Presenter that fetches the online tests for the user whose id is stored under "u_id" and hands
 * the parsed list to the view. The request goes out through the shared GET helper. A non-empty
 * result goes to the view's adapter. An empty list and a request error both end in the view's
 * no-tests state.
 */
package app.pelrolor.com.fragment_home.test_fragment_presenter;

import android.content.Context;

import app.pelrolor.com.fragment_home.TestView;
import app.pelrolor.com.model.Test;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

public class TestFragmentPresenter implements ITestFragmentPresenter {

    private Context context;
    private TestView view;
    private SharedPref sharedPref;

    public TestFragmentPresenter(Context context,TestView view){

        this.context=context;
        this.view=view;
        // The preference instance is fetched once here, but the user id itself is read again on
        // every request.
        sharedPref= AppController.getSharedPrefInstance();

    }

    @Override
    public void setTestAdapter(int courseId) {

        // The URL is the test endpoint, then "/", then the stored user id, so an id of 42 produces
        // the endpoint followed by "/42".
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.GetOnlineTest()+"/"+sharedPref.getInt("u_id"), "getOnlineTest", new ResponseCallback() {
            @Override
            public void onError(String error) {
                view.noOnlineTestFound();
            }

            @Override
            public void onResponse(String response) {
                ArrayList<Test> list = new Test(response).GetArrayList();
                if(list.size()>0){
                    view.setTestAdapter(list);
                }else {
                    view.noOnlineTestFound();
                }
            }
        });

    }
}
