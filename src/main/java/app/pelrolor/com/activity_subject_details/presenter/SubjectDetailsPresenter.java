/*
 * Presenter that keeps a context and a SubjectDetailsView given at construction, and passes toast
 * messages on to that view.
 */
package app.pelrolor.com.activity_subject_details.presenter;

import android.content.Context;

import app.pelrolor.com.activity_subject_details.SubjectDetailsView;

public class SubjectDetailsPresenter implements ImplSubjectDetails {
    private final String TAG = "SubjectDetailsActivity";
    private Context context;
    private SubjectDetailsView view;

    public SubjectDetailsPresenter(Context context,SubjectDetailsView view) {
        this.context = context;
        this.view=view;
    }

    @Override
    public void toast(String message) {
        // Needs a non-null view from the constructor; otherwise this call throws
        // NullPointerException.
        view.toast(message);
    }
}
