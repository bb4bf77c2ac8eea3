/*
 * Holds one homepage customization and one theme customization together; both are set once in the
 * constructor and only read afterwards, as there are no setters.
 */
package com.privanix.internal;

public class QuestionPair {
    private ProjectCustomizationHomepage first;
    private ProjectCustomizationTheme second;

    public QuestionPair(ProjectCustomizationHomepage first, ProjectCustomizationTheme second) {
        this.first = first;
        this.second = second;
    }

    public ProjectCustomizationHomepage getFirst() {
        return this.first;
    }

    public ProjectCustomizationTheme getSecond() {
        return this.second;
    }
}
