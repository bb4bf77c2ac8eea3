/*
 * Holds a choice question's RangedAnswer choices next to an optional list of option entries, and
 * matches them by equal min and max so each option's index lands on its choice. percentOf then
 * reads that index as a count over totalCount, and percentText formats it with at most two
 * decimals and no grouping. applyChoice follows isValid (maxChoices above 1, toggling capped at
 * maxChoices checked) or isFinished (maxChoices exactly 1, one checked at a time).
 */
package com.drabevan.reactor.appuilib.question;

import com.drabevan.reactor.appuilib.utilities.Margins;

import java.text.DecimalFormat;
import java.util.List;

public class ChoiceQuestion extends VotableQuestion {

    protected List<RangedAnswer> optionList;
    protected DecimalFormat percentFormat;
    protected List<Margins> summaries;
    /**
     * Fixed from the choices argument at construction; clearAllSelections uses it to choose
     * between emptying the list and unchecking it.
     */
    protected boolean optionsEmpty;
    protected boolean showPercent = false;
    protected Integer totalCount;
    protected String description2;
    protected Integer maxChoices;

    public ChoiceQuestion(String id, String description, String hint, String category,
            List<RangedAnswer> choices, Integer maxChoices, List<RangedAnswer> options,
            Integer totalCount, String description2, List<Margins> summaries) {
        super(id, description, hint, category, choices, null);
        this.maxChoices = maxChoices;
        this.optionsEmpty = choices == null || choices.size() == 0;
        this.optionList = options;
        this.totalCount = totalCount;
        this.description2 = description2;
        this.summaries = summaries;
        setFlagged(false);
        if (!this.isOptionsEmpty()) {
            this.applyPreselected();
        }

        // Example: a percent of 33.3333 formats as 33.33 and 12.5 as 12.5; grouping is off, so no
        // separators appear.
        this.percentFormat = new DecimalFormat();
        this.percentFormat.setGroupingUsed(false);
        this.percentFormat.setMaximumFractionDigits(2);
    }

    // Copies the index of each matching option onto the corresponding choice
    private void applyPreselected() {
        if (this.optionList != null) {
            for (RangedAnswer c : this.optionList) {
                for (RangedAnswer r : this.choices) {
                    if (this.sameOption(c, r)) {
                        r.setIndex(c.getIndex());
                    }
                }
            }
        }

    }

    /**
     * Both min and max must be equal by equals, so one option that matches several choices updates
     * each of them.
     */
    private boolean sameOption(RangedAnswer val1, RangedAnswer val2) {
        return val1.getMin().equals(val2.getMin()) && val1.getMax().equals(val2.getMax());
    }

    /**
     * True for multi-select; a maxChoices of 0 makes both this and isFinished false, so
     * applyChoice then changes nothing.
     */
    @Override
    boolean isValid() {
        return this.maxChoices > 1;
    }

    @Override
    boolean isFinished() {
        return this.maxChoices.equals(1);
    }

    /**
     * In multi-select a checked answer can always be unchecked, but an unchecked one is only
     * checked while fewer than maxChoices are checked; with maxChoices 3 and three checked, a
     * fourth tap is ignored. Nothing toggles after submission.
     */
    @Override
    void applyChoice(RangedAnswer ans, boolean isListening) {
        if (this.isValid()) {
            if (!this.isSubmitted() && (ans.isValid() || this.countChecked() < this.maxChoices)) {
                ans.setValid(!ans.isValid());
            }
        } else if (this.isFinished()) {
            for (RangedAnswer r : this.choices) {
                boolean flag = false;
                if (r == ans) {
                    if (!isListening) {
                        r.setValid(true);
                        continue;
                    }
                    flag = !r.isValid();
                }

                r.setValid(flag);
            }
        }

    }

    public void clearAllSelections() {
        if (this.optionsEmpty && this.choices != null) {
            // With no choices at construction, the list is cleared rather than unchecked. A null
            // list is left as it is.
            this.choices.clear();
        } else if (this.choices != null) {
            for (RangedAnswer r : this.choices) {
                r.setValid(false);
            }
        }

    }

    /**
     * The copied index serves as the count: index 3 with totalCount 12 gives 25.0. A null count,
     * or a null or zero total, yields 0 instead of dividing.
     */
    public Float percentOf(RangedAnswer r) {
        Integer count = r.getIndex();
        return count != null && this.totalCount != null && this.totalCount > 0 ? ((float) count * 100.0F) / (float) this.totalCount : 0.0F;
    }

    public String percentText(RangedAnswer r) {
        Float value = this.percentOf(r);
        return this.percentFormat.format(value) + "%";
    }

    public List<Margins> getSummaries() {
        return this.summaries;
    }

    public String getDescription2() {
        return this.description2;
    }

    public List<RangedAnswer> getOptions() {
        return this.optionList;
    }

    public boolean isOptionsEmpty() {
        return this.optionsEmpty;
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }

    public boolean isShowPercent() {
        return this.showPercent;
    }

    @Override
    int getType() {
        return 10;
    }

    /**
     * Returns maxChoices while getMaximum returns 1; QuestionCard reads both for its hint text and
     * its submit check.
     */
    @Override
    public Integer getMinimum() {
        return this.maxChoices;
    }

    @Override
    public Integer getMaximum() {
        return 1;
    }

    /**
     * True whenever an option list was passed, even an empty one; QuestionCard then blanks the
     * subtitle.
     */
    @Override
    public boolean hasFirstValue() {
        return this.optionList != null;
    }
}
