/*
 * Session survey message with a download link, survey metadata, download details and a timestamp
 * until which the link stays valid.
 */
package com.privanix.internal;

public class SessionSurvey extends SessionSurveyMessage
{
    public static final String MESSAGE_NAME = "DeviceSurveyDownloadLink";

    public String downloadLink;

    public SurveyMetadata metadata;

    public SurveyDownloadDetails downloadDetails;

    /**
     * As a primitive long, this field holds 0 when no value is set.
     */
    public long linkValidUntilTimestamp;

    @Override
    protected String messageName()
    {
        return MESSAGE_NAME;
    }
}
