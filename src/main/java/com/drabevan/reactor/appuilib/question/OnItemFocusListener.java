/*
 * Receives the adapter position of a row whose text field gained focus.
 */
package com.drabevan.reactor.appuilib.question;

public interface OnItemFocusListener {
    public void onFocus(int position);
}
