/*
 * Operations a purchased-test-series presenter offers its screen. They cover loading subject and
 * purchased-course lists, opening follow-up screens, searching and reversing the loaded courses,
 * and requesting a PDF receipt for a payment. PurchaseTestSeriesPresenter implements it.
 */
package app.pelrolor.com.purchase_test_series.presenter;

public interface ImplPurchaseTestSeries {

    void classRV();

    void purchasedCourseRV(String type, String payment_type);

    void startActivity(String type, String course_id, String amount, String course_name, String notice);

    void startCommentActivity(String comment_id);

    void startSubjectDetailsActivity(String course_id, String subject_id);

    void startSubjectListActivity(String course_id, String amount, String course_name);

    void searchCourse(String searchText);

    void filterCourse();

    void downloadPDFReceipt(String transaction_id, String paymentId, String courseName,
                            String courseMode, String mobileNumber, String branchName, String createdDate, String amount);
}
