/*
 * Shows a course's notes in three swiped tabs and lets the user buy the course or open notes once
 * a login check passes. onCreate reads the course id, amount and name from the launching intent
 * and hands the amount to the presenter. It also builds the Arguments object that getArguments
 * returns. The presenter answers through the NotesListView methods here, which change the title
 * and purchase button or start the PDF viewer, subject details and payment screens. An amount of
 * "0" hides the purchase button and marks the arguments "purchased"; any other amount shows the
 * price and marks them "demo".
 */
package app.pelrolor.com.activity_notes_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_notes_list.presenter.NotesListImpl;
import app.pelrolor.com.activity_notes_list.presenter.NotesListPresenter;
import app.pelrolor.com.activity_payment.PaymentActivity;
import app.pelrolor.com.activity_pdf_viewer.PdfViewerActivity;
import app.pelrolor.com.activity_subject_details.SubjectDetailsActivity;
import app.pelrolor.com.fragment_chapter.NotesFragment;
import app.pelrolor.com.model.Arguments;
import app.pelrolor.com.unique_login.UniqueLogin;

import com.google.android.material.tabs.TabLayout;

public class NotesListActivity extends AppCompatActivity  implements NotesListView{
    private final String TAG = NotesListActivity.class.getSimpleName();

    private NotesListImpl presenter;
    private Arguments arguments;

    private String course_id, purpose, amount;
    private boolean purchase_flag;

    private ViewPager mViewPager;
    /**
     * Titles match PAGES by index, so position 1 is titled "Practice Set" and shows the "practice"
     * fragment. Both arrays must keep the same length, because getCount uses PAGES.length while
     * getPageTitle indexes this array.
     */
    private final String[] PAGE_TITLES = new String[]{"Model Paper", "Practice Set", "Lecture Notes"};

    /**
     * The three fragments are created once with the activity, and the pager adapter returns these
     * same instances, so each tab has one fragment object for the activity's life.
     */
    private final Fragment[] PAGES = new Fragment[]{
            new NotesFragment("model",null),
            new NotesFragment("practice",null),
            new NotesFragment("lecture",null)};

    private TabLayout tabLayout;

    private TextView tvTitle;
    private Button btnPurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_list);
        presenter = new NotesListPresenter(this, this);

        purchase_flag = getIntent().getBooleanExtra("purchase_flag", false);
        course_id = getIntent().getStringExtra("course_id");
        amount = getIntent().getStringExtra("amount");
        purpose = getIntent().getStringExtra("course_name");


        tvTitle = findViewById(R.id.tvNotes);
        btnPurchase = findViewById(R.id.btnPurchase);



        // btnPurchase must already be looked up by this point, because the presenter answers at
        // once through setPurchaseAmount or purchaseButtonGone, and both touch the button.
        presenter.setPurchaseAmount(amount);

        findViewById(R.id.btnPurchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The click goes through the presenter, which only passes the same three values back
              // to this activity's payment-screen method.
              presenter.startInstamojoActivity(course_id, amount, purpose);
            }
        });

        arguments = new Arguments();
        arguments.setCourse_id(course_id);

        // Example: an intent amount of "0" gives type "purchased", and "499" gives "demo".
        // Ignoring case makes no difference for a digit string.
        if(amount.equalsIgnoreCase("0")){
            arguments.setType("purchased");
        }
        else {
            arguments.setType("demo");
        }

        mViewPager = findViewById(R.id.viewpager);
        // A limit of 3 is more than the two other pages, so all three fragments stay attached
        // while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void toast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setTitleVisibilityGone() {
        tvTitle.setVisibility(View.GONE);
    }

    @Override
    public void startPdfViewerActivity(String url) {

        // The PDF viewer starts only if the login check reports true; on false nothing happens.
        // The URL is captured and used when the callback runs.
        UniqueLogin uniqueLogin = new UniqueLogin(this, true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean isLogin) {
                if(isLogin){
                    startActivity(new Intent(NotesListActivity.this, PdfViewerActivity.class)
                            .putExtra("notes_url", url));
                }
            }
        });
        uniqueLogin.checkUniqueLogin();
    }

    @Override
    public void setPurchaseAmount(String string) {
        // Example: an amount of "250" gives the label "buy this course at Rs. 250 only."
        btnPurchase.setText("buy this course at Rs. "+string+" only.");
    }

    @Override
    public void purchaseButtonGone() {
        btnPurchase.setVisibility(View.GONE);
    }

    @Override
    public void startSubjectDetailsActivity(String course_id, String subject_id, String type) {

        UniqueLogin uniqueLogin = new UniqueLogin(this, true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean isLogin) {
                if(isLogin) {
                    startActivity(new Intent(NotesListActivity.this, SubjectDetailsActivity.class)
                            .putExtra("course_id", course_id)
                            .putExtra("subject_id", subject_id)
                            .putExtra("type",type));
                }
            }
        });
        uniqueLogin.checkUniqueLogin();

    }

    @Override
    public void startInstamojoActivity(String course_id, String amount, String purpose) {
        // Passes the course id, amount and name under the same extra keys that onCreate reads, and
        // adds is_online_course set to true.
        startActivity(new Intent(this, PaymentActivity.class)
                .putExtra("course_id", course_id)
                .putExtra("amount", amount)
                .putExtra("course_name", purpose)
                .putExtra("is_online_course", true));
    }




    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public Arguments getArguments() {
        return arguments;
    }



    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            // Only the visible tab's fragment is moved to the resumed state; the other attached
            // pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return PAGES[position];
        }

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return PAGE_TITLES[position];
        }

    }
}
