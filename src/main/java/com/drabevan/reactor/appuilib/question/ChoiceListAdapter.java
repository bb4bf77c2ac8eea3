/*
 * Feeds a RecyclerView with question rows. getItemViewType reads each node's type, and
 * onCreateViewHolder inflates a layout and calls one of the overridable create*Holder factories,
 * chosen by that type and by viewMode. onBindViewHolder binds the node and decides whether a
 * confirmation bar is shown. Per-question state lives in three collections keyed by the node's
 * title: saved answers, draft answers and checked ids. The bar is either the holder's own content
 * layout or one shared selection bar; its discard and save buttons edit those maps, notify the
 * selection listener and rebind every row. Items must be set before the list asks for its count.
 */
package com.drabevan.reactor.appuilib.question;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds2;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceListAdapter extends RecyclerView.Adapter<BaseQuestionHolder> {

    /**
     * Titles of questions shown with only the progress bar and no buttons; bind consults this list
     * only while expandable is true.
     */
    protected List<String> checkedIds = new ArrayList<>();
    /**
     * Rows in display order; each node's type picks the view type and its title keys savedAnswers,
     * draftAnswers and checkedIds.
     */
    protected List<QuestionNode> items;
    /**
     * Shared layout handed to holders created while viewMode is 1, and to view types 9 and 10 in
     * every mode.
     */
    protected LinearLayout containerLayout;
    /**
     * Handed to every holder created through the factories, and called by the bar's discard and
     * save buttons.
     */
    protected QuestionCallback selectionListener;
    /**
     * May stay null; when set, it is told the adapter position of a text row whose field gains
     * focus.
     */
    protected OnItemFocusListener focusListener;

    /**
     * Chooses the layout branch in onCreateViewHolder. Mode 1 uses item layouts with the shared
     * container, mode 2 uses card layouts that each get their own inflated container, and any
     * other value uses card layouts with a null container. Holders that already exist keep the
     * layout they were created with.
     */
    private int viewMode = 1;

    /**
     * Keyed by question title; the value is the text placed in the bar's hint view. Bind consults
     * it only while expandable is true.
     */
    protected Map<String, String> savedAnswers = new HashMap<>();
    /**
     * Keyed by question title like savedAnswers, but checked even when expandable is false. Its
     * entry is preferred over a saved one when both exist.
     */
    protected Map<String, String> draftAnswers = new HashMap<>();

    /**
     * When false, saved answers and checked ids no longer open a bar on bind, but drafts still do.
     */
    protected boolean expandable = true;
    /**
     * Time of the last setItems call in milliseconds, handed to holders created after it; it stays
     * 0 until setItems is called.
     */
    protected long lastUpdated = 0;
    protected boolean readOnly = false;

    /**
     * Fallback bar used when a holder has no content layout of its own; it is hidden whenever a
     * per-card container is inflated.
     */
    protected RelativeLayout selectionBar;

    /**
     * Multiplies a theme color over the icon and the background of both buttons. mutate is called
     * first so the filter stays on this view's drawables instead of spreading to other views that
     * share the same drawable state. It runs on every updateSelectionBar call that finds both
     * buttons, so each button needs both an icon drawable and a background.
     */
    private void tintButtons(ImageButton firstButton, ImageButton secondButton, Context context) {
        Drawable drawable = firstButton.getDrawable();
        drawable.mutate();
        drawable.setColorFilter(ThemeColors.getColor(context, 2), PorterDuff.Mode.MULTIPLY);
        Drawable background = firstButton.getBackground();
        background.mutate();
        background.setColorFilter(ThemeColors.getColor(context, 5), PorterDuff.Mode.MULTIPLY);
        drawable = secondButton.getDrawable();
        drawable.mutate();
        drawable.setColorFilter(ThemeColors.getColor(context, 7), PorterDuff.Mode.MULTIPLY);
        background = secondButton.getBackground();
        background.mutate();
        background.setColorFilter(ThemeColors.getColor(context, 2), PorterDuff.Mode.MULTIPLY);
    }
    /**
     * Gives one card its own content area: the stacked content layout is inflated into the card's
     * cardContainer and returned for the holder to use. The shared selection bar is hidden, since
     * this card now carries its own bar. The view passed in must contain cardContainer.
     */
    private LinearLayout inflateContainer(Context context, View parentView) {
        LinearLayout cardContainer = parentView.findViewById(ResourceIds2.cardContainer);

        if (selectionBar != null) {
            selectionBar.setVisibility(View.GONE);
        }

        // attachToRoot is false, so the inflated layout itself is returned rather than its parent;
        // the explicit addView then attaches it.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(LayoutRes.stackedCardContent, cardContainer, false);
        cardContainer.addView(layout);
        return layout;
    }

    /**
     * The factories are public so a subclass can change the holder class for each view type. Each
     * receives the inflated row, the container chosen for the current viewMode (null, per-card or
     * shared), and the adapter's current listener, timestamp and read-only flag.
     */
    public QuestionCard createTextHolder(View parentView, LinearLayout layout, QuestionCallback selectionListener,
                                         long lastUpdated, boolean readOnly, boolean forceExpand) {
        return new QuestionCard(parentView, layout, selectionListener, lastUpdated, readOnly, forceExpand);
    }

    public ClickMapQuestionViewHolder createChoiceHolder(View parentView, LinearLayout layout, QuestionCallback selectionListener,
                                                         long lastUpdated, boolean readOnly, boolean forceExpand) {
        return new ClickMapQuestionViewHolder(parentView, layout, selectionListener, lastUpdated, readOnly, forceExpand);
    }

    public NumericAnswerHolder createRadioHolder(View parentView, LinearLayout layout, QuestionCallback selectionListener,
                                          long lastUpdated, boolean readOnly, boolean forceExpand) {
        return new NumericAnswerHolder(parentView, layout, selectionListener, forceExpand);
    }

    public OptionListCard createMultiHolder(View parentView, LinearLayout layout, QuestionCallback selectionListener,
                                            long lastUpdated, boolean readOnly, boolean forceExpand) {
        return new OptionListCard(parentView, layout, selectionListener, lastUpdated, readOnly, forceExpand);
    }

    public RatingQuestionHolder createBlankHolder(View parentView, LinearLayout layout, QuestionCallback selectionListener,
                                                 long lastUpdated, boolean readOnly, boolean forceExpand) {
        return new RatingQuestionHolder(parentView, layout, selectionListener, forceExpand);
    }

    public QuestionViewHolder createMediaHolder(View parentView, LinearLayout layout, QuestionCallback selectionListener,
                                            long lastUpdated, boolean readOnly, boolean forceExpand) {
        return new QuestionViewHolder(parentView, layout, selectionListener, forceExpand);
    }

    public ChoiceQuestionSplitHolder createScaleHolder(View parentView, LinearLayout layout, QuestionCallback selectionListener,
                                          long lastUpdated, boolean readOnly, boolean forceExpand) {
        return new ChoiceQuestionSplitHolder(parentView, layout, selectionListener, lastUpdated, readOnly, forceExpand);
    }

    public InputQuestionCard createRangeHolder(View parentView, LinearLayout layout, QuestionCallback selectionListener,
                                          long lastUpdated, boolean readOnly, boolean forceExpand) {
        return new InputQuestionCard(parentView, layout, selectionListener, lastUpdated, readOnly, forceExpand);
    }

    protected QuestionCallback getSelectionListener() {
        return selectionListener;
    }

    public int getViewMode() {
        return viewMode;
    }

    public List<QuestionNode> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(BaseQuestionHolder holder, int position) {
        // Bind decides the bar state before handing the node to the holder. Example: with
        // expandable false, a title found only in savedAnswers falls to the last branch and its
        // bar is hidden, while the same title in draftAnswers still opens the ask-to-save bar.
        QuestionNode item = items.get(position);

        // The ask-to-save state wins over the progress state when a title is both answered and
        // checked.
        if ((expandable && savedAnswers.containsKey(item.getTitle()))
                || draftAnswers.containsKey(item.getTitle())) {
            updateSelectionBar(holder, item, true, false);
        } else if (expandable && checkedIds.contains(item.getTitle())) {
            updateSelectionBar(holder, item, false, true);
        } else {
            // When neither state applies, both the holder's bar and the shared bar are hidden, so
            // a recycled row does not keep the previous item's bar.
            if (holder != null && holder.contentLayout != null) {
                holder.contentLayout.setVisibility(View.GONE);
            }

            if (selectionBar != null) {
                selectionBar.setVisibility(View.GONE);
            }
        }

        holder.bind(item, expandable);

        // Text holders get fresh listeners on each bind. The position is captured when the row is
        // bound, not read when focus later changes.
        if (holder instanceof TextAnswerHolder) {
            TextAnswerHolder textHolder = (TextAnswerHolder)holder;
            textHolder.inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (focusListener != null && hasFocus) {
                        focusListener.onFocus(position);
                    }
                }
            });
            textHolder.inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Next moves focus to the confirm button without pressing it; Done clears
                    // focus and presses the button. Returning true consumes the action so the
                    // keyboard's default handling does not also run; any other action returns
                    // false.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        textHolder.inputField.clearFocus();
                        if (textHolder.confirmButton != null) {
                            textHolder.confirmButton.requestFocus();
                        }
                        return true;
                    } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                        textHolder.inputField.clearFocus();
                        if (textHolder.confirmButton != null) {
                            textHolder.confirmButton.callOnClick();
                        }
                        return true;
                    }

                    return false;
                }
            });
        }

    }

    @Override
    public BaseQuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseQuestionHolder viewHolder2;
        Context context = parent.getContext();
        // Most cases follow the same three-way split on viewMode. A mode other than 1 or 2
        // inflates the card layout with a null container, and forceExpand is true only when
        // viewMode is 0. Mode 2 inflates the card layout plus its own container from
        // inflateContainer, with forceExpand true. Mode 1 inflates the item layout with the shared
        // containerLayout and forceExpand false. Types 0 and 1 share one holder, as do 7 and 8.
        switch (viewType) {
            case 0:
            case 1:
                if (viewMode != 1 && viewMode != 2) {
                    View view2 = LayoutInflater.from(context).inflate(LayoutRes.textQuestionCard, parent, false);
                    viewHolder2 = createTextHolder(view2, null, selectionListener, lastUpdated, readOnly, viewMode == 2 || viewMode == 0);
                } else if (viewMode == 2) {
                    View view2 = LayoutInflater.from(context).inflate(LayoutRes.textQuestionCard, parent, false);
                    viewHolder2 = createTextHolder(view2, inflateContainer(context, view2), selectionListener,  lastUpdated, readOnly, viewMode == 2);
                } else {
                    View view3 = LayoutInflater.from(context).inflate(LayoutRes.textQuestionItem, parent, false);
                    viewHolder2 = createTextHolder(view3, containerLayout, selectionListener,  lastUpdated, readOnly, viewMode == 2);
                }
                break;
            case 2:
                // Type 2 builds a TextQuestionHolder directly, bypassing the factories and the
                // selection listener.
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.mediaListItem, parent, false);

                // get the divider from the view we inflated
                View divider = view.findViewById(ResourceIds2.listDivider);

                // The divider is decided once per created view. A recycled holder keeps the
                // divider state it had at inflation even if the list size changes later.
                if (items != null && items.size() > 1) {
                    if (divider != null) {
                        divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (divider != null) {
                        divider.setVisibility(View.GONE);
                    }
                }

                viewHolder2 = new TextQuestionHolder(view);
                break;
            case 9:
                View view4 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.mediaQuestionItem, parent, false);
                // Types 9 and 10 use the shared container in every mode; forceExpand is true for
                // modes 0 and 2.
                viewHolder2 = createMediaHolder(view4, containerLayout, selectionListener, lastUpdated, readOnly, viewMode == 2 || viewMode == 0);
                break;
            case 10:
                View view8 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.clickMapQuestionItem, parent, false);
                viewHolder2 = createChoiceHolder(view8, containerLayout, selectionListener, lastUpdated, readOnly, viewMode == 2 || viewMode == 0);
                break;
            case 3:
                if (viewMode != 1 && viewMode != 2) {
                    View view2 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.choiceQuestionCard, parent, false);
                    viewHolder2 = createMultiHolder(view2, null, selectionListener, lastUpdated, readOnly, viewMode == 2 || viewMode == 0);
                } else if (viewMode == 2) {
                    View view2 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.choiceQuestionCard, parent, false);
                    viewHolder2 = createMultiHolder(view2, inflateContainer(context, view2), selectionListener, lastUpdated, readOnly, viewMode == 2);
                }
                else {
                    //for other view modes, we inflate list layout
                    View view2 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.choiceQuestionItem, parent, false);
                    viewHolder2 = createMultiHolder(view2, containerLayout, selectionListener, lastUpdated, readOnly, viewMode == 2);
                }
                break;
            case 7:
            case 8:
                if (viewMode != 1 && viewMode != 2) {
                    View cardView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.scaleQuestionCard, parent, false);
                    viewHolder2 = createScaleHolder(cardView, null, selectionListener,  lastUpdated, readOnly, viewMode == 2 || viewMode == 0);
                } else if (viewMode == 2) {
                    View view2 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.scaleQuestionCard, parent, false);
                    viewHolder2 = createScaleHolder(view2, inflateContainer(context, view2), selectionListener,  lastUpdated, readOnly, viewMode == 2);
                } else {
                    View view2 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.scaleQuestionItem, parent, false);

                    viewHolder2 = createScaleHolder(view2, containerLayout, selectionListener,  lastUpdated, readOnly, viewMode == 2);
                }
                break;
            case 6:
                if (viewMode != 1 && viewMode != 2) {
                    View view5 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.radioQuestionCard, parent, false);
                    viewHolder2 = createRadioHolder(view5, null, selectionListener, lastUpdated, readOnly, viewMode == 2 || viewMode == 0);
                } else if (viewMode == 2) {
                    View view5 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.radioQuestionCard, parent, false);
                    viewHolder2 = createRadioHolder(view5, inflateContainer(context, view5), selectionListener, lastUpdated, readOnly, viewMode == 2);
                } else {
                    View view5 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.radioQuestionItem, parent, false);
                    viewHolder2 = createRadioHolder(view5, containerLayout, selectionListener, lastUpdated, readOnly, viewMode == 2);
                }
                break;
            case 4:
                if (viewMode != 1 && viewMode != 2) {
                    View view6 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.blankQuestionCard, parent, false);
                    viewHolder2 = createBlankHolder(view6, null, selectionListener, lastUpdated, readOnly, viewMode == 2 || viewMode == 0);
                } else if (viewMode == 2) {
                    View view6 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.blankQuestionCard, parent, false);
                    viewHolder2 = createBlankHolder(view6, inflateContainer(context, view6), selectionListener, lastUpdated, readOnly, viewMode == 2);
                } else {
                    View view6 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.blankQuestionItem, parent, false);
                    viewHolder2 = createBlankHolder(view6, containerLayout, selectionListener, lastUpdated, readOnly, viewMode == 2);
                }
                break;
            case 5:
                if (viewMode != 1 && viewMode != 2) {
                    View view7 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.rangeQuestionCard, parent, false);
                    viewHolder2 = createRangeHolder(view7, null, selectionListener, lastUpdated, readOnly, viewMode == 2 || viewMode == 0);
                } else if (viewMode == 2) {
                    View view7 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.rangeQuestionCard, parent, false);
                    viewHolder2 = createRangeHolder(view7, inflateContainer(context, view7), selectionListener, lastUpdated, readOnly, viewMode == 2);
                } else {
                    View view7 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.rangeQuestionItem, parent, false);
                    viewHolder2 = createRangeHolder(view7, containerLayout, selectionListener, lastUpdated, readOnly, viewMode == 2);
                }
                break;
            default:
                viewHolder2 = null;
                break;
        }

        return viewHolder2;
    }

    /**
     * Read only when holders are created, so a change reaches only holders created afterwards.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Read on every bind, so a change shows once the rows are rebound.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setSelectionListener(QuestionCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setFocusListener(OnItemFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * Read in onCreateViewHolder, so rows whose holders already exist keep their current layout.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Keeps the list by reference and stamps lastUpdated. Nothing is notified here, so the caller
     * has to trigger the refresh.
     */
    public void setItems(List<QuestionNode> items) {
        this.items = items;
        lastUpdated = System.currentTimeMillis();
    }

    public void setContainerLayout(LinearLayout layout) {
        this.containerLayout = layout;
    }

    public void setSelectionBar(RelativeLayout layout) {
        this.selectionBar = layout;
    }

    @Override
    public int getItemCount() {
        // items must be set before the RecyclerView asks for the count.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The node's type becomes the view type that onCreateViewHolder switches on.
        return items.get(position).getType();
    }

    /**
     * Shows the bar in one of two states: askToSave shows the stored text with discard and save
     * buttons, and inProgress shows only the progress bar. The holder's own content layout and
     * child views are used when present; otherwise the views are looked up inside the shared
     * selection bar, and with neither nothing happens. Once a bar is found, the code uses the
     * progress bar, text view and both buttons without null checks.
     */
    protected void updateSelectionBar(final BaseQuestionHolder holder, final QuestionNode item, boolean askToSave, boolean inProgress) {
        RelativeLayout confirmationBar = null;
        TextView textView = null;
        ProgressBar progressBar = null;
        ImageButton discardButton = null;
        ImageButton saveButton = null;

        if (holder != null && holder.contentLayout != null) {
            confirmationBar = holder.contentLayout;
            textView = holder.hintView;
            progressBar = holder.progressBar;
            discardButton = holder.firstButton;
            saveButton = holder.secondButton;
        } else if (selectionBar != null) {
            textView = selectionBar.findViewById(ResourceIds2.selectionBarText);
            progressBar = selectionBar.findViewById(ResourceIds2.selectionBarProgress);
            discardButton = selectionBar.findViewById(ResourceIds2.selectionBarDiscardButton);
            saveButton = selectionBar.findViewById(ResourceIds2.selectionBarSaveButton);
            confirmationBar = selectionBar;
        }

        if (confirmationBar != null) {
            final RelativeLayout target = confirmationBar;
            if (discardButton != null && saveButton != null) {
                tintButtons(discardButton, saveButton, target.getContext());
            }

            // The fade runs only from a hidden state, so rebinding a visible bar does not restart
            // it. Example: a GONE bar becomes VISIBLE at alpha 0 and reaches alpha 1 after 250 ms.
            if (target.getVisibility() == View.GONE || target.getVisibility() == View.INVISIBLE) {
                target.setVisibility(View.VISIBLE);
                target.setAlpha(0.0f);
                ViewPropertyAnimatorCompat animator = ViewCompat.animate(target);
                animator.alpha(1.f);
                animator.setDuration(250L);
                // The view is marked as having transient state while the fade runs, so
                // RecyclerView does not recycle it mid-animation; the flag is cleared when the
                // fade ends.
                animator.setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        if (holder != null && holder.contentLayout != null) {
                            ViewCompat.setHasTransientState(holder.contentLayout, false);
                        } else if (selectionBar != null) {
                            ViewCompat.setHasTransientState(selectionBar, false);
                        }
                    }

                    @Override
                    public void onAnimationStart(View view) {
                        if (holder != null && holder.contentLayout != null) {
                            ViewCompat.setHasTransientState(holder.contentLayout, true);
                        } else if (selectionBar != null) {
                            ViewCompat.setHasTransientState(selectionBar, true);
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                });
                animator.start();
            }

            if (inProgress) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            if (askToSave) {
                // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with the forced flag.
                InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(target.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // A draft's text takes precedence over the saved one; with neither, the view keeps
                // whatever text it already had.
                if (draftAnswers.containsKey(item.getTitle())) {
                    textView.setText(draftAnswers.get(item.getTitle()));
                } else {
                    if (savedAnswers.containsKey(item.getTitle())) {
                        textView.setText(savedAnswers.get(item.getTitle()));
                    }
                }

                textView.setVisibility(View.VISIBLE);
                discardButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                // Discard removes the draft if there is one and tells the listener the item was
                // cleared. Otherwise it drops the saved answer and reports a change.
                // notifyDataSetChanged then rebinds every row so all bars follow the maps.
                discardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (draftAnswers.containsKey(item.getTitle())) {
                            draftAnswers.remove(item.getTitle());
                            selectionListener.onItemCleared(item);
                        } else {
                            savedAnswers.remove(item.getTitle());
                            selectionListener.onItemChanged(item);
                        }
                        notifyDataSetChanged();
                    }
                });
                // The listener is called before both entries are dropped, so the maps still hold
                // them while the listener runs.
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectionListener.onItemRemoved(item);
                        savedAnswers.remove(item.getTitle());
                        draftAnswers.remove(item.getTitle());
                        notifyDataSetChanged();
                    }
                });

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    // request another layout pass shortly afterwards on older API levels
                    target.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            target.requestLayout();
                        }
                    }, 200);
                }
            } else {
                // In the in-progress state, only the progress bar can remain visible.
                discardButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The getters return the live collections, so edits made by callers change what the next bind
     * shows.
     */
    public Map<String, String> getDraftAnswers() {
        return draftAnswers;
    }

    public Map<String, String> getSavedAnswers() {
        return savedAnswers;
    }

    public List<String> getCheckedIds() {
        return checkedIds;
    }

    public List<QuestionNode> getQuestions() {
        return getItems();
    }

    /**
     * Drops the pending, saved and draft marks of every question; the questions stay.
     */
    public void clear() {
        // No notify call is made here, so visible rows keep their bars until they are rebound.
        checkedIds.clear();
        savedAnswers.clear();
        draftAnswers.clear();
    }
}
