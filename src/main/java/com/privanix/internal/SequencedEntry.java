/*
 * Abstract survey question extended with a sequence number that takes part in the sameness check.
 */
package com.privanix.internal;

public abstract class SequencedEntry extends SurveyQuestion {

    private Integer sequence;

    public SequencedEntry(String first, String second, String third, Integer sequence) {
        super(first, second, third);
        this.sequence = sequence;
    }

    @Override
    public boolean isSameAs(SurveyQuestion other) {
        // Entries are the same only when the base check passes, the other is also a
        // SequencedEntry, and both sequences are equal.
        if(!super.isSameAs(other)) {
            return false;
        } else if(!(other instanceof SequencedEntry)) {
            return false;
        } else {
            SequencedEntry entry = (SequencedEntry)other;
            return !this.sequence.equals(entry.getSequence())?false:true;
        }
    }

    public Integer getSequence() {
        return this.sequence;
    }
}
