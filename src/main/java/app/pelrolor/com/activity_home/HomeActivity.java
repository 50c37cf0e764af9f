/*
 * Runs the main screen: a navigation drawer, a toolbar with a notification badge, and a four-page
 * ViewPager tied to a TabLayout. Data work goes to a HomePresenter, which calls back through the
 * HomeView methods. onCreate builds the views, then asks the presenter to fill the drawer header,
 * send the messaging token and decide on the QR scan button. onCreateOptionsMenu later asks it for
 * the badge count. Category data arrives in setCategoryData, is passed to both
 * OnlineOfflineFragment pages, and is kept for the category list screen.
 */
package app.pelrolor.com.activity_home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_category_list.CategoryListActivity;
import app.pelrolor.com.activity_home.presenter.HomePresenter;
import app.pelrolor.com.activity_home.presenter.ImplHome;
import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.activity_mock_test.MockTestActivity;
import app.pelrolor.com.activity_notification.NotificationActivity;
import app.pelrolor.com.activity_profile.ProfileActivity;
import app.pelrolor.com.activity_purchase_course.PurchaseCourseActivity;
import app.pelrolor.com.activity_qr_code_scanner.QRCodeScannerActivity;
import app.pelrolor.com.fragment_home.BatchFragment;
import app.pelrolor.com.fragment_home.CategoryFragment;
import app.pelrolor.com.fragment_home.HomeFragment;
import app.pelrolor.com.fragment_home.LiveChaptersFragment;
import app.pelrolor.com.fragment_home.OnlineOfflineFragment;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Category;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.unique_login.UniqueLogin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class HomeActivity extends AppCompatActivity implements HomeView, ICategoryChanged,
        NavigationView.OnNavigationItemSelectedListener, CategoryFragment.setCategoryDataListener {
    private final String TAG = "HomeActivity";
    DrawerLayout mDrawer;
    private Toolbar toolbar;
    private int mCartItemCount = 10;
    private ViewPager mViewPager;
    private MyPagerAdapter myPagerAdapter;
    private ImplHome presenter;
    private TextView tvName;
    private TextView tvSubName;
    private View navHeader;
    private TextView textCartItemCount;
    private FrameLayout frameNotification;
    /**
     * setCategory sets these flags, and the presenter loads category data only once both are true.
     * loadedViewCourse starts true, so one NOTES call is enough.
     */
    private boolean loadedViewCourse = true;
    private boolean loadedViewNotes;
    /**
     * Indexed by tab position in getPageTitle and in the tab listener, so it must match PAGES in
     * order and length.
     */
    private final String[] PAGE_TITLES = {"HOME", "COURSES", "Test Series", "LIVE"};
    /**
     * JSON of the last non-empty category list, sent as the "categories" extra to
     * CategoryListActivity; it stays null until setCategoryData gets at least one item.
     */
    private String categories;
    HomeFragment homeFragmentVideo;
    HomeFragment homeFragmentNotes;
    CircleImageView imgProfile;
    OnlineOfflineFragment onlineOfflineFragmentCourses, onlineOfflineFragmentTestSeries;
    /**
     * Initialized in declaration order, so `this` is already set. onlineOfflineFragmentCourses
     * holds the "Courses" page and onlineOfflineFragmentTestSeries the "Test Series" page.
     */
    private final Fragment[] PAGES = new Fragment[]{
            new BatchFragment(this),
            onlineOfflineFragmentCourses = new OnlineOfflineFragment("Courses"),
            onlineOfflineFragmentTestSeries = new OnlineOfflineFragment("Test Series"),
            new LiveChaptersFragment()
    };
    /**
     * Indexed by tab position in setupTabIcons.
     */
    private int[] tabIcons = {
            R.drawable.home_icon,
            R.drawable.books_icon,
            R.drawable.stopwatch,
            R.drawable.live_icon,
            R.drawable.course_quiz_icon_home
    };
    private TabLayout tabLayout;

    private Button btnQRCodeScan;

    /**
     * Must run after setupWithViewPager has created the tabs; getTabAt returns null for an index
     * with no tab, so the pager needs at least four pages.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
    }
    CategoryFragment categoryFragmentFreeNotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        presenter = new HomePresenter(this, this);
        mViewPager = findViewById(R.id.viewpager);
        // A limit of 6 is above the four pages, so each page stays attached once created and keeps
        // its views while the user swipes.
        mViewPager.setOffscreenPageLimit(6);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        tabLayout = findViewById(R.id.tab_layout);
        // Creates one tab per adapter page and takes each tab's text from getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setupTabIcons();
        mDrawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(mDrawerToggle);
        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        mDrawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // get header of navigation drawer
        navHeader = navigationView.getHeaderView(0);
        tvName = navHeader.findViewById(R.id.tvName);
        tvSubName = navHeader.findViewById(R.id.tvSubName);
        imgProfile = navHeader.findViewById(R.id.imgProfile);
        // Closes the drawer first, then opens the profile screen; its result is handled in
        // onActivityResult.
        navHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                    mDrawer.closeDrawer(GravityCompat.START);
                }
                startProfileActivity();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stores the chosen page's name in the app-wide AppController; for example,
                // selecting position 2 stores "Test Series".
                AppController.getInstance().setPageName(PAGE_TITLES[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        // The id "Home" lets the showcase library track whether this sequence has already been
        // shown.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "Home");

        sequence.setConfig(config);

        // Points at whichever view is the toolbar's second child after setSupportActionBar, so the
        // highlight depends on that child order.
        sequence.addSequenceItem(toolbar.getChildAt(1),
                "Click here to see Purchased Courses and Settings", "OK");

        sequence.start();

        // The presenter answers through loadNavHeader.
        presenter.loadNavHeader();

        // The token arrives asynchronously and the listener runs when it completes; a failed task
        // returns without subscribing to the topic or sending the token.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();

                        Logger.Logger_v(TAG, "Refreshed token: " + token);
                        FirebaseMessaging.getInstance().subscribeToTopic("global");
                        presenter.updateFirebaseToken(token);
                    }
                });

        // The presenter decides whether to call setScanQRCodeButton, which makes the button
        // visible.
        presenter.setScanQRCodeButton();
    }

    @Override
    public void selectTab(int index) {
        // Valid indices are 0 to 3, matching PAGES; any other index gives a null tab.
        tabLayout.getTabAt(index).select();
    }

    @Override
    public void startCategoryPage() {
        Intent intent = new Intent(this, CategoryListActivity.class);
        // Holds null if no non-empty category list has arrived yet.
        intent.putExtra("categories", categories);
        startActivity(intent);
    }

    @Override
    public void showProgressDialog() {
        presenter.showProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        presenter.hideProgressDialog();
    }

    /**
     * With the drawer closed, the first press only sets a flag and shows a toast; a second press
     * within 2000 ms exits. For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms
     * and 2500 ms only set the flag again.
     */
    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(GravityCompat.START))
            mDrawer.closeDrawer(GravityCompat.START);
        else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // A Handler made with no Looper uses the current thread's Looper, here the main
            // thread, so the reset runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    boolean doubleBackToExitPressedOnce = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_cart);
        View actionView = menuItem.getActionView();
        textCartItemCount = actionView.findViewById(R.id.cart_badge);
        frameNotification = actionView.findViewById(R.id.frameNotification);
        // textCartItemCount is found just above, so the presenter is asked for the count only once
        // setNotificationCount has a view to write to.
        presenter.setNotificationCount();
        // The custom action view receives the clicks itself, so the item is passed to
        // onOptionsItemSelected by hand. The notification screen then opens through the login
        // check, and the badge is set to "0" at once, before that check finishes.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
                startActivity(NotificationActivity.class);
                setNotificationCount("0");
            }
        });
        return true;
    }

    @Override
    public void setNotificationCount(String notificationCount) {
        // Requires onCreateOptionsMenu to have run, since that is where textCartItemCount is set.
        textCartItemCount.setText(notificationCount);
    }

    @Override
    public void toast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Overloads the framework's startActivity with a Class. The target opens only when UniqueLogin
     * reports login as true; otherwise nothing happens.
     */
    @Override
    public void startActivity(final Class classname) {
        new UniqueLogin(this, true, true,
                new UniqueLogin.LoginCheck() {
                    @Override
                    public void uniqueLogin(boolean login) {
                        if (login)
                            startActivity(new Intent(HomeActivity.this, classname));
                    }
                }).checkUniqueLogin();
    }

    @Override
    public void startActivityPurchaseCourse(String title, String course_type, String payment_type) {
        new UniqueLogin(this, true, true,
                new UniqueLogin.LoginCheck() {
                    @Override
                    public void uniqueLogin(boolean login) {
                        if (login)
                            startActivity(new Intent(HomeActivity.this,
                                    PurchaseCourseActivity.class)
                                    .putExtra("title", title)
                                    .putExtra("course_type", course_type)
                                    .putExtra("payment_type", payment_type));
                    }
                }).checkUniqueLogin();
    }

    @Override
    public void startLoginActivity() {
        // Clears the Volley cache, then opens login with flags that clear the task, so this
        // activity and its back stack are removed.
        AppController.getInstance().clearAllVolleyCache();
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        if (mDrawer.isDrawerOpen(GravityCompat.START))
            mDrawer.closeDrawer(GravityCompat.START);

        // The presenter handles the item after 700 ms so the drawer can finish closing; returning
        // false leaves the item unhighlighted in the drawer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.onNavigationItemSelected(item);
            }
        }, 700);

        return false;
    }

    @Override
    public void loadNavHeader(String name, String subName, String profilePicture) {
        tvName.setText(name);
        tvSubName.setText(subName);
        // A profilePicture that contains "http" is loaded by Picasso with the default icon as
        // placeholder; any other value shows the icon directly. A null value throws inside
        // contains, the catch swallows it, and the old image stays.
        try {
            if (profilePicture.contains("http")) {
                Picasso.get().load(profilePicture).placeholder(getResources().getDrawable(R.drawable.ic_account_circle)).centerCrop().fit().into(imgProfile);
            } else {
                imgProfile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_account_circle));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void categoryChanged() {
        // Does nothing while homeFragmentVideo is null.
        if (homeFragmentVideo != null)
            homeFragmentVideo.categoryChanged();
    }

    @Override
    public void startProfileActivity() {
        // The result comes back to onActivityResult with request code 0.
        startActivityForResult(new Intent(this, ProfileActivity.class), SECOND_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void startMockTestActivity() {
        Intent intent = new Intent(HomeActivity.this, MockTestActivity.class);
        intent.putExtra("IS_FREE", "free");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with "profile_changed" set to true reloads the header. requestCode is
        // not checked, so any OK result carrying that extra does the same.
        if (resultCode == RESULT_OK) {
            if (data.getBooleanExtra("profile_changed", false)) {
                presenter.loadNavHeader();
            }
        }
    }

    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;

    @Override
    public void setCategoryData(ArrayList<Category> categoryArrayList, String categoriesJson) {
        // A non-empty list goes to both pages as JSON and is stored for startCategoryPage. An
        // empty list only tells the free-notes fragment, if there is one, that no data was found,
        // and categories keeps its previous value.
        if (categoryArrayList.size() > 0) {
            onlineOfflineFragmentCourses.setCategoryData(categoriesJson);
            onlineOfflineFragmentTestSeries.setCategoryData(categoriesJson);
            categories = categoriesJson;
            if (categoryFragmentFreeNotes != null)
                categoryFragmentFreeNotes.setCategoryRV(categoryArrayList);
        } else if (categoryFragmentFreeNotes != null) {
            categoryFragmentFreeNotes.noDataFound();
        }
    }

    @Override
    public void setCategoryDataNotFound() {
        if (categoryFragmentFreeNotes != null)
            categoryFragmentFreeNotes.noDataFound();
    }

    @Override
    public void setCategory(CategoryFragment.CategoryType categoryType) {
        // The flags are never reset, so once both are true, every later VIDEO or NOTES call runs
        // presenter.setCategoryData again.
        if (categoryType == CategoryFragment.CategoryType.VIDEO)
            loadedViewCourse = true;
        if (categoryType == CategoryFragment.CategoryType.NOTES)
            loadedViewNotes = true;
        if (loadedViewCourse && loadedViewNotes) {
            presenter.setCategoryData();
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            // Only the visible page reaches the RESUMED state; the other pages stop at STARTED.
            super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instances from PAGES, so fields such as
            // onlineOfflineFragmentCourses point at the pages the pager shows.
            return PAGES[position];
        }

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return PAGE_TITLES[position];
        }
    }

    @Override
    public void setScanQRCodeButton() {
        // The button is looked up only here, and its click opens the scanner through the framework
        // startActivity, without the UniqueLogin check used by startActivity(Class).
        btnQRCodeScan = findViewById(R.id.btnQRCodeScan);
        btnQRCodeScan.setVisibility(View.VISIBLE);
        btnQRCodeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this,QRCodeScannerActivity.class));
            }
        });
    }
}
