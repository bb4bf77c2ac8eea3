/*
 * Lets cards report question-node changes to their host and ask whether answering is allowed.
 */
package com.drabevan.reactor.appuilib.question;

public interface QuestionCallback {
    public void onItemChanged(QuestionNode item);

    public void onItemRemoved(QuestionNode item);

    public void onItemCleared(QuestionNode item);

    public void onItemUpdated(QuestionNode item, boolean enabled);

    public boolean isAnswerable();
}
