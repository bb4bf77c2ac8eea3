/*
 * Result of a numeric question: average, its formatted text, respondent count and chart points,
 * exposed also through the rating-result interface.
 */
package com.privanix.internal;

import java.util.List;

public class NumericQuestionResult extends NamedEntity implements RatingResult {

    private Double averageResponse;

    private String averageResponseFormatted;

    private Integer respondentCount;

    private List<NumericChartPoint> chartData;

    public NumericQuestionResult(String pollId,
                                 String id,
                                 Double averageResponse,
                                 String averageResponseFormatted,
                                 Integer respondentCount,
                                 List<NumericChartPoint> chartData) {
        super(pollId, id);
        this.averageResponse = averageResponse;
        this.averageResponseFormatted = averageResponseFormatted;
        this.respondentCount = respondentCount;
        this.chartData = chartData;
    }

    public Double getAverageResponse() { return averageResponse; }

    public String getAverageResponseFormatted() { return averageResponseFormatted; }

    public List<NumericChartPoint> getChartData() { return chartData; }

    public Integer getRespondentCount() { return respondentCount; }

    /**
     * The raw cast returns the same chart list typed as result items, with no copy and no element
     * check.
     */
    @Override
    public List<ResultItem> getChoices() { return (List) chartData; }

    /**
     * The rating view sees the formatted average as caption, the numeric average as score, and the
     * respondent count as limit.
     */
    @Override
    public String getCaption() { return averageResponseFormatted; }

    @Override
    public Double getScore() { return averageResponse; }

    @Override
    public Integer getLimit() { return respondentCount; }
}
