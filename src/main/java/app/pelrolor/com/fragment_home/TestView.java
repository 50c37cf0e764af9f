/*
 * Callbacks from the test presenter: show an empty state or the test list.
 */
package app.pelrolor.com.fragment_home;

import app.pelrolor.com.model.Test;

import java.util.ArrayList;

public interface TestView {
    void noOnlineTestFound();

    void setTestAdapter(ArrayList<Test> testArrayList);
}
