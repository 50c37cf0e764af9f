/*
 * Shows one category of course notes, chosen by notes_type, as a list and opens a PDF viewer when
 * an item is tapped. onCreateView restores the notes type from the arguments, takes course and
 * subject ids from the hosting activity and starts loading through the presenter, which gets this
 * fragment as its NotesView. The view methods then fill the list, turn btnNotes into a message
 * label or launch the viewer. Items open only when the course type is not "demo", and tapping
 * btnNotes forwards to the purchase callback when one exists.
 */
package app.pelrolor.com.fragment_chapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_chapter_list.ChapterListActivity;
import app.pelrolor.com.activity_notes_list.NotesListActivity;
import app.pelrolor.com.activity_pdf_viewer.PdfViewerActivity;
import app.pelrolor.com.activity_subject_list.PurchasedSubjectListActivity;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.adapter.NotesAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.fragment_chapter.notes_presenter.NotesImpl;
import app.pelrolor.com.fragment_chapter.notes_presenter.NotesPresenter;
import app.pelrolor.com.model.Arguments;
import app.pelrolor.com.model.Notes;

import java.util.ArrayList;

public class NotesFragment extends Fragment implements NotesView, View.OnClickListener {

    private final String TAG = VideoFragment.class.getSimpleName();
    /**
     * Set from the constructor, then re-read from the arguments in onCreateView, which is the
     * value actually used.
     */
    private String notes_type;
    /**
     * The four notes categories; whichever one is set is passed unchanged to the presenter.
     */
    public static final String LECTURE = "lecture";
    public static final String SYLLABUS = "syllabus";
    public static final String PRACTICE = "practice";
    public static final String MODEL = "model";
    private RecyclerView recyclerView;
    private NotesAdapter mAdapter;
    private Arguments data;
    private Context context;
    private Button btnNotes;
    private NotesImpl presenter;
    private IBuyNotesCallBack buyNotesCallBack;
    private ProgressBar progressBar;
    /**
     * True only for a non-demo course; it gates opening a note and is also handed to the
     * presenter.
     */
    private boolean click = false;

    /**
     * The system re-creates the fragment through this constructor; notes_type comes back from the
     * arguments and the callback stays null, as every host passes it.
     */
    public NotesFragment() {
    }

    /**
     * Writing notes_type into the arguments is what lets a re-created fragment recover it, since
     * fields set here are not restored.
     */
    public NotesFragment(String notes_type, IBuyNotesCallBack buyNotesCallBack) {
        this.notes_type = notes_type;
        this.buyNotesCallBack = buyNotesCallBack;
        Bundle args = new Bundle();
        args.putString("notes_type", notes_type);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notes, container, false);
        // Read from the arguments instead of the field, so this works the same after the system
        // re-creates the fragment.
        notes_type = requireArguments().getString("notes_type");

        this.context =inflater.getContext();

        this.context = container.getContext();
        presenter = new NotesPresenter(this, context);
        // The arguments come from whichever of the four host activities holds this fragment. data
        // is dereferenced just below, so the host must be one of them.
        if (getActivity() instanceof PurchasedSubjectListActivity) {
            data = ((PurchasedSubjectListActivity) getActivity()).getArguments();
        } else if (getActivity() instanceof SubjectListActivity) {
            data = ((SubjectListActivity) getActivity()).getArguments();
        } else if (getActivity() instanceof NotesListActivity) {
            data = ((NotesListActivity) getActivity()).getArguments();
        } else if (getActivity() instanceof ChapterListActivity) {
            data = ((ChapterListActivity) getActivity()).getArguments();
        }
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.RecyclerView);
        btnNotes = view.findViewById(R.id.btnNotes);
        btnNotes.setOnClickListener(this);
        // The comparison ignores case, so "DEMO" also leaves click false; any other type unlocks
        // the notes.
        if(!data.getType().equalsIgnoreCase("demo")){
            click = true;
        }

        // Loading starts here, and results come back through the NotesView methods below.
        presenter.setNotesRV(data.getCourse_id(), data.getSubject_id(), notes_type,click);

        return view;
    }


    @Override
    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setDataNotAvailable(String message) {
        // Hides the spinner and reuses btnNotes as the message text; a tap on it still goes to the
        // purchase callback.
        progressBar.setVisibility(View.GONE);
        btnNotes.setVisibility(View.VISIBLE);
        btnNotes.setText(message);
    }

    @Override
    public void setTitleVisibilityGone() {
        btnNotes.setVisibility(View.GONE);
    }

    @Override
    public void setNotesRV(final ArrayList<Notes> notesArrayList) {
        // The spinner is hidden only on these two paths, a list or a message.
        progressBar.setVisibility(View.GONE);
        mAdapter = new NotesAdapter(notesArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position, String view) {
                // The lock is checked before the URL. For example, in a demo course every tap
                // shows the buy message, even for a note that has a URL.
                if(click){
                   if(notesArrayList.get(position).getNotes_url()!=null && !notesArrayList.get(position).getNotes_url().isEmpty()){
                       presenter.startPdfViewerActivity(notesArrayList.get(position).getNotes_url());
                   }else {
                       // This branch is reached only for a null or empty URL.
                       presenter.toast("File does not match with .pdf extension");
                   }
                }else {
                    presenter.toast("File will open after buy full course");
                }

            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void startPdfViewerActivity(String notes_url) {
        // The URL is the only extra sent, under the key "notes_url".
        startActivity(new Intent(context, PdfViewerActivity.class).putExtra("notes_url", notes_url));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNotes:
              // Null when the host passed no callback, or after re-creation through the empty
              // constructor; the tap is then ignored.
              if(buyNotesCallBack !=null){
                  buyNotesCallBack.goForPurchase();
              }
                break;
        }
    }
   /**
    * Implemented by the host so that a tap on btnNotes can start its purchase flow.
    */
   public interface IBuyNotesCallBack {
        void goForPurchase();
    }
}
