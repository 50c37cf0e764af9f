/*
 * Shows a numbered list of Questions in item_question, each with optional English and Hindi HTML
 * text, an optional brief and image, and a nested RecyclerView of its choices driven by
 * ChoicesAdapter. Choice taps reach a per-row callback that edits the Choice objects in place and
 * refreshes the inner adapter. The callback then reports to the outer listener with ANSWER, and
 * also with NEXT when the tap fills the question's answer count. The outer list can be swapped
 * with notifyDataChanged, which redraws every row.
 */
package app.pelrolor.com.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Choice;
import app.pelrolor.com.model.Questions;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.MyViewHolder> {

    private List<Questions> questionsList;
    public onClickItemListener listener;
    private Context mContext;

    public QuestionsAdapter(List<Questions> questionsList, onClickItemListener listener) {
        this.questionsList = questionsList;
        this.listener = listener;
    }

    public void notifyDataChanged(List<Questions> questionsList) {
        this.questionsList = questionsList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvQuestion, tvQuestionHindi, tvDesc, tvChoices, tvNumber, tvBrief;
        public ImageView imgQuestion;
        public LinearLayout LL;
        public ChoicesAdapter choicesAdapter;
        public RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);
            tvQuestion = view.findViewById(R.id.tvQuestion);
            tvQuestionHindi = view.findViewById(R.id.tvQuestionHindi);
            recyclerView = view.findViewById(R.id.RecyclerView);
            tvChoices = view.findViewById(R.id.tvChoices);
            tvNumber = view.findViewById(R.id.tvNumber);
            tvBrief = view.findViewById(R.id.tvBrief);
            imgQuestion = view.findViewById(R.id.imgQuestion);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_question, parent, false);
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Questions questions = questionsList.get(position);
        // Numbers come from the adapter position and are not stored on the question, so the first
        // row shows "1)".
        holder.tvNumber.setText((position + 1) + ")");

        // The literal text "null" in any case counts as missing, like a null or empty value, and
        // hides the view.
        if (questions.getQuestion() != null && !questions.getQuestion().equalsIgnoreCase("null") && !questions.getQuestion().isEmpty()) {
            holder.tvQuestion.setVisibility(View.VISIBLE);
            holder.tvQuestion.setText(Html.fromHtml(questions.getQuestion(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.tvQuestion.setVisibility(View.GONE);
        }

        if (questions.getHindi_version() != null && !questions.getHindi_version().equalsIgnoreCase("null") && !questions.getHindi_version().isEmpty()) {
            holder.tvQuestionHindi.setVisibility(View.VISIBLE);
            holder.tvQuestionHindi.setText(Html.fromHtml(questions.getHindi_version(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.tvQuestionHindi.setVisibility(View.GONE);
        }
        if (questions.getOptional_brief() != null && !questions.getOptional_brief().equalsIgnoreCase("null") && !questions.getOptional_brief().isEmpty()) {
            holder.tvBrief.setVisibility(View.VISIBLE);
            holder.tvBrief.setText(Html.fromHtml(questions.getOptional_brief(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.tvBrief.setVisibility(View.GONE);
        }
        // Only URLs containing "http" are loaded; anything else hides the image view.
        if (questions.getImg_url() != null && !questions.getImg_url().isEmpty() && questions.getImg_url().contains("http")) {
            Picasso.get().load(questions.getImg_url()).into(holder.imgQuestion);
            holder.imgQuestion.setVisibility(View.VISIBLE);
        } else {
            holder.imgQuestion.setVisibility(View.GONE);
        }

        // Set choices adapter for inner Recycler view
        if (questions.getChoices() != null && questions.getChoices().size() > 0) {
            // A new ChoicesAdapter and callback are built on every bind, so the callback closes
            // over this row's Questions object and holder. Its position parameter shadows the row
            // position and is the index of the tapped choice.
            holder.choicesAdapter = new ChoicesAdapter(questions.getChoices(), new onClickItemListener() {
                @Override
                public void onClick(int position, String type) {
                    switch (type) {
                        case "SELECT":
                            // Tapping an already selected choice only unselects it, reports ANSWER
                            // with the choice index and ends the handler.
                            if (questions.getChoices().get(position).isSelect()) {
                                questions.getChoices().get(position).setSelect(false);
                                holder.choicesAdapter.notifyDataChanged(questions.getChoices());
                                listener.onClick(position, "ANSWER");
                                return;
                            }

                            // Every choice is unselected first, with the inner adapter notified on
                            // each pass, so the count taken below always comes out 0.
                            for (int i = 0; i < questions.getChoices().size(); i++) {
                                questions.getChoices().get(i).setSelect(false);
                                holder.choicesAdapter.notifyDataChanged(questions.getChoices());
                            }

                            // With count at 0 and no_ans of 1 or more, the tapped choice becomes
                            // the only selected one and ANSWER is sent. If no_ans is exactly 1,
                            // count equals no_ans - 1, so NEXT follows. For example, no_ans 3
                            // sends ANSWER only, and no_ans 0 sends nothing.
                            int count = 0;
                            for (int i = 0; i < questions.getChoices().size(); i++) {
                                if (questions.getChoices().get(i).isSelect()) {
                                    count++;
                                }
                            }
                            if (count < questions.getNo_ans()) {
                                ArrayList<Choice> choiceList = questions.getChoices();
                                choiceList.get(position).setSelect(!choiceList.get(position).isSelect()); // If one entry then it can be checked or unchecked
                                holder.choicesAdapter.notifyDataChanged(choiceList);
                                listener.onClick(position, "ANSWER");
                            }
                            if (count == questions.getNo_ans() - 1) {
                                // NEXT is sent after ANSWER, carrying the tapped choice's index as
                                // its position.
                                listener.onClick(position, "NEXT");
                            }
                            break;
                    }
                }
            });

            // The layout manager and adapter are only set when the question has at least one
            // choice; without choices the list is emptied.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerView.setAdapter(holder.choicesAdapter);
        } else {
            // Clearing the adapter keeps a recycled holder from showing the choices of the
            // question it held before.
            holder.recyclerView.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so it must be non-null.
        return questionsList.size();
    }
}
