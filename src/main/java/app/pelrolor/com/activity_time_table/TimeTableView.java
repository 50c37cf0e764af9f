/*
 * Callbacks a time table presenter uses to update the screen: button state, list contents or
 * no-data message, and navigation.
 */
package app.pelrolor.com.activity_time_table;

import app.pelrolor.com.model.TimeTable;

import java.util.ArrayList;

public interface TimeTableView {

    void hideButtonPurchase();

    void setPurchaseAmount(String amount);

    void noDataFoundRV();

    void setTimeTableRV(ArrayList<TimeTable> timeTableArrayList);

    void startSubjectListActivity(String course_id, String amount, String purpose);

}
