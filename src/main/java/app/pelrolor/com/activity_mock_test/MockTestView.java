/*
 * Callbacks a mock test screen implements to set up and load its page.
 */
package app.pelrolor.com.activity_mock_test;

public interface MockTestView {
    void initView();
    void handleIntent();
    void loadURLToWebView();
    void dataNotFound();
}
