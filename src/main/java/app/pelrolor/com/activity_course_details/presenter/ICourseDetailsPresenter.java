/*
 * Sets out the course details presenter: loading a course's detail pages, opening the screen for a
 * tapped page, and starting a demo checkout that leads into the payment screen.
 */
package app.pelrolor.com.activity_course_details.presenter;

import app.pelrolor.com.model.CourseDetail;

public interface ICourseDetailsPresenter {
    void setCourseDetails(boolean is_purchased, String course_id);
    void startActivityByPage(CourseDetail courseDetail, String course_id, String amount, String course_name);
    void startInstamojoActivity(final String course_id, final String amount, final String course_name, final String branch_name, final boolean is_online_course);
    void gotoInstamojoPayment(String course_id, String amount, String paid_for, String branch_name, boolean is_online_course);
}
