/*
 * Callbacks the support-form presenter uses to flag fields, clear, prefill and close the form.
 */
package app.pelrolor.com.activity_technical_support;

public interface TechnicalSupportView {

    void formError(String field);

    void clearForm();

    void setDefaultInputs(String name, String mobile);

    void goBackToLastActivity(boolean isTechnicalAsk);
}
