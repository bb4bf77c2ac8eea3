package com.privanix.internal;

import java.util.List;

public class PollInfo {

    private PollStatus status;
    private Integer id;

    private String title;
    /**
     * The three lists are null until their setters are called, so their getters may return null.
     */
    private List<SurveyQuestion> questions = null;
    private List<NamedEntity> summaries = null;
    private String description;
    private List<NamedBase> choices = null;

    public PollInfo(PollStatus status) {
        // Id, title and description are null for a poll known only by its status.
        this(status, null, null, null);
    }

    public PollInfo(PollStatus status, Integer id, String title, String description) {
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

    public PollStatus getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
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

    /**
     * The status set in the constructor; no setter changes it.
     */
    public enum PollStatus {
        POLL_OPEN,
        POLL_CLOSED,
        POLL_RESULTS,
        NO_POLL
    }
}
