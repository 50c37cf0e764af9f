/*
 * An interface with no methods, implemented by CategoryPresenter.
 */
package app.pelrolor.com.fragment_home.category_presenter;

public interface ICategoryPresenter {
}
