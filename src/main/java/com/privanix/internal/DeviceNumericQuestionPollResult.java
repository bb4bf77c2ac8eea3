/*
 * Holds the result message of a numeric question and turns its raw chart entries into
 * NumericChartPoint objects for display.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a numeric question: the average and the answers per value.
 */
public class DeviceNumericQuestionPollResult extends PollServiceMessage implements PollResult {
    public static final String MESSAGE_NAME = "DeviceNumericQuestionPollResult";

    public Integer pollId;
    public Integer questionId;
    public Double averageResponse;
    public String averageResponseFormatted;
    public Integer respondentCount;
    public List<ChartDataMessage> numericQuestionResultChartData;

    /** Null when no chart data was sent. */
    public List<NumericChartPoint> getNumericQuestionResultChartData() {
        if (numericQuestionResultChartData == null) {
            return null;
        }
        // A new list is built on each call, one point per entry in the same order, so an empty
        // list gives an empty list.
        List<NumericChartPoint> points = new ArrayList<>();
        for (ChartDataMessage d : numericQuestionResultChartData) {
            // Each point takes the entry's count, bucket, percentage and formatted percentage, in
            // that order.
            points.add(new NumericChartPoint(d.count, d.responseBucket, d.percentage, d.percentageFormatted));
        }
        return points;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
