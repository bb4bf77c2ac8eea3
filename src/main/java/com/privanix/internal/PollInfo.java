/*
 * Holds a poll's status, an id, a title, a description and three lists that are set after
 * construction. These are exposed through its own getters and again through the SessionDetails
 * methods. The interface methods reuse the same fields: the poll id reads title, the session id
 * reads id and the poll type reads description. Results and answers return the summaries and
 * choices lists under other element types through raw casts.
 */
package com.privanix.internal;

import java.util.List;

public class PollInfo implements SessionDetails {

    private Status status;
    private Integer id;

    private String title;
    private List<SurveyQuestion> questions = null;
    private List<NamedEntity> summaries = null;
    private String description;
    private List<NamedBase> choices = null;

    public PollInfo(Status status) {
        // Every field except status starts null, and the three lists stay null until their setters
        // run.
        this(status, null, null, null);
    }

    public PollInfo(Status status, Integer id, String title, String description) {
        this.status = status;
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public List<NamedBase> getChoices() {
        return choices;
    }

    public String getTitle() {
        return title;
    }

    public List<SurveyQuestion> getQuestions() {
        return questions;
    }

    public List<NamedEntity> getSummaries() {
        return summaries;
    }

    public Status getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return title;
    }

    public void setChoices(List<NamedBase> choices) {
        this.choices = choices;
    }

    public void setQuestions(List<SurveyQuestion> questions) {
        this.questions = questions;
    }

    public void setSummaries(List<NamedEntity> summaries) {
        this.summaries = summaries;
    }

    /** The session the poll belongs to. */
    public Integer getContextId() {
        return id;
    }

    @Override
    public String getPollId() {
        return title;
    }

    @Override
    public Integer getSessionId() {
        return id;
    }

    @Override
    public String getPollType() {
        return description;
    }

    @Override
    public List<SurveyQuestion> getSurveyQuestions() {
        return questions;
    }

    @Override
    public List<QuestionResult> getResults() {
        // The raw cast returns the same list object without checking its elements.
        return (List) summaries;
    }

    @Override
    public List<SurveyResponse> getAnswers() {
        return (List) choices;
    }
}
