/*
 * Carries a count, a response bucket value and a percentage, both raw and formatted, under the
 * message name DeviceNumericChartData.
 */
package com.privanix.internal;

public class ChartDataMessage extends PollServiceMessage {
    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }

    public static final String MESSAGE_NAME = "DeviceNumericChartData";

    public Integer count;
    public Double responseBucket;
    public Double percentage;
    public String percentageFormatted;
}
