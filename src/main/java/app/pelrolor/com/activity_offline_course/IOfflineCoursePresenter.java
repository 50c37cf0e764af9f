/*
 * Contract through which the offline course screen requests one branch's courses.
 */
package app.pelrolor.com.activity_offline_course;

public interface IOfflineCoursePresenter {
    void setOfflineCourse(int branch_id);
}
