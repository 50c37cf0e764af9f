/*
 * Declares the single call that asks for a test's best scores.
 */
package app.pelrolor.com.activity_test.presenter;

public interface IScorePresenter {

    void setScoreAdapter(int test_id);

}
