/*
 * Callbacks the branch notice presenter uses to show a notice list or the empty state.
 */
package app.pelrolor.com.activity_branch_notice;

import app.pelrolor.com.model.BranchNotice;

import java.util.ArrayList;

public interface BranchNoticeView {
    void noDataAvailable();

    void setBranchNoticeRV(ArrayList<BranchNotice> offlineBranchArrayList);
}
