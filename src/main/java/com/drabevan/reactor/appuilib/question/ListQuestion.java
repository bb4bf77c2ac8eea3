/*
 * A text question that also carries an option list and reports type 3; OptionListCard treats a
 * non-null list as the answer to show.
 */
package com.drabevan.reactor.appuilib.question;

public class ListQuestion extends TextQuestion {
    protected OptionList options;

    public ListQuestion(String label, String key, String placeholder,
                        String instructions, Integer maxLength, OptionList options) {
        super(label, key, placeholder, instructions, maxLength);

        this.options = options;
    }

    @Override
    public int getType() {
        return 3;
    }

    public OptionList getOptions() {
        return options;
    }

}
