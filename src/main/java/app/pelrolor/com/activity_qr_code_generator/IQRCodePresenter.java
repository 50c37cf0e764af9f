/*
 * Presenter actions for the QR screen: build the code and fill labels.
 */
package app.pelrolor.com.activity_qr_code_generator;

public interface IQRCodePresenter {
    void setQRCode(String course_id,String course_name);
    void setScreenData(String course_name);
}
