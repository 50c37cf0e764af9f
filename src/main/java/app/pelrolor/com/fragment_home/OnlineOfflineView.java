/*
 * Callbacks the online/offline category presenter makes into its screen: bind views, store raw
 * category JSON, show the parsed list, and more.
 */
package app.pelrolor.com.fragment_home;

import android.view.View;

import app.pelrolor.com.model.Category;

import java.util.ArrayList;

public interface OnlineOfflineView {
    void initView(View view);
    void setCategoryData(String categories);
    void setCategoryRV(ArrayList<Category> arrayList);
    void setCourseImages(String left, String right);
    void setOnclickListener();
}
