/*
 * Shows a ListQuestion as a card whose answers are its option strings. isAnswerHidden is true when
 * the question carries options, and onAnswerHidden then loads them into a top-to-bottom
 * RecyclerView of TextAnswerViewHolder rows; hideKeyboardDelayed hides that list again. The input
 * layout's end icon is routed to the inherited onEndIconClicked.
 */
package com.drabevan.reactor.appuilib.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds2;

import java.util.List;

public class OptionListCard extends TextAnswerHolder {
    protected OptionCardAdapter adapter;
    protected RecyclerView optionsList;

    public class OptionCardAdapter
            extends RecyclerView.Adapter<TextAnswerViewHolder> {
        /**
         * Holds the OptionList's own list and stays unset until setOptions gets a non-null list.
         */
        protected List<String> items;


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(TextAnswerViewHolder holder, int position) {
            String item = items.get(position);
            holder.setLabel(item);
        }

        @Override
        public TextAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(LayoutRes.optionCard, parent, false);
            TextAnswerViewHolder cardViewHolder = new TextAnswerViewHolder(v);

            return cardViewHolder;
        }

        public void setOptions(OptionList options) {
            // A null list is ignored and the earlier items stay.
            if (options != null) {
                this.items = options.getItems();
            }
        }
    }

    public OptionListCard(View v, LinearLayout buttonLayout, QuestionCallback callback,
                          long processInstanceId, boolean closeOnDone, boolean fallback){
        super(v, buttonLayout, callback, processInstanceId, closeOnDone, fallback);

        optionsList = v.findViewById(ResourceIds2.answerList);
        adapter = new OptionCardAdapter ();
        inputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEndIconClicked();
            }
        });
    }

    @Override
    protected boolean isAnswerHidden() {
        // The cast means question must be a ListQuestion; any options at all, even an empty list,
        // count as hidden.
        return ((ListQuestion)question).getOptions() != null;
    }

    @Override
    protected void onAnswerHidden() {
        super.onAnswerHidden();

        // Options load before setAdapter, so the list cannot ask the adapter for its count while
        // items are still unset.
        adapter.setOptions(((ListQuestion)question).getOptions());

        optionsList.setAdapter(adapter);
        // Unlike InputQuestionCard's reversed lists, options run top to bottom in list order.
        optionsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        optionsList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideKeyboardDelayed() {
        super.hideKeyboardDelayed();

        // Hides the options together with the keyboard.
        optionsList.setVisibility(View.GONE);
    }
}
