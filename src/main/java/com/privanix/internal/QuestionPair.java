package com.privanix.internal;

/**
 * Immutable pair of a homepage customization and a settings customization.
 */
public class QuestionPair {
    private ProjectCustomizationHomepage first;
    private ProjectCustomizationSettings second;

    public QuestionPair(ProjectCustomizationHomepage first, ProjectCustomizationSettings second) {
        this.first = first;
        this.second = second;
    }

    public ProjectCustomizationHomepage getFirst() {
        return this.first;
    }

    public ProjectCustomizationSettings getSecond() {
        return this.second;
    }
}
