/*
 * Shows the notes of one course as a list and opens a tapped note in the PDF viewer. onCreate
 * reads the course and category from the launching intent, titles the action bar, and asks
 * FreeNotesPresenter to fetch the notes. The presenter then calls back setNotesRV with the results
 * or noDataFound. A tap goes through the presenter, which calls back startPdfViewerActivity with
 * the note's URL.
 */
package app.pelrolor.com.activity_free_notes;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_free_notes.presenter.FreeNotesPresenter;
import app.pelrolor.com.activity_free_notes.presenter.IFreeNotesPresenter;
import app.pelrolor.com.activity_pdf_viewer.PdfViewerActivity;
import app.pelrolor.com.adapter.NotesAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Notes;
import app.pelrolor.com.networking.AppController;

import java.util.ArrayList;

public class FreeNotesActivity extends AppCompatActivity implements FreeNotesView {
    RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;

    private NotesAdapter mAdapter;
    private IFreeNotesPresenter presenter;
    private int category_id;
    private String course_id;
    private String category_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_notes);

        // Views are found and extras read before the presenter is created. This way its callbacks
        // find the progress bar and list, and course_id is set when the request is made.
        initView();
        handleIntent();

        // Without a category_name extra the action bar keeps its default title.
        if(category_name!=null){
            getSupportActionBar().setTitle(category_name);
        }

        // The activity is passed twice because the presenter takes it as both the Context and the
        // FreeNotesView.
        presenter = new FreeNotesPresenter(this, FreeNotesActivity.this);
        presenter.setNotesRV(course_id);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.RecyclerView);
        progressBar = findViewById(R.id.progressBar);
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
    }

    @Override
    public void noDataFound() {
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleIntent() {
        // Defaults to 0 when the extra is absent; the two string extras are null when absent.
        category_id = getIntent().getIntExtra("category_id",0);
        category_name = getIntent().getStringExtra("category_name");
        course_id = getIntent().getStringExtra("course_id");
    }


    @Override
    public void setNotesRV(ArrayList<Notes> notesArrayList) {
        // An empty list falls back to the no-data message instead of attaching an empty adapter.
        if (notesArrayList.size() > 0) {
            progressBar.setVisibility(View.GONE);

            mAdapter = new NotesAdapter(notesArrayList, new onClickItemListener() {
                @Override
                public void onClick(int position, String value) {

                    // A note with a null or empty URL shows a toast and is not opened.
                    if (notesArrayList.get(position).getNotes_url() == null ||
                            notesArrayList.get(position).getNotes_url().isEmpty()) {
                        AppController.getInstance().ToastShort("File does not match with .pdf extension");
                    } else {
                        presenter.startPdfViewerActivity(notesArrayList.get(position).getNotes_url());
                    }
                }
            });

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(FreeNotesActivity.this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

        } else {
            noDataFound();
        }
    }

    @Override
    public void startPdfViewerActivity(String notes_url) {
        startActivity(new Intent(FreeNotesActivity.this,
                PdfViewerActivity.class)
                .putExtra("notes_url", notes_url));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts as back. Returning true for every item marks all menu selections as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

}
