/*
 * Binds a RatingQuestion to a star bar, or to a result chart when the question carries a scale,
 * plus an optional button panel holding a reset button and a status line. A user drag on the bar
 * writes the score into the question and reports it to the listener; reset zeroes the score and
 * reports a clear. bind stores the question that both listeners act on, so it must run before any
 * interaction. updateControls re-derives the panel from the question's selected flag after bind
 * and after each reset.
 */
package com.drabevan.reactor.appuilib.question;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.privanix.internal.AnimRes;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.StringRes;
import com.google.android.material.button.MaterialButton;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

/**
 * View holder for a RatingQuestion
 */
public class RatingQuestionHolder extends BaseQuestionHolder {
    // UI
    protected Context context;
    protected ResultBarChart resultChart;
    protected TextView chartLabel;
    protected AppCompatRatingBar ratingBar;

    /**
     * When null, the holder runs without buttons or status text, updateControls does nothing, and
     * a drag to zero stars is stored as zero.
     */
    protected LinearLayout layout;
    protected MaterialButton secondaryButton;
    protected MaterialButton resetButton;
    protected TextView statusText;

    // LOGIC
    protected QuestionCallback listener;
    protected RatingQuestion ratingQuestion;
    /**
     * Read-only holders hide the secondary button at once instead of posting the change.
     */
    protected boolean readOnly;

    public RatingQuestionHolder(View view, LinearLayout layout, QuestionCallback listener, boolean readOnly) {
        super(view);
        this.listener = listener;
        context = view.getContext();
        AnimationUtils.loadAnimation(context, AnimRes.rating_animation);
        this.readOnly = readOnly;
// UI
// 1. ratingBar;
        ratingBar = view.findViewById(ResourceIds2.rating_bar);
        this.layout = layout;
        if (layout != null) {
            secondaryButton = layout.findViewById(ResourceIds2.secondary_button);
            resetButton = layout.findViewById(ResourceIds2.reset_button);
            statusText = layout.findViewById(ResourceIds2.status_text);
        }
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (fromUser) {
                    // The negated test also catches NaN; with a panel, a drag to zero stars is
                    // raised to one, so a rating can only be removed through reset.
                    if (!(rating > 0)) {
                        if (RatingQuestionHolder.this.layout != null) {
                            // Any callback this programmatic change triggers arrives with fromUser
                            // false and is ignored by the guard above.
                            ratingBar.setRating(1);
                            rating = 1;
                        }
                    }
                    ratingQuestion.setScore(rating);
                    RatingQuestionHolder.this.listener.onItemChanged(ratingQuestion);
                }
            }
        });
// 2. resultChart
        chartLabel = (TextView) view.findViewById(ResourceIds2.chart_label);
        resultChart = view.findViewById(ResourceIds2.result_chart);
    }

    /**
     * Expects the bar's progress drawable to be a LayerDrawable with at least three layers; any
     * other drawable makes the cast or the layer lookup fail.
     */
    private void tintRatingBar(int color) {
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // Filled stars
        Drawable filledStar = stars.getDrawable(2);
        DrawableCompat.setTint(filledStar, color);
        // Partially filled stars
        Drawable fractionStar = stars.getDrawable(1);
        DrawableCompat.setTintMode(fractionStar, PorterDuff.Mode.DST_ATOP);
        DrawableCompat.setTint(fractionStar, color);
        DrawableCompat.setTintMode(fractionStar, PorterDuff.Mode.SRC_ATOP);
        DrawableCompat.setTint(fractionStar, color);
    }

    @Override
    void bind(QuestionNode node, boolean is_enabled) {
        // The base bind runs first, so the rating-specific code below can override the subtitle it
        // sets.
        super.bind(node, is_enabled);
        enabled = is_enabled;
        ratingQuestion = (RatingQuestion) node;

        // Score, number of stars and step come from the question; a weight of 0.5 lets the user
        // pick half stars.
        ratingBar.setRating(ratingQuestion.getScore());
        ratingBar.setNumStars(ratingQuestion.getLevels());
        ratingBar.setStepSize(ratingQuestion.getWeight());
        String description = ratingQuestion.getDescription();
        // With a scale the card switches to results: the bar's container is hidden and the bar
        // disabled, and the chart is filled from the scale caption's choices and label in theme
        // colour 5.
        if (ratingQuestion.getScale() != null) {
            subtitleView.setText("");
            ratingBar.setEnabled(false);
            ((ViewGroup) ratingBar.getParent()).setVisibility(View.GONE);
            chartLabel.setText(context.getResources().getString(StringRes.rating_result_title) + "\n" + ratingQuestion.getScale().getText());
            chartLabel.setVisibility(View.VISIBLE);
            resultChart.populate(ratingQuestion.getScale().getCaption().choices, ratingQuestion.getScale().getCaption().getLabel(), ThemeColors.getThemeColor(context, 5));
            ((ViewGroup) resultChart.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((ViewGroup) ratingBar.getParent()).setVisibility(View.VISIBLE);
            ((ViewGroup) resultChart.getParent()).setVisibility(View.GONE);
            // Text Field
            if (description != null && !description.isEmpty()) {
                // A non-empty description replaces the hint and leaves the bar's tint and
                // indicator state as the previous bind set them.
                subtitleView.setText(description);
            } else {
                String tmp2;
                if (is_enabled) {
                    tmp2 = context.getResources().getString(StringRes.rating_hint);
                    subtitleView.setText(tmp2);
                } else {
                    subtitleView.setText("");
                }
                // Rating Bar
                if (is_enabled) {
                    // On enabled cards, a selected question locks the bar as an indicator in
                    // colour 5 with the submitted text, while an unselected one leaves it editable
                    // in colour 4.
                    int color;
                    if (node.isSelected()) {
                        ratingBar.setIsIndicator(true);
                        tmp2 = context.getResources().getString(StringRes.rating_submitted);
                        subtitleView.setText(tmp2);
                        color = ThemeColors.getThemeColor(context, 5);
                    } else {
                        ratingBar.setIsIndicator(false);
                        ratingBar.setEnabled(true);
                        color = ThemeColors.getThemeColor(context, 4);
                    }
                    tintRatingBar(color);
                } else {
                    // Disabled cards always lock the bar in colour 7 and show the answered text
                    // only for a selected question.
                    ratingBar.setIsIndicator(true);
                    tintRatingBar(ThemeColors.getThemeColor(context, 7));
                    if (ratingQuestion.isSelected()) {
                        tmp2 = context.getResources().getString(StringRes.rating_answered);
                        subtitleView.setText(tmp2);
                    } else {
                        subtitleView.setText("");
                    }
                }
            }
        }

        if (layout == null) return;
// Button Panel
        if (!readOnly && Build.VERSION.SDK_INT > 23) {
            // Both branches hide the secondary button; the posted form runs after work already
            // queued on the panel's thread.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    secondaryButton.setVisibility(View.GONE);
               }
            });
        } else {
            secondaryButton.setVisibility(View.GONE);
        }
        resetButton.setVisibility(View.VISIBLE);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clearView) {
                // Reset clears the description to an empty string, not null; on the next bind an
                // empty description is treated like a missing one and the rating bar is refreshed.
                ratingQuestion.setDescription("");
                ratingQuestion.setScore(0.0F);
                if (listener != null)
                    listener.onItemCleared(ratingQuestion);
                updateControls(enabled);

            }
        });
        // Called at the end of bind so the panel matches the question just bound.
        updateControls(enabled);
    }

    protected void updateControls(boolean is_enabled) {
        if (layout == null) return;
        if (!is_enabled) {
            layout.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            int tintEnabled = ThemeColors.getThemeColor(context, 4);
            int tintDisabled = ThemeColors.getThemeColor(context, 3);
            // Reset is enabled only for a selected question, which is also the only time the
            // status line shows; colours 4 and 3 mark the enabled and disabled looks.
            if (ratingQuestion.isSelected()) {
                resetButton.setEnabled(true);
                resetButton.setTextColor(ColorStateList.valueOf(tintEnabled));
                resetButton.setStrokeColor(ColorStateList.valueOf(tintEnabled));
                statusText.setTextColor(ThemeColors.getThemeColor(context, 5));
                statusText.setVisibility(View.VISIBLE);
            } else {
                resetButton.setEnabled(false);
                resetButton.setTextColor(ColorStateList.valueOf(tintDisabled));
                resetButton.setStrokeColor(ColorStateList.valueOf(tintDisabled));
                statusText.setVisibility(View.GONE);
            }
        }
    }
}
