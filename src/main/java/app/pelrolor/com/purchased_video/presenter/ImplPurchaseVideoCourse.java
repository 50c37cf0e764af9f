/*
 * Declares what a purchased-courses screen asks of its presenter: loading class and
 * purchased-course lists, searching and reversing the loaded courses, opening detail, comment and
 * subject screens, and fetching a payment receipt as a PDF.
 */
package app.pelrolor.com.purchased_video.presenter;

public interface ImplPurchaseVideoCourse {

    void classRV();

    void purchasedCourseRV(String purchase_type);

    void startActivity(String purchase_type, String course_id, String amount, String course_title, String notice);

    void startCommentActivity(String course_id);

    void startSubjectDetailsActivity(String course_id, String subject_id);

    void startSubjectListActivity(String course_id, String amount, String course_title);

    void searchCourse(String query);

    void filterCourse();

    void downloadPDFReceipt(String transaction_id,
                            String paymentId, String courseName, String courseMode,
                            String mobileNumber, String branchName,
                            String createdDate, String amount);
}
