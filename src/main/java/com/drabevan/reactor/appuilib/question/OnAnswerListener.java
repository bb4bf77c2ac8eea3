/*
 * Single-method callback interface that is passed a RangedAnswer.
 */
package com.drabevan.reactor.appuilib.question;

public interface OnAnswerListener {

    void onAnswered(RangedAnswer answer);
}
