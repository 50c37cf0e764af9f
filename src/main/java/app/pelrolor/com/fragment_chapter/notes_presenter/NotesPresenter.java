/*
 * Fetches the notes list for a course subject and hands it to a NotesView, choosing in advance the
 * message the view shows when nothing can be listed. setNotesRV first picks that message from the
 * notes type and the notice-board flag. It then posts the course, subject, type and stored user id
 * as JSON to the class-notes endpoint. The response callback either passes the parsed Notes list
 * to the view or shows the chosen message, while toast and startPdfViewerActivity forward straight
 * to the view.
 */
package app.pelrolor.com.fragment_chapter.notes_presenter;

import android.content.Context;

import app.pelrolor.com.fragment_chapter.NotesView;
import app.pelrolor.com.model.Notes;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotesPresenter implements NotesImpl {
    NotesView view;
    private final String TAG = "NotesPresenter";
    SharedPref sharedPref;
    Context context;
    ProgressDialog progressDialog;
    /**
     * Fallback text for setDataNotAvailable. Because it is a field, each setNotesRV call
     * overwrites it and the asynchronous callbacks read the value from the latest call; a type
     * that matches none of the branches below keeps whatever an earlier call left.
     */
    String purchaseMsg = "Notes will update soon";

    public NotesPresenter(NotesView view, Context context) {
        this.view = view;
        this.context = context;
        progressDialog = new ProgressDialog(context);
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void toast(String msg) {
        view.toast(msg);
    }

    @Override
    public void setNotesRV(String courseId, String subjectId, String type, boolean noticeBoard) {
        try {
            final JSONObject jsonObject = new JSONObject();
            // Outside the notice board, each of the four known types (compared ignoring case) gets
            // its own purchase prompt, e.g. "LECTURE" gives "Purchase Course For Lecture Notes".
            // On the notice board, only the syllabus type changes the message.
            if (!noticeBoard) {
                if (type.equalsIgnoreCase("model")) {
                    purchaseMsg = "Purchase Course For Model Paper";
                } else if (type.equalsIgnoreCase("practice")) {
                    purchaseMsg = "Purchase Course For Practice Set";
                } else if (type.equalsIgnoreCase("lecture")) {
                    purchaseMsg = "Purchase Course For Lecture Notes";
                } else if (type.equalsIgnoreCase("syllabus")) {
                    purchaseMsg = "Purchase Course For Syllabus";
                }
            } else {
                if (type.equalsIgnoreCase("syllabus")) {
                    purchaseMsg = "Syllabus will update soon";
                }
            }

            jsonObject.put("cc_id", courseId);
            jsonObject.put("subject_id", subjectId);
            jsonObject.put("notes_type", type);
            // The user id is read from shared preferences as an int and sent alongside the string
            // ids passed in by the caller.
            jsonObject.put("u_id", sharedPref.getInt("u_id"));
            // toString(1) pretty-prints the body with one-space indents; this changes only
            // whitespace, not the fields sent.
            final String requestBody = jsonObject.toString(1);
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.getClassNotesListV1(), requestBody, "getClassNotesListV1", new ResponseCallback() {
                @Override
                public void onError(String responseError) {
                    view.setDataNotAvailable(purchaseMsg);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A response with no "error" key, or with error false but an empty list,
                        // leaves the view unchanged. Apart from onError, only error true or
                        // unparseable JSON shows the fallback message.
                        if (jsonObject.has("error")) {
                            boolean error = jsonObject.getBoolean("error");
                            if (!error) {
                                ArrayList<Notes> notesArrayList = new Notes(response).GetArrayList();
                                if (notesArrayList.size() != 0) {
                                    view.setTitleVisibilityGone();
                                    view.setNotesRV(notesArrayList);
                                }
                            } else {
                                view.setDataNotAvailable(purchaseMsg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        view.setDataNotAvailable(purchaseMsg);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPdfViewerActivity(String pdfUrl) {
        view.startPdfViewerActivity(pdfUrl);
    }
}
