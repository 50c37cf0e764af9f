/*
 * Contract for a presenter that loads test listings into a view.
 */
package app.pelrolor.com.fragment_home.test_fragment_presenter;

public interface ITestFragmentPresenter {
    void setTestAdapter(int courseId);
}
