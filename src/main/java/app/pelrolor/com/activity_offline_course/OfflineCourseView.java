/*
 * Callbacks the course presenter uses to report either a course list or no data.
 */
package app.pelrolor.com.activity_offline_course;

import app.pelrolor.com.model.OfflineCourse;

import java.util.ArrayList;

public interface OfflineCourseView {
    void noDataAvailable();

    public void setOfflineCourseRV(ArrayList<OfflineCourse> data);
}
