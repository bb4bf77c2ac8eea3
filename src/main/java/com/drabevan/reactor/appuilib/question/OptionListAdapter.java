/*
 * Lists the responses of a ResponseSummary, one row per ClickResponse, in one of two row kinds: a
 * plotted row with a title and a palette-colored number, or a range row whose X and Y sliders edit
 * the response's canvasX and canvasY. bindSummary must run before the adapter is attached, because
 * the item count, the row-kind choice and the slider ranges all read the bound summary. The inner
 * holders read the adapter's items, question, interactive and progressListener fields directly.
 * Each slider change is written into the response, redrawn in the row, and passed on as a raw
 * progress value to the OnIndexSelectedListener.
 */
package com.drabevan.reactor.appuilib.question;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.privanix.internal.ColorRes;
import com.privanix.internal.LayoutRes;
import com.privanix.internal.ResourceIds2;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.RangeViewHolder> {

    /**
     * Set only by bindSummary to the summary's own responses list, so rows read and write those
     * ClickResponse objects directly.
     */
    protected List<ClickResponse> items;
    protected OnIndexSelectedListener progressListener;
    protected ResponseSummary question;
    /**
     * Read when each holder is constructed: true attaches the clear button listener and false
     * hides the button. bindItem also receives it to enable or disable the sliders.
     */
    protected boolean interactive = true;

    public OptionListAdapter(OnIndexSelectedListener onprogress, long state, boolean isEnabled) {
        this.progressListener = onprogress;
    }

    @Override
    public int getItemCount() {
        // Calls size on items, so bindSummary must have run before the RecyclerView asks for a
        // count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RangeViewHolder vh, int ps) {
        vh.bindItem(items.get(ps), interactive);
    }

    @Override
    public RangeViewHolder onCreateViewHolder(ViewGroup vp, int vt) {
        // The row kind follows the bound summary as a whole, so every row in one list uses the
        // same layout.
        if (question.hasPlottedResponse()) {
            View v = LayoutInflater
                    .from(vp.getContext())
                    .inflate(LayoutRes.plottedOptionItem, vp, false);
            return new ColorViewHolder(v);
        } else {
            View v = LayoutInflater
                    .from(vp.getContext())
                    .inflate(LayoutRes.rangeOptionItem, vp, false);
            return new RangeViewHolder(v);
        }
    }

    public void bindSummary(ResponseSummary data) {
        this.question = data;
        this.items = data.responses;
    }

    /**
     * Range row: the X slider (min) and the Y slider (max) edit canvasX and canvasY of the
     * response at the holder's adapter position, and a clear button resets both.
     */
    public class RangeViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout rootLayout;
        protected TextView titleView;
        protected TextView numberView;
        protected TextView subtitleView;
        protected TextView minValueView;
        protected TextView maxValueView;
        protected TextView maxLabelView;
        protected AppCompatSeekBar minSeekBar;
        protected AppCompatSeekBar maxSeekBar;
        protected com.google.android.material.button.MaterialButton clearButton;

        public RangeViewHolder(View root) {
            super(root);
            rootLayout = (LinearLayout) root;
            titleView = root.findViewById(ResourceIds2.optionTitle);
            numberView = root.findViewById(ResourceIds2.optionNumber);
            subtitleView = root.findViewById(ResourceIds2.rangeXLabel);
            minValueView = root.findViewById(ResourceIds2.rangeXValue);
            minSeekBar = root.findViewById(ResourceIds2.rangeXSeekBar);

            maxLabelView = root.findViewById(ResourceIds2.rangeYLabel);
            maxValueView = root.findViewById(ResourceIds2.rangeYValue);
            maxSeekBar = root.findViewById(ResourceIds2.rangeYSeekBar);

            clearButton = root.findViewById(ResourceIds2.resetRangeButton);

            // Listeners are attached only when the inflated layout has the clear button and both
            // sliders; the listeners below use clearButton, and each slider's listener also drives
            // the other slider.
            if (clearButton != null && minSeekBar != null && maxSeekBar != null) {
                if (interactive) {
                    clearButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int stroke_color = ThemeColors.getThemeColor(clearButton.getContext(), 3);
                            // A negative position means the holder is not bound to an item, so the
                            // click is ignored.
                            if (getAdapterPosition() < 0) {
                                return;
                            }
                            // Clearing nulls both coordinates and sets highlighted, which blanks
                            // both value labels on their next update; locked and marked turn both
                            // progress bars to theme color 7 in updateSeekBarColors. The listener
                            // receives null rather than a progress value.
                            ClickResponse curItem = items.get(getAdapterPosition());
                            curItem.setCanvasX(null);
                            curItem.setCanvasY(null);
                            curItem.setHighlighted(true);
                            progressListener.onIndexSelected(null);
                            clearButton.setEnabled(false);
                            clearButton.setTextColor(ThemeColors.getThemeColor(clearButton.getContext(), 7));
                            clearButton.setBackgroundTintList(ColorStateList.valueOf(stroke_color));
                            curItem.setLocked(true);
                            curItem.setMarked(true);
                        }
                    });
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                // The slider maximum comes from the bound summary's X range, which is another
                // reason bindSummary must precede holder creation.
                minSeekBar.setMax(question.getRangeX());
                minSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (getAdapterPosition() < 0) {
                            return;
                        }

                        ClickResponse curItem = items.get(getAdapterPosition());
                        // Any progress above 0 counts as a set value: the row leaves the
                        // highlighted state and the clear button gets its active colors back and
                        // is enabled.
                        if (progress > 0) {
                            int color = ThemeColors.getThemeColor(clearButton.getContext(), 5);
                            curItem.setHighlighted(false);
                            clearButton.setEnabled(true);
                            clearButton.setTextColor(ThemeColors.getThemeColor(clearButton.getContext(), 2));
                            clearButton.setBackgroundTintList(ColorStateList.valueOf(color));
                        }

                        // Only user drags store the value and lock the row; setProgress calls from
                        // bindItem can also arrive here with fromUser false, and they then refresh
                        // the label and notify the listener without writing canvasX.
                        if (fromUser) {
                            curItem.setCanvasX(progress);
                            curItem.setLocked(true);
                            updateSeekBarColors(curItem);
                        }

                        updateMinLabel(curItem, progress, seekBar);

                        // 如果canvasY 没有值的话
                        if (!curItem.isHighlighted() && curItem.getCanvasY() == null
                                && progress > 0) {
                            // Pairs the axes: once X is positive and Y was never set, Y becomes 0
                            // and its slider and label follow, so a set X is not left without a Y.
                            curItem.setCanvasY(0);
                            maxSeekBar.setProgress(0);
                            updateMaxLabel(curItem, curItem.getCanvasY(), maxSeekBar);
                        }

                        // Fires for user and programmatic changes alike, with the raw slider value
                        // and no offset added.
                        if (progressListener != null) {
                            progressListener.onIndexSelected(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                // Mirror of the X listener for the Y axis: it writes canvasY, sets marked instead
                // of locked, and fills a missing X with 0.
                maxSeekBar.setMax(question.getRangeY());
                maxSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (getAdapterPosition() < 0) {
                            return;
                        }
                        ClickResponse curItem = items.get(getAdapterPosition());
                        if (progress > 0) {
                            int color = ThemeColors.getThemeColor(clearButton.getContext(), 5);
                            curItem.setHighlighted(false);
                            clearButton.setEnabled(true);
                            clearButton.setTextColor(ThemeColors.getThemeColor(clearButton.getContext(), 2));
                            clearButton.setBackgroundTintList(ColorStateList.valueOf(color));
                        }
                        if (fromUser) {
                            curItem.setCanvasY(progress);
                            curItem.setMarked(true);
                            updateSeekBarColors(curItem);
                        }
                        updateMaxLabel(curItem, progress, seekBar);

                        // 如果canvasX 没有值的话
                        if (!curItem.isHighlighted() && curItem.getCanvasX() == null
                                && progress > 0) {
                            curItem.setCanvasX(0);
                            minSeekBar.setProgress(0);
                            updateMinLabel(curItem, curItem.getCanvasX(), minSeekBar);
                        }

                        if (progressListener != null) {
                            progressListener.onIndexSelected(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }
        }

        /**
         * Holders are recycled, so each bind first restores the clear button's active colors and
         * switches to the disabled look only when neither coordinate is set. Sliders take the
         * stored values or 0, and the labels follow through the update methods.
         */
        public void bindItem(ClickResponse resp, boolean isEnabled) {
            int color = ThemeColors.getThemeColor(clearButton.getContext(), 5);
            int strokeColor = ThemeColors.getThemeColor(clearButton.getContext(), 3);
            clearButton.setTextColor(ThemeColors.getThemeColor(clearButton.getContext(), 2));
            clearButton.setBackgroundTintList(ColorStateList.valueOf(color));


            minSeekBar.setEnabled(isEnabled);
            maxSeekBar.setEnabled(isEnabled);

            rootLayout.getContext();

            titleView.setText(resp.getLabel());
            // The shown number is 1-based: position 0 reads as "1.".
            numberView.setText(Integer.toString(getAdapterPosition() + 1) + ".");
            ClickResponse shownResp = items.get(getAdapterPosition());

            rootLayout.setEnabled(true);
            subtitleView.setText(question.getPrompt());
            maxLabelView.setText(question.getHint());

            if (shownResp != null) {
                if (shownResp.getCanvasX() != null) {
                    minSeekBar.setProgress(shownResp.getCanvasX());
                    updateMinLabel(shownResp, shownResp.getCanvasX(), minSeekBar);
                } else {
                    minSeekBar.setProgress(0);
                    updateMinLabel(shownResp, 0, minSeekBar);
                }

                if (shownResp.getCanvasY() != null) {
                    maxSeekBar.setProgress(shownResp.getCanvasY());
                    updateMaxLabel(shownResp, shownResp.getCanvasY(), maxSeekBar);
                } else {
                    maxSeekBar.setProgress(0);
                    updateMaxLabel(shownResp, 0, maxSeekBar);
                }

                if (shownResp.getCanvasX() == null && shownResp.getCanvasY() == null) {
                    clearButton.setEnabled(false);
                    clearButton.setTextColor(ThemeColors.getThemeColor(clearButton.getContext(), 7));
                    clearButton.setBackgroundTintList(ColorStateList.valueOf(strokeColor));
                }
            }

            // Enabled rows tint progress by the locked and marked flags and tint the thumbs with
            // theme color 5; disabled rows use theme color 7 for progress and 6 for the thumbs.
            if (isEnabled) {
                updateSeekBarColors(resp);
                minSeekBar.getThumb()
                        .setColorFilter(ThemeColors.getThemeColor(minSeekBar.getContext(), 5),
                                PorterDuff.Mode.SRC_ATOP);
                maxSeekBar.getThumb()
                        .setColorFilter(ThemeColors.getThemeColor(maxSeekBar.getContext(), 5),
                                PorterDuff.Mode.SRC_ATOP);
            } else {
                minSeekBar.getProgressDrawable().setColorFilter(
                        ThemeColors.getThemeColor(minSeekBar.getContext(), 7),
                        PorterDuff.Mode.SRC_ATOP);
                maxSeekBar.getProgressDrawable().setColorFilter(
                        ThemeColors.getThemeColor(maxSeekBar.getContext(), 7),
                        PorterDuff.Mode.SRC_ATOP);
                minSeekBar.getThumb().setColorFilter(
                        ThemeColors.getThemeColor(minSeekBar.getContext(), 6),
                        PorterDuff.Mode.SRC_ATOP);
                maxSeekBar.getThumb().setColorFilter(
                        ThemeColors.getThemeColor(maxSeekBar.getContext(), 6),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }

        /**
         * locked drives the X bar and marked the Y bar: set gives theme color 7, unset gives 5.
         */
        public void updateSeekBarColors(ClickResponse shownResp) {
            if (shownResp.isLocked()) {
                minSeekBar.getProgressDrawable().setColorFilter(
                        ThemeColors.getThemeColor(minSeekBar.getContext(), 7),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                minSeekBar.getProgressDrawable().setColorFilter(
                        ThemeColors.getThemeColor(minSeekBar.getContext(), 5),
                        PorterDuff.Mode.SRC_ATOP);
            }

            if (shownResp.isMarked()) {
                maxSeekBar.getProgressDrawable().setColorFilter(
                        ThemeColors.getThemeColor(maxSeekBar.getContext(), 7),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                maxSeekBar.getProgressDrawable().setColorFilter(
                        ThemeColors.getThemeColor(maxSeekBar.getContext(), 5),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }

        /**
         * Before layout the slider has width 0, so the update is retried in a runnable posted to
         * the row, again and again until the slider has a width.
         */
        public void updateMinLabel(final ClickResponse curItem, final int progress,
                final SeekBar seekBar) {
            if (seekBar.getWidth() == 0) {

                final Runnable pending = new Runnable() {
                    public void run() {
                        updateMinLabel(curItem, progress, seekBar);
                    }
                };
                rootLayout.post(pending);
                return;
            }

            String actualLabel;
            // The label is blank when the row is highlighted or X was never set; otherwise it
            // shows progress plus the optional X offset, so progress 4 with offset 10 shows "14".
            if (!curItem.isHighlighted() && curItem.getCanvasX() != null) {
                if (question.getOffsetX() != null) {
                    actualLabel = Integer.toString(progress +
                            question.getOffsetX());
                } else {
                    actualLabel = Integer.toString(progress);
                }
                minValueView.setText(actualLabel);
            } else {
                actualLabel = "";
                minValueView.setText(actualLabel);
            }

            // The label's x is set to the left bound of the thumb drawable, so the number moves
            // with the thumb.
            int currentPos = seekBar.getThumb().getBounds().left;

            minValueView.setX(currentPos);
        }

        /**
         * Same as updateMinLabel for the Y axis, using canvasY and the Y offset.
         */
        public void updateMaxLabel(final ClickResponse curItem, final int progress,
                final SeekBar seekBar) {
            if (seekBar.getWidth() == 0) {
                final Runnable pending = new Runnable() {
                    public void run() {
                        updateMaxLabel(curItem, progress, seekBar);
                    }
                };

                rootLayout.post(pending);
                return;
            }

            String actualLabel;
            if (!curItem.isHighlighted() && curItem.getCanvasY() != null) {
                if (question.getOffsetY() != null) {
                    actualLabel = Integer.toString(progress +
                            question.getOffsetY());
                } else {
                    actualLabel = Integer.toString(progress);
                }
                maxValueView.setText(actualLabel);
            } else {
                actualLabel = "";
                maxValueView.setText(actualLabel);
            }

            int currentPos = seekBar.getThumb().getBounds().left;

            maxValueView.setX(currentPos);
        }
    }

    /**
     * Row for plotted summaries: it overrides bindItem to show only a title and a colored number,
     * leaving the sliders unbound.
     */
    public class ColorViewHolder extends RangeViewHolder {
        private List<Integer> palette;

        public ColorViewHolder(View root) {
            super(root);
            Resources r = root.getContext().getResources();
            palette = new ArrayList<Integer>();
            // Eight fixed colors, read once per holder and cycled by position in bindItem.
            palette.add(r.getColor(ColorRes.optionColor1));
            palette.add(r.getColor(ColorRes.optionColor2));
            palette.add(r.getColor(ColorRes.optionColor3));
            palette.add(r.getColor(ColorRes.optionColor4));
            palette.add(r.getColor(ColorRes.optionColor5));
            palette.add(r.getColor(ColorRes.optionColor6));
            palette.add(r.getColor(ColorRes.optionColor7));
            palette.add(r.getColor(ColorRes.optionColor8));
        }

        @Override
        public void bindItem(ClickResponse resp, boolean isEnabled) {
            rootLayout.getContext();
            titleView.setText(resp.getLabel());
            numberView.setText(Integer.toString(getAdapterPosition() + 1));
            // Position modulo 8 picks the color, so position 8 reuses the first color and position
            // 9 the second.
            numberView.getBackground().setColorFilter(palette.get(getAdapterPosition() % 8),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /** After a row is reset, every row is redrawn from its response. */
    public void resetSelection() {
        notifyDataSetChanged();
    }
}
