package com.drabevan.reactor.appuilib.question;

import com.privanix.internal.ChoiceEntry;

import java.util.List;

/**
 * Labelled group of choice entries; the type argument is not kept.
 */
public class ChoiceGroup {
    /**
     * Defaults to empty, but the constructor may set it to null.
     */
    private String label = "";
    public List<ChoiceEntry> choices;

    public ChoiceGroup(List<ChoiceEntry> choices,
                       String label, int type){
        this.label = label;
        this.choices = choices;
    }
    public String getLabel(){
        return label;
    }
}
