package com.drabevan.reactor.appuilib.question;

/**
 * The average place of one item of a two-axis question: a Coordinate.
 */
public class MatrixRowResult extends Coordinate {

    /**
     * Both values are boxed Doubles and go to Coordinate unchanged.
     */
    public MatrixRowResult(Double xValue, Double yValue) {
        super(xValue, yValue);
    }
}
