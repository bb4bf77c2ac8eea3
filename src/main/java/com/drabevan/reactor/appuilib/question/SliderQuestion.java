/*
 * Data for a slider question, reported as type 6. Both constructors store the scale, initial and
 * target values and the response limit; the longer one also stores step size and maximum. The
 * minimum and label are set only through their setters, so every getter can return null until the
 * matching value has been set.
 */
package com.drabevan.reactor.appuilib.question;

public class SliderQuestion extends QuestionNode {

    /**
     * minimum and label are never set by a constructor; stepSize and maximum stay null when the
     * shorter constructor is used.
     */
    protected Double minimum, maximum, stepSize, targetValue, initialValue;
    protected Integer maxResponses;
    protected ScoredAnswer scale;
    protected String label;

    public SliderQuestion(String id, String user_email, String user_phone, String body,
                          ScoredAnswer scale, Double initialValue, Double targetValue, Integer maxResponses) {
        // The four identifying strings go to QuestionNode in the same order they are received.
        super(id, user_email, user_phone, body);

        this.scale = scale;
        this.initialValue = initialValue;
        this.targetValue = targetValue;
        this.maxResponses = maxResponses;
    }

    public SliderQuestion(String id, String user_email, String user_phone, String body,
                          ScoredAnswer scale, Double initialValue, Double targetValue, Double stepSize, Double maximum, Integer maxResponses) {
        // Same as the shorter constructor but also fills stepSize and maximum.
        super(id, user_email, user_phone, body);

        this.scale = scale;
        this.initialValue = initialValue;
        this.targetValue = targetValue;
        this.stepSize = stepSize;
        this.maximum = maximum;
        this.maxResponses = maxResponses;
    }

    @Override
    int getType() {
        return 6;
    }

    /**
     * Returns null unless setMinimum has been called.
     */
    public Double getMinimum() {
        return this.minimum;
    }

    public Double getMaximum() {
        return this.maximum;
    }

    public Double getStepSize() {
        return this.stepSize;
    }

    /**
     * Returns null unless setLabel has been called.
     */
    public String getLabel() {
        return this.label;
    }

    public Double getTargetValue() {
        return this.targetValue;
    }

    public Double getInitialValue() {
        return this.initialValue;
    }

    public Integer getMaxResponses() {
        return this.maxResponses;
    }

    public ScoredAnswer getScale() {
        return this.scale;
    }

    public void setMinimum(Double minimum) {
        this.minimum = minimum;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
