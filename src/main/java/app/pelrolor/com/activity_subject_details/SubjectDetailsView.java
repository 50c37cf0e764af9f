/*
 * Contract for the details screen: show a short message and supply the screen's arguments.
 */
package app.pelrolor.com.activity_subject_details;

import app.pelrolor.com.model.Arguments;

public interface SubjectDetailsView {
    void toast(String message);
    Arguments getArguments();
}
