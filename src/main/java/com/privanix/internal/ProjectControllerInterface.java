package com.privanix.internal;

/**
 * The project screen as its status and tab fragments see it.
 */
public interface ProjectControllerInterface {

    void goBack();

    void applyToolbarTheme();

    /**
     * Each tab getter returns that tab's fragment.
     */
    PrimaryTabPage getPrimaryTabPage();

    SecondaryTabPage getSecondaryTabPage();

    ExtraTabPage getExtraTabPage();
}
