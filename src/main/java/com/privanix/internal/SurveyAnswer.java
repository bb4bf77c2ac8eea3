package com.privanix.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's answer to one revision of a survey: the answers per question and the answer's
 * properties. Answers with a higher sequence are newer.
 */
public class SurveyAnswer {

    private final String answerId;
    private final String entryId;
    private final String surveyId;
    private final int version;
    /**
     * A higher sequence means a newer answer to the same survey.
     */
    private final int sequence;
    private final List<StringPair> properties;
    /**
     * Starts as an empty list, so getAnswers returns a list even before setQuestionAnswers is
     * called.
     */
    private List<QuestionAnswer> answers = new ArrayList<>();

    public SurveyAnswer(String answerId, String entryId, String surveyId, int version, int sequence,
                        List<StringPair> properties) {
        this.answerId = answerId;
        this.entryId = entryId;
        this.surveyId = surveyId;
        this.version = version;
        this.sequence = sequence;
        // properties is kept as given, with no copy and no null check.
        this.properties = properties;
    }

    /**
     * Keeps the given list itself, not a copy. Passing null makes getAnswers return null.
     */
    public void setQuestionAnswers(List<QuestionAnswer> answers) {
        this.answers = answers;
    }

    /** The answers per question; changes to the list change this answer. */
    public List<QuestionAnswer> getAnswers() {
        return answers;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public int getVersion() {
        return version;
    }

    public int getSequence() {
        return sequence;
    }

    public List<StringPair> getProperties() {
        return properties;
    }
}
