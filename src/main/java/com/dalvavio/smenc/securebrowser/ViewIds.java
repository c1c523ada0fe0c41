/*
 * Holds a flat table of named int identifiers in one public final class with no declared methods,
 * for other code to reference by name. Most fields are compile-time constants with their values
 * written inline. A smaller set is declared blank and filled by the static initializer at the end,
 * which runs once when the JVM initializes the class. The two kinds behave differently for
 * callers: javac copies inline constants into the referencing class files, and they may serve as
 * switch case labels, while the static-block fields are read at run time and may not. Values rise
 * as names advance in ASCII order, with gaps.
 */
package com.dalvavio.smenc.securebrowser;

/**
 * Declared final so no subclass can add or shadow entries; every member is a public static final
 * int, so callers use the fields through the class name and need no instance.
 */
public final class ViewIds {
    /**
     * Names that start with an upper-case letter come first because upper-case letters precede
     * lower-case ones in ASCII; BOTTOM_END, at 2131296257, holds the smallest value in the table.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    /**
     * Extra sits between BOTTOM_START and NO_DEBUG by the same ASCII rule, since 'E' sorts before
     * 'N'; the number is written out explicitly, so renaming the field would move its position in
     * the order without changing its value.
     */
    public static final int Extra = 2131296291;
    public static final int NO_DEBUG = 2131296305;
    public static final int SHOW_ALL = 2131296316;
    public static final int SHOW_PATH = 2131296317;
    public static final int SHOW_PROGRESS = 2131296318;
    public static final int TOP_END = 2131296321;
    public static final int TOP_START = 2131296322;
    /**
     * Lower-case names begin here. The step from TOP_START (2131296322) to accelerate (2131296332)
     * skips nine numbers, so the values are ordered but not consecutive, and one field can be
     * derived from another by arithmetic only where the shown numbers run without gaps.
     */
    public static final int accelerate = 2131296332;
    public static final int accessibility_action_clickable_span = 2131296333;
    /**
     * accessibility_custom_action_0 through _31 are 32 fields on the unbroken range 2131296334 to
     * 2131296365, but they are ordered by name text rather than by suffix. An index therefore
     * cannot be turned into a field value by adding it to _0: _1 is 2131296335, yet _2 is
     * 2131296346.
     */
    public static final int accessibility_custom_action_0 = 2131296334;
    public static final int accessibility_custom_action_1 = 2131296335;
    /**
     * _10 through _19 take 2131296336 to 2131296345 because "_1" followed by a digit sorts right
     * after "_1", which pushes _2 up to 2131296346; the same happens with _20 to _29 before _3.
     */
    public static final int accessibility_custom_action_10 = 2131296336;
    public static final int accessibility_custom_action_11 = 2131296337;
    public static final int accessibility_custom_action_12 = 2131296338;
    public static final int accessibility_custom_action_13 = 2131296339;
    public static final int accessibility_custom_action_14 = 2131296340;
    public static final int accessibility_custom_action_15 = 2131296341;
    public static final int accessibility_custom_action_16 = 2131296342;
    public static final int accessibility_custom_action_17 = 2131296343;
    public static final int accessibility_custom_action_18 = 2131296344;
    public static final int accessibility_custom_action_19 = 2131296345;
    public static final int accessibility_custom_action_2 = 2131296346;
    public static final int accessibility_custom_action_20 = 2131296347;
    public static final int accessibility_custom_action_21 = 2131296348;
    public static final int accessibility_custom_action_22 = 2131296349;
    public static final int accessibility_custom_action_23 = 2131296350;
    public static final int accessibility_custom_action_24 = 2131296351;
    public static final int accessibility_custom_action_25 = 2131296352;
    public static final int accessibility_custom_action_26 = 2131296353;
    public static final int accessibility_custom_action_27 = 2131296354;
    public static final int accessibility_custom_action_28 = 2131296355;
    public static final int accessibility_custom_action_29 = 2131296356;
    public static final int accessibility_custom_action_3 = 2131296357;
    public static final int accessibility_custom_action_30 = 2131296358;
    public static final int accessibility_custom_action_31 = 2131296359;
    public static final int accessibility_custom_action_4 = 2131296360;
    public static final int accessibility_custom_action_5 = 2131296361;
    public static final int accessibility_custom_action_6 = 2131296362;
    public static final int accessibility_custom_action_7 = 2131296363;
    public static final int accessibility_custom_action_8 = 2131296364;
    public static final int accessibility_custom_action_9 = 2131296365;
    /**
     * action0 through action_text fill 2131296370 to 2131296390 with no gaps. action0 precedes
     * actionDown because digits sort before letters, and actionUp precedes action_bar because
     * upper-case letters sort before '_'.
     */
    public static final int action0 = 2131296370;
    public static final int actionDown = 2131296371;
    public static final int actionDownUp = 2131296372;
    public static final int actionUp = 2131296373;
    public static final int action_bar = 2131296374;
    public static final int action_bar_activity_content = 2131296375;
    public static final int action_bar_container = 2131296376;
    public static final int action_bar_root = 2131296377;
    public static final int action_bar_spinner = 2131296378;
    public static final int action_bar_subtitle = 2131296379;
    public static final int action_bar_title = 2131296380;
    public static final int action_container = 2131296381;
    public static final int action_context_bar = 2131296382;
    public static final int action_divider = 2131296383;
    public static final int action_image = 2131296384;
    public static final int action_menu_divider = 2131296385;
    public static final int action_menu_presenter = 2131296386;
    public static final int action_mode_bar = 2131296387;
    public static final int action_mode_bar_stub = 2131296388;
    public static final int action_mode_close_button = 2131296389;
    public static final int action_text = 2131296390;
    /**
     * actions jumps to 2131296424, leaving 33 unused numbers after action_text (2131296390), so
     * counting upward from the action_ run does not reach this field.
     */
    public static final int actions = 2131296424;
    public static final int activation_step_container = 2131296426;
    public static final int activation_steps_default = 2131296427;
    public static final int activity_chooser_view_content = 2131296429;
    public static final int add = 2131296432;
    public static final int adjust_height = 2131296436;
    public static final int adjust_width = 2131296437;
    public static final int afw_content = 2131296440;
    public static final int afw_wizard = 2131296441;
    public static final int alertTitle = 2131296442;
    public static final int aligned = 2131296443;
    public static final int allStates = 2131296445;
    /**
     * animateToEnd, at 2131296509, comes after a gap of 63 unused numbers following allStates
     * (2131296445); the gaps sit between neighbouring names and carry no meaning of their own
     * here.
     */
    public static final int animateToEnd = 2131296509;
    public static final int animateToStart = 2131296510;
    public static final int antiClockwise = 2131296522;
    public static final int anticipate = 2131296523;
    public static final int app_icon = 2131296529;
    public static final int appbar = 2131296533;
    public static final int asConfigured = 2131296540;
    public static final int async = 2131296541;
    public static final int auto = 2131296544;
    public static final int autoComplete = 2131296545;
    public static final int autoCompleteToEnd = 2131296546;
    public static final int autoCompleteToStart = 2131296547;
    /**
     * First of the blank finals. It is declared without a value, so it is not a compile-time
     * constant and receives its number, 2131296555, only when the static initializer runs. javac
     * therefore emits a field read in callers instead of copying the number, and this field cannot
     * be used as a switch case label.
     */
    public static final int b_bookmark_delete;
    public static final int b_clear_credentials;
    public static final int b_clear_history;
    public static final int b_credential_delete;
    /**
     * The eight b_securebrowser_ fields get consecutive values in the static block, from
     * add_bookmark at 2131296566 to tabs at 2131296573, in the same order as they are declared
     * here.
     */
    public static final int b_securebrowser_add_bookmark;
    public static final int b_securebrowser_back;
    public static final int b_securebrowser_creds;
    public static final int b_securebrowser_download;
    public static final int b_securebrowser_forward;
    public static final int b_securebrowser_history;
    public static final int b_securebrowser_refresh;
    public static final int b_securebrowser_tabs;
    /**
     * baseline (2131296577) is larger than every b_ value assigned below, the highest being
     * b_securebrowser_tabs at 2131296573. The blank finals keep the table's ascending order only
     * because the static block repeats that order by hand.
     */
    public static final int baseline = 2131296577;
    public static final int bestChoice = 2131296581;
    public static final int blocking = 2131296584;
    public static final int body = 2131296585;
    /**
     * bookmark_entry_favicon, _title and _url receive 2131296588 to 2131296590 in the static
     * block, which places them between body (2131296585) and bottom (2131296617).
     */
    public static final int bookmark_entry_favicon;
    public static final int bookmark_entry_title;
    public static final int bookmark_entry_url;
    public static final int bottom = 2131296617;
    public static final int bounce = 2131296626;
    public static final int browse_eula = 2131296632;
    public static final int browse_privacy_policy = 2131296633;
    public static final int button = 2131296697;
    public static final int buttonPanel = 2131296714;
    public static final int button_accept = 2131296749;
    public static final int cancel_action = 2131296772;
    public static final int cancel_button = 2131296773;
    public static final int card_view = 2131296774;
    public static final int carryVelocity = 2131296775;
    public static final int center = 2131296817;
    public static final int chain = 2131296822;
    public static final int checkbox = 2131296883;
    public static final int checked = 2131296885;
    public static final int chip = 2131296888;
    public static final int chip1 = 2131296889;
    public static final int chip2 = 2131296890;
    public static final int chip3 = 2131296891;
    public static final int chip_group = 2131296892;
    public static final int chronometer = 2131296893;
    public static final int clear_text = 2131296896;
    public static final int clockwise = 2131296899;
    public static final int closest = 2131296900;
    public static final int collapsing_nav_toolbar = 2131296923;
    public static final int collapsing_toolbar = 2131296924;
    public static final int color_coding = 2131296926;
    /**
     * complianceViolationHeaderLayout and complianceViolationTitleLayout precede
     * compliance_fixit_button because upper-case letters sort before '_'; the six compliance
     * fields run from 2131296953 to 2131296958 without gaps.
     */
    public static final int complianceViolationHeaderLayout = 2131296953;
    public static final int complianceViolationTitleLayout = 2131296954;
    public static final int compliance_fixit_button = 2131296955;
    public static final int compliance_fixit_desc = 2131296956;
    public static final int compliance_fixit_info = 2131296957;
    public static final int compliance_list_item_parent = 2131296958;
    public static final int confirm_button = 2131296965;
    public static final int constraint = 2131296966;
    public static final int constraintLayout_steps = 2131296967;
    public static final int container = 2131296968;
    public static final int content = 2131296969;
    public static final int contentPanel = 2131296970;
    /**
     * content_frame is a blank final assigned 2131296971. contentPanel (2131296970) sorts before
     * it because 'P' precedes '_', and continuousVelocity follows at 2131296975.
     */
    public static final int content_frame;
    public static final int continuousVelocity = 2131296975;
    public static final int coordinator = 2131296977;
    public static final int cos = 2131296979;
    public static final int currentState = 2131296982;
    public static final int custom = 2131296984;
    public static final int customPanel = 2131296986;
    public static final int cut = 2131296987;
    public static final int dark = 2131296991;
    /**
     * The four dash_board_button_ fields run from 2131296992 to 2131296995, and the six db_alert
     * entries below run from 2131297003 to 2131297008; the two runs are separated by
     * date_picker_actions at 2131297002.
     */
    public static final int dash_board_button_base = 2131296992;
    public static final int dash_board_button_click_area = 2131296993;
    public static final int dash_board_button_info = 2131296994;
    public static final int dash_board_button_next_arrow = 2131296995;
    public static final int date_picker_actions = 2131297002;
    public static final int db_alert_container = 2131297003;
    public static final int db_alert_hide = 2131297004;
    public static final int db_alert_icon = 2131297005;
    public static final int db_alert_text = 2131297006;
    public static final int db_alerts_list = 2131297007;
    public static final int db_alerts_reset_ignored = 2131297008;
    public static final int decelerate = 2131297019;
    public static final int decelerateAndComplete = 2131297020;
    public static final int decor_content_parent = 2131297024;
    public static final int default_activity_button = 2131297026;
    public static final int deltaRelative = 2131297039;
    public static final int design_bottom_sheet = 2131297043;
    public static final int design_menu_item_action_area = 2131297044;
    public static final int design_menu_item_action_area_stub = 2131297045;
    public static final int design_menu_item_text = 2131297046;
    public static final int design_navigation_view = 2131297047;
    public static final int dialog_button = 2131297049;
    public static final int dismiss = 2131297066;
    public static final int divider = 2131297070;
    public static final int dragAnticlockwise = 2131297079;
    public static final int dragClockwise = 2131297080;
    public static final int dragDown = 2131297081;
    public static final int dragEnd = 2131297082;
    public static final int dragLeft = 2131297083;
    public static final int dragRight = 2131297084;
    public static final int dragStart = 2131297085;
    public static final int dragUp = 2131297086;
    public static final int dropdown_menu = 2131297096;
    public static final int easeIn = 2131297120;
    public static final int easeInOut = 2131297121;
    public static final int easeOut = 2131297122;
    public static final int east = 2131297123;
    public static final int edit_query = 2131297134;
    public static final int end = 2131297171;
    public static final int end_padder = 2131297172;
    public static final int entry = 2131297175;
    /**
     * entry_close_tab (2131297176) and entry_screenshot (2131297179) are assigned in the static
     * block with two numbers between them, so the four entry_ fields form no single consecutive
     * run.
     */
    public static final int entry_close_tab;
    public static final int entry_screenshot;
    public static final int entry_title;
    public static final int entry_url;
    /**
     * The three et_ fields are blank finals set to 2131297188, 2131297191 and 2131297198; the
     * values are ordered but spaced, so none can be computed from another.
     */
    public static final int et_bookmark_title;
    public static final int et_password;
    public static final int et_username;
    public static final int eula_info_layout = 2131297200;
    public static final int eula_tracking_setting = 2131297201;
    /**
     * exp_list (2131297203) comes just before expand_activities_button (2131297204) because '_'
     * (95) sorts before 'a' (97) after the shared "exp".
     */
    public static final int exp_list;
    public static final int expand_activities_button = 2131297204;
    public static final int expanded_menu = 2131297205;
    public static final int fade = 2131297212;
    public static final int fill = 2131297244;
    public static final int filled = 2131297249;
    public static final int first = 2131297264;
    public static final int fixed = 2131297266;
    public static final int fixit = 2131297267;
    public static final int flip = 2131297270;
    public static final int floating = 2131297271;
    public static final int forever = 2131297331;
    public static final int fragment_container_view_tag = 2131297339;
    public static final int frost = 2131297345;
    public static final int ghost_view = 2131297373;
    public static final int ghost_view_holder = 2131297374;
    public static final int gone = 2131297377;
    public static final int group_divider = 2131297406;
    /**
     * guidelineStep_1 to _3 are 2131297409 to 2131297411, so for these three, step n equals
     * 2131297408 plus n.
     */
    public static final int guidelineStep_1 = 2131297409;
    public static final int guidelineStep_2 = 2131297410;
    public static final int guidelineStep_3 = 2131297411;
    /**
     * header is a blank final set to 2131297413. It sorts before headerText (2131297415) as the
     * shorter shared prefix, and headerText comes before header_icon_2 (2131297423) because 'T'
     * precedes '_'.
     */
    public static final int header;
    public static final int headerText = 2131297415;
    public static final int header_icon_2 = 2131297423;
    public static final int header_view = 2131297425;
    /**
     * The four history_entry_ blank finals receive 2131297431 to 2131297434 in the static block,
     * and the inline home field follows directly at 2131297435.
     */
    public static final int history_entry_favicon;
    public static final int history_entry_time;
    public static final int history_entry_title;
    public static final int history_entry_url;
    public static final int home = 2131297435;
    public static final int homeListEntryDivider = 2131297438;
    public static final int honorRequest = 2131297464;
    public static final int horizontal_only = 2131297468;
    /**
     * ic_badge is a blank final set to 2131297487, one below the inline ic_notification at
     * 2131297488.
     */
    public static final int ic_badge;
    public static final int ic_notification = 2131297488;
    /**
     * icon jumps to 2131297963, leaving 474 unused numbers after ic_notification; "ic_" sorts
     * before "ico" because '_' precedes 'o'.
     */
    public static final int icon = 2131297963;
    public static final int icon_frame = 2131297965;
    public static final int icon_group = 2131297966;
    public static final int icon_only = 2131297967;
    public static final int ignore = 2131297973;
    public static final int ignoreRequest = 2131297974;
    public static final int image = 2131297975;
    public static final int imageView1 = 2131297982;
    public static final int imageView2 = 2131297983;
    public static final int immediateStop = 2131297987;
    public static final int included = 2131297990;
    public static final int info = 2131297994;
    public static final int info_text = 2131297995;
    public static final int intercept_x_card_action_icon = 2131298012;
    public static final int intercept_x_card_list_row_content = 2131298013;
    public static final int intercept_x_card_list_row_title = 2131298014;
    public static final int intercept_x_card_table_layout = 2131298015;
    public static final int introduction = 2131298016;
    public static final int invisible = 2131298017;
    public static final int italic = 2131298019;
    public static final int item_description = 2131298021;
    public static final int item_title = 2131298022;
    public static final int item_touch_helper_previous_elevation = 2131298023;
    public static final int jumpToEnd = 2131298037;
    public static final int jumpToStart = 2131298038;
    public static final int labeled = 2131298086;
    public static final int largeLabel = 2131298088;
    public static final int layout = 2131298098;
    public static final int left = 2131298105;
    public static final int license = 2131298130;
    public static final int license_activity_scrollview = 2131298131;
    public static final int license_activity_textview = 2131298132;
    public static final int license_list = 2131298133;
    public static final int light = 2131298138;
    public static final int line1 = 2131298139;
    public static final int line3 = 2131298140;
    public static final int linear = 2131298184;
    public static final int linearLayout = 2131298186;
    public static final int linearlayout = 2131298188;
    public static final int listMode = 2131298190;
    /**
     * listView is a blank final set to 2131298191, between listMode (2131298190) and list_item
     * (2131298194); it sorts before "list_" because 'V' precedes '_'.
     */
    public static final int listView;
    public static final int list_item = 2131298194;
    public static final int list_title = 2131298196;
    public static final int listitem = 2131298200;
    public static final int masked = 2131298241;
    public static final int match_constraint = 2131298242;
    public static final int match_parent = 2131298243;
    public static final int media_actions = 2131298260;
    public static final int menu_bar = 2131298271;
    /**
     * menu_popup is a blank final set to 2131298299, between menu_bar (2131298271) and
     * menu_webhelp (2131298323).
     */
    public static final int menu_popup;
    public static final int menu_webhelp = 2131298323;
    public static final int menu_webview = 2131298324;
    public static final int message = 2131298327;
    public static final int messagebox_layout_root = 2131298328;
    public static final int middle = 2131298331;
    public static final int mini = 2131298333;
    /**
     * month_grid through multiply form one unbroken run of 29 values, from 2131298335 to
     * 2131298363, covering the month_, motion_base and all the mtrl_ fields.
     */
    public static final int month_grid = 2131298335;
    public static final int month_navigation_bar = 2131298336;
    public static final int month_navigation_fragment_toggle = 2131298337;
    public static final int month_navigation_next = 2131298338;
    public static final int month_navigation_previous = 2131298339;
    public static final int month_title = 2131298340;
    public static final int motion_base = 2131298341;
    public static final int mtrl_calendar_day_selector_frame = 2131298342;
    public static final int mtrl_calendar_days_of_week = 2131298343;
    public static final int mtrl_calendar_frame = 2131298344;
    public static final int mtrl_calendar_main_pane = 2131298345;
    public static final int mtrl_calendar_months = 2131298346;
    public static final int mtrl_calendar_selection_frame = 2131298347;
    public static final int mtrl_calendar_text_input_frame = 2131298348;
    public static final int mtrl_calendar_year_selector_frame = 2131298349;
    public static final int mtrl_card_checked_layer_id = 2131298350;
    public static final int mtrl_child_content_container = 2131298351;
    public static final int mtrl_internal_children_alpha_tag = 2131298352;
    public static final int mtrl_motion_snapshot_view = 2131298353;
    public static final int mtrl_picker_fullscreen = 2131298354;
    public static final int mtrl_picker_header = 2131298355;
    public static final int mtrl_picker_header_selection_text = 2131298356;
    public static final int mtrl_picker_header_title_and_selection = 2131298357;
    public static final int mtrl_picker_header_toggle = 2131298358;
    public static final int mtrl_picker_text_input_date = 2131298359;
    public static final int mtrl_picker_text_input_range_end = 2131298360;
    public static final int mtrl_picker_text_input_range_start = 2131298361;
    public static final int mtrl_picker_title_text = 2131298362;
    public static final int multiply = 2131298363;
    public static final int nav_toolbar = 2131298366;
    public static final int nav_toolbar_parent = 2131298367;
    public static final int nav_view = 2131298368;
    public static final int navigation_header_container = 2131298374;
    public static final int neverCompleteToEnd = 2131298380;
    public static final int neverCompleteToStart = 2131298381;
    public static final int noState = 2131298393;
    public static final int no_licenses_text = 2131298395;
    public static final int none = 2131298396;
    public static final int normal = 2131298397;
    public static final int north = 2131298398;
    public static final int notification_background = 2131298399;
    public static final int notification_main_column = 2131298400;
    public static final int notification_main_column_container = 2131298401;
    public static final int off = 2131298409;
    public static final int ok = 2131298410;
    public static final int on = 2131298411;
    public static final int original_title = 2131298415;
    public static final int outline = 2131298416;
    public static final int overshoot = 2131298428;
    public static final int packed = 2131298429;
    public static final int pager_title_strip = 2131298485;
    public static final int parallax = 2131298508;
    public static final int parent = 2131298509;
    public static final int parentPanel = 2131298510;
    public static final int parentRelative = 2131298511;
    public static final int parent_matrix = 2131298512;
    public static final int password_toggle = 2131298528;
    public static final int path = 2131298529;
    public static final int pathRelative = 2131298530;
    public static final int percent = 2131298572;
    public static final int permissions_parent = 2131298576;
    public static final int pin = 2131298584;
    public static final int position = 2131298593;
    public static final int postLayout = 2131298594;
    public static final int progress = 2131298604;
    public static final int progressBar = 2131298605;
    public static final int progress_bar = 2131298607;
    public static final int progress_circular = 2131298608;
    public static final int progress_horizontal = 2131298609;
    public static final int progress_number = 2131298610;
    public static final int progress_percent = 2131298611;
    public static final int radio = 2131298625;
    public static final int rectangles = 2131298656;
    public static final int recycler_list = 2131298657;
    public static final int recycler_view = 2131298658;
    public static final int refreshLayout = 2131298669;
    public static final int requirement_header = 2131298684;
    public static final int requirement_layout = 2131298685;
    public static final int requirement_long_text = 2131298686;
    public static final int requirement_long_text_2 = 2131298687;
    public static final int reverseSawtooth = 2131298701;
    public static final int right = 2131298708;
    public static final int right_icon = 2131298710;
    public static final int right_side = 2131298711;
    public static final int rounded = 2131298725;
    public static final int row_index_key = 2131298734;
    public static final int save_non_transition_alpha = 2131298747;
    public static final int save_overlay_view = 2131298748;
    public static final int sawtooth = 2131298756;
    public static final int scale = 2131298761;
    public static final int screen = 2131298768;
    public static final int scrollIndicatorDown = 2131298771;
    public static final int scrollIndicatorUp = 2131298772;
    public static final int scrollView = 2131298773;
    public static final int scrollable = 2131298775;
    public static final int search_badge = 2131298778;
    public static final int search_bar = 2131298779;
    public static final int search_button = 2131298780;
    public static final int search_close_btn = 2131298781;
    public static final int search_edit_frame = 2131298782;
    public static final int search_go_btn = 2131298783;
    public static final int search_mag_icon = 2131298784;
    public static final int search_plate = 2131298785;
    public static final int search_src_text = 2131298786;
    public static final int search_voice_btn = 2131298787;
    public static final int second = 2131298795;
    /**
     * securebrowser_layout, _pb, _swipeContainer and _webView hold the consecutive values
     * 2131298797 to 2131298800, even though _pb alone is a blank final filled in the static block.
     */
    public static final int securebrowser_layout = 2131298797;
    public static final int securebrowser_pb;
    public static final int securebrowser_swipeContainer = 2131298799;
    public static final int securebrowser_webView = 2131298800;
    public static final int seekbar = 2131298802;
    public static final int seekbar_value = 2131298803;
    public static final int select_dialog_listview = 2131298806;
    public static final int selected = 2131298808;
    /**
     * The ten setup_wizard_ fields run without gaps from 2131298832 to 2131298841.
     */
    public static final int setup_wizard_content = 2131298832;
    public static final int setup_wizard_content_image_view = 2131298833;
    public static final int setup_wizard_content_text_content = 2131298834;
    public static final int setup_wizard_content_title = 2131298835;
    public static final int setup_wizard_header = 2131298836;
    public static final int setup_wizard_header_image = 2131298837;
    public static final int setup_wizard_navbar_back = 2131298838;
    public static final int setup_wizard_navbar_layout = 2131298839;
    public static final int setup_wizard_navbar_next = 2131298840;
    public static final int setup_wizard_title = 2131298841;
    public static final int sharedValueSet = 2131298869;
    public static final int sharedValueUnset = 2131298870;
    public static final int shortcut = 2131298943;
    public static final int sin = 2131298959;
    public static final int skipped = 2131298962;
    public static final int slide = 2131298963;
    public static final int smallLabel = 2131299125;
    /**
     * smsdbk_sv_block (2131299126) precedes the smsdk_ fields because 'b' sorts before 'k'. The 32
     * smsdk_ fields that follow then take every value from 2131299127 to 2131299158.
     */
    public static final int smsdbk_sv_block = 2131299126;
    public static final int smsdk_b_ask_battery = 2131299127;
    public static final int smsdk_b_change_password = 2131299128;
    public static final int smsdk_b_deny_battery = 2131299129;
    public static final int smsdk_b_goto_settings = 2131299130;
    public static final int smsdk_b_login = 2131299131;
    public static final int smsdk_b_login_change_password = 2131299132;
    public static final int smsdk_b_retry = 2131299133;
    public static final int smsdk_b_submit = 2131299134;
    public static final int smsdk_et_change_pwd_confirm_new_password = 2131299135;
    public static final int smsdk_et_change_pwd_new_password = 2131299136;
    public static final int smsdk_et_change_pwd_old_password = 2131299137;
    public static final int smsdk_et_login_password = 2131299138;
    public static final int smsdk_et_set_pwd_confirm_password = 2131299139;
    public static final int smsdk_et_set_pwd_password = 2131299140;
    public static final int smsdk_fingerprint_container = 2131299141;
    public static final int smsdk_fingerprint_description = 2131299142;
    public static final int smsdk_fingerprint_icon = 2131299143;
    public static final int smsdk_fingerprint_status = 2131299144;
    public static final int smsdk_iv_lock_image = 2131299145;
    public static final int smsdk_ll_syncing = 2131299146;
    public static final int smsdk_progress_ll = 2131299147;
    public static final int smsdk_progressbar_scan = 2131299148;
    public static final int smsdk_til_change_pwd_confirm_new_password = 2131299149;
    public static final int smsdk_til_change_pwd_new_password = 2131299150;
    public static final int smsdk_til_set_pwd_confirm_password = 2131299151;
    public static final int smsdk_til_set_pwd_password = 2131299152;
    public static final int smsdk_tv_header = 2131299153;
    public static final int smsdk_tv_locked_reason = 2131299154;
    public static final int smsdk_tv_scan_result = 2131299155;
    public static final int smsdk_tv_scan_result_info = 2131299156;
    public static final int smsdk_tv_scan_url = 2131299157;
    public static final int smsdk_tv_sync_failed = 2131299158;
    public static final int snackbar_action = 2131299159;
    public static final int snackbar_text = 2131299160;
    public static final int south = 2131299179;
    public static final int spacer = 2131299190;
    public static final int spinner = 2131299194;
    public static final int spinner_text = 2131299195;
    public static final int spline = 2131299197;
    public static final int split_action_bar = 2131299198;
    public static final int spread = 2131299202;
    public static final int spread_inside = 2131299203;
    public static final int spring = 2131299204;
    public static final int square = 2131299205;
    public static final int src_atop = 2131299206;
    public static final int src_in = 2131299207;
    public static final int src_over = 2131299208;
    public static final int standard = 2131299209;
    public static final int start = 2131299210;
    public static final int startHorizontal = 2131299211;
    public static final int startVertical = 2131299212;
    public static final int staticLayout = 2131299213;
    public static final int staticPostLayout = 2131299214;
    public static final int status_bar_latest_event_content = 2131299215;
    /**
     * step_1 to step_7 are 2131299217 to 2131299223, so step n equals 2131299216 plus n. The
     * step_line_ fields continue at 2131299224 because a digit after "step_" sorts before "line".
     */
    public static final int step_1 = 2131299217;
    public static final int step_2 = 2131299218;
    public static final int step_3 = 2131299219;
    public static final int step_4 = 2131299220;
    public static final int step_5 = 2131299221;
    public static final int step_6 = 2131299222;
    public static final int step_7 = 2131299223;
    public static final int step_line_1 = 2131299224;
    public static final int step_line_2 = 2131299225;
    public static final int step_line_3 = 2131299226;
    public static final int step_line_4 = 2131299227;
    public static final int step_line_5 = 2131299228;
    public static final int step_line_6 = 2131299229;
    public static final int stop = 2131299232;
    public static final int stretch = 2131299236;
    public static final int submenuarrow = 2131299322;
    public static final int submit_area = 2131299324;
    public static final int subtitle = 2131299325;
    public static final int switchWidget = 2131299331;
    public static final int tabMode = 2131299356;
    /**
     * The eight tag_ fields occupy 2131299378 to 2131299385 without gaps.
     */
    public static final int tag_accessibility_actions = 2131299378;
    public static final int tag_accessibility_clickable_spans = 2131299379;
    public static final int tag_accessibility_heading = 2131299380;
    public static final int tag_accessibility_pane_title = 2131299381;
    public static final int tag_screen_reader_focusable = 2131299382;
    public static final int tag_transition_group = 2131299383;
    public static final int tag_unhandled_key_event_manager = 2131299384;
    public static final int tag_unhandled_key_listeners = 2131299385;
    public static final int test_checkbox_android_button_tint = 2131299389;
    public static final int test_checkbox_app_button_tint = 2131299390;
    public static final int test_radiobutton_android_button_tint = 2131299391;
    public static final int test_radiobutton_app_button_tint = 2131299392;
    public static final int text = 2131299393;
    public static final int text2 = 2131299395;
    public static final int textSpacerNoButtons = 2131299399;
    public static final int textSpacerNoTitle = 2131299400;
    public static final int text_input_end_icon = 2131299409;
    public static final int text_input_start_icon = 2131299410;
    /**
     * text_step_1 to _4 are 2131299433 to 2131299436, so text_step n equals 2131299432 plus n.
     */
    public static final int text_step_1 = 2131299433;
    public static final int text_step_2 = 2131299434;
    public static final int text_step_3 = 2131299435;
    public static final int text_step_4 = 2131299436;
    public static final int textinput_counter = 2131299440;
    public static final int textinput_error = 2131299441;
    public static final int textinput_helper_text = 2131299442;
    public static final int textinput_placeholder = 2131299443;
    public static final int textinput_prefix_text = 2131299444;
    public static final int textinput_suffix_text = 2131299445;
    public static final int tile_title = 2131299455;
    public static final int tile_view = 2131299456;
    public static final int time = 2131299457;
    public static final int title = 2131299465;
    public static final int titleDividerNoCustom = 2131299466;
    public static final int title_separator_line = 2131299473;
    public static final int title_template = 2131299476;
    public static final int toggle = 2131299486;
    public static final int top = 2131299506;
    public static final int topPanel = 2131299510;
    public static final int touch_outside = 2131299513;
    public static final int transition_current_scene = 2131299524;
    public static final int transition_layout_save = 2131299525;
    public static final int transition_position = 2131299526;
    public static final int transition_scene_layoutid_cache = 2131299527;
    public static final int transition_transform = 2131299528;
    public static final int triangle = 2131299531;
    /**
     * tv_auth_msg, tv_bookmark_url and tv_header are blank finals set to 2131299551, 2131299552
     * and 2131299569, between triangle (2131299531) and unchecked (2131299625).
     */
    public static final int tv_auth_msg;
    public static final int tv_bookmark_url;
    public static final int tv_header;
    public static final int unchecked = 2131299625;
    public static final int uniform = 2131299626;
    public static final int unlabeled = 2131299627;
    public static final int up = 2131299628;
    /**
     * url and user_name are blank finals set to 2131299634 and 2131299640, between up (2131299628)
     * and vertical_only (2131299659).
     */
    public static final int url;
    public static final int user_name;
    public static final int vertical_only = 2131299659;
    public static final int viewPagerContainer = 2131299665;
    public static final int view_offset_helper = 2131299671;
    public static final int view_transition = 2131299678;
    public static final int visible = 2131299683;
    public static final int visible_removing_fragment_view_tag = 2131299684;
    public static final int webView = 2131299700;
    /**
     * webhelp_offline_retry through west run from 2131299713 to 2131299721 without gaps.
     */
    public static final int webhelp_offline_retry = 2131299713;
    public static final int webhelp_offline_text = 2131299714;
    public static final int welcome_button_bar = 2131299715;
    public static final int welcome_content = 2131299716;
    public static final int welcome_logo = 2131299717;
    public static final int welcome_scrolling_content = 2131299718;
    public static final int welcome_text_with_links = 2131299719;
    public static final int welcome_text_with_links2 = 2131299720;
    public static final int west = 2131299721;
    public static final int wide = 2131299724;
    public static final int withinBounds = 2131299727;
    public static final int wizard_button_deny = 2131299728;
    public static final int wizard_start = 2131299729;
    public static final int wrap = 2131299742;
    public static final int wrap_content = 2131299743;
    public static final int wrap_content_constrained = 2131299744;
    public static final int x_left = 2131299755;
    public static final int x_right = 2131299756;
    /**
     * zero_corner_chip, at 2131299757, holds the largest value in the table.
     */
    public static final int zero_corner_chip = 2131299757;

    static {
        // Runs once, when the JVM initializes the class, and gives each blank final its only
        // value. Every blank final declared above must be assigned exactly once here, or the class
        // does not compile. Code that reads these fields gets the numbers at run time, so a change
        // here reaches callers without recompiling them. A change to an inline constant above
        // reaches callers only after they are recompiled.
        b_bookmark_delete = 2131296555;
        b_clear_credentials = 2131296557;
        b_clear_history = 2131296558;
        b_credential_delete = 2131296560;
        b_securebrowser_add_bookmark = 2131296566;
        b_securebrowser_back = 2131296567;
        b_securebrowser_creds = 2131296568;
        b_securebrowser_download = 2131296569;
        b_securebrowser_forward = 2131296570;
        b_securebrowser_history = 2131296571;
        b_securebrowser_refresh = 2131296572;
        b_securebrowser_tabs = 2131296573;
        bookmark_entry_favicon = 2131296588;
        bookmark_entry_title = 2131296589;
        bookmark_entry_url = 2131296590;
        // content_frame is assigned here, in the same relative order it is declared; the
        // assignments follow the declaration order throughout, which keeps the two lists easy to
        // compare.
        content_frame = 2131296971;
        entry_close_tab = 2131297176;
        entry_screenshot = 2131297179;
        entry_title = 2131297180;
        entry_url = 2131297181;
        et_bookmark_title = 2131297188;
        et_password = 2131297191;
        et_username = 2131297198;
        exp_list = 2131297203;
        header = 2131297413;
        history_entry_favicon = 2131297431;
        history_entry_time = 2131297432;
        history_entry_title = 2131297433;
        history_entry_url = 2131297434;
        // ic_badge's 2131297487 must remain distinct from ic_notification's inline 2131297488 for
        // the two names to stay distinguishable by value.
        ic_badge = 2131297487;
        listView = 2131298191;
        menu_popup = 2131298299;
        securebrowser_pb = 2131298798;
        // The tv_ assignments keep the ascending order of the inline fields around them;
        // 2131299551 and 2131299552 are consecutive, and tv_header is 17 higher.
        tv_auth_msg = 2131299551;
        tv_bookmark_url = 2131299552;
        tv_header = 2131299569;
        // url and user_name are the last assignments and the highest blank-final values,
        // 2131299634 and 2131299640.
        url = 2131299634;
        user_name = 2131299640;
    }
}
