/*
 * Runs a timed multiple-choice test as a horizontal pager of questions, then scores the answers
 * and passes them to TestResultActivity. onCreate reads the test id, attempt, time, penalty and
 * description from the launching intent. It then either shows the description with a start button
 * or asks TestPresenter to load the questions at once. When the questions arrive through
 * setQuestionsAdapter, the pager is built and the countdown starts, and the scroll listener keeps
 * the page counter and button labels in step with the visible page. finishTest runs from the
 * confirmation dialog or when the timer ends, and it cancels the timer before closing the screen.
 */
package app.pelrolor.com.activity_test;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_test.presenter.TestPresenter;
import app.pelrolor.com.adapter.QuestionsAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Questions;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.unique_login.UniqueLogin;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TestActivity extends AppCompatActivity implements TestView, View.OnClickListener {
    private final String TAG = "TestActivity";

    private LinearLayout LL_Blank;
    private RelativeLayout LL_Desc;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable, tvLongDesc, btnStart;
    private TestPresenter presenter;
    private TextView btnPrevious, btnNext;
    private NestedScrollView scrollView;

    private RecyclerView mRecyclerView;
    private ArrayList<Questions> questionsList = new ArrayList<>();
    private QuestionsAdapter questionsAdapter;
    private TextView tvTotalQuestions;
    private LinearLayout frameCounter;
    ProgressBar progressBarView;
    TextView tv_time;
    CountDownTimer countDownTimer;

    /**
     * endTime holds the test length in minutes once startCountDown runs; before that, its initial
     * value only sets the secondary progress in onCreate. progress counts elapsed ticks, one per
     * second.
     */
    int endTime = 250, progress;

    // INTENT EXTRA
    int test_id, timeInterval, attempt;
    private String long_description;
    /**
     * Amount subtracted for each selected choice that is not correct; 0, the default when the
     * extra is absent, turns deductions off.
     */
    private double penalty = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar
        getSupportActionBar().hide();
        setContentView(R.layout.activity_test);

        presenter = new TestPresenter(this, this);

        frameCounter = findViewById(R.id.frameCounter);
        progressBarView = findViewById(R.id.view_progress_bar);
        tv_time = findViewById(R.id.tv_timer);

        mRecyclerView = findViewById(R.id.RecyclerView);

        tvTotalQuestions = findViewById(R.id.tvTotalQuestions);

        LL_Blank = findViewById(R.id.LL_Blank);
        LL_Desc = findViewById(R.id.LL_Desc);
        progressBar = findViewById(R.id.progressBar);
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        tvLongDesc = findViewById(R.id.tvLongDesc);
        btnStart = findViewById(R.id.btnStart);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnNext = findViewById(R.id.btnNext);
        scrollView = findViewById(R.id.scrollView);

        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnStart.setOnClickListener(this);

        // Turns the timer bar a quarter turn counter-clockwise about its own centre; setFillAfter
        // keeps it in that position after the animation ends instead of returning to the start.
        final RotateAnimation animation = new RotateAnimation(0, -90,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setFillAfter(true);
        progressBarView.startAnimation(animation);
        progressBarView.setSecondaryProgress(this.endTime);
        progressBarView.setProgress(0);

        // Test length in minutes, since startCountDown multiplies it by 60000 to get milliseconds.
        timeInterval = getIntent().getIntExtra("test_time", 0);
        test_id = getIntent().getIntExtra("test_id", 0);
        attempt = getIntent().getIntExtra("attempt", 0);
        penalty = getIntent().getDoubleExtra("penalty", 0);
        long_description = getIntent().getStringExtra("long_description");
        // The value "not_found" means there is no description page, so the questions are requested
        // straight away; otherwise they load only when btnStart is pressed.
        if (long_description.equalsIgnoreCase("not_found"))
            presenter.setQuestionsAdapter(test_id, attempt);
        else
            setDescription(long_description);
    }

    @Override
    public void setDescription(String longDesc) {
        // Swaps the blank loading area for the description panel and renders the description as
        // HTML with compact block spacing.
        LL_Blank.setVisibility(View.GONE);
        LL_Desc.setVisibility(View.VISIBLE);
        tvLongDesc.setText(Html.fromHtml(longDesc, Html.FROM_HTML_MODE_COMPACT));
    }

    @Override
    public void noDataAvailable() {
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void noAttemptLeft() {
        // Reuses the no-data label with different text, so the spinner stops and the user sees why
        // no questions appear.
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        tvNoDataAvailable.setText("No attempts left");
    }

    @Override
    public void startCountDown(int intervalTime) {
        // Cancels any timer left from an earlier call; on the first call countDownTimer is null,
        // and the try block swallows the resulting exception.
        try {
            countDownTimer.cancel();
        } catch (Exception e) {

        }
        progress = 1;
        endTime = intervalTime;
        // Create Timer
        countDownTimer = new CountDownTimer(endTime * 60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick moves the bar one step toward endTime * 60, so the bar fills as time
                // runs out, while the label shows the time remaining.
                setProgress(progress, endTime * 60);
                progress++;
                tv_time.setText(hmsTimeFormatter(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // When time is up, the answers are scored and submitted without the confirmation
                // dialog.
                setProgress(progress, endTime * 60);
                finishTest();
            }
        }.start();
    }

    /**
     * Sets the maximum on every call because endTime can change between calls; the secondary
     * progress equals the maximum, so it always spans the whole bar.
     */
    public void setProgress(int i, int max) {
        progressBarView.setMax(max);
        progressBarView.setSecondaryProgress(max);
        progressBarView.setProgress(i);

    }

    /**
     * Splits a millisecond count into hours, minutes within the hour and seconds within the
     * minute; for example, 3,725,000 ms gives 01:02:05.
     */
    private String hmsTimeFormatter(long milliSeconds) {

        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
    }


    /**
     * Keeps the loaded list, which finishTest later scores from its choices' selected flags. It
     * then shows "1/N", starts the countdown through the presenter and builds a pager with one
     * question per page.
     */
    @Override
    public void setQuestionsAdapter(final ArrayList<Questions> mlist) {
        LL_Blank.setVisibility(View.GONE);

        this.questionsList = mlist;
        btnPrevious.setVisibility(View.INVISIBLE);
        tvTotalQuestions.setText("1/" + questionsList.size());

        // start timer test
        presenter.startCountDown(timeInterval);

        // Item callbacks: "NEXT" advances like the next button but does nothing on the last page
        // instead of opening the submit dialog, and "TAG" runs the unique-login check and ignores
        // its result.
        questionsAdapter = new QuestionsAdapter(questionsList, new onClickItemListener() {
            @Override
            public void onClick(int position, String action) {
                switch (action) {
                    case "NEXT":
                        if (hasNext())
                            next();
                        break;
                    case "TAG":
                        new UniqueLogin(TestActivity.this, true, true, isSuccess -> {
                        }).checkUniqueLogin();
                        break;
                }
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Horizontal layout whose canScrollVertically returns false, so the RecyclerView itself
        // never scrolls vertically.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // PagerSnapHelper settles each drag or fling on a single question, and getCurrentItem
        // relies on this when it reads the first visible position.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);


        mRecyclerView.setAdapter(questionsAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(
                    final RecyclerView recyclerView,
                    final int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only once the pager is at rest is the first visible item the page on screen; the
                // counter, the previous button and the next label are updated then, and the last
                // page shows SUBMIT TEST.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int pos = getCurrentItem();
                    presenter.setQuestionNumber((pos + 1) + "/" + questionsList.size());
                    if (pos == 0)
                        btnPrevious.setVisibility(View.INVISIBLE);
                    else {
                        btnPrevious.setVisibility(View.VISIBLE);
                    }

                    if (pos + 1 == questionsList.size())
                        buttonNext("  SUBMIT TEST  ");
                    else
                        buttonNext("     NEXT     ");

                    // Scrolls the enclosing NestedScrollView back toward its start, so a long
                    // previous question does not leave the new one scrolled down.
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

    /**
     * Returns true while a page exists after the current one, and false before any adapter is set;
     * in that case the next button opens the submit dialog.
     */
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
     * Takes the first position the layout manager shows, which the snap helper makes the current
     * question at rest; it is RecyclerView.NO_POSITION (-1) when nothing is laid out.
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
        // On the last question the next button acts as submit: it opens the confirmation dialog
        // instead of scrolling, and it returns early.
        if (id == R.id.btnNext) {
            if (hasNext())
                next();
            else {
                dialogConfirmation();
                return;
            }
        } else if (id == R.id.btnPrevious) {
            previous();
        } else if (id == R.id.btnStart) {
            // Leaves the description page and shows the blank area while the presenter loads the
            // questions for this test and attempt.
            LL_Desc.setVisibility(View.GONE);
            LL_Blank.setVisibility(View.VISIBLE);
            presenter.setQuestionsAdapter(test_id, attempt);
        }

    }

    /**
     * Asks before submitting; Yes closes the dialog and scores the test, while Cancel only closes
     * it and leaves the timer running.
     */
    @Override
    public void dialogConfirmation() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Are you sure to submit test?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finishTest();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Scores each question: its worth is 1 / getNo_ans(), added for every selected correct choice,
     * and a nonzero penalty is subtracted for every selected wrong choice. For example, with a
     * worth of 1/2 and a penalty of 0.25, picking one correct and one wrong choice gives 0.5 -
     * 0.25 = 0.25. Unselected choices never change the total, and the total can drop below zero.
     */
    @Override
    public void finishTest() {
        AppController.getInstance().ToastShort("SUBMITTED TEST");
        double totalMark = 0.0;
        double mark = 1;

        for (int i = 0; i < questionsList.size(); i++) {
//         For Question Length
            Logger.Logger_i(TAG, "Q." + i + " => PER Q: " + questionsList.get(i).getNo_ans());
            mark = 1.0 / questionsList.get(i).getNo_ans();
//         For Answer Length
            for (int j = 0; j < questionsList.get(i).getChoices().size(); j++) {
                Logger.Logger_i(TAG, "ANSwERS: " + j + "-> " + questionsList.get(i).getChoices().get(j).isCorrect());
                Logger.Logger_i(TAG, "SELECTED: " + j + "-> " + questionsList.get(i).getChoices().get(j).isSelect());
                Logger.Logger_i(TAG, "");
                if (questionsList.get(i).getChoices().get(j).isCorrect() && questionsList.get(i).getChoices().get(j).isSelect()) {
                    totalMark = totalMark + mark;
                    Logger.Logger_i(TAG, "MARK: " + mark + ": TOTAL: " + totalMark);
                } else if (penalty != 0 && questionsList.get(i).getChoices().get(j).isSelect()) {
                    totalMark = totalMark - penalty;
                    Logger.Logger_i(TAG, "PENALTY: " + penalty + ": TOTAL: " + totalMark);
                }
                Logger.Logger_i(TAG, "");
            }
            Logger.Logger_i(TAG, "========================================================================");
        }

        Logger.Logger_i(TAG, "========================================================================");
        Logger.Logger_i(TAG, "TOTAL MARK: " + totalMark);
        Logger.Logger_i(TAG, "========================================================================");

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("QuestionListExtra", questionsList);

        // The result screen receives the same list, including each choice's selected flag, along
        // with the unrounded total, the question count and the test id.
        startActivity(new Intent(this, TestResultActivity.class)
                .putParcelableArrayListExtra("QuestionListExtra", questionsList)
                .putExtra("totalMark", totalMark)
                .putExtra("totalQuestion", questionsList.size())
                .putExtra("test_id", test_id));
        // Cancelling here stops later ticks, or onFinish, from calling finishTest a second time
        // after submission.
        if (countDownTimer != null)
            countDownTimer.cancel();
        finish();


    }

    /**
     * Stops the countdown however the screen is torn down, so that onFinish cannot start the
     * result screen from a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

}
