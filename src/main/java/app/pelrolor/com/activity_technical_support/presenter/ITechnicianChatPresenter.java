/*
 * Declares the chat screen's server actions: fetching history, posting text or an image, and
 * changing a request's status.
 */
package app.pelrolor.com.activity_technical_support.presenter;

public interface ITechnicianChatPresenter {
    void setChatAdapter(int tc_id, int page_no);
    void uploadAttachment(int tc_id, int to_user, String message, String image_path);
    void postMessage(int tc_id, String message, int to_user, String image);
    void updateTechnicalSupport(final int tc_id, final String status);
}
