/*
 * Presenter contract with one call that loads the branch list.
 */
package app.pelrolor.com.activity_offline_branch;

public interface IOfflineBranchPresenter {
    void setOfflineBranch();
}
