/*
 * Loads the comments of a post and posts new ones over Volley, linking a CommentView to the
 * server. Each request shows the shared progress dialog first and hides it in both callbacks. A
 * loaded list is parsed by the Comment model and handed to the view whole. A successful post is
 * not re-fetched: it is rebuilt locally from the request fields, the server's last_id and the
 * stored user, then given to the view through clearCommentBox.
 */
package app.pelrolor.com.activity_comment.presenter;

import android.content.Context;

import app.pelrolor.com.activity_comment.CommentView;
import app.pelrolor.com.model.Comment;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPresenter implements ImplComment {
    private final String TAG = CommentPresenter.class.getSimpleName();
    private CommentView view;
    private Context context;
    /**
     * Created once per presenter from the given context and reused by both requests.
     */
    private ProgressDialog progressDialog;

    public CommentPresenter(CommentView view, Context context) {
        this.view = view;
        this.context = context;
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void toast(String message) {
        view.toast(message);
    }

    @Override
    public void setCommentRV(String post_id) {
        progressDialog.showProgressDialog();
        // post_id is appended directly to the allComments URL, with no separator added here.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.allComments() + post_id, "getAllComments", new ResponseCallback() {
            @Override
            public void onError(String error) {
                // On failure only the dialog is hidden; the view gets no call and keeps whatever
                // list it already showed.
                progressDialog.hideProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                ArrayList<Comment> commentArrayList = new Comment(response).GetArrayList();
                view.setCommentRV(commentArrayList);
                progressDialog.hideProgressDialog();
            }
        });
    }

    @Override
    public void postComment(String post_id, String comment) {
        SharedPref sharedPref;
        JSONObject jsonObject = new JSONObject();
        try {
            progressDialog.showProgressDialog();
            sharedPref = AppController.getSharedPrefInstance();
            jsonObject.put("cp_id", post_id);
            jsonObject.put("u_id", sharedPref.getInt("u_id"));
            jsonObject.put("comment", comment);
            // Indent factor 1 pretty-prints the JSON with one-space indentation, and this text is
            // the POST body.
            String requestBody = jsonObject.toString(1);

            AppController.getVolleyPOSTRequest()
                    .makeJsonRequest(BaseUrl.postComment(), requestBody, "createPostComment", new ResponseCallback() {
                        @Override
                        public void onError(String error) {
                            progressDialog.hideProgressDialog();
                            view.toast("Something went wrong. please try again later.");
                        }

                        @Override
                        public void onResponse(String response) {
                            progressDialog.hideProgressDialog();
                            try {
                                JSONObject object = new JSONObject(response);
                                // Success means an error key that reads false. If the key is
                                // missing or true, only the dialog is hidden. A value that is not
                                // a boolean throws and is printed by the inner catch.
                                if (object.has("error") && !object.getBoolean("error")) {
                                    Comment newComment = new Comment();
                                    // The new comment's id comes from the server's last_id. The
                                    // other fields come from this call's arguments and shared
                                    // preferences, so the view can show the comment without
                                    // reloading.
                                    newComment.setCc_id(object.getString("last_id"));
                                    newComment.setCp_id(post_id);
                                    newComment.setU_id(sharedPref.getInt("u_id") + "");
                                    newComment.setUser_name(sharedPref.getString("full_name") + "");
                                    newComment.setComment(comment);
                                    newComment.setStatus("1");
                                    newComment.setSub_comment_count("0");
                                    // created holds display text rather than a timestamp.
                                    newComment.setCreated("just now");
                                    view.clearCommentBox(newComment);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            // Reached if building the request body fails; no request is sent then.
            e.printStackTrace();
        }
    }
}
