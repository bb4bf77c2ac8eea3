package com.drabevan.reactor.appuilib.question;

/**
 * One item of a two-axis question as the poll builds it: a ClickResponse labelled with the item's
 * text (the description takes the ignored colour slot).
 */
public class MatrixRow extends ClickResponse {

    public MatrixRow(Integer index, String text, String description, MatrixRowResult location) {
        // The arguments go up in the order index, description, text, location.
        super(index, description, text, location);
    }
}
