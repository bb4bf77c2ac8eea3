package com.drabevan.reactor.appuilib.question;

/**
 * One item of a two-axis question as the poll builds it: a ClickResponse.
 */
public class MatrixRow extends ClickResponse {

    public MatrixRow(Integer index, String color, String title, MatrixRowResult location) {
        super(index, color, title, location);
    }
}
