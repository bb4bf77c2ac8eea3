/*
 * Single-method callback interface that receives an index as a boxed Integer.
 */
package com.drabevan.reactor.appuilib.question;

public interface OnIndexSelectedListener {
    void onIndexSelected(Integer index);
}
