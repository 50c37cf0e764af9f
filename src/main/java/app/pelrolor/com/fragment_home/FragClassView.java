/*
 * Callbacks ClassesFragment implements: filling subject and post lists, swapping the post list
 * after a refresh or search, showing the empty state or a toast, and opening comment, chapter,
 * subject-list or caller-chosen screens.
 */
package app.pelrolor.com.fragment_home;

import app.pelrolor.com.model.Post;
import app.pelrolor.com.model.Subject;

import java.util.ArrayList;

public interface FragClassView {
    void setClassRV(ArrayList<Subject> subjectArrayList);

    void setCourseRV(ArrayList<Post> postsList);

    void startCommentActivity(String cp_id);

    void startSubjectDetailsActivity(String course_id, String subject_id);

    void startSubjectListActivity(String course_id, String amount, String course_name);

    void startActivity(Class activityClass, String course_id, String amount, String course_name);

    void noDataAvailable();

    void notifyDataChanged(ArrayList<Post> postsList);

    void searchList(ArrayList<Post> postsList);

    void toast(String class_toast);
}
