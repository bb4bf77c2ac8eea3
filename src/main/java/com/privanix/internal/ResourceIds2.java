package com.privanix.internal;

/**
 * Holds integer resource ids as constants. First comes a table of literal values named by upper-
 * and lowercase letters, each letter with a base field and numbered Group fields; then come named
 * fields that copy entries of R.id. Every member is public static final. The letter fields are set
 * from int literals, so they are compile-time constants that the compiler copies into each class
 * using them, and a changed value needs those classes rebuilt. Several R.id copies share one id,
 * so a lookup through either name finds the same view.
 */
public final class ResourceIds2 {

  // Uppercase
  public static final int resourceUpperA = 2131296421;
  /**
   * Each uppercase letter has a base field plus Group0 and Group1; no uppercase letter has a
   * Group2.
   */
  public static final int resourceUpperAGroup0 = 2131296631;
  public static final int resourceUpperAGroup1 = 2131296836;


  /**
   * Within each uppercase column the values rise from A to Z: base values run from 2131296421 to
   * 2131296564, Group0 from 2131296631 to 2131296738, and Group1 from 2131296836 to 2131296945.
   */
  public static final int resourceUpperB = 2131296433;
  public static final int resourceUpperBGroup0 = 2131296632;
  public static final int resourceUpperBGroup1 = 2131296855;

  public static final int resourceUpperC = 2131296460;
  public static final int resourceUpperCGroup0 = 2131296638;
  public static final int resourceUpperCGroup1 = 2131296856;

  public static final int resourceUpperD = 2131296461;
  public static final int resourceUpperDGroup0 = 2131296639;
  public static final int resourceUpperDGroup1 = 2131296857;

  public static final int resourceUpperE = 2131296462;
  public static final int resourceUpperEGroup0 = 2131296671;
  public static final int resourceUpperEGroup1 = 2131296858;

  public static final int resourceUpperF = 2131296466;
  public static final int resourceUpperFGroup0 = 2131296672;
  public static final int resourceUpperFGroup1 = 2131296860;

  public static final int resourceUpperG = 2131296471;
  public static final int resourceUpperGGroup0 = 2131296675;
  public static final int resourceUpperGGroup1 = 2131296861;

  public static final int resourceUpperH = 2131296485;
  public static final int resourceUpperHGroup0 = 2131296676;
  public static final int resourceUpperHGroup1 = 2131296862;

  public static final int resourceUpperI = 2131296494;
  public static final int resourceUpperIGroup0 = 2131296686;
  public static final int resourceUpperIGroup1 = 2131296863;

  public static final int resourceUpperJ = 2131296501;
  public static final int resourceUpperJGroup0 = 2131296702;
  public static final int resourceUpperJGroup1 = 2131296865;

  public static final int resourceUpperK = 2131296503;
  public static final int resourceUpperKGroup0 = 2131296703;
  public static final int resourceUpperKGroup1 = 2131296884;

  public static final int resourceUpperL = 2131296507;
  public static final int resourceUpperLGroup0 = 2131296704;
  public static final int resourceUpperLGroup1 = 2131296885;

  public static final int resourceUpperM = 2131296511;
  public static final int resourceUpperMGroup0 = 2131296705;
  public static final int resourceUpperMGroup1 = 2131296898;

  public static final int resourceUpperN = 2131296513;
  public static final int resourceUpperNGroup0 = 2131296708;
  public static final int resourceUpperNGroup1 = 2131296900;

  public static final int resourceUpperO = 2131296523;
  public static final int resourceUpperOGroup0 = 2131296711;
  public static final int resourceUpperOGroup1 = 2131296920;

  public static final int resourceUpperP = 2131296546;
  public static final int resourceUpperPGroup0 = 2131296716;
  public static final int resourceUpperPGroup1 = 2131296928;

  public static final int resourceUpperQ = 2131296547;
  public static final int resourceUpperQGroup0 = 2131296717;
  public static final int resourceUpperQGroup1 = 2131296933;

  public static final int resourceUpperR = 2131296551;
  public static final int resourceUpperRGroup0 = 2131296728;
  public static final int resourceUpperRGroup1 = 2131296934;

  public static final int resourceUpperS = 2131296556;
  public static final int resourceUpperSGroup0 = 2131296729;
  public static final int resourceUpperSGroup1 = 2131296935;

  public static final int resourceUpperT = 2131296558;
  public static final int resourceUpperTGroup0 = 2131296731;
  public static final int resourceUpperTGroup1 = 2131296936;

  public static final int resourceUpperU = 2131296559;
  public static final int resourceUpperUGroup0 = 2131296732;
  public static final int resourceUpperUGroup1 = 2131296937;

  public static final int resourceUpperV = 2131296560;
  public static final int resourceUpperVGroup0 = 2131296733;
  public static final int resourceUpperVGroup1 = 2131296941;

  public static final int resourceUpperW = 2131296561;
  public static final int resourceUpperWGroup0 = 2131296734;
  public static final int resourceUpperWGroup1 = 2131296942;

  public static final int resourceUpperX = 2131296562;
  public static final int resourceUpperXGroup0 = 2131296735;
  public static final int resourceUpperXGroup1 = 2131296943;

  public static final int resourceUpperY = 2131296563;
  public static final int resourceUpperYGroup0 = 2131296736;
  public static final int resourceUpperYGroup1 = 2131296944;

  public static final int resourceUpperZ = 2131296564;
  public static final int resourceUpperZGroup0 = 2131296738;
  public static final int resourceUpperZGroup1 = 2131296945;


  // Lowercase
  public static final int resourceLowerA = 2131296322;
  /**
   * Lowercase a to g carry a third field, Group2, whose values 2131296946 to 2131296952 are
   * consecutive, one per letter from a to g.
   */
  public static final int resourceLowerAGroup0 = 2131296565;
  public static final int resourceLowerAGroup1 = 2131296739;
  public static final int resourceLowerAGroup2 = 2131296946;


  public static final int resourceLowerB = 2131296330;
  public static final int resourceLowerBGroup0 = 2131296566;
  public static final int resourceLowerBGroup1 = 2131296740;
  public static final int resourceLowerBGroup2 = 2131296947;

  public static final int resourceLowerC = 2131296331;
  public static final int resourceLowerCGroup0 = 2131296567;
  public static final int resourceLowerCGroup1 = 2131296741;
  public static final int resourceLowerCGroup2 = 2131296948;

  public static final int resourceLowerD = 2131296332;
  public static final int resourceLowerDGroup0 = 2131296568;
  public static final int resourceLowerDGroup1 = 2131296742;
  public static final int resourceLowerDGroup2 = 2131296949;

  public static final int resourceLowerE = 2131296333;
  public static final int resourceLowerEGroup0 = 2131296569;
  public static final int resourceLowerEGroup1 = 2131296743;
  public static final int resourceLowerEGroup2 = 2131296950;

  public static final int resourceLowerF = 2131296334;
  public static final int resourceLowerFGroup0 = 2131296570;
  public static final int resourceLowerFGroup1 = 2131296744;
  public static final int resourceLowerFGroup2 = 2131296951;

  public static final int resourceLowerG = 2131296335;
  public static final int resourceLowerGGroup0 = 2131296585;
  public static final int resourceLowerGGroup1 = 2131296745;
  public static final int resourceLowerGGroup2 = 2131296952;

  /**
   * From h onward, lowercase letters have only Group0 and Group1, so any Group2 field exists only
   * for a through g.
   */
  public static final int resourceLowerH = 2131296336;
  public static final int resourceLowerHGroup0 = 2131296589;
  public static final int resourceLowerHGroup1 = 2131296746;

  public static final int resourceLowerI = 2131296337;
  public static final int resourceLowerIGroup0 = 2131296591;
  public static final int resourceLowerIGroup1 = 2131296747;

  /**
   * As in the uppercase block, each lowercase column rises from a to z: base from 2131296322 to
   * 2131296420, Group0 from 2131296565 to 2131296630, and Group1 from 2131296739 to 2131296835.
   * The columns of the two blocks alternate without gaps between them, for example lowercase z at
   * 2131296420 directly before uppercase A at 2131296421, and uppercase Z Group1 at 2131296945
   * directly before lowercase a Group2 at 2131296946.
   */
  public static final int resourceLowerJ = 2131296343;
  public static final int resourceLowerJGroup0 = 2131296592;
  public static final int resourceLowerJGroup1 = 2131296751;

  public static final int resourceLowerK = 2131296352;
  public static final int resourceLowerKGroup0 = 2131296595;
  public static final int resourceLowerKGroup1 = 2131296752;

  public static final int resourceLowerL = 2131296353;
  public static final int resourceLowerLGroup0 = 2131296596;
  public static final int resourceLowerLGroup1 = 2131296761;

  public static final int resourceLowerM = 2131296355;
  public static final int resourceLowerMGroup0 = 2131296597;
  public static final int resourceLowerMGroup1 = 2131296762;

  public static final int resourceLowerN = 2131296358;
  public static final int resourceLowerNGroup0 = 2131296598;
  public static final int resourceLowerNGroup1 = 2131296763;

  public static final int resourceLowerO = 2131296367;
  public static final int resourceLowerOGroup0 = 2131296599;
  public static final int resourceLowerOGroup1 = 2131296765;

  public static final int resourceLowerP = 2131296368;
  public static final int resourceLowerPGroup0 = 2131296600;
  public static final int resourceLowerPGroup1 = 2131296766;

  public static final int resourceLowerQ = 2131296370;
  public static final int resourceLowerQGroup0 = 2131296601;
  public static final int resourceLowerQGroup1 = 2131296802;

  public static final int resourceLowerR = 2131296377;
  public static final int resourceLowerRGroup0 = 2131296602;
  public static final int resourceLowerRGroup1 = 2131296803;

  public static final int resourceLowerS = 2131296378;
  public static final int resourceLowerSGroup0 = 2131296603;
  public static final int resourceLowerSGroup1 = 2131296804;

  public static final int resourceLowerT = 2131296400;
  public static final int resourceLowerTGroup0 = 2131296604;
  public static final int resourceLowerTGroup1 = 2131296806;

  public static final int resourceLowerU = 2131296402;
  public static final int resourceLowerUGroup0 = 2131296605;
  public static final int resourceLowerUGroup1 = 2131296809;

  public static final int resourceLowerV = 2131296404;
  public static final int resourceLowerVGroup0 = 2131296620;
  public static final int resourceLowerVGroup1 = 2131296810;

  public static final int resourceLowerW = 2131296410;
  public static final int resourceLowerWGroup0 = 2131296621;
  public static final int resourceLowerWGroup1 = 2131296811;

  public static final int resourceLowerX = 2131296411;
  public static final int resourceLowerXGroup0 = 2131296628;
  public static final int resourceLowerXGroup1 = 2131296825;

  public static final int resourceLowerY = 2131296419;
  public static final int resourceLowerYGroup0 = 2131296629;
  public static final int resourceLowerYGroup1 = 2131296834;

  public static final int resourceLowerZ = 2131296420;
  public static final int resourceLowerZGroup0 = 2131296630;
  public static final int resourceLowerZGroup1 = 2131296835;


  /**
   * The fields from here to the end copy ids from R.id under names that mix camelCase and
   * snake_case. A field name does not always match the resource name it reads, so check the
   * right-hand side before reusing one.
   */
  public static final int accessCodeInput = R.id.access_code_input;
  public static final int answerList = R.id.answer_list;
  public static final int appbar = R.id.appbar;
  public static final int authorText = R.id.author_text;
  public static final int badgeContainer = R.id.badge_container;
  public static final int cardContainer = R.id.card_container;
  public static final int chart_label = R.id.chart_label;
  public static final int checkBox = R.id.check_box;
  public static final int clearButton = R.id.clear_button;
  public static final int composeContainer = R.id.compose_container;
  public static final int composeInput = R.id.compose_input;
  public static final int composeInputLayout = R.id.compose_input_layout;
  public static final int composeToolbar = R.id.compose_toolbar;
  public static final int contentLayout = R.id.content_layout;
  public static final int correct_icon = R.id.correct_icon;
  /**
   * count_texts and countText read distinct ids, count_texts and count_text; only the plural tells
   * them apart.
   */
  public static final int count_texts = R.id.count_texts;
  public static final int countText = R.id.count_text;
  public static final int dimming_overlay = R.id.dimming_overlay;
  public static final int disclosureButton = R.id.disclosure_button;
  public static final int emptyScroll = R.id.empty_scroll;
  public static final int emptyText = R.id.empty_text;
  public static final int firstButton = R.id.first_button;
  public static final int footer = R.id.footer;
  public static final int grouped = R.id.grouped;
  public static final int holdingPageDate = R.id.holding_page_date;
  public static final int holdingPageHeader = R.id.holding_page_header;
  public static final int holdingPageTitle = R.id.holding_page_title;
  public static final int imageFrame = R.id.image_frame;
  public static final int imageProgress = R.id.image_progress;
  public static final int inline_compose_fragment = R.id.inline_compose_fragment;
  public static final int inputClearButton = R.id.input_clear_button;
  public static final int inputContainer = R.id.input_container;
  public static final int joinButton = R.id.join_button;
  public static final int label = R.id.label;
  public static final int likeButton = R.id.like_button;
  public static final int listDivider = R.id.list_divider;
  public static final int listSummary = R.id.list_summary;
  public static final int loadingIndicator = R.id.loading_indicator;
  public static final int lumi_button_switch_percent = R.id.lumi_button_switch_percent;
  public static final int lumi_square_map = R.id.lumi_square_map;
  public static final int manual = R.id.manual;
  public static final int meetingCodeInput = R.id.meeting_code_input;
  public static final int menu_refresh = R.id.menu_refresh;
  public static final int message_list_toolbar = R.id.message_list_toolbar;
  public static final int messages = R.id.messages;
  public static final int messageText = R.id.message_text;
  /**
   * optionLabel reads R.id.label, the same id as label above, so both find the same view.
   */
  public static final int optionLabel = R.id.label;
  public static final int optionList = R.id.option_list;
  public static final int optionNumber = R.id.option_number;
  public static final int optionRemoveButton = R.id.option_remove_button;
  public static final int optionTitle = R.id.option_title;
  public static final int overlay_close_button = R.id.overlay_close_button;
  public static final int pin = R.id.pin;
  public static final int poll_graph = R.id.poll_graph;
  public static final int pollEmptyLayout = R.id.poll_empty_layout;
  public static final int pollHostContainer = R.id.poll_host_container;
  public static final int pollSheetContainer = R.id.poll_sheet_container;
  public static final int questionContainer = R.id.question_container;
  public static final int questionHint = R.id.question_hint;
  public static final int questionImage = R.id.question_image;
  public static final int questionList = R.id.question_list;
  public static final int questionListView = R.id.question_list_view;
  public static final int questionOptionList = R.id.question_option_list;
  public static final int questionProgress = R.id.question_progress;
  public static final int questionSubtitle = R.id.question_subtitle;
  public static final int questionText = R.id.question_text;
  public static final int radioButton = R.id.radio_button;
  /**
   * The X and Y range fields come as parallel triples of label, seek bar and value ids.
   */
  public static final int rangeXLabel = R.id.range_x_label;
  public static final int rangeXSeekBar = R.id.range_x_seek_bar;
  public static final int rangeXValue = R.id.range_x_value;
  public static final int rangeYLabel = R.id.range_y_label;
  public static final int rangeYSeekBar = R.id.range_y_seek_bar;
  public static final int rangeYValue = R.id.range_y_value;
  public static final int rating_bar = R.id.rating_bar;
  public static final int remainingVotesButton = R.id.remaining_votes_button;
  /**
   * reset_button reads R.id.clear_button, the same id as clearButton; resetRangeButton below is a
   * separate id.
   */
  public static final int reset_button = R.id.clear_button;
  public static final int resetRangeButton = R.id.reset_range_button;
  public static final int response_summary = R.id.response_summary;
  public static final int response_title = R.id.response_title;
  public static final int result_chart = R.id.result_chart;
  public static final int result_frame = R.id.result_frame;
  public static final int resultBar = R.id.result_bar;
  public static final int resultPlot = R.id.result_plot;
  /**
   * secondary_button and secondaryButton both read R.id.secondary_button and are interchangeable.
   */
  public static final int secondary_button = R.id.secondary_button;
  public static final int secondaryButton = R.id.secondary_button;
  public static final int secondButton = R.id.second_button;
  public static final int selectionBar = R.id.selection_bar;
  public static final int selectionBarDiscardButton = R.id.selection_bar_discard_button;
  public static final int selectionBarProgress = R.id.selection_bar_progress;
  public static final int selectionBarSaveButton = R.id.selection_bar_save_button;
  public static final int selectionBarText = R.id.selection_bar_text;
  public static final int selectionList = R.id.selection_list;
  public static final int send_mode_container = R.id.send_mode_container;
  public static final int send_mode_dropdown = R.id.send_mode_dropdown;
  public static final int send_mode_icon = R.id.send_mode_icon;
  public static final int send_options = R.id.send_options;
  public static final int sendAction = R.id.send_action;
  /**
   * sendingDialog reads R.id.inline_compose_fragment, the same id as inline_compose_fragment
   * above.
   */
  public static final int sendingDialog = R.id.inline_compose_fragment;
  public static final int sheetIcon = R.id.sheet_icon;
  public static final int sheetTitle = R.id.sheet_title;
  public static final int sheetToggle = R.id.sheet_toggle;
  public static final int sort_icon = R.id.sort_icon;
  public static final int split_result_text = R.id.split_result_text;
  public static final int splitAmountInput = R.id.split_amount_input;
  public static final int splitSwitch = R.id.split_switch;
  /**
   * status_text and statusText, two lines below, both read R.id.status_text.
   */
  public static final int status_text = R.id.status_text;
  public static final int statusIcon = R.id.status_icon;
  public static final int statusText = R.id.status_text;
  public static final int stretchImage = R.id.stretch_image;
  public static final int submitButton = R.id.submit_button;
  public static final int summaryText = R.id.summary_text;
  public static final int tabIcon = R.id.tab_icon;
  public static final int timeText = R.id.time_text;
  public static final int widthMask = R.id.width_mask;
  public static final int wrong_icon = R.id.wrong_icon;
}
