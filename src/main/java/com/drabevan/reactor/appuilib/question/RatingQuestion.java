package com.drabevan.reactor.appuilib.question;

/**
 * Rating question scored against a scale of choices; levels defaults to 5 and weight to 1.
 */
public class RatingQuestion extends QuestionNode {

    protected int          levels             = 5;
    /**
     * The scale that defines the question
     */
    protected Answer       scale;
    /**
     * The weight associated with this question
     */
    protected float        weight    = 1;
    /**
     * The score of the current response
     */
    protected float        score              = 0;

    public RatingQuestion(String id, String title, String subTitle, String body, Answer scale) {
        super(id, title, subTitle, body);
        this.scale = scale;
    }

    /**
     * The question type
     */
    @Override
    int getType() {
        return 4;
    }

    public float getScore() {
        return this.score;
    }

    public int getLevels() {
        return levels;
    }

    public Answer getScale() {
        return scale;
    }

    public float getWeight() {
        return weight;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
