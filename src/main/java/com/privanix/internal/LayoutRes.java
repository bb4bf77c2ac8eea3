/*
 * Keeps layout resource ids as static fields of a class that cannot be instantiated. Each field
 * holds the R.layout id of one screen, dialog, card or list row.
 */
package com.privanix.internal;

/**
 * Layout resource ids of the screens and list rows.
 */
public final class LayoutRes {
    public static final int accessCodeDialog = R.layout.access_code_dialog;
    /**
     * Five fields keep the resource's snake_case name; all the others use camel-case.
     */
    public static final int answer_choice_viewer = R.layout.answer_choice_viewer;
    public static final int answer_image_viewer = R.layout.answer_image_viewer;
    /**
     * Question layouts come in pairs, a card and an item, for blank, choice, radio, range, scale
     * and text questions. Click-map and media questions have only an item layout.
     */
    public static final int blankQuestionCard = R.layout.blank_question_card;
    public static final int blankQuestionItem = R.layout.blank_question_item;
    public static final int choiceQuestionCard = R.layout.choice_question_card;
    public static final int choiceQuestionItem = R.layout.choice_question_item;
    public static final int clickMapQuestionItem = R.layout.click_map_question_item;
    /**
     * The compose layout comes in three forms: dialog, fragment and inline.
     */
    public static final int composeDialog = R.layout.compose_dialog;
    public static final int composeFragment = R.layout.compose_fragment;
    public static final int composeInline = R.layout.compose_inline;
    /**
     * The field name does not match the resource: this field holds leaderboard_sheet.
     */
    public static final int contentLayout = R.layout.leaderboard_sheet;
    public static final int editProfile = R.layout.edit_profile;
    public static final int fragment_message_list = R.layout.fragment_message_list;
    public static final int holdingPage = R.layout.holding_page;
    public static final int imageItem = R.layout.image_item;
    /**
     * This field holds poll_sheet, not a resource named after the field.
     */
    public static final int layoutPollContent = R.layout.poll_sheet;
    public static final int layoutPollFragment = R.layout.poll_fragment;
    public static final int layoutPollHost = R.layout.poll_host;
    public static final int leaderboardLayout = R.layout.leaderboard_layout;
    public static final int mediaListItem = R.layout.media_list_item;
    public static final int mediaQuestionItem = R.layout.media_question_item;
    public static final int meetingJoin = R.layout.meeting_join;
    public static final int messageDialog = R.layout.message_dialog;
    public static final int messageItem = R.layout.message_item;
    /**
     * Option rows also have plotted, range and split-input variants, each in its own layout.
     */
    public static final int optionCard = R.layout.option_card;
    public static final int optionItem = R.layout.option_item;
    public static final int plottedOptionItem = R.layout.plotted_option_item;
    public static final int poll_choice_viewer = R.layout.poll_choice_viewer;
    public static final int pollOptionItem = R.layout.poll_option_item;
    public static final int question_list_layout = R.layout.question_list_layout;
    public static final int radioQuestionCard = R.layout.radio_question_card;
    public static final int radioQuestionItem = R.layout.radio_question_item;
    public static final int rangeOptionItem = R.layout.range_option_item;
    public static final int rangeQuestionCard = R.layout.range_question_card;
    public static final int rangeQuestionItem = R.layout.range_question_item;
    public static final int scaleQuestionCard = R.layout.scale_question_card;
    public static final int scaleQuestionItem = R.layout.scale_question_item;
    public static final int splitInputOptionItem = R.layout.split_input_option_item;
    public static final int stackedCardContent = R.layout.stacked_card_content;
    public static final int statusLayout = R.layout.status_layout;
    public static final int tabView = R.layout.tab_view;
    public static final int textQuestionCard = R.layout.text_question_card;
    public static final int textQuestionItem = R.layout.text_question_item;

    /**
     * The constructor is private and empty, so no instance can be made outside this class.
     */
    private LayoutRes() {
    }
}
