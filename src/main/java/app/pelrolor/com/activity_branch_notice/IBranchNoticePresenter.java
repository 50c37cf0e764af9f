/*
 * Entry point the notice screen calls to load the notices for a branch id.
 */
package app.pelrolor.com.activity_branch_notice;

public interface IBranchNoticePresenter {
    void setBranchNoticeRV(int branch_id);
}
