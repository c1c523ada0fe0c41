/*
 * Copies ids from R.id into public static final int fields of one final class, each field named
 * exactly like the R.id field it reads. There are no methods, lookups or mutable state here: a
 * caller reads a field by name and gets the int R.id held when that field was set. Each
 * initializer reads only its own R.id field and never another field of this class, so the order of
 * the lines has no effect on any value. If an R.id field is a constant variable, the matching
 * field here is one too and can serve as a switch case label; otherwise its value is taken once,
 * when this class is initialized.
 */
package com.dalvavio.fileviewer;

/**
 * Helper class to access ids from JAVA. 
 */
public final class ViewIds
{
    /**
     * Each field, these three SHOW_ values included, is tied to its R.id source by name, so if an
     * R.id entry is removed or renamed this line fails to build instead of yielding a wrong value
     * at run time.
     */
    public static final int SHOW_PROGRESS               = R.id.SHOW_PROGRESS;
    /**
     * When R.id fields are not constant variables, they are read during this class's static
     * initialization. A failure while reading them, for example R.id's own initialization
     * throwing, surfaces as an initialization error on the first use of this class.
     */
    public static final int SHOW_ALL                    = R.id.SHOW_ALL;
    public static final int SHOW_PATH                   = R.id.SHOW_PATH;

    /**
     * NO_DEBUG and Extra keep the exact spelling and case of their R.id sources, capital E
     * included; Java field names are case sensitive, so R.id.extra would be a different field and
     * would not match.
     */
    public static final int NO_DEBUG                    = R.id.NO_DEBUG;
    public static final int Extra                       = R.id.Extra;

    /**
     * The extra spaces before these four initializers only align the text; the values are taken
     * the same way as every other field's.
     */
    public static final int BOTTOM_START                =           R.id.BOTTOM_START;
    public static final int TOP_START                   =           R.id.TOP_START;
    public static final int TOP_END                     =           R.id.TOP_END;
    public static final int BOTTOM_END                  =           R.id.BOTTOM_END;

    /**
     * From here on every line has the same form; adding an id means adding one more such line, and
     * its name must not repeat an existing field, since Java rejects two fields with one name in
     * the same class.
     */
    public static final int accelerate = R.id.accelerate;
    public static final int accessibility_action_clickable_span = R.id.accessibility_action_clickable_span;
    /**
     * The 32 numbered fields, suffixes 0 to 31, are listed in the text order of their suffixes, so
     * 10 to 19 come between 1 and 2. No array or index is built over them, so each one can be
     * reached only by its own name and not by counting.
     */
    public static final int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;
    public static final int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;
    public static final int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;
    public static final int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;
    public static final int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;
    public static final int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;
    public static final int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;
    public static final int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;
    public static final int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;
    public static final int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;
    public static final int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;
    public static final int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;
    public static final int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;
    public static final int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;
    public static final int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;
    public static final int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;
    public static final int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;
    public static final int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;
    public static final int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;
    public static final int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;
    public static final int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;
    public static final int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;
    public static final int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;
    public static final int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;
    public static final int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;
    public static final int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;
    public static final int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;
    public static final int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;
    public static final int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;
    public static final int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;
    public static final int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;
    public static final int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;
    /**
     * Fields that share a prefix, such as action_bar and its neighbours, are still separate
     * constants; this class groups nothing. Code that needs them as a set has to list them itself.
     */
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_container = R.id.action_container;
    public static final int action_context_bar = R.id.action_context_bar;
    public static final int action_divider = R.id.action_divider;
    public static final int action_image = R.id.action_image;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int action_text = R.id.action_text;
    /**
     * actionDown, actionDownUp and actionUp sit after action_text and before action0, so the
     * listing is not in strict character order; where a line sits has no bearing on its value.
     */
    public static final int actionDown = R.id.actionDown;
    public static final int actionDownUp = R.id.actionDownUp;
    public static final int actionUp = R.id.actionUp;
    public static final int action0 = R.id.action0;
    public static final int actions = R.id.actions;
    public static final int activation_step_container = R.id.activation_step_container;
    public static final int activation_steps_default = R.id.activation_steps_default;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    public static final int add = R.id.add;
    public static final int adjust_height = R.id.adjust_height;
    public static final int adjust_width = R.id.adjust_width;
    public static final int afw_content = R.id.afw_content;
    public static final int afw_wizard = R.id.afw_wizard;
    public static final int alertTitle = R.id.alertTitle;
    public static final int aligned = R.id.aligned;
    public static final int allStates = R.id.allStates;
    public static final int animateToEnd = R.id.animateToEnd;
    public static final int animateToStart = R.id.animateToStart;
    public static final int antiClockwise = R.id.antiClockwise;
    public static final int anticipate = R.id.anticipate;
    public static final int app_icon = R.id.app_icon;
    public static final int appbar = R.id.appbar;
    public static final int asConfigured = R.id.asConfigured;
    public static final int async = R.id.async;
    public static final int auto = R.id.auto;
    public static final int autoComplete = R.id.autoComplete;
    public static final int autoCompleteToEnd = R.id.autoCompleteToEnd;
    public static final int autoCompleteToStart = R.id.autoCompleteToStart;
    public static final int baseline = R.id.baseline;
    public static final int bestChoice = R.id.bestChoice;
    public static final int blocking = R.id.blocking;
    public static final int body = R.id.body;
    public static final int bottom = R.id.bottom;
    public static final int bounce = R.id.bounce;
    public static final int browse_eula = R.id.browse_eula;
    public static final int browse_privacy_policy = R.id.browse_privacy_policy;
    /**
     * Checking an id with == against ViewIds.button gives the same answer as checking it against
     * R.id.button, provided R.id.button still holds the value it had when this field was set.
     */
    public static final int button = R.id.button;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int button_accept = R.id.button_accept;
    public static final int cancel_action = R.id.cancel_action;
    public static final int cancel_button = R.id.cancel_button;
    public static final int card_view = R.id.card_view;
    public static final int carryVelocity = R.id.carryVelocity;
    public static final int center = R.id.center;
    public static final int chain = R.id.chain;
    public static final int checkbox = R.id.checkbox;
    public static final int checked = R.id.checked;
    public static final int chip = R.id.chip;
    /**
     * chip1, chip2 and chip3 are separate fields from chip just above; nothing here relates their
     * values, so a caller cannot compute one from another.
     */
    public static final int chip1 = R.id.chip1;
    public static final int chip2 = R.id.chip2;
    public static final int chip3 = R.id.chip3;
    public static final int chip_group = R.id.chip_group;
    public static final int chronometer = R.id.chronometer;
    public static final int clear_text = R.id.clear_text;
    public static final int clockwise = R.id.clockwise;
    public static final int closest = R.id.closest;
    public static final int collapsing_nav_toolbar = R.id.collapsing_nav_toolbar;
    public static final int collapsing_toolbar = R.id.collapsing_toolbar;
    public static final int color_coding = R.id.color_coding;
    public static final int complianceViolationHeaderLayout = R.id.complianceViolationHeaderLayout;
    public static final int complianceViolationTitleLayout = R.id.complianceViolationTitleLayout;
    public static final int compliance_fixit_button = R.id.compliance_fixit_button;
    public static final int compliance_fixit_desc = R.id.compliance_fixit_desc;
    public static final int compliance_fixit_info = R.id.compliance_fixit_info;
    public static final int compliance_list_item_parent = R.id.compliance_list_item_parent;
    public static final int confirm_button = R.id.confirm_button;
    public static final int constraint = R.id.constraint;
    public static final int constraintLayout_steps = R.id.constraintLayout_steps;
    public static final int container = R.id.container;
    public static final int content = R.id.content;
    public static final int contentPanel = R.id.contentPanel;
    public static final int continuousVelocity = R.id.continuousVelocity;
    public static final int coordinator = R.id.coordinator;
    public static final int cos = R.id.cos;
    public static final int currentState = R.id.currentState;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;
    public static final int cut = R.id.cut;
    public static final int dark = R.id.dark;
    public static final int dash_board_button_base = R.id.dash_board_button_base;
    public static final int dash_board_button_click_area = R.id.dash_board_button_click_area;
    public static final int dash_board_button_info = R.id.dash_board_button_info;
    public static final int dash_board_button_next_arrow = R.id.dash_board_button_next_arrow;
    public static final int date_picker_actions = R.id.date_picker_actions;
    public static final int db_alert_container = R.id.db_alert_container;
    public static final int db_alert_hide = R.id.db_alert_hide;
    public static final int db_alert_icon = R.id.db_alert_icon;
    public static final int db_alert_text = R.id.db_alert_text;
    public static final int db_alerts_list = R.id.db_alerts_list;
    public static final int db_alerts_reset_ignored = R.id.db_alerts_reset_ignored;
    public static final int decelerate = R.id.decelerate;
    public static final int decelerateAndComplete = R.id.decelerateAndComplete;
    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int default_activity_button = R.id.default_activity_button;
    public static final int deltaRelative = R.id.deltaRelative;
    public static final int design_bottom_sheet = R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = R.id.design_menu_item_text;
    public static final int design_navigation_view = R.id.design_navigation_view;
    public static final int dialog_button = R.id.dialog_button;
    public static final int dismiss = R.id.dismiss;
    public static final int dragAnticlockwise = R.id.dragAnticlockwise;
    public static final int dragClockwise = R.id.dragClockwise;
    public static final int dragDown = R.id.dragDown;
    public static final int dragEnd = R.id.dragEnd;
    public static final int dragLeft = R.id.dragLeft;
    public static final int dragRight = R.id.dragRight;
    public static final int dragStart = R.id.dragStart;
    public static final int dragUp = R.id.dragUp;
    public static final int dropdown_menu = R.id.dropdown_menu;
    public static final int easeIn = R.id.easeIn;
    public static final int easeInOut = R.id.easeInOut;
    public static final int easeOut = R.id.easeOut;
    public static final int east = R.id.east;
    public static final int edit_query = R.id.edit_query;
    public static final int editorContainer = R.id.editorContainer;
    public static final int end = R.id.end;
    public static final int end_padder = R.id.end_padder;
    public static final int errorMsg = R.id.errorMsg;
    public static final int eula_info_layout = R.id.eula_info_layout;
    public static final int eula_tracking_setting = R.id.eula_tracking_setting;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expanded_menu = R.id.expanded_menu;
    public static final int fade = R.id.fade;
    public static final int fill = R.id.fill;
    public static final int filled = R.id.filled;
    public static final int first = R.id.first;
    public static final int fixed = R.id.fixed;
    public static final int fixit = R.id.fixit;
    public static final int flip = R.id.flip;
    public static final int floating = R.id.floating;
    public static final int forever = R.id.forever;
    public static final int fragment_container_view_tag = R.id.fragment_container_view_tag;
    public static final int frost = R.id.frost;
    public static final int ghost_view = R.id.ghost_view;
    public static final int ghost_view_holder = R.id.ghost_view_holder;
    public static final int gif_webview = R.id.gif_webview;
    public static final int gone = R.id.gone;
    public static final int group_divider = R.id.group_divider;
    /**
     * The three guidelineStep fields are independent constants; a fourth step needs its own line
     * here as well as an R.id field of the same name.
     */
    public static final int guidelineStep_1 = R.id.guidelineStep_1;
    public static final int guidelineStep_2 = R.id.guidelineStep_2;
    public static final int guidelineStep_3 = R.id.guidelineStep_3;
    public static final int header_icon_2 = R.id.header_icon_2;
    public static final int header_view = R.id.header_view;
    public static final int home = R.id.home;
    public static final int honorRequest = R.id.honorRequest;
    public static final int horizontal_only = R.id.horizontal_only;
    public static final int htmlFileContentEditor = R.id.htmlFileContentEditor;
    public static final int icon = R.id.icon;
    public static final int icon_frame = R.id.icon_frame;
    public static final int icon_group = R.id.icon_group;
    public static final int icon_only = R.id.icon_only;
    public static final int ignore = R.id.ignore;
    public static final int ignoreRequest = R.id.ignoreRequest;
    public static final int image = R.id.image;
    public static final int imageView = R.id.imageView;
    public static final int imageView1 = R.id.imageView1;
    public static final int imageView2 = R.id.imageView2;
    public static final int imageviewer_loadingPanel = R.id.imageviewer_loadingPanel;
    public static final int imageviewer_progressbar = R.id.imageviewer_progressbar;
    public static final int immediateStop = R.id.immediateStop;
    public static final int included = R.id.included;
    public static final int info = R.id.info;
    public static final int info_text = R.id.info_text;
    public static final int intercept_x_card_action_icon = R.id.intercept_x_card_action_icon;
    public static final int intercept_x_card_list_row_content = R.id.intercept_x_card_list_row_content;
    public static final int intercept_x_card_list_row_title = R.id.intercept_x_card_list_row_title;
    public static final int intercept_x_card_table_layout = R.id.intercept_x_card_table_layout;
    public static final int introduction = R.id.introduction;
    public static final int invisible = R.id.invisible;
    public static final int italic = R.id.italic;
    public static final int item_description = R.id.item_description;
    public static final int item_title = R.id.item_title;
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    public static final int jumpToEnd = R.id.jumpToEnd;
    public static final int jumpToStart = R.id.jumpToStart;
    public static final int labeled = R.id.labeled;
    public static final int largeLabel = R.id.largeLabel;
    public static final int layout = R.id.layout;
    public static final int left = R.id.left;
    public static final int license = R.id.license;
    public static final int license_activity_scrollview = R.id.license_activity_scrollview;
    public static final int license_activity_textview = R.id.license_activity_textview;
    public static final int license_list = R.id.license_list;
    public static final int light = R.id.light;
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int linear = R.id.linear;
    public static final int linearLayout = R.id.linearLayout;
    public static final int listMode = R.id.listMode;
    public static final int list_item = R.id.list_item;
    public static final int list_title = R.id.list_title;
    public static final int listitem = R.id.listitem;
    public static final int main_container = R.id.main_container;
    public static final int masked = R.id.masked;
    public static final int match_constraint = R.id.match_constraint;
    /**
     * match_parent holds just what R.id.match_parent holds; this class ties it to no other
     * constant of the same name.
     */
    public static final int match_parent = R.id.match_parent;
    public static final int media_actions = R.id.media_actions;
    public static final int menu_image_file_viewer_save = R.id.menu_image_file_viewer_save;
    public static final int menu_save = R.id.menu_save;
    public static final int menu_text_editor_edit = R.id.menu_text_editor_edit;
    public static final int menu_text_editor_save = R.id.menu_text_editor_save;
    public static final int menu_webhelp = R.id.menu_webhelp;
    public static final int menu_webview = R.id.menu_webview;
    public static final int message = R.id.message;
    public static final int messagebox_layout_root = R.id.messagebox_layout_root;
    public static final int middle = R.id.middle;
    public static final int mini = R.id.mini;
    public static final int month_grid = R.id.month_grid;
    public static final int month_navigation_bar = R.id.month_navigation_bar;
    public static final int month_navigation_fragment_toggle = R.id.month_navigation_fragment_toggle;
    public static final int month_navigation_next = R.id.month_navigation_next;
    public static final int month_navigation_previous = R.id.month_navigation_previous;
    public static final int month_title = R.id.month_title;
    public static final int motion_base = R.id.motion_base;
    public static final int mtrl_calendar_day_selector_frame = R.id.mtrl_calendar_day_selector_frame;
    public static final int mtrl_calendar_days_of_week = R.id.mtrl_calendar_days_of_week;
    public static final int mtrl_calendar_frame = R.id.mtrl_calendar_frame;
    public static final int mtrl_calendar_main_pane = R.id.mtrl_calendar_main_pane;
    public static final int mtrl_calendar_months = R.id.mtrl_calendar_months;
    public static final int mtrl_calendar_selection_frame = R.id.mtrl_calendar_selection_frame;
    public static final int mtrl_calendar_text_input_frame = R.id.mtrl_calendar_text_input_frame;
    public static final int mtrl_calendar_year_selector_frame = R.id.mtrl_calendar_year_selector_frame;
    public static final int mtrl_card_checked_layer_id = R.id.mtrl_card_checked_layer_id;
    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;
    public static final int mtrl_motion_snapshot_view = R.id.mtrl_motion_snapshot_view;
    public static final int mtrl_picker_fullscreen = R.id.mtrl_picker_fullscreen;
    public static final int mtrl_picker_header = R.id.mtrl_picker_header;
    public static final int mtrl_picker_header_selection_text = R.id.mtrl_picker_header_selection_text;
    public static final int mtrl_picker_header_title_and_selection = R.id.mtrl_picker_header_title_and_selection;
    public static final int mtrl_picker_header_toggle = R.id.mtrl_picker_header_toggle;
    public static final int mtrl_picker_text_input_date = R.id.mtrl_picker_text_input_date;
    public static final int mtrl_picker_text_input_range_end = R.id.mtrl_picker_text_input_range_end;
    public static final int mtrl_picker_text_input_range_start = R.id.mtrl_picker_text_input_range_start;
    public static final int mtrl_picker_title_text = R.id.mtrl_picker_title_text;
    public static final int multiply = R.id.multiply;
    public static final int nav_toolbar = R.id.nav_toolbar;
    public static final int nav_toolbar_parent = R.id.nav_toolbar_parent;
    public static final int nav_view = R.id.nav_view;
    public static final int navigation_header_container = R.id.navigation_header_container;
    public static final int neverCompleteToEnd = R.id.neverCompleteToEnd;
    public static final int neverCompleteToStart = R.id.neverCompleteToStart;
    public static final int noState = R.id.noState;
    public static final int no_licenses_text = R.id.no_licenses_text;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    public static final int north = R.id.north;
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int off = R.id.off;
    public static final int on = R.id.on;
    public static final int original_title = R.id.original_title;
    public static final int outline = R.id.outline;
    public static final int overshoot = R.id.overshoot;
    public static final int packed = R.id.packed;
    public static final int pager_title_strip = R.id.pager_title_strip;
    public static final int parallax = R.id.parallax;
    public static final int parent = R.id.parent;
    public static final int parentPanel = R.id.parentPanel;
    public static final int parentRelative = R.id.parentRelative;
    public static final int parent_matrix = R.id.parent_matrix;
    public static final int password_toggle = R.id.password_toggle;
    public static final int path = R.id.path;
    public static final int pathRelative = R.id.pathRelative;
    public static final int pdfView = R.id.pdfView;
    public static final int percent = R.id.percent;
    public static final int permissions_parent = R.id.permissions_parent;
    public static final int pin = R.id.pin;
    public static final int position = R.id.position;
    public static final int postLayout = R.id.postLayout;
    public static final int progress = R.id.progress;
    public static final int progress_bar = R.id.progress_bar;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int progress_number = R.id.progress_number;
    public static final int progress_percent = R.id.progress_percent;
    public static final int radio = R.id.radio;
    public static final int rectangles = R.id.rectangles;
    public static final int recycler_list = R.id.recycler_list;
    public static final int recycler_view = R.id.recycler_view;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int requirement_header = R.id.requirement_header;
    public static final int requirement_layout = R.id.requirement_layout;
    public static final int requirement_long_text = R.id.requirement_long_text;
    public static final int requirement_long_text_2 = R.id.requirement_long_text_2;
    public static final int reverseSawtooth = R.id.reverseSawtooth;
    public static final int right = R.id.right;
    public static final int right_icon = R.id.right_icon;
    public static final int right_side = R.id.right_side;
    public static final int rounded = R.id.rounded;
    public static final int row_index_key = R.id.row_index_key;
    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
    public static final int save_overlay_view = R.id.save_overlay_view;
    public static final int sawtooth = R.id.sawtooth;
    public static final int scale = R.id.scale;
    public static final int screen = R.id.screen;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    public static final int scrollView = R.id.scrollView;
    public static final int scrollable = R.id.scrollable;
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_voice_btn = R.id.search_voice_btn;
    public static final int second = R.id.second;
    public static final int seekbar = R.id.seekbar;
    public static final int seekbar_value = R.id.seekbar_value;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int selected = R.id.selected;
    public static final int setup_wizard_content = R.id.setup_wizard_content;
    public static final int setup_wizard_content_image_view = R.id.setup_wizard_content_image_view;
    public static final int setup_wizard_content_text_content = R.id.setup_wizard_content_text_content;
    public static final int setup_wizard_content_title = R.id.setup_wizard_content_title;
    public static final int setup_wizard_header = R.id.setup_wizard_header;
    public static final int setup_wizard_header_image = R.id.setup_wizard_header_image;
    public static final int setup_wizard_navbar_back = R.id.setup_wizard_navbar_back;
    public static final int setup_wizard_navbar_layout = R.id.setup_wizard_navbar_layout;
    public static final int setup_wizard_navbar_next = R.id.setup_wizard_navbar_next;
    public static final int setup_wizard_title = R.id.setup_wizard_title;
    public static final int sharedValueSet = R.id.sharedValueSet;
    public static final int sharedValueUnset = R.id.sharedValueUnset;
    public static final int shortcut = R.id.shortcut;
    public static final int sin = R.id.sin;
    public static final int skipped = R.id.skipped;
    public static final int slide = R.id.slide;
    public static final int smallLabel = R.id.smallLabel;
    public static final int snackbar_action = R.id.snackbar_action;
    public static final int snackbar_text = R.id.snackbar_text;
    public static final int south = R.id.south;
    public static final int spacer = R.id.spacer;
    public static final int spinner = R.id.spinner;
    public static final int spinner_text = R.id.spinner_text;
    public static final int spline = R.id.spline;
    public static final int split_action_bar = R.id.split_action_bar;
    public static final int spread = R.id.spread;
    public static final int spread_inside = R.id.spread_inside;
    public static final int spring = R.id.spring;
    public static final int square = R.id.square;
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int standard = R.id.standard;
    public static final int start = R.id.start;
    public static final int startHorizontal = R.id.startHorizontal;
    public static final int startVertical = R.id.startVertical;
    public static final int staticLayout = R.id.staticLayout;
    public static final int staticPostLayout = R.id.staticPostLayout;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    /**
     * step_1 to step_7 are seven separate fields; their suffix numbers are part of the names only
     * and are not used as values or indexes anywhere in this class.
     */
    public static final int step_1 = R.id.step_1;
    public static final int step_2 = R.id.step_2;
    public static final int step_3 = R.id.step_3;
    public static final int step_4 = R.id.step_4;
    public static final int step_5 = R.id.step_5;
    public static final int step_6 = R.id.step_6;
    public static final int step_7 = R.id.step_7;
    /**
     * There are six step_line fields against seven step fields; this class does not pair them up,
     * so any such pairing is left to the caller.
     */
    public static final int step_line_1 = R.id.step_line_1;
    public static final int step_line_2 = R.id.step_line_2;
    public static final int step_line_3 = R.id.step_line_3;
    public static final int step_line_4 = R.id.step_line_4;
    public static final int step_line_5 = R.id.step_line_5;
    public static final int step_line_6 = R.id.step_line_6;
    public static final int stop = R.id.stop;
    public static final int stretch = R.id.stretch;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int subtitle = R.id.subtitle;
    public static final int switchWidget = R.id.switchWidget;
    public static final int tabMode = R.id.tabMode;
    public static final int tag_accessibility_actions = R.id.tag_accessibility_actions;
    public static final int tag_accessibility_clickable_spans = R.id.tag_accessibility_clickable_spans;
    public static final int tag_accessibility_heading = R.id.tag_accessibility_heading;
    public static final int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;
    public static final int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    public static final int test_checkbox_android_button_tint = R.id.test_checkbox_android_button_tint;
    public static final int test_checkbox_app_button_tint = R.id.test_checkbox_app_button_tint;
    public static final int test_radiobutton_android_button_tint = R.id.test_radiobutton_android_button_tint;
    public static final int test_radiobutton_app_button_tint = R.id.test_radiobutton_app_button_tint;
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int textFileContentEditor = R.id.textFileContentEditor;
    public static final int textFileContentViewer = R.id.textFileContentViewer;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static final int text_input_end_icon = R.id.text_input_end_icon;
    public static final int text_input_start_icon = R.id.text_input_start_icon;
    /**
     * text_step_1 to text_step_4 follow the same naming-only numbering; four fields exist, and a
     * lookup by a computed number would have to map each number to its field by hand.
     */
    public static final int text_step_1 = R.id.text_step_1;
    public static final int text_step_2 = R.id.text_step_2;
    public static final int text_step_3 = R.id.text_step_3;
    public static final int text_step_4 = R.id.text_step_4;
    public static final int textinput_counter = R.id.textinput_counter;
    public static final int textinput_error = R.id.textinput_error;
    public static final int textinput_helper_text = R.id.textinput_helper_text;
    public static final int textinput_placeholder = R.id.textinput_placeholder;
    public static final int textinput_prefix_text = R.id.textinput_prefix_text;
    public static final int textinput_suffix_text = R.id.textinput_suffix_text;
    public static final int textviewer_loadingPanel = R.id.textviewer_loadingPanel;
    public static final int textviewer_progressbar = R.id.textviewer_progressbar;
    public static final int tile_title = R.id.tile_title;
    public static final int tile_view = R.id.tile_view;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static final int title_separator_line = R.id.title_separator_line;
    public static final int title_template = R.id.title_template;
    public static final int toggle = R.id.toggle;
    public static final int top = R.id.top;
    public static final int topPanel = R.id.topPanel;
    public static final int touch_outside = R.id.touch_outside;
    public static final int transition_current_scene = R.id.transition_current_scene;
    public static final int transition_layout_save = R.id.transition_layout_save;
    public static final int transition_position = R.id.transition_position;
    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    public static final int transition_transform = R.id.transition_transform;
    public static final int triangle = R.id.triangle;
    public static final int unchecked = R.id.unchecked;
    public static final int uniform = R.id.uniform;
    public static final int unlabeled = R.id.unlabeled;
    public static final int up = R.id.up;
    public static final int vertical_only = R.id.vertical_only;
    public static final int viewPagerContainer = R.id.viewPagerContainer;
    public static final int view_offset_helper = R.id.view_offset_helper;
    public static final int view_transition = R.id.view_transition;
    public static final int visible = R.id.visible;
    public static final int visible_removing_fragment_view_tag = R.id.visible_removing_fragment_view_tag;
    public static final int webView = R.id.webView;
    public static final int webhelp_offline_retry = R.id.webhelp_offline_retry;
    public static final int webhelp_offline_text = R.id.webhelp_offline_text;
    public static final int welcome_button_bar = R.id.welcome_button_bar;
    public static final int welcome_content = R.id.welcome_content;
    public static final int welcome_logo = R.id.welcome_logo;
    public static final int welcome_scrolling_content = R.id.welcome_scrolling_content;
    public static final int welcome_text_with_links = R.id.welcome_text_with_links;
    public static final int welcome_text_with_links2 = R.id.welcome_text_with_links2;
    public static final int west = R.id.west;
    public static final int wide = R.id.wide;
    public static final int withinBounds = R.id.withinBounds;
    public static final int wizard_button_deny = R.id.wizard_button_deny;
    public static final int wizard_start = R.id.wizard_start;
    public static final int wrap = R.id.wrap;
    public static final int wrap_content = R.id.wrap_content;
    public static final int wrap_content_constrained = R.id.wrap_content_constrained;
    public static final int x_left = R.id.x_left;
    public static final int x_right = R.id.x_right;
    /**
     * Being the last initializer gives zero_corner_chip no special role; every initializer is
     * independent. Once class initialization has run through this line, all fields of the class
     * hold their values.
     */
    public static final int zero_corner_chip = R.id.zero_corner_chip;
}
