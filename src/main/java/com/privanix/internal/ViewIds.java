/*
 * Holds constants that alias R.id values under the names the views look them up by. The private
 * constructor prevents instances.
 */
package com.privanix.internal;

/**
 * View and menu item ids looked up by the question, leaderboard, profile and sign-in views.
 */
public final class ViewIds {
    public static final int answerText = R.id.answer_text;
    public static final int averageLabel = R.id.average_label;
    public static final int clearButton = R.id.clear_button;
    /**
     * The name and the resource differ here: confirmButton resolves to submit_button.
     */
    public static final int confirmButton = R.id.submit_button;
    public static final int correctLabel = R.id.correct_label;
    public static final int correctLayout = R.id.correct_layout;
    /**
     * Each input has its own id, separate from the id of the layout around it, and the same holds
     * for the last-name pair below.
     */
    public static final int firstNameInput = R.id.first_name_input;
    public static final int firstNameLayout = R.id.first_name_layout;
    public static final int fragmentContainer = R.id.fragment_container;
    public static final int header = R.id.header;
    public static final int inputLayout = R.id.input_layout;
    public static final int itemLabel = R.id.item_label;
    public static final int konfetti = R.id.konfetti;
    public static final int labelText = R.id.label_text;
    public static final int lastNameInput = R.id.last_name_input;
    public static final int lastNameLayout = R.id.last_name_layout;
    public static final int numberInput = R.id.number_input;
    public static final int pointsLabel = R.id.points_label;
    public static final int rangeText = R.id.range_text;
    public static final int rangeUnitText = R.id.range_unit_text;
    /**
     * The four rank ids are separate views, so each one must exist in any layout that looks it up.
     */
    public static final int rankIcon = R.id.rank_icon;
    public static final int rankLabel = R.id.rank_label;
    public static final int rankNumber = R.id.rank_number;
    public static final int rankTitle = R.id.rank_title;
    public static final int resultText = R.id.result_text;
    public static final int saveItem = R.id.save_item;
    public static final int scatterGraph = R.id.scatter_graph;
    public static final int scoreGraph = R.id.score_graph;
    public static final int shareButton = R.id.share_button;
    public static final int sheetIcon = R.id.sheet_icon;
    public static final int sheetTitle = R.id.sheet_title;
    public static final int sheetToggle = R.id.sheet_toggle;
    public static final int statusText = R.id.status_text;
    public static final int textInput = R.id.text_input;
    /**
     * Both TOOLBAR and toolbar hold R.id.toolbar, so either name finds the same view.
     */
    public static final int TOOLBAR = R.id.toolbar;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbarTitle = R.id.toolbar_title;
    public static final int unitText = R.id.unit_text;
    public static final int unrankedMessage = R.id.unranked_message;
    public static final int valueIcon = R.id.value_icon;
    public static final int valueText = R.id.value_text;
    /**
     * The upper-case names, such as this one and TOOLBAR, are used as they stand beside the
     * camel-case ones.
     */
    public static final int WEB_VIEW = R.id.web_view;

    /**
     * A private constructor, so the class only serves as a holder of constants.
     */
    private ViewIds() {
    }
}
