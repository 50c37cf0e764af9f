package app.pelrolor.com.activity_home;

/**
 * Notifies that the selected category changed; HomeActivity forwards it to homeFragmentVideo, when
 * it has one.
 */
public interface ICategoryChanged {
    void categoryChanged();
}
