/*
 * Callbacks the syllabus presenter uses to show the list or a no-data state, relabel or hide the
 * purchase button, and open the subject list.
 */
package app.pelrolor.com.activity_syllabus;

import app.pelrolor.com.model.Syllabus;

import java.util.ArrayList;

public interface SyllabusView {

    void setSyllabusRV(ArrayList<Syllabus> syllabusArrayList);

    void noDataFoundRV();

    void startSubjectListActivity(String course_id, String amount, String course_name);

    void setPurchaseAmount(String purchaseAmount);

    void hideButtonPurchase();
}
