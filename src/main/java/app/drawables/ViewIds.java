/*
 * Declares named int identifiers as static final fields and holds no other state or behavior, so
 * callers only ever read the values. Most fields get a hexadecimal literal at the declaration,
 * which makes each one a compile-time constant that javac copies into every class that reads it,
 * so reading such a field never starts initialization of this class. progressBar and 29 of the
 * smsdk_ fields are declared without an initializer and receive their literal in the static block
 * at the end, so their values exist only at run time and the first read of any of them runs that
 * block. Values grow with the alphabetical order of the names in many stretches, but numeric
 * suffixes in names do not predict the step between values.
 */
package app.drawables;

/**
 * Final, so no subclass can add to or shadow these names, and every member is static, so callers
 * write ViewIds.NAME without creating an instance.
 */
public final class ViewIds {

    /**
     * The literal 0x7f090001 is 2131296257 in decimal, the form Integer.toString and string
     * concatenation print, and it stays positive because it is below 0x7fffffff; because it is a
     * compile-time constant, a class compiled against it keeps the old number until that class is
     * recompiled.
     */
    public static final int BOTTOM_END = 0x7f090001;

    /**
     * BOTTOM_END precedes BOTTOM_START because "END" sorts before "START", and the values follow
     * that order: 0x7f090001, then 0x7f090002.
     */
    public static final int BOTTOM_START = 0x7f090002;

    /**
     * Extra sits among the upper-case names because Java compares characters by code: 'E' (69) and
     * 'N' (78) come before any lower-case letter such as 'a' (97).
     */
    public static final int Extra = 0x7f090023;

    /**
     * The gap from Extra at 0x7f090023 to this value is 0x0e (14), so no id here can be derived
     * from a neighbor by adding one; each must be read by name.
     */
    public static final int NO_DEBUG = 0x7f090031;

    /**
     * Being a constant expression, this field and its neighbors can serve as case labels in a
     * switch; SHOW_ALL, SHOW_PATH and SHOW_PROGRESS hold the consecutive values 0x7f09003c,
     * 0x7f09003d and 0x7f09003e, so each label is distinct.
     */
    public static final int SHOW_ALL = 0x7f09003c;

    public static final int SHOW_PATH = 0x7f09003d;

    public static final int SHOW_PROGRESS = 0x7f09003e;

    /**
     * TOP_END and TOP_START repeat the END-before-START order of the BOTTOM pair, with values
     * 0x7f090041 and 0x7f090042.
     */
    public static final int TOP_END = 0x7f090041;

    public static final int TOP_START = 0x7f090042;

    /**
     * First lower-case name; it follows TOP_START because 'a' (97) is greater than 'T' (84), and
     * its value 0x7f09004c continues upward from 0x7f090042.
     */
    public static final int accelerate = 0x7f09004c;

    public static final int accessibility_action_clickable_span = 0x7f09004d;

    /**
     * Opens 32 names suffixed 0 to 31 that hold the consecutive values 0x7f09004e to 0x7f09006d,
     * so the range check value >= this field and value <= accessibility_custom_action_9 matches
     * exactly these 32 ids.
     */
    public static final int accessibility_custom_action_0 = 0x7f09004e;

    /**
     * Suffixes sort as text, not as numbers, so _1 is followed by _10 through _19 and only then by
     * _2; index 1 maps to 0x7f09004f and index 10 to 0x7f090050.
     */
    public static final int accessibility_custom_action_1 = 0x7f09004f;

    public static final int accessibility_custom_action_10 = 0x7f090050;

    public static final int accessibility_custom_action_11 = 0x7f090051;

    public static final int accessibility_custom_action_12 = 0x7f090052;

    public static final int accessibility_custom_action_13 = 0x7f090053;

    public static final int accessibility_custom_action_14 = 0x7f090054;

    public static final int accessibility_custom_action_15 = 0x7f090055;

    public static final int accessibility_custom_action_16 = 0x7f090056;

    public static final int accessibility_custom_action_17 = 0x7f090057;

    public static final int accessibility_custom_action_18 = 0x7f090058;

    public static final int accessibility_custom_action_19 = 0x7f090059;

    /**
     * Worked example of the text order: _2 holds 0x7f09005a, which is 0x7f09004e plus 12, not plus
     * 2, so base + index arithmetic gives the wrong id for any index above 1.
     */
    public static final int accessibility_custom_action_2 = 0x7f09005a;

    public static final int accessibility_custom_action_20 = 0x7f09005b;

    public static final int accessibility_custom_action_21 = 0x7f09005c;

    public static final int accessibility_custom_action_22 = 0x7f09005d;

    public static final int accessibility_custom_action_23 = 0x7f09005e;

    public static final int accessibility_custom_action_24 = 0x7f09005f;

    public static final int accessibility_custom_action_25 = 0x7f090060;

    public static final int accessibility_custom_action_26 = 0x7f090061;

    public static final int accessibility_custom_action_27 = 0x7f090062;

    public static final int accessibility_custom_action_28 = 0x7f090063;

    public static final int accessibility_custom_action_29 = 0x7f090064;

    public static final int accessibility_custom_action_3 = 0x7f090065;

    /**
     * _30 (0x7f090066) and _31 (0x7f090067) follow _3 (0x7f090065) because a shorter name that is
     * a prefix of a longer one sorts first.
     */
    public static final int accessibility_custom_action_30 = 0x7f090066;

    public static final int accessibility_custom_action_31 = 0x7f090067;

    public static final int accessibility_custom_action_4 = 0x7f090068;

    public static final int accessibility_custom_action_5 = 0x7f090069;

    public static final int accessibility_custom_action_6 = 0x7f09006a;

    public static final int accessibility_custom_action_7 = 0x7f09006b;

    public static final int accessibility_custom_action_8 = 0x7f09006c;

    /**
     * Last of the 32: 0x7f09006d minus 0x7f09004e is 31, confirming the block is contiguous even
     * though _9 is the highest value rather than _31.
     */
    public static final int accessibility_custom_action_9 = 0x7f09006d;

    public static final int actionDown = 0x7f090073;

    /**
     * actionDownUp sorts between actionDown and actionUp because actionDown is its prefix, giving
     * 0x7f090073, 0x7f090074 and 0x7f090075 in that order.
     */
    public static final int actionDownUp = 0x7f090074;

    public static final int actionUp = 0x7f090075;

    /**
     * action_bar follows actionUp because at the seventh character 'U' (85) is less than '_' (95);
     * from here through action_text the values run from 0x7f090076 to 0x7f090086 in steps of one.
     */
    public static final int action_bar = 0x7f090076;

    public static final int action_bar_activity_content = 0x7f090077;

    public static final int action_bar_container = 0x7f090078;

    public static final int action_bar_root = 0x7f090079;

    public static final int action_bar_spinner = 0x7f09007a;

    public static final int action_bar_subtitle = 0x7f09007b;

    public static final int action_bar_title = 0x7f09007c;

    public static final int action_container = 0x7f09007d;

    public static final int action_context_bar = 0x7f09007e;

    public static final int action_divider = 0x7f09007f;

    public static final int action_image = 0x7f090080;

    public static final int action_menu_divider = 0x7f090081;

    public static final int action_menu_presenter = 0x7f090082;

    public static final int action_mode_bar = 0x7f090083;

    public static final int action_mode_bar_stub = 0x7f090084;

    public static final int action_mode_close_button = 0x7f090085;

    public static final int action_text = 0x7f090086;

    /**
     * actions sorts after action_text because 's' (115) exceeds '_' (95); its value 0x7f0900a8 is
     * 0x22 (34) above action_text's, so the two groups are not adjacent numbers.
     */
    public static final int actions = 0x7f0900a8;

    public static final int activation_step_container = 0x7f0900aa;

    public static final int activation_steps_default = 0x7f0900ab;

    public static final int activity_chooser_view_content = 0x7f0900ad;

    public static final int add = 0x7f0900b0;

    public static final int adjust_height = 0x7f0900b4;

    /**
     * adjust_height and adjust_width are consecutive, 0x7f0900b4 and 0x7f0900b5, so they can be
     * told apart only by exact comparison, not by any bit they share.
     */
    public static final int adjust_width = 0x7f0900b5;

    public static final int afw_content = 0x7f0900b8;

    public static final int afw_wizard = 0x7f0900b9;

    public static final int alertTitle = 0x7f0900ba;

    public static final int aligned = 0x7f0900bb;

    public static final int allStates = 0x7f0900bd;

    public static final int animateToEnd = 0x7f0900fd;

    public static final int animateToStart = 0x7f0900fe;

    public static final int antiClockwise = 0x7f09010a;

    public static final int anticipate = 0x7f09010b;

    public static final int app_icon = 0x7f090111;

    public static final int appbar = 0x7f090115;

    public static final int asConfigured = 0x7f09011c;

    public static final int async = 0x7f09011d;

    public static final int auto = 0x7f090120;

    public static final int autoComplete = 0x7f090121;

    public static final int autoCompleteToEnd = 0x7f090122;

    public static final int autoCompleteToStart = 0x7f090123;

    public static final int baseline = 0x7f090141;

    public static final int bestChoice = 0x7f090145;

    public static final int blocking = 0x7f090148;

    public static final int body = 0x7f090149;

    public static final int bottom = 0x7f090169;

    public static final int bounce = 0x7f090172;

    public static final int browse_eula = 0x7f090178;

    public static final int browse_privacy_policy = 0x7f090179;

    public static final int button = 0x7f0901b9;

    public static final int buttonPanel = 0x7f0901ca;

    /**
     * button_accept at 0x7f0901ed sorts after buttonPanel at 0x7f0901ca because '_' (95) exceeds
     * 'P' (80), even though both start with button.
     */
    public static final int button_accept = 0x7f0901ed;

    public static final int cancel_button = 0x7f090205;

    public static final int card_view = 0x7f090206;

    public static final int carryVelocity = 0x7f090207;

    public static final int center = 0x7f090231;

    public static final int chain = 0x7f090236;

    public static final int checkbox = 0x7f090273;

    public static final int checked = 0x7f090275;

    public static final int chip = 0x7f090278;

    /**
     * chip1, chip2 and chip3 hold chip plus 1, 2 and 3 (0x7f090279 to 0x7f09027b); here the digit
     * happens to match the offset, unlike the accessibility_custom_action names.
     */
    public static final int chip1 = 0x7f090279;

    public static final int chip2 = 0x7f09027a;

    public static final int chip3 = 0x7f09027b;

    public static final int chip_group = 0x7f09027c;

    public static final int chronometer = 0x7f09027d;

    public static final int clear_text = 0x7f090280;

    public static final int clockwise = 0x7f090283;

    public static final int closest = 0x7f090284;

    public static final int collapsing_nav_toolbar = 0x7f09029b;

    public static final int collapsing_toolbar = 0x7f09029c;

    public static final int color_coding = 0x7f09029e;

    public static final int complianceViolationHeaderLayout = 0x7f0902b9;

    public static final int complianceViolationTitleLayout = 0x7f0902ba;

    public static final int compliance_fixit_button = 0x7f0902bb;

    public static final int compliance_fixit_desc = 0x7f0902bc;

    public static final int compliance_fixit_info = 0x7f0902bd;

    public static final int compliance_list_item_parent = 0x7f0902be;

    public static final int confirm_button = 0x7f0902c5;

    public static final int constraint = 0x7f0902c6;

    public static final int constraintLayout_steps = 0x7f0902c7;

    public static final int container = 0x7f0902c8;

    public static final int content = 0x7f0902c9;

    public static final int contentPanel = 0x7f0902ca;

    public static final int continuousVelocity = 0x7f0902cf;

    public static final int coordinator = 0x7f0902d1;

    public static final int cos = 0x7f0902d3;

    public static final int currentState = 0x7f0902d6;

    public static final int custom = 0x7f0902d8;

    public static final int customPanel = 0x7f0902da;

    public static final int cut = 0x7f0902db;

    public static final int dark = 0x7f0902df;

    public static final int dash_board_button_base = 0x7f0902e0;

    public static final int dash_board_button_click_area = 0x7f0902e1;

    public static final int dash_board_button_info = 0x7f0902e2;

    public static final int dash_board_button_next_arrow = 0x7f0902e3;

    public static final int date_picker_actions = 0x7f0902ea;

    public static final int db_alert_container = 0x7f0902eb;

    public static final int db_alert_hide = 0x7f0902ec;

    public static final int db_alert_icon = 0x7f0902ed;

    public static final int db_alert_text = 0x7f0902ee;

    public static final int db_alerts_list = 0x7f0902ef;

    public static final int db_alerts_reset_ignored = 0x7f0902f0;

    public static final int decelerate = 0x7f0902fb;

    public static final int decelerateAndComplete = 0x7f0902fc;

    public static final int decor_content_parent = 0x7f090300;

    public static final int default_activity_button = 0x7f090302;

    public static final int deltaRelative = 0x7f09030f;

    public static final int design_bottom_sheet = 0x7f090313;

    public static final int design_menu_item_action_area = 0x7f090314;

    public static final int design_menu_item_action_area_stub = 0x7f090315;

    public static final int design_menu_item_text = 0x7f090316;

    public static final int design_navigation_view = 0x7f090317;

    public static final int dialog_button = 0x7f090319;

    /**
     * Values keep rising through the list, such as 0x7f090319 for dialog_button and 0x7f09032a
     * here, so a new name placed in sorted position would need a value between its neighbors to
     * keep that order.
     */
    public static final int dismiss = 0x7f09032a;

    public static final int dragAnticlockwise = 0x7f090337;

    public static final int dragClockwise = 0x7f090338;

    public static final int dragDown = 0x7f090339;

    public static final int dragEnd = 0x7f09033a;

    public static final int dragLeft = 0x7f09033b;

    public static final int dragRight = 0x7f09033c;

    public static final int dragStart = 0x7f09033d;

    public static final int dragUp = 0x7f09033e;

    public static final int dropdown_menu = 0x7f090348;

    public static final int easeIn = 0x7f090360;

    public static final int easeInOut = 0x7f090361;

    public static final int easeOut = 0x7f090362;

    public static final int east = 0x7f090363;

    public static final int edit_query = 0x7f09036e;

    public static final int end = 0x7f090393;

    public static final int eula_info_layout = 0x7f0903b0;

    public static final int eula_tracking_setting = 0x7f0903b1;

    public static final int expand_activities_button = 0x7f0903b4;

    public static final int expanded_menu = 0x7f0903b5;

    public static final int fade = 0x7f0903bc;

    public static final int fill = 0x7f0903dc;

    public static final int filled = 0x7f0903e1;

    public static final int first = 0x7f0903f0;

    public static final int fixed = 0x7f0903f2;

    public static final int fixit = 0x7f0903f3;

    public static final int flip = 0x7f0903f6;

    public static final int floating = 0x7f0903f7;

    public static final int forever = 0x7f090433;

    public static final int fragment_container_view_tag = 0x7f09043b;

    public static final int frost = 0x7f090441;

    public static final int ghost_view = 0x7f09045d;

    public static final int ghost_view_holder = 0x7f09045e;

    public static final int gone = 0x7f090461;

    public static final int group_divider = 0x7f09047e;

    /**
     * guidelineStep_1 to guidelineStep_3 run 0x7f090481 to 0x7f090483, one apart, matching their
     * single-digit suffixes.
     */
    public static final int guidelineStep_1 = 0x7f090481;

    public static final int guidelineStep_2 = 0x7f090482;

    public static final int guidelineStep_3 = 0x7f090483;

    public static final int header_icon_2 = 0x7f09048f;

    public static final int header_view = 0x7f090491;

    public static final int home = 0x7f09049b;

    public static final int honorRequest = 0x7f0904b8;

    public static final int horizontal_only = 0x7f0904bc;

    public static final int icon = 0x7f0906ab;

    public static final int icon_frame = 0x7f0906ad;

    public static final int icon_group = 0x7f0906ae;

    public static final int icon_only = 0x7f0906af;

    public static final int ignore = 0x7f0906b5;

    public static final int ignoreRequest = 0x7f0906b6;

    public static final int image = 0x7f0906b7;

    public static final int imageView1 = 0x7f0906be;

    public static final int imageView2 = 0x7f0906bf;

    public static final int immediateStop = 0x7f0906c3;

    public static final int included = 0x7f0906c6;

    public static final int info = 0x7f0906ca;

    public static final int info_text = 0x7f0906cb;

    public static final int intercept_x_card_action_icon = 0x7f0906dc;

    public static final int intercept_x_card_list_row_content = 0x7f0906dd;

    public static final int intercept_x_card_list_row_title = 0x7f0906de;

    public static final int intercept_x_card_table_layout = 0x7f0906df;

    public static final int introduction = 0x7f0906e0;

    public static final int invisible = 0x7f0906e1;

    public static final int italic = 0x7f0906e3;

    public static final int item_description = 0x7f0906e5;

    public static final int item_title = 0x7f0906e6;

    public static final int item_touch_helper_previous_elevation = 0x7f0906e7;

    public static final int jumpToEnd = 0x7f0906f5;

    public static final int jumpToStart = 0x7f0906f6;

    public static final int labeled = 0x7f090726;

    public static final int largeLabel = 0x7f090728;

    public static final int layout = 0x7f090732;

    public static final int left = 0x7f090739;

    public static final int license = 0x7f090752;

    public static final int license_activity_scrollview = 0x7f090753;

    public static final int license_activity_textview = 0x7f090754;

    public static final int license_list = 0x7f090755;

    public static final int light = 0x7f09075a;

    public static final int line1 = 0x7f09075b;

    /**
     * line3 is 0x7f09075c, only one above line1 at 0x7f09075b, so a suffix of 3 does not mean an
     * offset of 2 from the suffix-1 name.
     */
    public static final int line3 = 0x7f09075c;

    public static final int linear = 0x7f090788;

    public static final int linearLayout = 0x7f09078a;

    public static final int listMode = 0x7f09078e;

    public static final int list_item = 0x7f090792;

    public static final int list_title = 0x7f090794;

    public static final int listitem = 0x7f090798;

    public static final int masked = 0x7f0907c1;

    public static final int match_constraint = 0x7f0907c2;

    public static final int match_parent = 0x7f0907c3;

    public static final int menu_webhelp = 0x7f090813;

    public static final int menu_webview = 0x7f090814;

    public static final int message = 0x7f090817;

    public static final int messagebox_layout_root = 0x7f090818;

    public static final int middle = 0x7f09081b;

    public static final int mini = 0x7f09081d;

    public static final int month_grid = 0x7f09081f;

    public static final int month_navigation_bar = 0x7f090820;

    public static final int month_navigation_fragment_toggle = 0x7f090821;

    public static final int month_navigation_next = 0x7f090822;

    public static final int month_navigation_previous = 0x7f090823;

    public static final int month_title = 0x7f090824;

    public static final int motion_base = 0x7f090825;

    public static final int mtrl_calendar_day_selector_frame = 0x7f090826;

    public static final int mtrl_calendar_days_of_week = 0x7f090827;

    public static final int mtrl_calendar_frame = 0x7f090828;

    public static final int mtrl_calendar_main_pane = 0x7f090829;

    public static final int mtrl_calendar_months = 0x7f09082a;

    public static final int mtrl_calendar_selection_frame = 0x7f09082b;

    public static final int mtrl_calendar_text_input_frame = 0x7f09082c;

    public static final int mtrl_calendar_year_selector_frame = 0x7f09082d;

    public static final int mtrl_card_checked_layer_id = 0x7f09082e;

    public static final int mtrl_child_content_container = 0x7f09082f;

    public static final int mtrl_internal_children_alpha_tag = 0x7f090830;

    public static final int mtrl_motion_snapshot_view = 0x7f090831;

    public static final int mtrl_picker_fullscreen = 0x7f090832;

    public static final int mtrl_picker_header = 0x7f090833;

    public static final int mtrl_picker_header_selection_text = 0x7f090834;

    public static final int mtrl_picker_header_title_and_selection = 0x7f090835;

    public static final int mtrl_picker_header_toggle = 0x7f090836;

    public static final int mtrl_picker_text_input_date = 0x7f090837;

    public static final int mtrl_picker_text_input_range_end = 0x7f090838;

    public static final int mtrl_picker_text_input_range_start = 0x7f090839;

    public static final int mtrl_picker_title_text = 0x7f09083a;

    public static final int multiply = 0x7f09083b;

    public static final int nav_toolbar = 0x7f09083e;

    public static final int nav_toolbar_parent = 0x7f09083f;

    public static final int nav_view = 0x7f090840;

    public static final int navigation_header_container = 0x7f090846;

    public static final int neverCompleteToEnd = 0x7f09084c;

    public static final int neverCompleteToStart = 0x7f09084d;

    public static final int noState = 0x7f090859;

    public static final int no_licenses_text = 0x7f09085b;

    public static final int none = 0x7f09085c;

    public static final int normal = 0x7f09085d;

    public static final int north = 0x7f09085e;

    public static final int notification_background = 0x7f09085f;

    public static final int notification_main_column = 0x7f090860;

    public static final int notification_main_column_container = 0x7f090861;

    public static final int off = 0x7f090869;

    public static final int ok = 0x7f09086a;

    public static final int on = 0x7f09086b;

    public static final int original_title = 0x7f09086f;

    public static final int outline = 0x7f090870;

    public static final int overshoot = 0x7f09087c;

    public static final int packed = 0x7f09087d;

    public static final int pager_title_strip = 0x7f0908b5;

    public static final int parallax = 0x7f0908cc;

    public static final int parent = 0x7f0908cd;

    public static final int parentPanel = 0x7f0908ce;

    public static final int parentRelative = 0x7f0908cf;

    public static final int parent_matrix = 0x7f0908d0;

    public static final int password_toggle = 0x7f0908e0;

    public static final int path = 0x7f0908e1;

    public static final int pathRelative = 0x7f0908e2;

    public static final int percent = 0x7f09090c;

    public static final int permissions_parent = 0x7f090910;

    public static final int pin = 0x7f090918;

    public static final int position = 0x7f090919;

    public static final int postLayout = 0x7f09091a;

    public static final int progress = 0x7f09092c;

    /**
     * Blank final: it has no initializer and is assigned 0x7f09092d in the static block, which
     * falls between progress (0x7f09092c) and progress_bar (0x7f09092f). Because it is not a
     * constant expression, it cannot be a switch case label or an int annotation element value,
     * and every read goes through this class at run time.
     */
    public static final int progressBar;

    public static final int progress_bar = 0x7f09092f;

    public static final int progress_circular = 0x7f090930;

    public static final int progress_horizontal = 0x7f090931;

    public static final int progress_number = 0x7f090932;

    public static final int progress_percent = 0x7f090933;

    public static final int radio = 0x7f090941;

    public static final int rectangles = 0x7f090960;

    public static final int recycler_list = 0x7f090961;

    public static final int recycler_view = 0x7f090962;

    public static final int refreshLayout = 0x7f09096d;

    public static final int requirement_header = 0x7f09097c;

    public static final int requirement_layout = 0x7f09097d;

    public static final int requirement_long_text = 0x7f09097e;

    public static final int requirement_long_text_2 = 0x7f09097f;

    public static final int reverseSawtooth = 0x7f09098d;

    public static final int right = 0x7f090994;

    public static final int right_icon = 0x7f090996;

    public static final int right_side = 0x7f090997;

    public static final int rounded = 0x7f0909a5;

    public static final int row_index_key = 0x7f0909ae;

    public static final int save_non_transition_alpha = 0x7f0909bb;

    public static final int save_overlay_view = 0x7f0909bc;

    public static final int sawtooth = 0x7f0909c4;

    public static final int scale = 0x7f0909c9;

    public static final int screen = 0x7f0909d0;

    public static final int scrollIndicatorDown = 0x7f0909d3;

    public static final int scrollIndicatorUp = 0x7f0909d4;

    public static final int scrollView = 0x7f0909d5;

    public static final int scrollable = 0x7f0909d7;

    public static final int search_badge = 0x7f0909da;

    public static final int search_bar = 0x7f0909db;

    public static final int search_button = 0x7f0909dc;

    public static final int search_close_btn = 0x7f0909dd;

    public static final int search_edit_frame = 0x7f0909de;

    public static final int search_go_btn = 0x7f0909df;

    public static final int search_mag_icon = 0x7f0909e0;

    public static final int search_plate = 0x7f0909e1;

    public static final int search_src_text = 0x7f0909e2;

    public static final int search_voice_btn = 0x7f0909e3;

    public static final int second = 0x7f0909eb;

    public static final int seekbar = 0x7f0909f2;

    public static final int seekbar_value = 0x7f0909f3;

    public static final int select_dialog_listview = 0x7f0909f6;

    public static final int selected = 0x7f0909f8;

    public static final int setup_wizard_content = 0x7f090a10;

    public static final int setup_wizard_content_image_view = 0x7f090a11;

    public static final int setup_wizard_content_text_content = 0x7f090a12;

    public static final int setup_wizard_content_title = 0x7f090a13;

    public static final int setup_wizard_header = 0x7f090a14;

    public static final int setup_wizard_header_image = 0x7f090a15;

    public static final int setup_wizard_navbar_back = 0x7f090a16;

    public static final int setup_wizard_navbar_layout = 0x7f090a17;

    public static final int setup_wizard_navbar_next = 0x7f090a18;

    public static final int setup_wizard_title = 0x7f090a19;

    public static final int sharedValueSet = 0x7f090a35;

    public static final int sharedValueUnset = 0x7f090a36;

    public static final int shortcut = 0x7f090a7f;

    public static final int sin = 0x7f090a8f;

    public static final int skipped = 0x7f090a92;

    public static final int slide = 0x7f090a93;

    public static final int smallLabel = 0x7f090b35;

    /**
     * smsdbk_sv_block keeps a literal initializer, 0x7f090b36, and is a compile-time constant; the
     * next value, 0x7f090b37, belongs to smsdk_b_ask_battery, which receives it in the static
     * block.
     */
    public static final int smsdbk_sv_block = 0x7f090b36;

    /**
     * Starts the smsdk_ names; all of them are blank finals assigned in the static block except
     * smsdk_fingerprint_description, smsdk_iv_lock_image and smsdk_progressbar_scan, so
     * constant-expression use is allowed for only those three in this group.
     */
    public static final int smsdk_b_ask_battery;

    public static final int smsdk_b_change_password;

    public static final int smsdk_b_deny_battery;

    public static final int smsdk_b_goto_settings;

    public static final int smsdk_b_login;

    public static final int smsdk_b_login_change_password;

    public static final int smsdk_b_retry;

    public static final int smsdk_b_submit;

    public static final int smsdk_et_change_pwd_confirm_new_password;

    public static final int smsdk_et_change_pwd_new_password;

    public static final int smsdk_et_change_pwd_old_password;

    public static final int smsdk_et_login_password;

    public static final int smsdk_et_set_pwd_confirm_password;

    public static final int smsdk_et_set_pwd_password;

    public static final int smsdk_fingerprint_container;

    /**
     * Compile-time constant 0x7f090b46 between smsdk_fingerprint_container (0x7f090b45) and
     * smsdk_fingerprint_icon (0x7f090b47), both set in the static block, so a switch may have a
     * case label for this id but not for the two around it.
     */
    public static final int smsdk_fingerprint_description = 0x7f090b46;

    public static final int smsdk_fingerprint_icon;

    public static final int smsdk_fingerprint_status;

    /**
     * Literal 0x7f090b49 sits between smsdk_fingerprint_status (0x7f090b48) and smsdk_ll_syncing
     * (0x7f090b4a), which the static block assigns.
     */
    public static final int smsdk_iv_lock_image = 0x7f090b49;

    public static final int smsdk_ll_syncing;

    public static final int smsdk_progress_ll;

    /**
     * Literal 0x7f090b4c sits between smsdk_progress_ll (0x7f090b4b) and
     * smsdk_til_change_pwd_confirm_new_password (0x7f090b4d), both assigned in the static block.
     */
    public static final int smsdk_progressbar_scan = 0x7f090b4c;

    public static final int smsdk_til_change_pwd_confirm_new_password;

    public static final int smsdk_til_change_pwd_new_password;

    public static final int smsdk_til_set_pwd_confirm_password;

    public static final int smsdk_til_set_pwd_password;

    public static final int smsdk_tv_header;

    public static final int smsdk_tv_locked_reason;

    public static final int smsdk_tv_scan_result;

    public static final int smsdk_tv_scan_result_info;

    public static final int smsdk_tv_scan_url;

    public static final int smsdk_tv_sync_failed;

    /**
     * snackbar_action at 0x7f090b57 directly follows smsdk_tv_sync_failed at 0x7f090b56, so the
     * static-block values and the literals here form one unbroken numeric sequence.
     */
    public static final int snackbar_action = 0x7f090b57;

    public static final int snackbar_text = 0x7f090b58;

    public static final int south = 0x7f090b6b;

    public static final int spacer = 0x7f090b76;

    public static final int spinner = 0x7f090b7a;

    public static final int spinner_text = 0x7f090b7b;

    public static final int spline = 0x7f090b7d;

    public static final int split_action_bar = 0x7f090b7e;

    public static final int spread = 0x7f090b82;

    public static final int spread_inside = 0x7f090b83;

    public static final int spring = 0x7f090b84;

    public static final int square = 0x7f090b85;

    public static final int src_atop = 0x7f090b86;

    public static final int src_in = 0x7f090b87;

    public static final int src_over = 0x7f090b88;

    public static final int standard = 0x7f090b89;

    public static final int start = 0x7f090b8a;

    public static final int startHorizontal = 0x7f090b8b;

    public static final int startVertical = 0x7f090b8c;

    public static final int staticLayout = 0x7f090b8d;

    public static final int staticPostLayout = 0x7f090b8e;

    /**
     * step_1 to step_7 run 0x7f090b91 to 0x7f090b97, and step_line_1 to step_line_6 continue at
     * 0x7f090b98, so step_line_N equals step_N plus 7; for example, 0x7f090b98 minus 0x7f090b91 is
     * 7.
     */
    public static final int step_1 = 0x7f090b91;

    public static final int step_2 = 0x7f090b92;

    public static final int step_3 = 0x7f090b93;

    public static final int step_4 = 0x7f090b94;

    public static final int step_5 = 0x7f090b95;

    public static final int step_6 = 0x7f090b96;

    public static final int step_7 = 0x7f090b97;

    public static final int step_line_1 = 0x7f090b98;

    public static final int step_line_2 = 0x7f090b99;

    public static final int step_line_3 = 0x7f090b9a;

    public static final int step_line_4 = 0x7f090b9b;

    public static final int step_line_5 = 0x7f090b9c;

    public static final int step_line_6 = 0x7f090b9d;

    public static final int stop = 0x7f090ba0;

    public static final int stretch = 0x7f090ba4;

    public static final int submenuarrow = 0x7f090bfa;

    public static final int submit_area = 0x7f090bfc;

    public static final int subtitle = 0x7f090bfd;

    public static final int switchWidget = 0x7f090c03;

    public static final int tabMode = 0x7f090c1c;

    /**
     * The eight tag_ names hold the consecutive values 0x7f090c32 to 0x7f090c39, in the same order
     * as their names.
     */
    public static final int tag_accessibility_actions = 0x7f090c32;

    public static final int tag_accessibility_clickable_spans = 0x7f090c33;

    public static final int tag_accessibility_heading = 0x7f090c34;

    public static final int tag_accessibility_pane_title = 0x7f090c35;

    public static final int tag_screen_reader_focusable = 0x7f090c36;

    public static final int tag_transition_group = 0x7f090c37;

    public static final int tag_unhandled_key_event_manager = 0x7f090c38;

    public static final int tag_unhandled_key_listeners = 0x7f090c39;

    public static final int test_checkbox_android_button_tint = 0x7f090c3d;

    public static final int test_checkbox_app_button_tint = 0x7f090c3e;

    public static final int test_radiobutton_android_button_tint = 0x7f090c3f;

    public static final int test_radiobutton_app_button_tint = 0x7f090c40;

    public static final int text = 0x7f090c41;

    public static final int text2 = 0x7f090c43;

    public static final int textSpacerNoButtons = 0x7f090c47;

    public static final int textSpacerNoTitle = 0x7f090c48;

    public static final int text_input_end_icon = 0x7f090c51;

    public static final int text_input_start_icon = 0x7f090c52;

    /**
     * text_step_1 to text_step_4 run 0x7f090c69 to 0x7f090c6c in steps of one, so here the suffix
     * minus one gives the offset from text_step_1.
     */
    public static final int text_step_1 = 0x7f090c69;

    public static final int text_step_2 = 0x7f090c6a;

    public static final int text_step_3 = 0x7f090c6b;

    public static final int text_step_4 = 0x7f090c6c;

    public static final int textinput_counter = 0x7f090c70;

    public static final int textinput_error = 0x7f090c71;

    public static final int textinput_helper_text = 0x7f090c72;

    public static final int textinput_placeholder = 0x7f090c73;

    public static final int textinput_prefix_text = 0x7f090c74;

    public static final int textinput_suffix_text = 0x7f090c75;

    public static final int tile_title = 0x7f090c7f;

    public static final int tile_view = 0x7f090c80;

    public static final int time = 0x7f090c81;

    public static final int title = 0x7f090c89;

    public static final int titleDividerNoCustom = 0x7f090c8a;

    public static final int title_separator_line = 0x7f090c91;

    public static final int title_template = 0x7f090c94;

    public static final int toggle = 0x7f090c9e;

    public static final int top = 0x7f090cb2;

    public static final int topPanel = 0x7f090cb6;

    public static final int touch_outside = 0x7f090cb9;

    public static final int transition_current_scene = 0x7f090cc4;

    public static final int transition_layout_save = 0x7f090cc5;

    public static final int transition_position = 0x7f090cc6;

    public static final int transition_scene_layoutid_cache = 0x7f090cc7;

    public static final int transition_transform = 0x7f090cc8;

    public static final int triangle = 0x7f090ccb;

    public static final int unchecked = 0x7f090d29;

    public static final int uniform = 0x7f090d2a;

    public static final int unlabeled = 0x7f090d2b;

    public static final int up = 0x7f090d2c;

    public static final int vertical_only = 0x7f090d4b;

    public static final int viewPagerContainer = 0x7f090d51;

    public static final int view_offset_helper = 0x7f090d57;

    public static final int view_transition = 0x7f090d5e;

    public static final int visible = 0x7f090d63;

    public static final int visible_removing_fragment_view_tag = 0x7f090d64;

    public static final int webView = 0x7f090d74;

    public static final int webhelp_offline_retry = 0x7f090d81;

    public static final int webhelp_offline_text = 0x7f090d82;

    public static final int welcome_button_bar = 0x7f090d83;

    public static final int welcome_content = 0x7f090d84;

    public static final int welcome_logo = 0x7f090d85;

    public static final int welcome_scrolling_content = 0x7f090d86;

    public static final int welcome_text_with_links = 0x7f090d87;

    public static final int welcome_text_with_links2 = 0x7f090d88;

    public static final int west = 0x7f090d89;

    public static final int wide = 0x7f090d8c;

    public static final int withinBounds = 0x7f090d8f;

    public static final int wizard_button_deny = 0x7f090d90;

    public static final int wizard_start = 0x7f090d91;

    public static final int wrap = 0x7f090d9e;

    public static final int wrap_content = 0x7f090d9f;

    public static final int wrap_content_constrained = 0x7f090da0;

    public static final int x_left = 0x7f090dab;

    public static final int x_right = 0x7f090dac;

    /**
     * Highest literal in the list, 0x7f090dad, still below 0x7fffffff, so it stays a positive int
     * like every other value here.
     */
    public static final int zero_corner_chip = 0x7f090dad;

    // These ids are assigned at class initialization rather than as compile-time constants
    static {
        // Java requires each blank static final to be assigned exactly once by the end of class
        // initialization: removing this line or adding a second assignment to progressBar is a
        // compile error.
        progressBar = 0x7f09092d;
        // Assignments run in textual order when the class is first initialized, which a read of
        // any of these fields from another class triggers; reading a literal-initialized field
        // such as BOTTOM_END does not trigger it.
        smsdk_b_ask_battery = 0x7f090b37;
        smsdk_b_change_password = 0x7f090b38;
        smsdk_b_deny_battery = 0x7f090b39;
        smsdk_b_goto_settings = 0x7f090b3a;
        smsdk_b_login = 0x7f090b3b;
        smsdk_b_login_change_password = 0x7f090b3c;
        smsdk_b_retry = 0x7f090b3d;
        smsdk_b_submit = 0x7f090b3e;
        smsdk_et_change_pwd_confirm_new_password = 0x7f090b3f;
        smsdk_et_change_pwd_new_password = 0x7f090b40;
        smsdk_et_change_pwd_old_password = 0x7f090b41;
        smsdk_et_login_password = 0x7f090b42;
        smsdk_et_set_pwd_confirm_password = 0x7f090b43;
        smsdk_et_set_pwd_password = 0x7f090b44;
        // Gets 0x7f090b45, and the next assignment skips to 0x7f090b47 because 0x7f090b46 belongs
        // to smsdk_fingerprint_description at its declaration.
        smsdk_fingerprint_container = 0x7f090b45;
        smsdk_fingerprint_icon = 0x7f090b47;
        smsdk_fingerprint_status = 0x7f090b48;
        // 0x7f090b4a follows smsdk_fingerprint_status at 0x7f090b48 because 0x7f090b49 is the
        // literal given to smsdk_iv_lock_image.
        smsdk_ll_syncing = 0x7f090b4a;
        smsdk_progress_ll = 0x7f090b4b;
        // 0x7f090b4d follows smsdk_progress_ll at 0x7f090b4b because 0x7f090b4c is the literal
        // given to smsdk_progressbar_scan.
        smsdk_til_change_pwd_confirm_new_password = 0x7f090b4d;
        smsdk_til_change_pwd_new_password = 0x7f090b4e;
        smsdk_til_set_pwd_confirm_password = 0x7f090b4f;
        smsdk_til_set_pwd_password = 0x7f090b50;
        smsdk_tv_header = 0x7f090b51;
        smsdk_tv_locked_reason = 0x7f090b52;
        smsdk_tv_scan_result = 0x7f090b53;
        smsdk_tv_scan_result_info = 0x7f090b54;
        smsdk_tv_scan_url = 0x7f090b55;
        // Final assignment, 0x7f090b56. From smsdk_b_ask_battery at 0x7f090b37 the span is 0x1f
        // (31), so 32 values: the 29 assigned in this block plus the 3 smsdk_ literals fill it
        // with no repeats.
        smsdk_tv_sync_failed = 0x7f090b56;
    }

}
