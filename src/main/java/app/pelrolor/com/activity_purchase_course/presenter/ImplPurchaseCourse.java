/*
 * Operations the purchase-course screen can ask of its presenter: loading subjects and purchases,
 * opening detail screens, searching or reversing the loaded list, and requesting a PDF receipt for
 * one order.
 */
package app.pelrolor.com.activity_purchase_course.presenter;

public interface ImplPurchaseCourse {
    void classRV();
    void purchasedCourseRV(String courseType, String paymentType);
    void startActivity(String type, String courseId, String courseMode, String courseName, String coursePrice);
    void startCommentActivity(String postId);
    void startSubjectDetailsActivity(String subjectId, String title);
    void startSubjectListActivity(String subjectId, String type, String sub_title);
    void searchCourse(String text);
    void filterCourse();
    void downloadPDFReceipt(String orderId, String transactionId, String course_name, String course_mode, String payment_status, String batch_name, String created_at, String course_price);
}
