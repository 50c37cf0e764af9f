/*
 * Callbacks the course-details screen gives its presenter: price button, tile list, purchase
 * prompt and notice loading.
 */
package app.pelrolor.com.activity_course_details;

import app.pelrolor.com.model.CourseDetail;

import java.util.ArrayList;

public interface CourseDetailsView {

    void setPurchaseAmount(String purchaseAmount);

    void setCourseDetails(ArrayList<CourseDetail> courseDetailArrayList);

    void noDataAvailable();

    void dialogPurchaseCourse(String course_name);

    void dailyNotice();
}
