/*
 * Declares form prefill, validated submission with an optional attachment, and the direct send
 * step.
 */
package app.pelrolor.com.activity_technical_support.presenter;

public interface ITechnicalSupportPresenter {
    void setDefaultInputs();
    void sendMessageToTechnicalSupport(String name, String mobile, String message, String attachment);
    void sendMessage(String name, String mobile, String message, String attachment);
}
