package com.privanix.internal;

/**
 * One question of a poll with its results and correct answer, when the server sends them. The
 * fields are typed wide: the registry builds each from its "@type".
 */
public abstract class QuestionData extends PollServiceMessage {
    public Replyable question;
    public Object pollResult;
    /**
     * Either field may be null when the server sent no results or no correct answer.
     */
    public Object correctAnswer;
}
