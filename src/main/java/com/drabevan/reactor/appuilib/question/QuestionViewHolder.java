/*
 * Binds a ResponseSummary into a question row in one of two modes, chosen by hasPlottedResponse():
 * a text mode with a subtitle, a selected-count line and a vertical option list, or a plot mode
 * with an XY chart and a three-column option grid. OptionListAdapter keeps the selection and calls
 * back into this holder, and updateButtons then shows or hides the optional footer. The submit
 * button reports the bound item through QuestionCallback, then clears its flags and refreshes the
 * buttons. Both the selection callback and the click handler read currentItem, so bind must run
 * before any user interaction reaches them. PaletteFormatter and PaletteRenderer draw each plotted
 * point in turn from an eight-colour cycle, with a 1-based number label.
 */
package com.drabevan.reactor.appuilib.question;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidplot.ui.HorizontalPosition;
import com.androidplot.ui.HorizontalPositioning;
import com.androidplot.ui.SeriesRenderer;
import com.androidplot.ui.TextOrientation;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.LineAndPointRenderer;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.PointLabeler;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.privanix.internal.AnimRes;
import com.privanix.internal.ColorRes;
import com.privanix.internal.ResourceIds2;
import com.privanix.internal.StringRes;
import com.privanix.internal.XmlRes;
import com.google.android.material.button.MaterialButton;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

/**
 * Delegates some but not all interactions with a view to the OptionListAdapter. Updates
 * message, count text, and submit button during binding.
 */
public class QuestionViewHolder extends BaseQuestionHolder {

    protected RecyclerView recyclerView;
    protected TextView countText;
    protected OptionListAdapter adapter;
    protected MaterialButton submitButton;
    protected MaterialButton secondaryButton;
    protected LinearLayout footerLayout;
    protected ResponseSummary currentItem;
    protected QuestionCallback listener;
    private XYPlot plot;

    /**
     * footerLayout may be null; the button fields then stay null, and every button path checks
     * footerLayout first.
     */
    public QuestionViewHolder(View itemView, LinearLayout footerLayout, QuestionCallback listener, boolean enabled) {
        super(itemView);
        this.listener = listener;
        recyclerView = itemView.findViewById(ResourceIds2.optionList);
        plot = itemView.findViewById(ResourceIds2.resultPlot);
        countText = itemView.findViewById(ResourceIds2.countText);
        AnimationUtils.loadAnimation(recyclerView.getContext(),
                AnimRes.itemAnimation);
        this.footerLayout = footerLayout;

        // Every selection change refreshes the buttons. A null index means the selection was
        // dropped, so the adapter also resets its own selection state.
        adapter = createAdapter(new OnIndexSelectedListener() {
           @Override
           public void onIndexSelected(Integer index) {
                updateButtons(QuestionViewHolder.this.enabled);

                if (index == null) {
                    adapter.resetSelection();
                }
            }
        }, 0, true);

        if (footerLayout != null) {
            submitButton = footerLayout.findViewById(ResourceIds2.submitButton);
            secondaryButton = footerLayout.findViewById(ResourceIds2.secondaryButton);

        }
    }

    /**
     * Rows are recycled, so each branch sets the visibility of both the count text and the plot
     * container, and it resets the subtitle for the new item.
     */
    @Override
    void bind(QuestionNode item, boolean enabled) {
        super.bind(item, enabled);
        this.enabled = enabled;
        currentItem = (ResponseSummary) item;

        String message = currentItem.getMessage();

        // Text mode: an explicit message from the item wins; otherwise the subtitle depends on
        // whether the row is enabled and whether the item is answered.
        if (!currentItem.hasPlottedResponse()) {
            countText.setVisibility(View.VISIBLE);
            ((ViewGroup) plot.getParent()).setVisibility(View.GONE);
            if (message != null) {
                subtitleView.setText(message);
            } else if (this.enabled) {
                if (currentItem.isAnswered()) {
                    subtitleView.setText(recyclerView.getContext().getResources().getString(
                            StringRes.enabledAnsweredMessage));
                } else {
                    subtitleView.setText(recyclerView.getContext().getResources().getString(
                            StringRes.enabledUnansweredMessage));
                }
            } else {
                // Closed rows hide the count. The count text is still filled in below, but it
                // stays hidden.
                countText.setVisibility(View.GONE);
                if (!currentItem.isAnswered()) {
                    subtitleView.setText("");
                } else {
                    subtitleView.setText(recyclerView.getContext().getResources().getString(
                            StringRes.closedAnsweredMessage));
                }
            }
            String totalText = recyclerView.getContext().getResources().getString(
                    StringRes.countTemplate);

            // String.replace substitutes every "{0}" in the template, so three selected options
            // put "3" in each place.
            countText.setText(totalText.replace("{0}", Integer.toString(currentItem.countSelected())));
        } else {
            subtitleView.setText("");
            countText.setVisibility(View.GONE);
            ((ViewGroup) plot.getParent()).setVisibility(View.VISIBLE);

            // The series title is left empty because the legend is hidden further down.
            XYSeries series = new SimpleXYSeries(currentItem.getXValues(), currentItem.getYValues(), "");

            PaletteFormatter formatter = new PaletteFormatter(plot.getContext(),
                    XmlRes.pointFormatter);

            // This colour is overwritten for each point by PaletteRenderer. What matters is that a
            // vertex paint exists, because the renderer draws points only when the formatter has
            // one.
            formatter.getVertexPaint().setColor(ThemeColors.resolveColor(recyclerView.getContext(),
                    5));
            PointLabelFormatter pointLabelFormatter = new PointLabelFormatter();

            pointLabelFormatter.getTextPaint().setTextSize(PixelUtils.spToPix(
                    14
            ));
            pointLabelFormatter.getTextPaint().setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            pointLabelFormatter.getTextPaint().setColor(Color.WHITE);
            pointLabelFormatter.hOffset = 0;
            // The label is drawn 11 px below the point centre, because the offset is added to the
            // screen y and screen y grows downward.
            pointLabelFormatter.vOffset = 11;
            formatter.setPointLabelFormatter(pointLabelFormatter);

            // Labels are 1-based positions in the series, so the first point reads "1" and the
            // tenth reads "10".
            formatter.setPointLabeler(new PointLabeler() {
                @Override
                public String getLabel(XYSeries series, int index) {
                    return Integer.toString(index + 1);
                }
            });

            // The bottom axis labels only the tick whose truncated value equals getTotalX(). With
            // a total of 10, the tick at 10 prints "10", and a tick at 6.67 truncates to 6 and
            // prints nothing.
            plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(
                    new Format() {
                        @Override
                        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                            // Convert double to int
                            int i = ((Number) obj).intValue();

                            if (currentItem.getTotalX().equals(i)) {
                                // No need to worry about the StringBuffer; just append i.
                                toAppendTo.append(i);
                            }

                            return toAppendTo;
                        }

                        @Override
                        public Object parseObject(String source, ParsePosition pos) {
                            return null;
                        }
                    });

            // Same rule on the left axis, checked against getTotalY().
            plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).setFormat(
                    new Format() {
                        @Override
                        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                            int i = ((Number) obj).intValue();

                            if (currentItem.getTotalY().equals(i)) {
                                // No need to worry about the StringBuffer; just append i.
                                toAppendTo.append(i);
                            }

                            return toAppendTo;
                        }

                        @Override
                        public Object parseObject(String source, ParsePosition pos) {
                            return null;
                        }
                    });



            ViewGroup.LayoutParams params = plot.getLayoutParams();
            int width = plot.getContext().getResources().getDisplayMetrics().widthPixels;
            int height = plot.getContext().getResources().getDisplayMetrics().heightPixels;
            // The plot height becomes the shorter screen side, so a 1080×2340 portrait screen
            // gives a 1080 px tall plot.
            if (width < height) {
                params.height = width;
            } else {
                params.height = height;
            }
            plot.setLayoutParams(params);
            plot.getRangeTitle().setOrientation(TextOrientation.VERTICAL_ASCENDING);

            // The domain title is anchored at the horizontal centre, and its text paint is
            // right-aligned.
            plot.getDomainTitle().getPositionMetrics().setXPositionMetric(new HorizontalPosition(0, HorizontalPositioning.ABSOLUTE_FROM_CENTER));
            plot.getDomainTitle().getLabelPaint().setTextAlign(Paint.Align.RIGHT);

            plot.setDomainLabel(currentItem.getPrompt());
            plot.setRangeLabel(currentItem.getHint());

            // Fixed minimum..total bounds keep the axes steady whatever the data is, so the end tick
            // always matches the value the label formats look for.
            plot.setDomainBoundaries(currentItem.getOffsetX() != null ? currentItem.getOffsetX() : 0, currentItem.getTotalX(), BoundaryMode.FIXED);
            // A null offset falls back to 0 for the lower bound, just as on the domain axis.
            plot.setRangeBoundaries(currentItem.getOffsetY() != null ? currentItem.getOffsetY() : 0, currentItem.getTotalY(), BoundaryMode.FIXED);
            plot.setRangeStep(StepMode.SUBDIVIDE, 3);
            plot.setDomainStep(StepMode.SUBDIVIDE, 3);

            plot.getLegend().setVisible(false);

            // A recycled holder reuses the same plot, so old series are removed before the new one
            // is added.
            plot.clear();
            plot.addSeries(series, formatter);

            // With grid clipping off, points and labels that sit on the fixed bounds can draw past
            // the grid edge.
            plot.getGraph().setGridClippingEnabled(false);
            Paint paint = new Paint();
            paint.setColor(ThemeColors.resolveColor(recyclerView.getContext(),
                    5));
            paint.setStrokeWidth(4);
            // Both origin lines use the same theme colour and a 4 px stroke.
            plot.getGraph().setRangeOriginLinePaint(paint);
            plot.getGraph().setDomainOriginLinePaint(paint);

        }


        // The adapter is rebound on every bind, and its interactivity follows the enabled flag
        // passed to bind.
        this.adapter.bindSummary(currentItem);
        adapter.interactive = this.enabled;
        recyclerView.setAdapter(adapter);

        // A fresh layout manager is created on each bind, because a recycled row may switch
        // between list and grid mode.
        if (!currentItem.hasPlottedResponse()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
                    LinearLayoutManager.VERTICAL, false));
        } else {
            GridLayoutManager layoutManager=new GridLayoutManager(recyclerView.getContext(),
                    3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setBackgroundColor(ThemeColors.resolveColor(recyclerView.getContext(), 2));
        }

        if (footerLayout != null) {
            updateButtons(this.enabled);

            // The click listener is replaced on each bind, so a click always acts on the item
            // bound last.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; the flags are cleared and the buttons refreshed
                    // whether or not one is set.
                    if (listener != null) {
                        listener.onItemChanged(currentItem);
                    }
                    currentItem.clearFlags();
                    updateButtons(QuestionViewHolder.this.enabled);
                }
            });

        }
    }

    /**
     * Line-and-point formatter built from an XML configuration that makes the plot use
     * PaletteRenderer. Both overrides name the same renderer, so the instance the formatter
     * creates matches the class it reports.
     */
    public class PaletteFormatter extends LineAndPointFormatter {

        public PaletteFormatter(Context context, int xmlCfgId) {
            super(context, xmlCfgId);

        }

        @Override
        public SeriesRenderer doGetRendererInstance(XYPlot plot) {
            return new PaletteRenderer(plot);
        }

        @Override
        public Class<? extends SeriesRenderer> getRendererClass() {
            return PaletteRenderer.class;
        }
    }



    /**
     * Draws points and labels like the library renderer, except each drawn point takes the next
     * colour from a fixed palette of eight resource colours. The cycle position lives in
     * colorIndex across calls.
     */
    public class PaletteRenderer extends LineAndPointRenderer {
        private List<Integer> colors;
        private int colorIndex = 0;

        public PaletteRenderer(XYPlot plot) {
            super(plot);

            final Resources r = plot.getContext().getResources();
            colors = new ArrayList<>();
            colors.add(r.getColor(
                    ColorRes.paletteColor1));
            colors.add(r.getColor(
                    ColorRes.paletteColor2));
            colors.add(r.getColor(
                    ColorRes.paletteColor3));
            colors.add(r.getColor(
                    ColorRes.paletteColor4));
            colors.add(r.getColor(
                    ColorRes.paletteColor5));
            colors.add(r.getColor(
                    ColorRes.paletteColor6));
            colors.add(r.getColor(
                    ColorRes.paletteColor7));
            colors.add(r.getColor(
                    ColorRes.paletteColor8));
        }

        /**
         * Walks points from start (inclusive) to end (exclusive) and skips null entries. With ten
         * drawn points, the colours run 1 through 8 and then 1, 2.
         */
        @Override
        protected void renderPoints(final Canvas canvas, final RectF plotArea, final XYSeries series,
                                    final int start, final int end, final List points, final LineAndPointFormatter formatter) {
            if ((formatter.hasVertexPaint() )
                    || formatter.hasPointLabelFormatter()) {

                Paint vps = formatter.hasVertexPaint()
                        ? formatter.getVertexPaint() : null;

                PointLabelFormatter plf = formatter.hasPointLabelFormatter()
                        ? formatter.getPointLabelFormatter() : null;

                PointLabeler pointLabeler = formatter.hasPointLabelFormatter()
                        ? formatter.getPointLabeler() : null;
                for (int i = start; i < end; i++) {
                    PointF point = (PointF) points.get(i);
                    if (point != null) {
                        if (vps != null) {

                            // Resetting at the first point makes every full redraw start on
                            // palette colour 1. A pass that begins past index 0 carries on from
                            // where the previous pass stopped.
                            if (i == 0) {
                                colorIndex = 0;
                            }
                            vps.setColor(colors.get(colorIndex));

                            // Switch to next color
                            colorIndex++;
                            // Start over at end of palette
                            if (colorIndex == colors.size()) colorIndex = 0;
                            // The point is drawn with vps, the shared vertex paint, which has just
                            // been recoloured.
                            canvas.drawPoint(point.x, point.y, vps);
                        }
                        // pointLabeler is non-null only when a label formatter exists, so plf is
                        // not null here.
                        if (pointLabeler != null) {
                            canvas.drawText(pointLabeler.getLabel(series, i),
                                    point.x + plf.hOffset, point.y + plf.vOffset, plf.getTextPaint());
                        }
                    }
                }
            }
        }
    }

    /**
     * Overridable factory; the constructor calls it with a 0 ms pulse and the selector shown.
     */
    public OptionListAdapter createAdapter(OnIndexSelectedListener listener, long pulseLengthMs, boolean showSelector) {
        return new OptionListAdapter(listener, pulseLengthMs, showSelector);
    }

    /**
     * INVISIBLE keeps the footer's space in the layout while disabled. When enabled, the submit
     * button is clickable and tinted only while currentItem.needsConfirmation() is true, and the
     * secondary button is always hidden. This reads currentItem, so it depends on a prior bind.
     */
    protected void updateButtons(boolean enabled) {
        if (footerLayout == null) {
            return;
        }
        if (!enabled) {
            footerLayout.setVisibility(View.INVISIBLE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            int color = ThemeColors.resolveColor(recyclerView.getContext(), 4);

            int offColor = ThemeColors.resolveColor(recyclerView.getContext(), 3);

            submitButton.setBackgroundTintList(ColorStateList.valueOf(color));

            if (currentItem.needsConfirmation()) {
                submitButton.setEnabled(true);
                submitButton.setBackgroundTintList(ColorStateList.valueOf(color));
            } else {
                submitButton.setEnabled(false);
                submitButton.setBackgroundTintList(ColorStateList.valueOf(offColor));
            }

            secondaryButton.setVisibility(View.GONE);

        }
    }



}
