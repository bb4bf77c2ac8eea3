/*
 * Scatter-plot survey question built from raw VoteQuestionScatterPlotItem entries, which the
 * constructor turns into ChoiceOption values tagged with the question id. It also serves as a
 * MatrixSurveyQuestion whose getters return the stored fields under other names: getScaleMinimum
 * gives minAnswers, getScaleMaximum maxAnswers, getMinimumLabel rowCount, getMaximumLabel
 * columnCount, getMiddleLabel imageUrl and getStepSize helpText.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScatterPlotQuestion extends SurveyQuestion implements MatrixSurveyQuestion {
    private List<ChoiceOption> options;
    private Integer minAnswers;
    private Integer maxAnswers;
    private Integer rowCount;
    private Integer columnCount;
    private String imageUrl;
    private String helpText;

    public ScatterPlotQuestion(String id, String key, String inputType, Integer minAnswers, Integer maxAnswers, Integer rowCount, Integer columnCount, String imageUrl, String helpText, List<VoteQuestionScatterPlotItem> options) {
        super(id, key, inputType);
        this.minAnswers = minAnswers;
        this.maxAnswers = maxAnswers;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.imageUrl = imageUrl;
        this.helpText = helpText;
        List<ChoiceOption> newOptions = new ArrayList<>();
        // options must be non-null; an empty list gives a question with no options.
        Iterator<VoteQuestionScatterPlotItem> iterator = options.iterator();

        while(iterator.hasNext()) {
            VoteQuestionScatterPlotItem option = iterator.next();
            // Each ChoiceOption takes the item's id and text plus this question's id, so an item
            // with id a and text Left under question q1 becomes ChoiceOption(a, q1, Left); input
            // order is kept.
            newOptions.add(new ChoiceOption(option.id, id, option.text));
        }

        this.options = newOptions;
    }

    public List<ChoiceOption> getOptions() {
        return this.options;
    }

    public Integer getMaxAnswers() {
        return this.maxAnswers;
    }

    public Integer getColumnCount() {
        return this.columnCount;
    }

    public Integer getMinAnswers() {
        return this.minAnswers;
    }

    public Integer getRowCount() {
        return this.rowCount;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getHelpText() {
        return this.helpText;
    }

    // As a scatter-plot question (built from minX, maxX, minY, maxY, xText, yText, items): the
    // items and the axes.

    @Override
    public List<MatrixStatement> getStatements() {
        // The raw cast returns the same list object as getOptions with no check on its elements,
        // so a change made through either getter shows in both.
        return (List) this.options;
    }

    @Override
    public Integer getScaleMinimum() {
        return this.minAnswers;
    }

    @Override
    public Integer getScaleMaximum() {
        return this.maxAnswers;
    }

    @Override
    public Integer getMinimumLabel() {
        return this.rowCount;
    }

    @Override
    public Integer getMaximumLabel() {
        return this.columnCount;
    }

    /** The X axis text. */
    @Override
    public String getMiddleLabel() {
        return this.imageUrl;
    }

    /** The Y axis text. */
    @Override
    public String getStepSize() {
        return this.helpText;
    }
}
