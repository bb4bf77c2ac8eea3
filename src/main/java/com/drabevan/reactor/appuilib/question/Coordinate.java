/*
 * An x/y pair of boxed Double values that cannot change after construction; either value may be
 * null.
 */
package com.drabevan.reactor.appuilib.question;

public class Coordinate {

    private Double xValue;
    private Double yValue;

    public Coordinate(Double xValue, Double yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    public Double getX() {
        return this.xValue;
    }

    public Double getY() {
        return this.yValue;
    }
}
