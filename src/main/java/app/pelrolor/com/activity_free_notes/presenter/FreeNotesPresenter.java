/*
 * Loads a course's notes with a GET request and passes the result to the notes screen. setNotesRV
 * turns a successful reply into a list of Notes and hands it to the view. Every failure path calls
 * noDataFound, whether it is a network error, a missing or true error flag, an empty list or
 * unparsable JSON, so the screen leaves its loading state. startPdfViewerActivity forwards a note
 * URL back to the view.
 */
package app.pelrolor.com.activity_free_notes.presenter;

import android.content.Context;

import app.pelrolor.com.activity_free_notes.FreeNotesView;
import app.pelrolor.com.model.Notes;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeNotesPresenter implements IFreeNotesPresenter {

    private Context context;
    private FreeNotesView view;
    SharedPref sharedPref;

    public FreeNotesPresenter(Context context, FreeNotesView view) {
        this.context = context;
        this.view = view;
        sharedPref = AppController.getSharedPrefInstance();
    }


    @Override
    public void setNotesRV(String course_id) {

        // The course id is appended straight to the notes URL, with no separator added here.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.getAppCourseNote() + course_id, "getAppCourseNote", new ResponseCallback() {
            @Override
            public void onError(String error) {
                view.noDataFound();
            }

            @Override
            public void onResponse(String res) {
                try {
                    JSONObject jObj = new JSONObject(res);
                    if (jObj.has("error")) {
                        if (!jObj.getBoolean("error")) {

                            // The Notes constructor receives the whole raw reply, not the parsed
                            // object, and builds the list from it.
                            ArrayList<Notes> notesArrayList = new Notes(res).GetArrayList();
                            if (notesArrayList.size() > 0) {
                                view.setNotesRV(notesArrayList);
                            } else {
                                view.noDataFound();
                            }

                        } else {
                            view.noDataFound();
                        }
                    } else {
                        view.noDataFound();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.noDataFound();
                }
            }
        });

    }

    @Override
    public void startPdfViewerActivity(String notes_url) {
        view.startPdfViewerActivity(notes_url);
    }
}
