/*
 * Models a comment thread: top-level comments read from a server reply, each optionally holding
 * its replies as nested Comment objects. A Comment built with the reply string serves as the
 * parser; GetArrayList unwraps the error/response envelope, copies each present key through the
 * setters, and for a sub_comments array builds one level of child Comment objects stored in
 * commentArrayList. Top-level entries use cp_id and sub_comment_count, while children use sc_id
 * instead and never get their own sub-list.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
    String cc_id;
    String cp_id;
    /**
     * Filled only on child comments read from sub_comments; top-level comments leave it null.
     */
    String sc_id;
    String u_id;
    String user_name;
    String comment;
    String status;
    /**
     * Kept as the server's text, for example "3", not as a number; it is set only on top-level
     * comments and is not checked against the size of commentArrayList.
     */
    String sub_comment_count;
    /**
     * Replies of a top-level comment; stays null, not empty, when the entry has no sub_comments
     * key, so readers must handle null.
     */
    ArrayList<Comment> commentArrayList;
    String created;

    public Comment(String response) {
        this.response = response;
    }

    public Comment() {

    }

    /**
     * JSON text for GetArrayList; declared after the constructors but assigned only by the String
     * one.
     */
    private String response;

    /**
     * An unparsable reply, a missing error or response key, or an error whose text is not false
     * gives an empty list; the JSONException is printed and swallowed. Results keep the order of
     * the response array, and each child list keeps the order of its sub_comments array.
     */
    public ArrayList<Comment> GetArrayList() {
        ArrayList<Comment> commentsArrayList = new ArrayList<Comment>();
        JSONArray array;
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("error") && object.has("response")) {
                if (object.optString("error").equals("false")) {
                    array = object.optJSONArray("response");
                    for (int i = 0; i < array.length(); i++) {
                        Comment comment = new Comment();

                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject.has("cp_id")) {
                            comment.setCp_id(jsonObject.optString("cp_id"));
                        }

                        if (jsonObject.has("cc_id")) {
                            comment.setCc_id(jsonObject.optString("cc_id"));
                        }
                        if (jsonObject.has("u_id")) {
                            comment.setU_id(jsonObject.optString("u_id"));
                        }
                        if (jsonObject.has("user_name")) {
                            comment.setUser_name(jsonObject.optString("user_name"));
                        }
                        if (jsonObject.has("comment")) {
                            comment.setComment(jsonObject.optString("comment"));
                        }
                        if (jsonObject.has("status")) {
                            comment.setStatus(jsonObject.optString("status"));
                        }
                        if (jsonObject.has("sub_comment_count")) {
                            comment.setSub_comment_count(jsonObject.optString("sub_comment_count"));
                        }
                        if (jsonObject.has("created")) {
                            comment.setCreated(jsonObject.optString("created"));
                        }
                        // Children are read with their own key set: cp_id and sub_comment_count
                        // are not read here, and a sub_comments array inside a child is ignored.
                        // For example, an entry with two sub_comments items yields one Comment
                        // whose commentArrayList holds two Comments with sc_id set.
                        if (jsonObject.has("sub_comments")) {
                            ArrayList<Comment> subCommentArrayList = new ArrayList<Comment>();
                            JSONArray subCommentArray = jsonObject.optJSONArray("sub_comments");
                            for (int j = 0; j < subCommentArray.length(); j++) {
                                Comment subComment = new Comment();

                                JSONObject subCommentJson = subCommentArray.optJSONObject(j);
                                if (subCommentJson.has("sc_id")) {
                                    subComment.setSc_id(subCommentJson.optString("sc_id"));
                                }
                                if (subCommentJson.has("cc_id")) {
                                    subComment.setCc_id(subCommentJson.optString("cc_id"));
                                }
                                if (subCommentJson.has("u_id")) {
                                    subComment.setU_id(subCommentJson.optString("u_id"));
                                }
                                if (subCommentJson.has("user_name")) {
                                    subComment.setUser_name(subCommentJson.optString("user_name"));
                                }
                                if (subCommentJson.has("comment")) {
                                    subComment.setComment(subCommentJson.optString("comment"));
                                }
                                if (subCommentJson.has("status")) {
                                    subComment.setStatus(subCommentJson.optString("status"));
                                }
                                if (subCommentJson.has("created")) {
                                    subComment.setCreated(subCommentJson.optString("created"));
                                }

                                subCommentArrayList.add(subComment);
                            }
                            // The list is attached even when the sub_comments array is empty, so
                            // an empty array gives an empty list while a missing key leaves null.
                            comment.setCommentArrayList(subCommentArrayList);
                        }

                        commentsArrayList.add(comment);

                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentsArrayList;
    }

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSub_comment_count() {
        return sub_comment_count;
    }

    public void setSub_comment_count(String sub_comment_count) {
        this.sub_comment_count = sub_comment_count;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getSc_id() {
        return sc_id;
    }

    public void setSc_id(String sc_id) {
        this.sc_id = sc_id;
    }

    public ArrayList<Comment> getCommentArrayList() {
        return commentArrayList;
    }

    public void setCommentArrayList(ArrayList<Comment> commentArrayList) {
        this.commentArrayList = commentArrayList;
    }
}
