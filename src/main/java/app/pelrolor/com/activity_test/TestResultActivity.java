/*
 * Shows the score of a finished test and lets the user page through the answered questions one at
 * a time. onCreate takes the question list, the unrounded mark, the question count and the test id
 * from the intent. It reports the result through TestResultPresenter on first creation only and
 * shows the rounded mark over the count. The pager, counter and buttons work as on the test
 * screen, except that there is no timer and the last page offers FINISH, which closes this screen.
 */
package app.pelrolor.com.activity_test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_test.presenter.ITestResultPresenter;
import app.pelrolor.com.activity_test.presenter.TestResultPresenter;
import app.pelrolor.com.adapter.QuestionsResultAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Questions;
import app.pelrolor.com.unique_login.UniqueLogin;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class TestResultActivity extends AppCompatActivity implements TestResultView, View.OnClickListener {
    private final String TAG = "TestResultActivity";
    private ITestResultPresenter presenter;
    private TextView tvScore;
    private TextView btnPrevious, btnNext;
    private NestedScrollView scrollView;

    private RecyclerView mRecyclerView;
    private ArrayList<Questions> questionsList = new ArrayList<>();
    private QuestionsResultAdapter questionsAdapter;
    private TextView tvTotalQuestions;
    // INTENT EXTRA
    private double totalMark;
    private int totalQuestion, test_id;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar
        getSupportActionBar().hide();
        setContentView(R.layout.activity_test_result);

        presenter = new TestResultPresenter(TestResultActivity.this, this);

        Bundle bundle = getIntent().getExtras();
        // The list arrives as parcelables, so each choice keeps the correct and selected flags it
        // carried when TestActivity sent it.
        questionsList = bundle.getParcelableArrayList("QuestionListExtra");
        totalMark = getIntent().getDoubleExtra("totalMark", 0.0);
        totalQuestion = getIntent().getIntExtra("totalQuestion", 0);
        test_id = getIntent().getIntExtra("test_id", 0);

        // Sent once: not again when the screen is recreated, e.g. on rotation.
        if (savedInstanceState == null)
            presenter.addTestResult(test_id, totalMark, totalQuestion);

        // Round the displayed mark to at most 4 decimal places
        totalMark = Double.parseDouble(new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US)).format(totalMark));
        tvScore = findViewById(R.id.tvScore);
        // Shows the rounded mark over the question count. For example, 7.666666 becomes 7.6667 and
        // shows "7.6667/10", while a whole 8 comes back from parseDouble as 8.0 and shows
        // "8.0/10". Locale.US keeps the decimal point that parseDouble expects.
        setScore(totalMark + "/" + totalQuestion);

        mRecyclerView = findViewById(R.id.RecyclerView);
        tvTotalQuestions = findViewById(R.id.tvTotalQuestions);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnNext = findViewById(R.id.btnNext);
        scrollView = findViewById(R.id.scrollView);

        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // Builds the pager directly rather than through the presenter, and must come after the
        // findViewById calls above because it uses the buttons and the counter.
        setQuestionsAdapter(questionsList);

        // Logs each question's answer count and each choice's correct and selected flags; the loop
        // changes no state.
        for (int i = 0; i < questionsList.size(); i++) {
//         For Question Length
            Logger.Logger_i(TAG, "Q." + i + " => PER Q: " + questionsList.get(i).getNo_ans());
            questionsList.get(i).getNo_ans();
//         For Answer Length
            for (int j = 0; j < questionsList.get(i).getChoices().size(); j++) {
                Logger.Logger_i(TAG, "ANSwERS: " + j + "-> " + questionsList.get(i).getChoices().get(j).isCorrect());
                Logger.Logger_i(TAG, "SELECTED: " + j + "-> " + questionsList.get(i).getChoices().get(j).isSelect());
            }
            Logger.Logger_i(TAG, "========================================================================");
        }
    }

    @Override
    public void setScore(String score) {
        tvScore.setText(score);
    }

    /**
     * Sets up the same one-page-per-question pager as the test screen, but uses the default
     * horizontal layout; item action "ANSWER" does nothing, and "TAG" runs the unique-login check
     * and ignores the result.
     */
    @Override
    public void setQuestionsAdapter(final ArrayList<Questions> mlist) {
        this.questionsList = mlist;

        btnPrevious.setVisibility(View.INVISIBLE);
        tvTotalQuestions.setText("1/" + questionsList.size());

        questionsAdapter = new QuestionsResultAdapter(questionsList, new onClickItemListener() {
            @Override
            public void onClick(int position, String action) {
                switch (action) {
                    case "ANSWER":
                        break;
                    case "TAG":
                        new UniqueLogin(TestResultActivity.this, true, true, isSuccess -> {
                        }).checkUniqueLogin();
                        break;
                }
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);


        mRecyclerView.setAdapter(questionsAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(
                    final RecyclerView recyclerView,
                    final int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // When the pager comes to rest, this updates the counter directly, hides previous
                // on the first page, labels the last page FINISH and scrolls the outer view back
                // toward its start.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int pos = getCurrentItem();
                    setQuestionNumber((pos + 1) + "/" + questionsList.size());
                    if (pos == 0)
                        btnPrevious.setVisibility(View.INVISIBLE);
                    else {
                        btnPrevious.setVisibility(View.VISIBLE);
                    }

                    if (pos + 1 == questionsList.size())
                        buttonNext("  FINISH  ");
                    else
                        buttonNext("     NEXT     ");

                    scrollView.scrollTo(0, scrollView.getTop());
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public boolean hasPrevious() {
        return getCurrentItem() > 0;
    }

    public boolean hasNext() {
        if (mRecyclerView.getAdapter() == null) {
            return false;
        }
        return getCurrentItem() < mRecyclerView.getAdapter().getItemCount() - 1;
    }

    public void previous() {
        int current = getCurrentItem();
        Logger.Logger_i(TAG, "preview: " + current);
        if (current > 0) {
            setCurrentItem(current - 1, true);
        }
    }

    public void next() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int current = getCurrentItem();
        if (current < adapter.getItemCount() - 1) {
            setCurrentItem(current + 1, true);
        }
    }

    /**
     * First visible position, which the snap helper makes the shown question at rest; -1 when
     * nothing is laid out.
     */
    private int getCurrentItem() {
        int value = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        Logger.Logger_i(TAG, "getCurrentItem: " + value);
        return value;
    }

    private void setCurrentItem(int i, boolean isSmooth) {
        if (isSmooth)
            mRecyclerView.smoothScrollToPosition(i);
        else
            mRecyclerView.scrollToPosition(i);
    }

    @Override
    public void setQuestionNumber(String qNumber) {
        tvTotalQuestions.setText(qNumber);
    }

    @Override
    public void buttonPrevious(String text) {
        btnPrevious.setText(text);
    }

    @Override
    public void buttonNext(String text) {
        btnNext.setText(text);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Past the last question, the next button closes this screen; TestActivity has already
        // finished itself, so the user does not return to the test.
        if (id == R.id.btnNext) {
            if (hasNext())
                next();
            else
                finish();
        } else if (id == R.id.btnPrevious) {
            previous();
        }
    }

}
