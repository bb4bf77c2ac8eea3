/*
 * Shows a BasicQuestion's text in the inherited text view and hides the image view when one
 * exists.
 */
package com.drabevan.reactor.appuilib.question;

import android.view.View;

public class TextQuestionHolder extends BaseQuestionHolder {

    public TextQuestionHolder(View v) {
        super(v);
    }

    @Override
    void bind(QuestionNode item, boolean editable) {
        BasicQuestion question = (BasicQuestion)item;

        String mainText = question.getText();
        // Null text leaves the earlier text in place.
        if (mainText != null) {
            textView.setText(mainText);
        }

        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }
}
