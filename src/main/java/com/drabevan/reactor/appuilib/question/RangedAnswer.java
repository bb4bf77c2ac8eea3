/*
 * Holds one answer's id and text with optional bounds, amount, position index and range choice,
 * plus valid, required and done flags that callers set. Nothing here compares amount with min and
 * max; isValid returns whatever setValid last stored, false by default.
 */
package com.drabevan.reactor.appuilib.question;

import java.math.BigDecimal;

public class RangedAnswer {
    protected String id;
    protected String text;
    protected Integer index;
    protected BigDecimal amount;
    /**
     * Boxed, so these stay null unless a constructor or setter supplies them.
     */
    protected Double min;
    protected Double max;
    protected Choice range;
    protected boolean valid = false;
    protected boolean required = false;
    protected boolean done = false;

    /**
     * Leaves bounds, range, amount and index null and every flag false.
     */
    public RangedAnswer(String id, String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * Installs a default Choice(0f, "") as the range, so range is non-null after this constructor.
     */
    public RangedAnswer(String id, String text, boolean required, Double min, Double max) {
        this.id = id;
        this.text = text;
        this.required = required;
        this.min = min;
        this.max = max;
        setRange(new Choice(0f, ""));
    }

    /**
     * Takes a range but leaves min and max null.
     */
    public RangedAnswer(String id, String text, Choice range, boolean required) {
        this.id = id;
        this.text = text;
        this.range = range;
        this.required = required;
    }

    /**
     * Sets everything except amount, index, valid and done.
     */
    public RangedAnswer(String id, String text, boolean required, Double min, Double max, Choice range){
        this.id = id;
        this.text = text;
        this.required = required;
        this.min = min;
        this.max = max;
        this.range = range;
    }

    public Integer getIndex() {
        return this.index;
    }

    public String getId() {
        return this.id;
    }

    public String getText() {
        return this.text;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public Double getMin() {
        return this.min;
    }

    public Double getMax() {
        return this.max;
    }

    public boolean isRequired() {
        return this.required;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void markDone() {
        this.done = true;
    }

    public void setIndex(Integer index){
        this.index = index;
    }

    public void setRange(Choice range) {
        this.range = range;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public void setMax(Double max) {
        this.max = max;
    }
}
