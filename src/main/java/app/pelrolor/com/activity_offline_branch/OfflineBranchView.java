/*
 * Callbacks a branch screen implements: show the branch list, or the empty state.
 */
package app.pelrolor.com.activity_offline_branch;

import app.pelrolor.com.model.OfflineBranch;

import java.util.ArrayList;

public interface OfflineBranchView {
    void noDataAvailable();
    void setOfflineBranchesRV(ArrayList<OfflineBranch>offlineBranchArrayList);
}
