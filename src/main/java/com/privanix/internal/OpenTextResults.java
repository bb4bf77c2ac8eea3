/*
 * Pairs a poll id and question id through NamedEntity with the list of answer texts, which
 * getValues returns as given.
 */
package com.privanix.internal;

import java.util.List;

/**
 * The texts given to an open-text question.
 */
public class OpenTextResults extends NamedEntity implements TextResponse {
    private final List<String> values;

    public OpenTextResults(String pollId, String questionId, List<String> values) {
        super(pollId, questionId);
        this.values = values;
    }

    @Override
    public List<String> getValues() {
        return values;
    }
}
