/*
 * Passes a notice string to the purchased-subject-list view, skipping null or empty text so the
 * view is updated only with actual content.
 */
package app.pelrolor.com.activity_subject_list.presenter;

import android.content.Context;

import app.pelrolor.com.activity_subject_list.PurchasedSubjectListView;

public class PurchasedSubjectListPresenter implements IPurchasedSubjectListPresenter {
    private PurchasedSubjectListView view;
    private Context context;

    public PurchasedSubjectListPresenter(PurchasedSubjectListView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void setNotice(String notice) {
        if (notice != null && !notice.isEmpty())
            view.setNotice(notice);
    }
}
