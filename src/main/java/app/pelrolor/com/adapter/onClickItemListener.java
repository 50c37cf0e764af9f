/*
 * Callback for a row event, reporting the row position and an action string.
 */
package app.pelrolor.com.adapter;

public interface onClickItemListener {

    void onClick(int position, String action);
}
