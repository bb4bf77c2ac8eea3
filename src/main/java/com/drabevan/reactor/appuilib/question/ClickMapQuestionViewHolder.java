package com.drabevan.reactor.appuilib.question;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.StringRes;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.drabevan.reactor.appuilib.utilities.ClickMapView;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.util.ArrayList;
import java.util.List;

/**
 * ClickMapQuestionViewHolder is a ViewHolder that shows a background image with ranges that are able to be selected.
 */
public class ClickMapQuestionViewHolder extends QuestionCard {

    ClickMapView mapView;
    SwitchMaterial toggle;
    TextView resultTitle, resultSummary;
    LinearLayout resultLayout;

    /**
     * Initialize the ClickMapQuestionViewHolder.
     *
     * @param itemView the view for the card
     * @param parent the parent layout
     * @param listener listener for question actions
     * @param pk id of the holder
     * @param readOnly true if this card is set to read only
     * @param showPercent true if this card is set to showing its percents
     */
    public ClickMapQuestionViewHolder(View itemView, LinearLayout parent, QuestionCallback listener, long pk, boolean readOnly, boolean showPercent) {
        super(itemView, parent, listener, pk, readOnly, showPercent);
        mapView = itemView.findViewById(ResourceIds2.lumi_square_map);
        toggle = itemView.findViewById(ResourceIds2.lumi_button_switch_percent);
        resultLayout = itemView.findViewById(ResourceIds2.resultBar);
        resultTitle = resultLayout.findViewById(ResourceIds2.response_title);
        resultSummary = resultLayout.findViewById(ResourceIds2.response_summary);
    }

    /**
     * Combine ranges whose circles overlap on the drawn map and drop ranges that lie outside
     * the visible bounds. If the canvas is not rendered yet the ranges are returned unchanged.
     *
     * @param answers Ranges that are drawn as circles.
     * @param mapView view to draw the circles on.
     * @return modified ranges that do not overlap
     */
    private List<RangedAnswer> clusterCircles(List<RangedAnswer> answers, ClickMapView mapView) {
        List<RangedAnswer> results = new ArrayList<>();
        Drawable map = mapView.getMapBackground();
        Canvas canvas = mapView.getCanvas();
        // check that the canvas has already been rendered.
        if(canvas == null) {
            mapView.markCallbackPending();
            return answers;
        }
        if(map != null && answers != null) {
            // for each answer, add to results if there are no overlaps in results,
            // otherwise update the entry in results to represent the combined circle.

            // get size of the real image on screen
            Float scale = mapView.getScale();
            int width = (int) (map.getIntrinsicWidth() * scale);
            int height = (int) (map.getIntrinsicHeight() * scale);

            // bounds of the drawn image within the canvas (padding is halved with integer division)
            int heightPadding = canvas.getHeight() - height;
            int widthPadding = canvas.getWidth() - width;
            // widthPadding / 2 is integer division before Math.round. For example, padding 7 gives
            // 3.
            int boundTop = (int) (1 * Math.round(heightPadding / 2)) + mapView.getCanvasOffsetY();
            int boundLeft = (int) (1 * Math.round(widthPadding / 2) + mapView.getCanvasOffsetX());
            int boundRight = canvas.getWidth() - (int) (1 * Math.round(widthPadding / 2)) - width - mapView.getCanvasOffsetX();
            int boundBottom = canvas.getHeight() - (int) (1 * Math.round(heightPadding / 2)) - height - mapView.getCanvasOffsetY();

            // get multipliers for checking the ranges
            int heightMultiplier = (int) (1 * height);
            int widthMultiplier = (int) (1 * width);

            int offsetTop = 0;
            int offsetLeft = 0;
            int offsetRight = 1;
            int offsetBottom = 1;

            // offsets of the visible range relative to the drawn bounds.
            if(boundTop < 0) {
                // Integer division by the drawn size. A drawn height of 0 would throw here.
                offsetTop = -boundTop / heightMultiplier;
            }
            if(boundLeft < 0) {
                offsetLeft = -boundLeft / widthMultiplier;
            }
            if(boundRight < 0) {
                offsetRight = boundRight / widthMultiplier + 1;
            }
            if(boundBottom < 0) {
                offsetBottom = boundBottom / heightMultiplier + 1;
            }

            // loop over all answers to draw
            for(RangedAnswer option: answers) {
                // skip responses that are drawn outside our screen
                if(option.getMin() < offsetLeft) {
                    continue;
                } else if(option.getMin() > offsetRight) {
                    continue;
                } else if(option.getMax() < offsetTop) {
                    continue;
                } else if(option.getMax() > offsetBottom) {
                    continue;
                }
                // check each result to see if it overlaps with our current
                boolean found = false;
                // Clusters are scanned newest first, and an answer merges into at most one
                // cluster.
                for(int i = results.size() - 1; i >= 0; i--){
                    RangedAnswer cluster = results.get(i);
                    // calculate distance between clusters
                    double minDiff = (cluster.getMin() - option.getMin()) * widthMultiplier;
                    double maxDiff = (cluster.getMax() - option.getMax()) * heightMultiplier;
                    int size = mapView.getCircleSize((option));
                    int clusterSize = mapView.getCircleSize(cluster);
                    double dist = Math.sqrt((minDiff * minDiff) + (maxDiff * maxDiff));
                    // check if cluster is overlapping
                    if(dist < size + clusterSize) {
                        // Index acts as a weight. Merging weights 2 and 3 gives count 5, and min
                        // (0.2*2 + 0.4*3)/5 = 0.32. A combined weight of 0 divides by zero.
                        int count = option.getIndex() + cluster.getIndex();
                        // average the positions weighted by index
                        Double newAvg = (option.getMin() * option.getIndex() + cluster.getMin() * cluster.getIndex()) / count;
                        Double newMax = (option.getMax() * option.getIndex() + cluster.getMax() * cluster.getIndex()) / count;
                        // The merged cluster is identified by its position in results and keeps
                        // the summed weight, so later merges stay weighted.
                        RangedAnswer updated = new RangedAnswer(Integer.toString(i), "",false, newAvg, newMax);
                        updated.setIndex(count);
                        results.set(i, updated);
                        found = true;
                        break;
                    }
                }
                if(!found) {
                    // no overlap found, add to result list
                    results.add(option);
                }
            }
        }
        return results;
    }

    @Override
    protected void bind(final QuestionNode item, final boolean isActive) {
        super.bind(item, isActive);
        final ChoiceQuestion question = (ChoiceQuestion) item;
        // set correct image and range choices
        if(item.hasKey()) {
            // The image loads asynchronously. Circles are set again once it arrives, because
            // clusterCircles needs the map background.
            Glide.with(mapView)
                    .load(item.getKey())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> anim) {

                            mapView.setMapBackground(resource);
                            if(question.hasFirstValue()) {
                                // cluster circles
                                if(!question.isShowPercent() && question.isOptionsEmpty()) {
                                    mapView.setCircles(clusterCircles(question.getOptions(), mapView));
                                } else {
                                    mapView.setCircles(question.getChoices());
                                }
                            }
                            mapView.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            mapView.setVisibility(View.GONE);
        }
        mapView.setDisabled(!isActive || question.isSelected());

        mapView.setHighlightSelection(!isActive && !question.hasFirstValue());
        if(!isActive) {
            mapView.reset();
        }
        // disable view if user has selected an answer or it's a summary view
        if((readOnly && question.isSelected()) || question.hasFirstValue()) {
            mapView.setDisabledColor(ThemeColors.getThemeColor(mapView.getContext(), 5));
            mapView.reset();
        }
        // Runs synchronously before any image callback, so clustered circles from the callback or
        // onCanvasReady replace these choices afterwards.
        mapView.setCircles(question.getChoices());
        mapView.setMaxReponses(question.getMinimum());
        mapView.setIsFreeForm(question.isOptionsEmpty());
        mapView.setClickMapListener(new ClickMapView.ClickMapListener() {
            @Override
            public void onCircleSelected(RangedAnswer answer) {
                ClickMapQuestionViewHolder.this.handleSelection(answer);
            }

            @Override
            public void onCirclesChanged(List<RangedAnswer> selected) {
                ClickMapQuestionViewHolder.this.adapter.notifyChanged();
                updateButtons(isActive);
                if(listener.isAnswerable()) {
                    listener.onItemChanged(currentItem);
                }
            }

            // Handles the case where clusterCircles ran before the canvas existed and marked a
            // pending callback.
            @Override
            public void onCanvasReady() {
                if(mapView.getMapBackground() != null) {
                    if(!question.isShowPercent() && question.isOptionsEmpty()) {
                        mapView.setCircles(clusterCircles(question.getOptions(), mapView));
                    } else {
                        mapView.setCircles(question.getChoices());
                    }
                }
            }
        });
        // if we're just showing results, hide buttons and show correct response
        if(question.hasFirstValue()) {
            mapView.setDisabled(true);
            adapter.setItems(question.getOptions());
            // The result bar is shown only for free-form questions that have summaries.
            if(question.isOptionsEmpty() && question.getSummaries() != null) {
                mapView.setCorrectAreas(question.getSummaries());
                resultLayout.setVisibility(View.VISIBLE);
                boolean required = false;
                for(RangedAnswer c: question.getChoices()) {
                    if(c.isRequired()) {
                        required = true;
                    }
                }
                if(question.isSelected()) {
                    resultTitle.setVisibility(View.VISIBLE);
                    if(required) {
                        resultTitle.setText(recyclerView.getContext().getResources().getString(StringRes.required_response));
                    } else {
                        resultTitle.setText(recyclerView.getContext().getResources().getString(StringRes.support_response));
                    }
                } else {
                    resultTitle.setText(recyclerView.getContext().getResources().getString(StringRes.suggested_response));
                }
                if(question.getDescription2() != null) {
                    String temp = recyclerView.getContext().getResources().getString(StringRes.my_response);
                    // The {average_percentage} placeholder is filled with getDescription2.
                    temp = temp.replace("{average_percentage}", question.getDescription2());
                    resultSummary.setText(temp);
                }
            } else {
                resultLayout.setVisibility(View.GONE);
            }
            // hide buttons for summary
            if(question.isOptionsEmpty()) {
                mapView.setShowResponseCount(true);
                toggle.setHighlightColor(ThemeColors.getThemeColor(toggle.getContext(), 4));
                DisplayUtils.tintSwitch(toggle, ThemeColors.getThemeColor(toggle.getContext(), 4));
                if(question.isShowPercent()) {
                    toggle.setChecked(true);
                } else {
                    toggle.setChecked(false);
                }
                // setup toggle listener
                toggle.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                question.setShowPercent(isChecked);
                                ClickMapQuestionViewHolder.this.listener.onItemUpdated(question, false);
                                if(question.isShowPercent()) {
                                    mapView.setCircles(question.getChoices());
                                } else {
                                    mapView.setCircles(clusterCircles(question.getOptions(), mapView));
                                }
                            }
                        }
                );
                toggle.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                toggle.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mapView.setShowResponseCount(false);
                mapView.setShowYourSelection(false);
            }
            // Covers the case where the background is already loaded from an earlier bind, so no
            // loader callback redraws.
            if(mapView.getMapBackground() != null) {
                // draw correct circles
                if(!question.isShowPercent() && question.isOptionsEmpty()) {
                    mapView.setCircles(clusterCircles(question.getOptions(), mapView));
                } else {
                    mapView.setCircles(question.getChoices());
                }
            }
        }
    }

    @Override
    protected String choiceCountText(int count) {
        // if options is empty user uses values as responses
        // otherwise regular behavior is used
        if(!((ChoiceQuestion) currentItem).isOptionsEmpty()) {
            return super.choiceCountText(count);
        }
        String result;
        if(bottomBar != null) {
            result = recyclerView.getContext().getResources().getString(StringRes.responses_selected);
        } else {
            result = recyclerView.getContext().getResources().getString(StringRes.tap_responses_make);
        }
        return result.replace("{choice_num}", Integer.toString(count));
    }

    @Override
    protected String selectPromptText() {
        // if options is empty user uses values as responses
        // otherwise regular behavior is used
        if(!((ChoiceQuestion) currentItem).isOptionsEmpty()) {
            return super.selectPromptText();
        }
        if(bottomBar != null) {
            return recyclerView.getContext().getResources().getString(StringRes.once_you_have_selected);
        }
        return recyclerView.getContext().getResources().getString(StringRes.tap_on_image);
    }

    @Override
    protected void handleSelection(RangedAnswer answer) {
        // undo selection of response
        if(answer.done) {
            ((ChoiceQuestion) currentItem).getChoices().remove(answer);
            adapter.notifyChanged();
            mapView.clearActiveIfMatch(answer.getId());
            updateButtons(enabled);
        } else {
            // answer changed, re-render
            mapView.invalidate();
        }
        super.handleSelection(answer);
    }

    @Override
    protected void clearSelection() {
        super.clearSelection();
        mapView.invalidate();
    }

    @Override
    protected void updateButtons(boolean isActive) {
        if(bottomBar == null) {
            return;
        }
        // if options is empty user uses values as choices
        // otherwise regular behavior is used
        if(!((ChoiceQuestion) currentItem).isOptionsEmpty()) {
            super.updateButtons(isActive);
            return;
        }
        // setup button colors
        final int activeColor = ThemeColors.getThemeColor(recyclerView.getContext(), 4);
        final int inactiveColor = ThemeColors.getThemeColor(recyclerView.getContext(), 3);
        clearButton.setRippleColor(ColorStateList.valueOf(activeColor));
        clearButton.setTextColor(ColorStateList.valueOf(activeColor));
        clearButton.setStrokeColor(ColorStateList.valueOf(activeColor));
        submitButton.setBackgroundTintList(ColorStateList.valueOf(activeColor));
        // setup button states
        if(currentItem.getChoices().size() > 0) {
            if (currentItem.isSelected()) {
                // ignore unwanted clicks
                submitButton.setEnabled(false);
                submitButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setTextColor(ThemeColors.getThemeColor(recyclerView.getContext(), 5));
                clearButton.setEnabled(true);
            } else {
                submitButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                // enough choices selected, enable submit
                if (currentItem.getChoices().size() >= currentItem.getMaximum()) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundTintList(ColorStateList.valueOf(activeColor));
                } else {
                    // disable submit
                    submitButton.setEnabled(false);
                    // indicate that the button is disabled
                    submitButton.setBackgroundTintList(ColorStateList.valueOf(inactiveColor));
                }
                clearButton.setEnabled(false);
                // indicate that the button is disabled
                clearButton.setTextColor(ColorStateList.valueOf(ThemeColors.getThemeColor(recyclerView.getContext(), 7)));
                clearButton.setStrokeColor(ColorStateList.valueOf(inactiveColor));
            }
        } else {
            submitButton.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            submitButton.setEnabled(false);
            // indicate that the button is disabled
            submitButton.setBackgroundTintList(ColorStateList.valueOf(inactiveColor));
            clearButton.setEnabled(false);
            // indicate that the button is disabled
            clearButton.setTextColor(ColorStateList.valueOf(ThemeColors.getThemeColor(recyclerView.getContext(), 7)));
            clearButton.setStrokeColor(ColorStateList.valueOf(inactiveColor));
        }
        mapView.invalidate();
    }
}
