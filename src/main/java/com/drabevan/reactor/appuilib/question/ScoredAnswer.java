/*
 * Pairs a ChoiceGroup answer with a boxed Double score, which may be null; both are set once, in
 * the constructor.
 */
package com.drabevan.reactor.appuilib.question;

public class ScoredAnswer {
    private ChoiceGroup answer;
    private Double score;

    public ScoredAnswer(ChoiceGroup answer, Double score) {
        this.answer = answer;
        this.score = score;
    }

    public Double getScore() {
        return score;
    }

    public ChoiceGroup getAnswer() {
        return answer;
    }
}
