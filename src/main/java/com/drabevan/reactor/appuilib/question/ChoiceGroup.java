/*
 * Pairs a label with a list of result items, both set by the constructor and read through getLabel
 * or the public field.
 */
package com.drabevan.reactor.appuilib.question;

import com.privanix.internal.ResultItem;

import java.util.List;

public class ChoiceGroup {
    private String label = "";
    public List<ResultItem> choices;

    public ChoiceGroup(List<ResultItem> choices,
                       String label, int type){
        this.label = label;
        this.choices = choices;
    }
    public String getLabel(){
        return label;
    }
}
