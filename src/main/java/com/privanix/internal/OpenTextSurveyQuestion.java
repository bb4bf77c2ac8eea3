/*
 * An open-text survey question built on SequencedEntry. isSameAs adds a type check to the parent
 * comparison.
 */
package com.privanix.internal;

public class OpenTextSurveyQuestion extends SequencedEntry {

    public OpenTextSurveyQuestion(String id, String text, String type, Integer sequence) {
        super(id, text, type, sequence);
    }

    @Override
    public boolean isSameAs(SurveyQuestion that){
        if(!super.isSameAs(that)) return false;
        // Without this check, a question of another subclass with equal base fields would count as
        // the same.
        if(!(that instanceof OpenTextSurveyQuestion)) return false;

        return true;
    }

    /** The longest answer allowed (held as the sequence). */
    public Integer getOptions() {
        return getSequence();
    }
}
