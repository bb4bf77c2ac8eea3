package com.drabevan.reactor.appuilib.question;

import java.util.List;

/**
 * The two-axis question as the poll builds it: a ResponseSummary whose rows are its items.
 */
public class MatrixQuestion extends ResponseSummary {

    public MatrixQuestion(String key, String title, String description, String hint, Integer rangeX, Integer totalX,
                          Integer rangeY, Integer totalY, String yaxisLabel, String xaxisLabel, List<MatrixRow> rows,
                          boolean interpolate) {
        // The raw List cast lets the MatrixRow list pass where the superclass expects its own row
        // list type.
        super(key, title, description, hint, rangeX, totalX, rangeY, totalY, yaxisLabel, xaxisLabel, (List) rows, interpolate);
    }
}
