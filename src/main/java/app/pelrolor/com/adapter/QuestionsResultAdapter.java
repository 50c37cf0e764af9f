/*
 * Shows the same question cards as the quiz list, using item_question with ChoicesResultAdapter
 * for the nested choices. It adds an explanation panel that appears when a correct choice carries
 * non-blank explanation text. The English question text is set on every bind, while the Hindi
 * text, brief and image are hidden when missing. Choice taps toggle selection in place up to the
 * question's no_ans limit and report ANSWER to the outer listener. Once the limit is reached, a
 * tap calls AppController's ToastShort instead.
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
import app.pelrolor.com.networking.AppController;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class QuestionsResultAdapter extends RecyclerView.Adapter<QuestionsResultAdapter.MyViewHolder> {

    private List<Questions> questionsList;
    public onClickItemListener listener;
    private Context mContext;

    public QuestionsResultAdapter(List<Questions> questionsList, onClickItemListener listener) {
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
        /**
         * llChoices wraps the explanation text in tvChoices and is hidden when there is no
         * explanation to show.
         */
        public LinearLayout LL, llChoices;
        public ChoicesResultAdapter choicesAdapter;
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
            llChoices = view.findViewById(R.id.llChoices);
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
        // Numbering follows the adapter position, so the row at position 0 shows "1)".
        holder.tvNumber.setText((position + 1) + ")");

        holder.tvQuestion.setText(Html.fromHtml(questions.getQuestion(), Html.FROM_HTML_MODE_COMPACT));

        // The literal text "null" in any case is treated the same as a null or empty value.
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
        if (questions.getImg_url() != null && !questions.getImg_url().isEmpty() && questions.getImg_url().contains("http")) {
            Picasso.get().load(questions.getImg_url()).into(holder.imgQuestion);
            holder.imgQuestion.setVisibility(View.VISIBLE);
        } else {
            holder.imgQuestion.setVisibility(View.GONE);
        }
        // The explanation and the inner choice list are only set up when the question has at least
        // one choice; without choices both are cleared.
        if (questions.getChoices() != null && questions.getChoices().size() > 0) {
            // The explanation of the question's right choice is shown when it is non-blank.
            Choice right = questions.getChoices().get(0);
            // The last correct choice wins. If none is correct, right stays the first choice,
            // fails the isCorrect test and the panel is hidden. For example, choices [wrong,
            // correct A, correct B] show B's explanation.
            for (Choice choice : questions.getChoices()) if (choice.isCorrect()) right = choice;
            // trim() makes an explanation made only of spaces count as blank.
            if (right.isCorrect() && right.getExplanation() != null && !right.getExplanation().trim().isEmpty()) {
                holder.tvChoices.setText(right.getExplanation());
                holder.llChoices.setVisibility(View.VISIBLE);
            } else {
                holder.tvChoices.setText(holder.tvChoices.getText());
                holder.llChoices.setVisibility(View.GONE);
            }

            // Set choices adapter for inner Recycler view
            holder.choicesAdapter = new ChoicesResultAdapter(questions.getChoices(), new onClickItemListener() {
                @Override
                public void onClick(int position, String type) {
                    // Only SELECT is handled; position here is the tapped choice's index and
                    // shadows the row position.
                    switch (type) {
                        case "SELECT":
                            // Unselecting a selected choice is allowed regardless of the limit and
                            // is reported as ANSWER.
                            if (questions.getChoices().get(position).isSelect()) {
                                questions.getChoices().get(position).setSelect(false);
                                holder.choicesAdapter.notifyDataChanged(questions.getChoices());
                                listener.onClick(position, "ANSWER");
                            } else {
                                // Counts the selections before this tap; a new selection is added
                                // only while fewer than no_ans are selected. For example, with
                                // no_ans 2 and two already chosen, a third tap is refused and "You
                                // can select maximum 2 answers" is passed to ToastShort.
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
                                } else {
                                    // Uses the singular wording for a limit of 0 or 1 and the
                                    // plural above that.
                                    if (questions.getNo_ans() <= 1) {
                                        AppController.getInstance().ToastShort("You can select maximum " + questions.getNo_ans() + " answer");
                                    } else {
                                        AppController.getInstance().ToastShort("You can select maximum " + questions.getNo_ans() + " answers");
                                    }
                                }

                            }
                            break;
                    }
                }
            });

            // A fresh layout manager, animator and adapter are attached on every bind so the
            // recycled inner list reflects this row's choices.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerView.setAdapter(holder.choicesAdapter);
        } else {
            // Hides any explanation panel left from the question this recycled holder showed
            // before, and empties the inner list.
            holder.llChoices.setVisibility(View.GONE);
            holder.recyclerView.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so it must be non-null.
        return questionsList.size();
    }
}
