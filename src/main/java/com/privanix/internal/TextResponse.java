package com.privanix.internal;

import java.util.List;

/**
 * Open-text results as the poll screen reads them; OpenTextResults is the one built.
 */
public interface TextResponse extends QuestionResult {
    /**
     * The answered text values; OpenTextResults supplies them.
     */
    List<String> getValues();
}
