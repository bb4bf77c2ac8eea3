package com.drabevan.reactor.appuilib.question;

import com.drabevan.reactor.appuilib.utilities.Margins;

import java.util.List;

/**
 * The click-map question as the poll builds it: a ChoiceQuestion, named apart from the core's
 * result class of the same name.
 */
public class ClickMapQuestion extends ChoiceQuestion {

    /**
     * Passes every argument through unchanged and in the same order; the class adds no state or
     * behaviour.
     */
    public ClickMapQuestion(String id, String description, String hint, String category,
            List<RangedAnswer> choices, Integer maxChoices, List<RangedAnswer> options,
            Integer totalCount, String description2, List<Margins> summaries) {
        super(id, description, hint, category, choices, maxChoices, options, totalCount, description2, summaries);
    }
}
