package de.cybevo.hwr.timetabel;

/**
 * Helper class for accessing project resources.
 */
public final class R {

    public static final class anim {

        public static final int slide_in_up = 0x7f040000;

        public static final int slide_left_in = 0x7f040001;

        public static final int slide_left_out = 0x7f040002;

        public static final int slide_out_down = 0x7f040003;

        public static final int slide_right_in = 0x7f040004;

        public static final int slide_right_out = 0x7f040005;
    }

    public static final class array {

        public static final int alarm_set = 0x7f0b0000;

        public static final int auto_silence_entries = 0x7f0b0001;

        public static final int auto_silence_values = 0x7f0b0002;

        public static final int dismiss_descriptions = 0x7f0b0003;

        public static final int dismiss_direction_descriptions = 0x7f0b0004;

        public static final int dismiss_drawables = 0x7f0b0005;

        public static final int donations__google_catalog = 0x7f0b0006;

        public static final int mute_mode_entries = 0x7f0b0007;

        public static final int mute_mode_values = 0x7f0b0008;

        public static final int prefs_entries_fachrichtung = 0x7f0b0009;

        public static final int prefs_entries_start_fragment = 0x7f0b000a;

        public static final int prefs_entries_themes = 0x7f0b000b;

        public static final int prefs_entries_values_fachrichtung = 0x7f0b000c;

        public static final int prefs_entries_values_start_fragment = 0x7f0b000d;

        public static final int prefs_entries_values_themes = 0x7f0b000e;

        public static final int prefs_entries_values_widget_themes = 0x7f0b000f;

        public static final int prefs_entries_widget_themes = 0x7f0b0010;

        public static final int snooze_dismiss_descriptions = 0x7f0b0011;

        public static final int snooze_dismiss_direction_descriptions = 0x7f0b0012;

        public static final int snooze_dismiss_drawables = 0x7f0b0013;

        public static final int volume_button_setting_entries = 0x7f0b0014;

        public static final int volume_button_setting_values = 0x7f0b0015;
    }

    public static final class attr {

        public static final int activity_background = 0x7f010045;

        public static final int adSize = 0x7f010001;

        public static final int adUnitId = 0x7f010002;

        public static final int alwaysTrackFinger = 0x7f01001a;

        public static final int bar_length = 0x7f010004;

        public static final int bar_orientation_horizontal = 0x7f010007;

        public static final int bar_pointer_halo_radius = 0x7f010006;

        public static final int bar_pointer_radius = 0x7f010005;

        public static final int bar_thickness = 0x7f010003;

        public static final int calendar_future = 0x7f010052;

        public static final int calendar_header = 0x7f010054;

        public static final int calendar_month = 0x7f010055;

        public static final int calendar_past = 0x7f010053;

        public static final int cameraBearing = 0x7f01001c;

        public static final int cameraTargetLat = 0x7f01001d;

        public static final int cameraTargetLng = 0x7f01001e;

        public static final int cameraTilt = 0x7f01001f;

        public static final int cameraZoom = 0x7f010020;

        public static final int card_header_layout_resourceID = 0x7f01005f;

        public static final int card_item_attachment = 0x7f010058;

        public static final int card_item_background = 0x7f01004a;

        public static final int card_item_background_with_shadow = 0x7f01004b;

        public static final int card_item_divider = 0x7f01004c;

        public static final int card_item_expand_button = 0x7f010057;

        public static final int card_item_expand_text = 0x7f010056;

        public static final int card_layout_resourceID = 0x7f01005d;

        public static final int card_shadow_layout_resourceID = 0x7f01005e;

        public static final int card_sub_text = 0x7f01004f;

        public static final int card_text = 0x7f01004e;

        public static final int card_thumbnail_layout_resourceID = 0x7f010060;

        public static final int card_title_bold = 0x7f01004d;

        public static final int color_center_halo_radius = 0x7f01000b;

        public static final int color_center_radius = 0x7f01000a;

        public static final int color_pointer_halo_radius = 0x7f01000d;

        public static final int color_pointer_radius = 0x7f01000c;

        public static final int color_wheel_radius = 0x7f010008;

        public static final int color_wheel_thickness = 0x7f010009;

        public static final int dialog_theme = 0x7f010050;

        public static final int directionDescriptions = 0x7f010010;

        public static final int drawer_background = 0x7f010046;

        public static final int drawer_background_child = 0x7f010048;

        public static final int drawer_background_right = 0x7f010047;

        public static final int drawer_background_selector = 0x7f010049;

        public static final int feedbackCount = 0x7f010019;

        public static final int glowRadius = 0x7f010016;

        public static final int handleDrawable = 0x7f010011;

        public static final int hasStickyHeaders = 0x7f010043;

        public static final int ic_action_about = 0x7f01005a;

        public static final int ic_action_donate = 0x7f01005b;

        public static final int ic_action_pro = 0x7f01005c;

        public static final int ic_action_settings = 0x7f010059;

        public static final int innerRadius = 0x7f010014;

        public static final int isDrawingListUnderStickyHeader = 0x7f010044;

        public static final int list_card_layout_resourceID = 0x7f010061;

        public static final int mapType = 0x7f01001b;

        public static final int mini_month_label = 0x7f010051;

        public static final int outerRadius = 0x7f010015;

        public static final int outerRingDrawable = 0x7f010012;

        public static final int pointDrawable = 0x7f010013;

        public static final int ptrHeaderBackground = 0x7f010029;

        public static final int ptrHeaderHeight = 0x7f01002a;

        public static final int ptrHeaderStyle = 0x7f010000;

        public static final int ptrHeaderTitleTextAppearance = 0x7f01002b;

        public static final int ptrProgressBarColor = 0x7f01002c;

        public static final int ptrProgressBarHeight = 0x7f01002e;

        public static final int ptrProgressBarStyle = 0x7f01002d;

        public static final int ptrPullText = 0x7f01002f;

        public static final int ptrRefreshingText = 0x7f010030;

        public static final int ptrReleaseText = 0x7f010031;

        public static final int ptrSmoothProgressBarStyle = 0x7f010032;

        public static final int ptrViewDelegateClass = 0x7f010033;

        public static final int snapMargin = 0x7f010018;

        public static final int spbStyle = 0x7f010034;

        public static final int spb_background = 0x7f010041;

        public static final int spb_color = 0x7f010035;

        public static final int spb_colors = 0x7f01003f;

        public static final int spb_generate_background_with_colors = 0x7f010042;

        public static final int spb_interpolator = 0x7f01003c;

        public static final int spb_mirror_mode = 0x7f01003e;

        public static final int spb_progressiveStart_activated = 0x7f010040;

        public static final int spb_progressiveStart_speed = 0x7f01003a;

        public static final int spb_progressiveStop_speed = 0x7f01003b;

        public static final int spb_reversed = 0x7f01003d;

        public static final int spb_sections_count = 0x7f010038;

        public static final int spb_speed = 0x7f010039;

        public static final int spb_stroke_separator_length = 0x7f010037;

        public static final int spb_stroke_width = 0x7f010036;

        public static final int targetDescriptions = 0x7f01000f;

        public static final int targetDrawables = 0x7f01000e;

        public static final int uiCompass = 0x7f010021;

        public static final int uiRotateGestures = 0x7f010022;

        public static final int uiScrollGestures = 0x7f010023;

        public static final int uiTiltGestures = 0x7f010024;

        public static final int uiZoomControls = 0x7f010025;

        public static final int uiZoomGestures = 0x7f010026;

        public static final int useViewLifecycle = 0x7f010027;

        public static final int vibrationDuration = 0x7f010017;

        public static final int zOrderOnTop = 0x7f010028;
    }

    public static final class bool {

        public static final int agenda_show_event_info_full_screen = 0x7f090002;

        public static final int appirator_test_mode = 0x7f090003;

        public static final int donations__flattr_enabled = 0x7f090004;

        public static final int donations__google_enabled = 0x7f090005;

        public static final int donations__paypal_enabled = 0x7f090006;

        public static final int hardwareAcceleration = 0x7f090001;

        public static final int hasCalendar = 0x7f090000;

        public static final int multiple_pane_config = 0x7f090007;

        public static final int prefs_default_cal_sync = 0x7f090008;

        public static final int prefs_default_isProxy = 0x7f090009;

        public static final int prefs_default_notify = 0x7f09000a;

        public static final int show_agenda_with_month = 0x7f09000b;

        public static final int show_calendar_controls = 0x7f09000c;

        public static final int show_details_in_month = 0x7f09000d;

        public static final int show_event_details_with_agenda = 0x7f09000e;

        public static final int show_event_info_full_screen = 0x7f09000f;

        public static final int spb_default_mirror_mode = 0x7f090010;

        public static final int spb_default_progressiveStart_activated = 0x7f090011;

        public static final int spb_default_reversed = 0x7f090012;

        public static final int tablet_config = 0x7f090013;
    }

    public static final class color {

        public static final int activity_background_dark = 0x7f0c0000;

        public static final int activity_background_light = 0x7f0c0001;

        public static final int agenda_day_bar_background_color = 0x7f0c0002;

        public static final int agenda_day_item_text_color = 0x7f0c0003;

        public static final int agenda_general_background_color = 0x7f0c0004;

        public static final int agenda_item_declined_color = 0x7f0c0005;

        public static final int agenda_item_not_selected = 0x7f0c0006;

        public static final int agenda_item_standard_color = 0x7f0c0007;

        public static final int agenda_item_where_declined_text_color = 0x7f0c0008;

        public static final int agenda_item_where_text_color = 0x7f0c0009;

        public static final int agenda_list_separator_color = 0x7f0c000a;

        public static final int agenda_past_days_bar_background_color = 0x7f0c000b;

        public static final int agenda_past_present_separator_color = 0x7f0c000c;

        public static final int agenda_selected_background_color = 0x7f0c000d;

        public static final int agenda_selected_text_color = 0x7f0c000e;

        public static final int alarm_selected_color = 0x7f0c000f;

        public static final int alert_event_other = 0x7f0c0010;

        public static final int alert_event_title = 0x7f0c0011;

        public static final int alert_past_event = 0x7f0c0012;

        public static final int appirator_button_end_color = 0x7f0c0013;

        public static final int appirator_button_start_color = 0x7f0c0014;

        public static final int appirator_button_text_color = 0x7f0c0015;

        public static final int appwidget_date = 0x7f0c0016;

        public static final int appwidget_item_allday_color = 0x7f0c0017;

        public static final int appwidget_item_declined_color = 0x7f0c0018;

        public static final int appwidget_item_standard_color = 0x7f0c0019;

        public static final int appwidget_month = 0x7f0c001a;

        public static final int appwidget_no_events = 0x7f0c001b;

        public static final int appwidget_row_in_progress = 0x7f0c001c;

        public static final int appwidget_title = 0x7f0c001d;

        public static final int appwidget_week = 0x7f0c001e;

        public static final int appwidget_when = 0x7f0c001f;

        public static final int appwidget_where = 0x7f0c0020;

        public static final int background_color = 0x7f0c0021;

        public static final int calendar_ampm_label = 0x7f0c0022;

        public static final int calendar_background_future_dark = 0x7f0c0023;

        public static final int calendar_background_future_light = 0x7f0c0024;

        public static final int calendar_background_past_dark = 0x7f0c0025;

        public static final int calendar_background_past_light = 0x7f0c0026;

        public static final int calendar_date_banner_background = 0x7f0c0027;

        public static final int calendar_date_banner_text_color = 0x7f0c0028;

        public static final int calendar_date_range_color = 0x7f0c0029;

        public static final int calendar_event_text_color = 0x7f0c002a;

        public static final int calendar_grid_area_selected = 0x7f0c002b;

        public static final int calendar_grid_line_highlight_color = 0x7f0c002c;

        public static final int calendar_grid_line_inner_horizontal_color = 0x7f0c002d;

        public static final int calendar_grid_line_inner_vertical_color = 0x7f0c002e;

        public static final int calendar_header_dark = 0x7f0c002f;

        public static final int calendar_header_light = 0x7f0c0030;

        public static final int calendar_hidden = 0x7f0c0031;

        public static final int calendar_hour_label = 0x7f0c0032;

        public static final int calendar_month_dark = 0x7f0c0033;

        public static final int calendar_month_light = 0x7f0c0034;

        public static final int calendar_owner_text_color = 0x7f0c0035;

        public static final int calendar_secondary_hidden = 0x7f0c0036;

        public static final int calendar_secondary_visible = 0x7f0c0037;

        public static final int calendar_view_switch_menu_text_color = 0x7f0c0038;

        public static final int calendar_view_switch_menu_text_color_light = 0x7f0c0039;

        public static final int calendar_visible = 0x7f0c003a;

        public static final int card_activated = 0x7f0c003b;

        public static final int card_background = 0x7f0c003c;

        public static final int card_backgroundExpand = 0x7f0c003d;

        public static final int card_background_dark = 0x7f0c003e;

        public static final int card_background_header = 0x7f0c003f;

        public static final int card_background_light = 0x7f0c0040;

        public static final int card_expand_title_color = 0x7f0c0041;

        public static final int card_pressed = 0x7f0c0042;

        public static final int card_text = 0x7f0c0043;

        public static final int card_text_color_header = 0x7f0c0044;

        public static final int card_title_text = 0x7f0c0045;

        public static final int clock_blue = 0x7f0c0046;

        public static final int clock_gray = 0x7f0c0047;

        public static final int clock_red = 0x7f0c0048;

        public static final int clock_white = 0x7f0c0049;

        public static final int common_action_bar_splitter = 0x7f0c004a;

        public static final int common_signin_btn_dark_text_default = 0x7f0c004b;

        public static final int common_signin_btn_dark_text_disabled = 0x7f0c004c;

        public static final int common_signin_btn_dark_text_focused = 0x7f0c004d;

        public static final int common_signin_btn_dark_text_pressed = 0x7f0c004e;

        public static final int common_signin_btn_default_background = 0x7f0c004f;

        public static final int common_signin_btn_light_text_default = 0x7f0c0050;

        public static final int common_signin_btn_light_text_disabled = 0x7f0c0051;

        public static final int common_signin_btn_light_text_focused = 0x7f0c0052;

        public static final int common_signin_btn_light_text_pressed = 0x7f0c0053;

        public static final int common_signin_btn_text_dark = 0x7f0c0088;

        public static final int common_signin_btn_text_light = 0x7f0c0089;

        public static final int day_clicked_background_color = 0x7f0c0054;

        public static final int day_event_clicked_background_color = 0x7f0c0055;

        public static final int day_past_background_color = 0x7f0c0056;

        public static final int default_progress_bar_color = 0x7f0c0057;

        public static final int drawer_background_child_dark_color = 0x7f0c0058;

        public static final int drawer_background_child_light_color = 0x7f0c0059;

        public static final int drawer_background_dark = 0x7f0c005a;

        public static final int drawer_background_light = 0x7f0c005b;

        public static final int edit_event_separator = 0x7f0c005c;

        public static final int event_background = 0x7f0c005d;

        public static final int event_center = 0x7f0c005e;

        public static final int event_info_body_color = 0x7f0c005f;

        public static final int event_info_description_color = 0x7f0c0060;

        public static final int event_info_headline_color = 0x7f0c0061;

        public static final int event_info_headline_link_color = 0x7f0c0062;

        public static final int event_info_headline_transparent_color = 0x7f0c0063;

        public static final int event_info_label_background_color = 0x7f0c0064;

        public static final int event_info_label_color = 0x7f0c0065;

        public static final int event_info_organizer_color = 0x7f0c0066;

        public static final int golden = 0x7f0c0067;

        public static final int green = 0x7f0c0068;

        public static final int holo_light = 0x7f0c0069;

        public static final int holoblue = 0x7f0c006a;

        public static final int mini_month_today_outline_color = 0x7f0c006b;

        public static final int month_day_names_color = 0x7f0c006c;

        public static final int month_day_number = 0x7f0c006d;

        public static final int month_day_number_other = 0x7f0c006e;

        public static final int month_dna_conflict_time_color = 0x7f0c006f;

        public static final int month_event_color = 0x7f0c0070;

        public static final int month_event_extra_color = 0x7f0c0071;

        public static final int month_event_extra_other_color = 0x7f0c0072;

        public static final int month_event_other_color = 0x7f0c0073;

        public static final int month_grid_lines = 0x7f0c0074;

        public static final int month_mini_day_number = 0x7f0c0075;

        public static final int month_other_month_day_number = 0x7f0c0076;

        public static final int month_saturday = 0x7f0c0077;

        public static final int month_selected_week_bgcolor = 0x7f0c0078;

        public static final int month_sunday = 0x7f0c0079;

        public static final int month_today_bgcolor = 0x7f0c007a;

        public static final int month_today_number = 0x7f0c007b;

        public static final int month_week_num_color = 0x7f0c007c;

        public static final int new_event_hint_text_color = 0x7f0c007d;

        public static final int notification_bg = 0x7f0c007e;

        public static final int panel_text_foreground = 0x7f0c007f;

        public static final int pressed = 0x7f0c0080;

        public static final int red = 0x7f0c0081;

        public static final int skyblue = 0x7f0c0082;

        public static final int spb_default_color = 0x7f0c0083;

        public static final int text_shadow_color = 0x7f0c0084;

        public static final int today_highlight_color = 0x7f0c0085;

        public static final int week_saturday = 0x7f0c0086;

        public static final int week_sunday = 0x7f0c0087;
    }

    public static final class dimen {

        public static final int action_bar_date_text_size = 0x7f080037;

        public static final int action_bar_switch_padding = 0x7f080038;

        public static final int action_confirm_button_margin = 0x7f080039;

        public static final int actionbar_tab_padding = 0x7f080000;

        public static final int actionbar_title_font_size = 0x7f08003a;

        public static final int agenda_item_right_margin = 0x7f08003b;

        public static final int alarm_alert_clock_padding_left = 0x7f080001;

        public static final int alarm_alert_display_width = 0x7f080017;

        public static final int alarm_label_padding = 0x7f080018;

        public static final int alarm_label_size = 0x7f08003c;

        public static final int alert_dialog_title_height = 0x7f08003d;

        public static final int all_day_bottom_margin = 0x7f08003e;

        public static final int allday_text_size = 0x7f08003f;

        public static final int ampm_margin_top = 0x7f080002;

        public static final int ampm_text_size = 0x7f080003;

        public static final int analog_clock_diameter = 0x7f080040;

        public static final int analog_clock_margin = 0x7f080004;

        public static final int app_icon_area_height = 0x7f080041;

        public static final int app_icon_area_width = 0x7f080042;

        public static final int at_place_card_content_height = 0x7f080043;

        public static final int auto_scroll_padding = 0x7f080044;

        public static final int bar_length = 0x7f080045;

        public static final int bar_pointer_halo_radius = 0x7f080046;

        public static final int bar_pointer_radius = 0x7f080047;

        public static final int bar_thickness = 0x7f080048;

        public static final int big_font_size = 0x7f080019;

        public static final int body_font_padding = 0x7f08001a;

        public static final int body_font_size = 0x7f08001b;

        public static final int button_font_size = 0x7f080049;

        public static final int button_footer_height = 0x7f08004a;

        public static final int button_footer_height_neg = 0x7f08004b;

        public static final int calendar_controls_height = 0x7f08004c;

        public static final int calendar_controls_width = 0x7f08004d;

        public static final int card_action_button_height = 0x7f08004e;

        public static final int card_action_small_text = 0x7f08004f;

        public static final int card_action_text = 0x7f080050;

        public static final int card_background_default_radius = 0x7f080051;

        public static final int card_base_empty_height = 0x7f080052;

        public static final int card_content_outer_view_margin_bottom = 0x7f080053;

        public static final int card_content_outer_view_margin_left = 0x7f080054;

        public static final int card_content_outer_view_margin_right = 0x7f080055;

        public static final int card_content_outer_view_margin_top = 0x7f080056;

        public static final int card_expand_layout_padding = 0x7f080057;

        public static final int card_expand_simple_title_paddingLeft = 0x7f080058;

        public static final int card_expand_simple_title_paddingRight = 0x7f080059;

        public static final int card_expand_simple_title_text_size = 0x7f08005a;

        public static final int card_grid_font_size = 0x7f08005b;

        public static final int card_header_button_margin_right = 0x7f08005c;

        public static final int card_header_button_overflow_margin_right = 0x7f08005d;

        public static final int card_header_button_padding_bottom = 0x7f08005e;

        public static final int card_header_button_padding_left = 0x7f08005f;

        public static final int card_header_button_padding_right = 0x7f080060;

        public static final int card_header_button_padding_top = 0x7f080061;

        public static final int card_header_outer_view_margin_bottom = 0x7f080062;

        public static final int card_header_outer_view_margin_left = 0x7f080063;

        public static final int card_header_outer_view_margin_right = 0x7f080064;

        public static final int card_header_outer_view_margin_top = 0x7f080065;

        public static final int card_header_simple_title_margin_bottom = 0x7f080066;

        public static final int card_header_simple_title_margin_left = 0x7f080067;

        public static final int card_header_simple_title_margin_right = 0x7f080068;

        public static final int card_header_simple_title_margin_top = 0x7f080069;

        public static final int card_header_simple_title_text_size = 0x7f08006a;

        public static final int card_horizontal_map_height = 0x7f08006b;

        public static final int card_large_text = 0x7f08006c;

        public static final int card_main_layout_view_margin_bottom = 0x7f08006d;

        public static final int card_main_layout_view_margin_left = 0x7f08006e;

        public static final int card_main_layout_view_margin_right = 0x7f08006f;

        public static final int card_main_layout_view_margin_top = 0x7f080070;

        public static final int card_main_simple_title_margin_left = 0x7f080071;

        public static final int card_main_simple_title_margin_top = 0x7f080072;

        public static final int card_medium_text = 0x7f080073;

        public static final int card_minimum_padding = 0x7f080074;

        public static final int card_padding = 0x7f080075;

        public static final int card_shadow_height = 0x7f080076;

        public static final int card_shadow_view_margin_bottom = 0x7f080077;

        public static final int card_shadow_view_margin_left = 0x7f080078;

        public static final int card_shadow_view_margin_right = 0x7f080079;

        public static final int card_shadow_view_margin_top = 0x7f08007a;

        public static final int card_small_padding = 0x7f08007b;

        public static final int card_small_text = 0x7f08007c;

        public static final int card_spacer_margin = 0x7f08007d;

        public static final int card_temperature_size = 0x7f08007e;

        public static final int card_thumbnail_height = 0x7f08007f;

        public static final int card_thumbnail_width = 0x7f080080;

        public static final int card_xl_text = 0x7f080081;

        public static final int cards_max_column_width = 0x7f080082;

        public static final int cards_padding_inbetween = 0x7f080083;

        public static final int cards_padding_inbetween_adjusted = 0x7f080084;

        public static final int circle_margin = 0x7f080005;

        public static final int circle_margin_top = 0x7f08001c;

        public static final int circletimer_circle_size = 0x7f080085;

        public static final int circletimer_diamond_size = 0x7f080086;

        public static final int circletimer_marker_size = 0x7f080087;

        public static final int cities_list_item_height = 0x7f080088;

        public static final int city_name_font_size = 0x7f080089;

        public static final int city_time_font_size = 0x7f08008a;

        public static final int color_center_halo_radius = 0x7f08008b;

        public static final int color_center_radius = 0x7f08008c;

        public static final int color_pointer_halo_radius = 0x7f08008d;

        public static final int color_pointer_radius = 0x7f08008e;

        public static final int color_wheel_radius = 0x7f08008f;

        public static final int color_wheel_thickness = 0x7f080090;

        public static final int contact_avatar_height = 0x7f080091;

        public static final int contact_avatar_width = 0x7f080092;

        public static final int contact_select_fragment_padding = 0x7f080093;

        public static final int context_header_padding = 0x7f080094;

        public static final int control_size = 0x7f080095;

        public static final int corpus_bar_left_padding = 0x7f080096;

        public static final int corpus_bar_more_padding = 0x7f080097;

        public static final int corpus_bar_vertical_padding = 0x7f080098;

        public static final int corpus_selector_element_margin = 0x7f080099;

        public static final int corpus_selector_horizontal_margin = 0x7f08009a;

        public static final int corpus_selector_text_size = 0x7f08009b;

        public static final int correction_popup_width_1buttons = 0x7f08009c;

        public static final int correction_popup_width_2buttons = 0x7f08009d;

        public static final int correction_popup_width_3buttons = 0x7f08009e;

        public static final int date_header_text_size = 0x7f08009f;

        public static final int date_text_size = 0x7f080006;

        public static final int day_header_bottom_margin = 0x7f0800a0;

        public static final int day_header_height = 0x7f0800a1;

        public static final int day_label_text_size = 0x7f0800a2;

        public static final int day_view_event_text_size = 0x7f0800a3;

        public static final int def_digital_widget_height = 0x7f0800a4;

        public static final int def_digital_widget_width = 0x7f08001d;

        public static final int default_detail_height = 0x7f0800a5;

        public static final int default_list_padding = 0x7f0800a6;

        public static final int delete_button_padding = 0x7f08001e;

        public static final int dialog_button_font_size = 0x7f0800a7;

        public static final int dialog_corner_radius = 0x7f0800a8;

        public static final int dialog_height = 0x7f0800a9;

        public static final int dialog_pos_left = 0x7f0800aa;

        public static final int dialog_pos_top = 0x7f0800ab;

        public static final int dialog_text_size = 0x7f0800ac;

        public static final int dialog_width = 0x7f0800ad;

        public static final int dialpad_font_size = 0x7f080007;

        public static final int dialpad_font_size_ampm = 0x7f0800ae;

        public static final int digital_margin_bottom = 0x7f08001f;

        public static final int digital_widget_list_margin_top = 0x7f0800af;

        public static final int digital_widget_list_min_height = 0x7f080020;

        public static final int divider_height = 0x7f0800b0;

        public static final int edit_event_view_padding_left = 0x7f0800b1;

        public static final int edit_event_view_padding_right = 0x7f0800b2;

        public static final int edit_event_view_width = 0x7f0800b3;

        public static final int edit_reminder_min_size = 0x7f0800b4;

        public static final int event_info_desc_margin_left = 0x7f0800b5;

        public static final int event_info_desc_margin_right = 0x7f0800b6;

        public static final int event_info_padding = 0x7f0800b7;

        public static final int event_info_text_size = 0x7f0800b8;

        public static final int event_min_height = 0x7f0800b9;

        public static final int event_text_horizontal_margin = 0x7f0800ba;

        public static final int event_text_vertical_margin = 0x7f0800bb;

        public static final int extra_height_to_account_for_system_space_in_landscape = 0x7f0800bc;

        public static final int first_run_context_image_height = 0x7f0800bd;

        public static final int first_run_padding = 0x7f0800be;

        public static final int font_margin_adjust = 0x7f080008;

        public static final int footer_height = 0x7f0800bf;

        public static final int glowpadview_glow_radius = 0x7f0800c0;

        public static final int glowpadview_inner_radius = 0x7f0800c1;

        public static final int glowpadview_margin_bottom = 0x7f080009;

        public static final int glowpadview_margin_right = 0x7f08000a;

        public static final int glowpadview_outerring_diameter = 0x7f080021;

        public static final int glowpadview_snap_margin = 0x7f0800c2;

        public static final int glowpadview_target_placement_radius = 0x7f080022;

        public static final int gmail_card_button_height = 0x7f0800c3;

        public static final int google_header_margin_bottom = 0x7f0800c4;

        public static final int google_logo_margin_left = 0x7f0800c5;

        public static final int google_logo_margin_right = 0x7f0800c6;

        public static final int grid_card_padding_bottom = 0x7f0800c7;

        public static final int grid_card_padding_left = 0x7f0800c8;

        public static final int grid_card_padding_right = 0x7f0800c9;

        public static final int grid_card_padding_top = 0x7f0800ca;

        public static final int half_unit = 0x7f0800cb;

        public static final int hands_free_padding = 0x7f0800cc;

        public static final int hands_free_small_padding = 0x7f0800cd;

        public static final int header_font_size = 0x7f0800ce;

        public static final int header_footer_size = 0x7f0800cf;

        public static final int high_confidence_answer_card_image_height = 0x7f0800d0;

        public static final int high_confidence_answer_card_image_width = 0x7f0800d1;

        public static final int high_confidence_answer_card_min_spacing = 0x7f0800d2;

        public static final int hint_bubble_offset = 0x7f0800d3;

        public static final int histogram_bar_padding = 0x7f0800d4;

        public static final int histogram_bar_size = 0x7f0800d5;

        public static final int histogram_width = 0x7f0800d6;

        public static final int horizontal_static_map_height = 0x7f0800d7;

        public static final int hours_left_margin = 0x7f0800d8;

        public static final int hours_right_margin = 0x7f0800d9;

        public static final int hours_text_size = 0x7f0800da;

        public static final int image_result_carousel_height = 0x7f0800db;

        public static final int image_result_height = 0x7f0800dc;

        public static final int image_view_padding = 0x7f0800dd;

        public static final int ime_button_text_size = 0x7f0800de;

        public static final int ime_land_height = 0x7f0800df;

        public static final int ime_mic_size = 0x7f0800e0;

        public static final int ime_padding_bottom = 0x7f0800e1;

        public static final int ime_padding_top = 0x7f0800e2;

        public static final int ime_port_height = 0x7f0800e3;

        public static final int ime_spinner_text = 0x7f0800e4;

        public static final int ime_state_text_size = 0x7f0800e5;

        public static final int ime_title_text_size = 0x7f0800e6;

        public static final int indicator_size = 0x7f0800e7;

        public static final int indicator_stroke = 0x7f0800e8;

        public static final int intent_api_mic_area_size = 0x7f0800e9;

        public static final int label_font_size = 0x7f080023;

        public static final int label_margin_big = 0x7f080024;

        public static final int label_margin_small = 0x7f080025;

        public static final int lap_button_padding = 0x7f0800ea;

        public static final int large_preview_width = 0x7f0800eb;

        public static final int list_card_padding_bottom = 0x7f0800ec;

        public static final int list_card_padding_left = 0x7f0800ed;

        public static final int list_card_padding_right = 0x7f0800ee;

        public static final int list_card_padding_top = 0x7f0800ef;

        public static final int load_more_button_margin = 0x7f0800f0;

        public static final int local_result_vertical_divider_height = 0x7f0800f1;

        public static final int local_results_item_margin = 0x7f0800f2;

        public static final int local_results_map_height = 0x7f0800f3;

        public static final int main_fragment_top_padding = 0x7f0800f4;

        public static final int map_preview_image_height = 0x7f0800f5;

        public static final int map_preview_image_width = 0x7f0800f6;

        public static final int max_height_for_fullscreen = 0x7f0800f7;

        public static final int max_portrait_calendar_controls_width = 0x7f0800f8;

        public static final int max_preview_area_width = 0x7f0800f9;

        public static final int max_waveform_height = 0x7f0800fa;

        public static final int medium_font_padding = 0x7f080026;

        public static final int medium_font_size = 0x7f080027;

        public static final int medium_space_bottom = 0x7f080028;

        public static final int medium_space_top = 0x7f080029;

        public static final int menu_header_line = 0x7f0800fb;

        public static final int menu_header_padding_top = 0x7f0800fc;

        public static final int menu_icon_side = 0x7f0800fd;

        public static final int menu_item_padding = 0x7f0800fe;

        public static final int mic_height = 0x7f0800ff;

        public static final int min_digital_widget_height = 0x7f08002a;

        public static final int min_digital_widget_resize_height = 0x7f08002b;

        public static final int min_digital_widget_resize_width = 0x7f08002c;

        public static final int min_digital_widget_width = 0x7f08002d;

        public static final int min_height_background_image = 0x7f080100;

        public static final int min_hours_width = 0x7f080101;

        public static final int min_portrait_calendar_controls_width = 0x7f080102;

        public static final int min_preview_area_width = 0x7f080103;

        public static final int negative_unit = 0x7f080104;

        public static final int new_event_hint_text_size = 0x7f080105;

        public static final int next_alarm_margin_top = 0x7f08000b;

        public static final int next_alarm_text_size = 0x7f08000c;

        public static final int notification_large_icon_height = 0x7f080106;

        public static final int notification_large_icon_width = 0x7f080107;

        public static final int notification_subtext_size = 0x7f080108;

        public static final int notification_text_size = 0x7f080109;

        public static final int notification_title_text_size = 0x7f08010a;

        public static final int one_day_header_height = 0x7f08010b;

        public static final int photo_crop_stroke_width = 0x7f08010c;

        public static final int photo_crop_width = 0x7f08010d;

        public static final int photo_preview_size = 0x7f08010e;

        public static final int playpausebutton_size = 0x7f08010f;

        public static final int plusone_reset_button_padding = 0x7f08002e;

        public static final int popup_window_width = 0x7f080110;

        public static final int preview_image_height = 0x7f080111;

        public static final int preview_image_size = 0x7f080112;

        public static final int preview_image_width = 0x7f080113;

        public static final int ptr_progress_bar_stroke_width = 0x7f080114;

        public static final int recording_popup_size = 0x7f080115;

        public static final int retry_button_size = 0x7f080116;

        public static final int sample_card_width = 0x7f080117;

        public static final int screensaver_margin = 0x7f08002f;

        public static final int searchResultListItemHeight = 0x7f080118;

        public static final int search_bar_padding = 0x7f080119;

        public static final int search_bar_text_size = 0x7f08011a;

        public static final int search_box_width = 0x7f08011b;

        public static final int search_device_footer_bottom_margin = 0x7f08011c;

        public static final int search_plate_expand_threshold = 0x7f08011d;

        public static final int search_plate_height = 0x7f08011e;

        public static final int search_plate_icon_height = 0x7f08011f;

        public static final int search_plate_icon_width = 0x7f080120;

        public static final int search_plate_minimum_padding = 0x7f080121;

        public static final int shadow_width = 0x7f080122;

        public static final int share_button_padding = 0x7f080030;

        public static final int slidingmenu_offset = 0x7f080123;

        public static final int small_font_size = 0x7f080124;

        public static final int small_space = 0x7f080031;

        public static final int small_unit = 0x7f080125;

        public static final int small_units_2 = 0x7f080126;

        public static final int small_units_3 = 0x7f080127;

        public static final int small_units_4 = 0x7f080128;

        public static final int spb_default_stroke_separator_length = 0x7f080129;

        public static final int spb_default_stroke_width = 0x7f08012a;

        public static final int speak_now_speech_height = 0x7f08012b;

        public static final int sports_card_image_height = 0x7f08012c;

        public static final int sports_card_image_width = 0x7f08012d;

        public static final int sticky_height = 0x7f08012e;

        public static final int stock_chart_height = 0x7f08012f;

        public static final int stock_chart_width = 0x7f080130;

        public static final int stock_price_padding = 0x7f080131;

        public static final int style_label_space = 0x7f080132;

        public static final int suggest_summons_area_padding = 0x7f080133;

        public static final int suggest_web_height = 0x7f080134;

        public static final int suggest_web_padding = 0x7f080135;

        public static final int suggestion_footer_view_height = 0x7f080136;

        public static final int suggestion_icon1_left_padding = 0x7f080137;

        public static final int suggestion_icon_size = 0x7f080138;

        public static final int suggestion_large_image_max_height = 0x7f080139;

        public static final int suggestion_large_image_max_width = 0x7f08013a;

        public static final int suggestion_text2_height = 0x7f08013b;

        public static final int suggestion_text_padding = 0x7f08013c;

        public static final int suggestion_view_height = 0x7f08013d;

        public static final int suggestion_view_height_large = 0x7f08013e;

        public static final int suggestions_divider_margin_left_right = 0x7f08013f;

        public static final int suggestions_padding = 0x7f080140;

        public static final int summons_height = 0x7f080141;

        public static final int summons_inter_source_padding = 0x7f080142;

        public static final int summons_padding = 0x7f080143;

        public static final int summons_width = 0x7f080144;

        public static final int suppressed_web_results_min_visible_height = 0x7f080145;

        public static final int sw_item_space = 0x7f080146;

        public static final int sw_right_margin = 0x7f08000d;

        public static final int tab_host_default_height = 0x7f080147;

        public static final int table_row_vertical_padding = 0x7f080148;

        public static final int tablet_dialpad_font_size = 0x7f080149;

        public static final int tablet_dialpad_font_size_ampm = 0x7f08014a;

        public static final int text_block_bottom_padding = 0x7f08014b;

        public static final int text_block_side_padding = 0x7f08014c;

        public static final int text_block_top_padding = 0x7f08014d;

        public static final int tidbit_padding = 0x7f08014e;

        public static final int time_margin_bottom = 0x7f08000e;

        public static final int time_margin_left = 0x7f080032;

        public static final int time_margin_right = 0x7f08000f;

        public static final int time_margin_top = 0x7f080010;

        public static final int time_text_size = 0x7f080011;

        public static final int timer_button_extra_offset = 0x7f080012;

        public static final int timer_circle_diameter = 0x7f080013;

        public static final int timer_circle_margin = 0x7f080014;

        public static final int timer_circle_width = 0x7f080015;

        public static final int timer_divider_height = 0x7f08014f;

        public static final int timer_label_font_size = 0x7f080150;

        public static final int timer_padding_left = 0x7f080151;

        public static final int toast_bar_bottom_margin_in_conversation = 0x7f080152;

        public static final int today_icon_text_size = 0x7f080153;

        public static final int unit = 0x7f080154;

        public static final int unit_small_caps = 0x7f080155;

        public static final int units_2 = 0x7f080156;

        public static final int units_3 = 0x7f080157;

        public static final int units_4 = 0x7f080158;

        public static final int voice_popup_margin = 0x7f080159;

        public static final int weather_current_icon_height = 0x7f08015a;

        public static final int weather_forecast_icon_height = 0x7f08015b;

        public static final int web_snapshots_default_visible_width = 0x7f08015c;

        public static final int web_snapshots_dismiss_from_offset = 0x7f08015d;

        public static final int web_snapshots_just_added_extra_height = 0x7f08015e;

        public static final int web_snapshots_launch_browser_from_offset = 0x7f08015f;

        public static final int web_snapshots_text_size = 0x7f080160;

        public static final int web_snapshots_width = 0x7f080161;

        public static final int web_suggestion_icon_size = 0x7f080162;

        public static final int web_suggestion_view_height = 0x7f080163;

        public static final int websearch_card_top_margin = 0x7f080164;

        public static final int websearch_collapse_card_padding_offscreen_leeway = 0x7f080165;

        public static final int websearch_fragment_inbetween_padding = 0x7f080166;

        public static final int websearch_header_left_padding = 0x7f080167;

        public static final int webview_margin_left = 0x7f080168;

        public static final int week_view_event_text_size = 0x7f080169;

        public static final int widget_big_font_size = 0x7f080033;

        public static final int widget_day_num_size = 0x7f08016a;

        public static final int widget_day_num_top_padding = 0x7f08016b;

        public static final int widget_margin = 0x7f080036;

        public static final int widget_margin_left_right = 0x7f08016c;

        public static final int widget_margin_top_bottom = 0x7f08016d;

        public static final int widget_medium_font_size = 0x7f080034;

        public static final int world_clock_analog_size = 0x7f080035;

        public static final int world_clock_margin = 0x7f080016;
    }

    public static final class drawable {

        public static final int ab_background = 0x7f020000;

        public static final int activated_background_card = 0x7f020001;

        public static final int bg_widget_separator = 0x7f020002;

        public static final int button_appirator = 0x7f020003;

        public static final int card_background = 0x7f020004;

        public static final int card_background_dark = 0x7f020005;

        public static final int card_background_light = 0x7f020006;

        public static final int card_background_shadow_dark = 0x7f020007;

        public static final int card_background_shadow_light = 0x7f020008;

        public static final int card_list_item_background_dark = 0x7f020009;

        public static final int card_list_item_background_light = 0x7f02000a;

        public static final int card_list_selector_dark = 0x7f02000b;

        public static final int card_list_selector_light = 0x7f02000c;

        public static final int card_menu_button_expand = 0x7f02000d;

        public static final int card_menu_button_expand_dark = 0x7f02000e;

        public static final int card_menu_button_expand_light = 0x7f02000f;

        public static final int card_menu_button_overflow = 0x7f020010;

        public static final int card_menu_button_rounded_overflow = 0x7f020011;

        public static final int card_multichoice_selector = 0x7f020012;

        public static final int card_selector = 0x7f020013;

        public static final int card_shadow = 0x7f020014;

        public static final int card_undo = 0x7f020015;

        public static final int common_signin_btn_icon_dark = 0x7f020016;

        public static final int common_signin_btn_icon_disabled_dark = 0x7f020017;

        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020018;

        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020019;

        public static final int common_signin_btn_icon_disabled_light = 0x7f02001a;

        public static final int common_signin_btn_icon_focus_dark = 0x7f02001b;

        public static final int common_signin_btn_icon_focus_light = 0x7f02001c;

        public static final int common_signin_btn_icon_light = 0x7f02001d;

        public static final int common_signin_btn_icon_normal_dark = 0x7f02001e;

        public static final int common_signin_btn_icon_normal_light = 0x7f02001f;

        public static final int common_signin_btn_icon_pressed_dark = 0x7f020020;

        public static final int common_signin_btn_icon_pressed_light = 0x7f020021;

        public static final int common_signin_btn_text_dark = 0x7f020022;

        public static final int common_signin_btn_text_disabled_dark = 0x7f020023;

        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020024;

        public static final int common_signin_btn_text_disabled_focus_light = 0x7f020025;

        public static final int common_signin_btn_text_disabled_light = 0x7f020026;

        public static final int common_signin_btn_text_focus_dark = 0x7f020027;

        public static final int common_signin_btn_text_focus_light = 0x7f020028;

        public static final int common_signin_btn_text_light = 0x7f020029;

        public static final int common_signin_btn_text_normal_dark = 0x7f02002a;

        public static final int common_signin_btn_text_normal_light = 0x7f02002b;

        public static final int common_signin_btn_text_pressed_dark = 0x7f02002c;

        public static final int common_signin_btn_text_pressed_light = 0x7f02002d;

        public static final int dayline_minical_holo_light = 0x7f02002e;

        public static final int drawer_background_child_dark = 0x7f02002f;

        public static final int drawer_background_child_light = 0x7f020030;

        public static final int ic_action_attachment_dark = 0x7f020031;

        public static final int ic_action_attachment_light = 0x7f020032;

        public static final int ic_action_cancel = 0x7f020033;

        public static final int ic_action_donate_dark = 0x7f020034;

        public static final int ic_action_donate_light = 0x7f020035;

        public static final int ic_action_info_dark = 0x7f020036;

        public static final int ic_action_info_dark_pressed = 0x7f020037;

        public static final int ic_action_info_light = 0x7f020038;

        public static final int ic_action_info_light_pressed = 0x7f020039;

        public static final int ic_action_pro_dark = 0x7f02003a;

        public static final int ic_action_pro_light = 0x7f02003b;

        public static final int ic_action_settings_dark = 0x7f02003c;

        public static final int ic_action_settings_light = 0x7f02003d;

        public static final int ic_action_tick = 0x7f02003e;

        public static final int ic_alarm_alert_dismiss = 0x7f02003f;

        public static final int ic_alarm_alert_outerring = 0x7f020040;

        public static final int ic_alarm_alert_snooze = 0x7f020041;

        public static final int ic_alarm_alert_touch_handle = 0x7f020042;

        public static final int ic_alarm_white = 0x7f020043;

        public static final int ic_collapse_holo_light = 0x7f020044;

        public static final int ic_collapse_small_holo_light = 0x7f020045;

        public static final int ic_dashclock = 0x7f020046;

        public static final int ic_drawer = 0x7f020047;

        public static final int ic_expand_holo_light = 0x7f020048;

        public static final int ic_expand_small_holo_light = 0x7f020049;

        public static final int ic_launcher = 0x7f02004a;

        public static final int ic_lockscreen_alarm = 0x7f02004b;

        public static final int ic_lockscreen_glowdot = 0x7f02004c;

        public static final int ic_lockscreen_handle_pressed = 0x7f02004d;

        public static final int ic_lockscreen_snooze_activated = 0x7f02004e;

        public static final int ic_lockscreen_snooze_normal = 0x7f02004f;

        public static final int ic_lockscreen_wakeup_activated = 0x7f020050;

        public static final int ic_lockscreen_wakeup_normal = 0x7f020051;

        public static final int ic_menu_delete = 0x7f020052;

        public static final int ic_menu_edit = 0x7f020053;

        public static final int ic_menu_expand_card_dark_normal = 0x7f020054;

        public static final int ic_menu_expand_card_dark_pressed = 0x7f020055;

        public static final int ic_menu_moreoverflow_holo_light = 0x7f020056;

        public static final int ic_menu_moreoverflow_normal_holo_light = 0x7f020057;

        public static final int ic_menu_next = 0x7f020058;

        public static final int ic_menu_overflow_card_dark_normal = 0x7f020059;

        public static final int ic_menu_overflow_card_dark_pressed = 0x7f02005a;

        public static final int ic_menu_overflow_card_rounded_dark_normal = 0x7f02005b;

        public static final int ic_menu_overflow_card_rounded_dark_pressed = 0x7f02005c;

        public static final int ic_menu_prev = 0x7f02005d;

        public static final int ic_menu_refresh = 0x7f02005e;

        public static final int ic_menu_view = 0x7f02005f;

        public static final int ic_plusone_medium_off_client = 0x7f020060;

        public static final int ic_plusone_small_off_client = 0x7f020061;

        public static final int ic_plusone_standard_off_client = 0x7f020062;

        public static final int ic_plusone_tall_off_client = 0x7f020063;

        public static final int ic_repeat_white = 0x7f020064;

        public static final int ic_undobar_undo = 0x7f020065;

        public static final int img_default_selector_dark = 0x7f020066;

        public static final int img_default_selector_light = 0x7f020067;

        public static final int item_background_dark = 0x7f020068;

        public static final int item_background_light = 0x7f020069;

        public static final int list_activated_holo = 0x7f02006a;

        public static final int list_divider = 0x7f02006b;

        public static final int list_focused_holo = 0x7f02006c;

        public static final int list_longpressed_holo = 0x7f02006d;

        public static final int list_pressed_holo_dark = 0x7f02006e;

        public static final int list_pressed_holo_light = 0x7f02006f;

        public static final int list_selector_background_transition_holo_dark = 0x7f020070;

        public static final int list_selector_background_transition_holo_light = 0x7f020071;

        public static final int list_selector_disabled_holo_dark = 0x7f020072;

        public static final int list_selector_disabled_holo_light = 0x7f020073;

        public static final int panel_month_event_holo_light = 0x7f020074;

        public static final int pressed_background_card = 0x7f020075;

        public static final int selectable_background_cardbank = 0x7f020076;

        public static final int shadow = 0x7f020077;

        public static final int stat_notify_alarm = 0x7f020078;

        public static final int timeline_indicator_activated_holo_light = 0x7f020079;

        public static final int timeline_indicator_holo_light = 0x7f02007a;

        public static final int today_blue_week_holo_light = 0x7f02007b;

        public static final int undobar = 0x7f02007c;

        public static final int undobar_button_focused = 0x7f02007d;

        public static final int undobar_button_pressed = 0x7f02007e;

        public static final int undobar_divider = 0x7f02007f;

        public static final int widget_bg_dark = 0x7f020080;

        public static final int widget_bg_light = 0x7f020081;

        public static final int widget_header_dark = 0x7f020082;

        public static final int widget_header_light = 0x7f020083;
    }

    public static final class id {

        public static final int LinearLayout2 = 0x7f0d005c;

        public static final int RelativeLayout1 = 0x7f0d0054;

        public static final int action_mode_delete = 0x7f0d0000;

        public static final int action_mode_edit = 0x7f0d0001;

        public static final int action_mode_hide = 0x7f0d0002;

        public static final int adView = 0x7f0d007e;

        public static final int alarm_clock_left = 0x7f0d0023;

        public static final int alertTitle = 0x7f0d001d;

        public static final int am_pm = 0x7f0d0021;

        public static final int btn_widget_refresh = 0x7f0d008e;

        public static final int bubble_layout = 0x7f0d0030;

        public static final int cal_frame = 0x7f0d0036;

        public static final int calendar_list = 0x7f0d0089;

        public static final int calendar_view = 0x7f0d005b;

        public static final int cancel = 0x7f0d0028;

        public static final int card_content_expand_layout = 0x7f0d003e;

        public static final int card_expand_inner_simple_title = 0x7f0d0078;

        public static final int card_header_button_expand = 0x7f0d002c;

        public static final int card_header_button_frame = 0x7f0d002a;

        public static final int card_header_button_other = 0x7f0d002b;

        public static final int card_header_button_overflow = 0x7f0d002d;

        public static final int card_header_inner_frame = 0x7f0d0029;

        public static final int card_header_layout = 0x7f0d003d;

        public static final int card_main_content_layout = 0x7f0d0037;

        public static final int card_main_inner_simple_title = 0x7f0d0079;

        public static final int card_main_layout = 0x7f0d003c;

        public static final int card_overlap = 0x7f0d003f;

        public static final int card_shadow_layout = 0x7f0d0038;

        public static final int card_shadow_view = 0x7f0d002e;

        public static final int card_thumb_and_content_layout = 0x7f0d0041;

        public static final int card_thumbnail_image = 0x7f0d002f;

        public static final int card_thumbnail_layout = 0x7f0d0042;

        public static final int content = 0x7f0d0061;

        public static final int content_frame = 0x7f0d007f;

        public static final int d0_label = 0x7f0d0071;

        public static final int d1_label = 0x7f0d0072;

        public static final int d2_label = 0x7f0d0073;

        public static final int d3_label = 0x7f0d0074;

        public static final int d4_label = 0x7f0d0075;

        public static final int d5_label = 0x7f0d0076;

        public static final int d6_label = 0x7f0d0077;

        public static final int day_names = 0x7f0d006f;

        public static final int digitalClock = 0x7f0d001e;

        public static final int donate = 0x7f0d0025;

        public static final int drawer_item_child_stripe = 0x7f0d005a;

        public static final int drawer_item_child_text = 0x7f0d0059;

        public static final int drawer_item_group_icon = 0x7f0d0058;

        public static final int drawer_item_group_text = 0x7f0d0057;

        public static final int drawer_layout = 0x7f0d007d;

        public static final int empty_progress = 0x7f0d006b;

        public static final int empty_text = 0x7f0d006c;

        public static final int empty_view = 0x7f0d0090;

        public static final int event_title = 0x7f0d0031;

        public static final int glow_pad_view = 0x7f0d0022;

        public static final int group_detail_attachment = 0x7f0d0050;

        public static final int group_detail_lecturer = 0x7f0d004a;

        public static final int group_detail_room = 0x7f0d004c;

        public static final int group_detail_time = 0x7f0d004e;

        public static final int group_detail_title = 0x7f0d0046;

        public static final int group_detail_type = 0x7f0d0048;

        public static final int hybrid = 0x7f0d0012;

        public static final int img_widget_home = 0x7f0d008b;

        public static final int inside = 0x7f0d0017;

        public static final int left_drawer = 0x7f0d0080;

        public static final int left_drawer_list = 0x7f0d0081;

        public static final int list_calendar_chooser = 0x7f0d0055;

        public static final int list_cardId = 0x7f0d0052;

        public static final int list_card_undobar = 0x7f0d007a;

        public static final int list_card_undobar_button = 0x7f0d007c;

        public static final int list_card_undobar_message = 0x7f0d007b;

        public static final int list_container = 0x7f0d0087;

        public static final int list_item_content = 0x7f0d0068;

        public static final int list_widget = 0x7f0d008f;

        public static final int menu_about = 0x7f0d0003;

        public static final int menu_donate = 0x7f0d0004;

        public static final int menu_feedback = 0x7f0d0005;

        public static final int menu_group = 0x7f0d0006;

        public static final int menu_license = 0x7f0d0007;

        public static final int menu_module_selection = 0x7f0d0008;

        public static final int menu_pro = 0x7f0d0009;

        public static final int menu_refresh = 0x7f0d000a;

        public static final int menu_selection = 0x7f0d000b;

        public static final int menu_settings = 0x7f0d000c;

        public static final int message = 0x7f0d0024;

        public static final int minutes_picker = 0x7f0d0085;

        public static final int module_list_container = 0x7f0d0088;

        public static final int month = 0x7f0d006d;

        public static final int month_name = 0x7f0d006e;

        public static final int none = 0x7f0d0013;

        public static final int normal = 0x7f0d0014;

        public static final int opacitybar = 0x7f0d005f;

        public static final int outside = 0x7f0d0018;

        public static final int picker = 0x7f0d005d;

        public static final int pref_id_alarm = 0x7f0d000d;

        public static final int pref_id_automute = 0x7f0d000e;

        public static final int ptr_content = 0x7f0d000f;

        public static final int ptr_layout = 0x7f0d006a;

        public static final int ptr_progress = 0x7f0d0010;

        public static final int ptr_text = 0x7f0d0011;

        public static final int rate = 0x7f0d0026;

        public static final int rateLater = 0x7f0d0027;

        public static final int reminder_icon = 0x7f0d0032;

        public static final int repeat_icon = 0x7f0d0033;

        public static final int right_drawer = 0x7f0d0082;

        public static final int right_drawer_list = 0x7f0d0083;

        public static final int satellite = 0x7f0d0015;

        public static final int spb_interpolator_accelerate = 0x7f0d0019;

        public static final int spb_interpolator_acceleratedecelerate = 0x7f0d001a;

        public static final int spb_interpolator_decelerate = 0x7f0d001b;

        public static final int spb_interpolator_linear = 0x7f0d001c;

        public static final int stripe_subject_item = 0x7f0d0039;

        public static final int svbar = 0x7f0d005e;

        public static final int switchWidget = 0x7f0d0084;

        public static final int switcher = 0x7f0d0053;

        public static final int terrain = 0x7f0d0016;

        public static final int text_edit_date = 0x7f0d0065;

        public static final int text_edit_end = 0x7f0d0067;

        public static final int text_edit_lecturer = 0x7f0d0063;

        public static final int text_edit_room = 0x7f0d0064;

        public static final int text_edit_start = 0x7f0d0066;

        public static final int text_edit_type = 0x7f0d0062;

        public static final int text_empty = 0x7f0d0060;

        public static final int text_subject_attachment = 0x7f0d0051;

        public static final int text_subject_item_room = 0x7f0d003b;

        public static final int text_subject_item_time = 0x7f0d003a;

        public static final int text_subject_item_title = 0x7f0d0069;

        public static final int text_subject_lecturer = 0x7f0d004b;

        public static final int text_subject_room = 0x7f0d004d;

        public static final int text_subject_separator = 0x7f0d0040;

        public static final int text_subject_time = 0x7f0d004f;

        public static final int text_subject_title = 0x7f0d0047;

        public static final int text_subject_type = 0x7f0d0049;

        public static final int time = 0x7f0d0034;

        public static final int timeDisplayHours = 0x7f0d001f;

        public static final int timeDisplayMinutes = 0x7f0d0020;

        public static final int time_picker = 0x7f0d008a;

        public static final int title = 0x7f0d0086;

        public static final int txt_calendar_chooser_item = 0x7f0d0056;

        public static final int txt_widget_date_1 = 0x7f0d008c;

        public static final int txt_widget_date_2 = 0x7f0d008d;

        public static final int txt_widget_item_room = 0x7f0d0093;

        public static final int txt_widget_item_time = 0x7f0d0094;

        public static final int txt_widget_item_title = 0x7f0d0092;

        public static final int txt_widget_separator = 0x7f0d0095;

        public static final int undobar = 0x7f0d0043;

        public static final int undobar_button = 0x7f0d0045;

        public static final int undobar_message = 0x7f0d0044;

        public static final int where = 0x7f0d0035;

        public static final int widget_item_container = 0x7f0d0091;

        public static final int wk_label = 0x7f0d0070;
    }

    public static final class integer {

        public static final int appirator_days_before_reminding = 0x7f0e0000;

        public static final int appirator_days_until_prompt = 0x7f0e0001;

        public static final int appirator_launches_until_prompt = 0x7f0e0002;

        public static final int calendar_controls_animation_time = 0x7f0e0003;

        public static final int color_chip_all_day_height = 0x7f0e0004;

        public static final int color_chip_height = 0x7f0e0005;

        public static final int default_attendee_photo_alpha_level = 0x7f0e0006;

        public static final int event_info_desc_line_num = 0x7f0e0007;

        public static final int google_play_services_version = 0x7f0e0008;

        public static final int list_card_undobar_hide_delay = 0x7f0e0009;

        public static final int month_day_number_margin = 0x7f0e000a;

        public static final int noresponse_attendee_photo_alpha_level = 0x7f0e000b;

        public static final int spb_default_interpolator = 0x7f0e000c;

        public static final int spb_default_sections_count = 0x7f0e000d;

        public static final int text_size_event_title = 0x7f0e000e;

        public static final int text_size_month_number = 0x7f0e000f;

        public static final int work_end_minutes = 0x7f0e0010;

        public static final int work_start_minutes = 0x7f0e0011;
    }

    public static final class layout {

        public static final int alarm_alert = 0x7f030000;

        public static final int appirater = 0x7f030001;

        public static final int base_header_layout = 0x7f030002;

        public static final int base_shadow_layout = 0x7f030003;

        public static final int base_thumbnail_layout = 0x7f030004;

        public static final int bubble_event = 0x7f030005;

        public static final int cal_layout = 0x7f030006;

        public static final int card_base_layout = 0x7f030007;

        public static final int card_event_inner_layout = 0x7f030008;

        public static final int card_layout = 0x7f030009;

        public static final int card_overlay_layout = 0x7f03000a;

        public static final int card_separator_inner_layout = 0x7f03000b;

        public static final int card_thumbnail_layout = 0x7f03000c;

        public static final int card_thumbnail_overlay_layout = 0x7f03000d;

        public static final int card_undo_layout = 0x7f03000e;

        public static final int carddemo_example_inner_expand = 0x7f03000f;

        public static final int carddemo_extras_list_card_thumbnail_layout = 0x7f030010;

        public static final int day_activity = 0x7f030011;

        public static final int default_header = 0x7f030012;

        public static final int dialog_calendar_chooser = 0x7f030013;

        public static final int dialog_calendar_chooser_item = 0x7f030014;

        public static final int drawer_item_left = 0x7f030015;

        public static final int drawer_item_left_small = 0x7f030016;

        public static final int drawer_item_right = 0x7f030017;

        public static final int fragment_calendar = 0x7f030018;

        public static final int fragment_color_chooser = 0x7f030019;

        public static final int fragment_detail = 0x7f03001a;

        public static final int fragment_dialog_edit = 0x7f03001b;

        public static final int fragment_subject_item = 0x7f03001c;

        public static final int fragment_subject_list = 0x7f03001d;

        public static final int fragment_subject_separator = 0x7f03001e;

        public static final int full_month_by_week = 0x7f03001f;

        public static final int full_month_header = 0x7f030020;

        public static final int inner_base_expand = 0x7f030021;

        public static final int inner_base_header = 0x7f030022;

        public static final int inner_base_main = 0x7f030023;

        public static final int list_card_layout = 0x7f030024;

        public static final int list_card_thumbnail_layout = 0x7f030025;

        public static final int list_card_undo_message = 0x7f030026;

        public static final int main = 0x7f030027;

        public static final int module_list_item = 0x7f030028;

        public static final int preference_category = 0x7f030029;

        public static final int preference_header_item = 0x7f03002a;

        public static final int preference_header_switch_item = 0x7f03002b;

        public static final int snooze_length_picker = 0x7f03002c;

        public static final int timetable_fragment = 0x7f03002d;

        public static final int wakeup_length_picker = 0x7f03002e;

        public static final int widget_dark = 0x7f03002f;

        public static final int widget_item_dark = 0x7f030030;

        public static final int widget_item_light = 0x7f030031;

        public static final int widget_light = 0x7f030032;

        public static final int widget_separator_dark = 0x7f030033;

        public static final int widget_separator_light = 0x7f030034;
    }

    public static final class menu {

        public static final int action_mode = 0x7f100000;

        public static final int menu = 0x7f100001;
    }

    public static final class plurals {

        public static final int N_remaining_events = 0x7f0f0000;

        public static final int Ndays = 0x7f0f0001;

        public static final int Nevents = 0x7f0f0002;

        public static final int Nhours = 0x7f0f0003;

        public static final int Nmins = 0x7f0f0004;

        public static final int Nminutes = 0x7f0f0005;

        public static final int card_selected_items = 0x7f0f0006;

        public static final int list_card_undo_items = 0x7f0f0007;

        public static final int month_more_events = 0x7f0f0008;

        public static final int snooze_duration = 0x7f0f0009;

        public static final int snooze_picker_label = 0x7f0f000a;

        public static final int weekN = 0x7f0f000b;
    }

    public static final class raw {

        public static final int fallbackring = 0x7f060000;

        public static final int in_call_alarm = 0x7f060001;
    }

    public static final class string {

        public static final int about__copyright_text = 0x7f070023;

        public static final int about_text = 0x7f070024;

        public static final int action_mode_delete = 0x7f070025;

        public static final int action_mode_edit = 0x7f070026;

        public static final int action_mode_hide = 0x7f070027;

        public static final int agenda_today = 0x7f070028;

        public static final int agenda_tomorrow = 0x7f070029;

        public static final int agenda_yesterday = 0x7f07002a;

        public static final int alarm_activate = 0x7f07002b;

        public static final int alarm_alert_alert_silenced = 0x7f07002c;

        public static final int alarm_alert_dismiss_text = 0x7f07002d;

        public static final int alarm_alert_snooze_set = 0x7f07002e;

        public static final int alarm_alert_snooze_text = 0x7f07002f;

        public static final int alarm_alert_snooze_until = 0x7f070030;

        public static final int alarm_klaxon_service_desc = 0x7f070031;

        public static final int alarm_volume_title = 0x7f070032;

        public static final int app_name = 0x7f070033;

        public static final int appirator_app_title = 0x7f070034;

        public static final int appirator_market_url = 0x7f070035;

        public static final int auth_client_needs_enabling_title = 0x7f070000;

        public static final int auth_client_needs_installation_title = 0x7f070001;

        public static final int auth_client_needs_update_title = 0x7f070002;

        public static final int auth_client_play_services_err_notification_msg = 0x7f070003;

        public static final int auth_client_requested_by_msg = 0x7f070004;

        public static final int auth_client_using_bad_version_title = 0x7f070005;

        public static final int auto_silence_never = 0x7f070036;

        public static final int auto_silence_summary = 0x7f070037;

        public static final int auto_silence_title = 0x7f070038;

        public static final int color_stripe = 0x7f070039;

        public static final int common_google_play_services_enable_button = 0x7f070006;

        public static final int common_google_play_services_enable_text = 0x7f070007;

        public static final int common_google_play_services_enable_title = 0x7f070008;

        public static final int common_google_play_services_install_button = 0x7f070009;

        public static final int common_google_play_services_install_text_phone = 0x7f07000a;

        public static final int common_google_play_services_install_text_tablet = 0x7f07000b;

        public static final int common_google_play_services_install_title = 0x7f07000c;

        public static final int common_google_play_services_invalid_account_text = 0x7f07000d;

        public static final int common_google_play_services_invalid_account_title = 0x7f07000e;

        public static final int common_google_play_services_network_error_text = 0x7f07000f;

        public static final int common_google_play_services_network_error_title = 0x7f070010;

        public static final int common_google_play_services_unknown_issue = 0x7f070011;

        public static final int common_google_play_services_unsupported_date_text = 0x7f070012;

        public static final int common_google_play_services_unsupported_text = 0x7f070013;

        public static final int common_google_play_services_unsupported_title = 0x7f070014;

        public static final int common_google_play_services_update_button = 0x7f070015;

        public static final int common_google_play_services_update_text = 0x7f070016;

        public static final int common_google_play_services_update_title = 0x7f070017;

        public static final int common_signin_button_text = 0x7f070018;

        public static final int common_signin_button_text_long = 0x7f070019;

        public static final int date_time_fmt = 0x7f07003a;

        public static final int day = 0x7f07003b;

        public static final int day_concat = 0x7f07003c;

        public static final int day_view_new_event_hint = 0x7f07003d;

        public static final int days = 0x7f07003e;

        public static final int deactivate = 0x7f07003f;

        public static final int default_label = 0x7f070040;

        public static final int delete_dialog_title = 0x7f070041;

        public static final int desc = 0x7f070042;

        public static final int description_direction_down = 0x7f070043;

        public static final int description_direction_left = 0x7f070044;

        public static final int description_direction_right = 0x7f070045;

        public static final int description_direction_up = 0x7f070046;

        public static final int detail_attachment = 0x7f070047;

        public static final int detail_description = 0x7f070048;

        public static final int detail_lecturer = 0x7f070049;

        public static final int detail_room = 0x7f07004a;

        public static final int detail_time = 0x7f07004b;

        public static final int detail_time_date = 0x7f07004c;

        public static final int detail_time_end = 0x7f07004d;

        public static final int detail_time_start = 0x7f07004e;

        public static final int detail_title = 0x7f07004f;

        public static final int detail_type = 0x7f070050;

        public static final int dialog_color_title = 0x7f070051;

        public static final int dialog_donate = 0x7f070052;

        public static final int dialog_error_message = 0x7f070053;

        public static final int dialog_error_message_auth = 0x7f070054;

        public static final int dialog_error_message_ipool = 0x7f070055;

        public static final int dialog_error_message_storage = 0x7f070056;

        public static final int dialog_error_message_timeout = 0x7f070057;

        public static final int dialog_error_message_unknown = 0x7f070058;

        public static final int dialog_error_title = 0x7f070059;

        public static final int dialog_event_change_discard = 0x7f07005a;

        public static final int dialog_event_change_save = 0x7f07005b;

        public static final int dialog_event_change_title = 0x7f07005c;

        public static final int dialog_export_error = 0x7f07005d;

        public static final int dialog_export_msg = 0x7f07005e;

        public static final int dialog_export_success = 0x7f07005f;

        public static final int dialog_export_title = 0x7f070060;

        public static final int dialog_new_message = 0x7f070061;

        public static final int dialog_new_title = 0x7f070062;

        public static final int dialog_sync_msg = 0x7f070063;

        public static final int dialog_sync_title = 0x7f070064;

        public static final int disconnect_failed = 0x7f070065;

        public static final int disconnect_menu_title = 0x7f070066;

        public static final int donations__flattr_project_url = 0x7f070067;

        public static final int donations__flattr_url = 0x7f070068;

        public static final int donations__google_pubkey = 0x7f070069;

        public static final int donations__paypal_currency_code = 0x7f07006a;

        public static final int donations__paypal_item_name = 0x7f07006b;

        public static final int donations__paypal_user = 0x7f07006c;

        public static final int drawer_close = 0x7f07006d;

        public static final int drawer_item_about = 0x7f07006e;

        public static final int drawer_item_dayview = 0x7f07006f;

        public static final int drawer_item_donate = 0x7f070070;

        public static final int drawer_item_module = 0x7f070071;

        public static final int drawer_item_module_selection = 0x7f070072;

        public static final int drawer_item_pro = 0x7f070073;

        public static final int drawer_item_settings = 0x7f070074;

        public static final int drawer_item_subjects = 0x7f070075;

        public static final int drawer_item_timetable = 0x7f070076;

        public static final int drawer_item_weekview = 0x7f070077;

        public static final int drawer_open = 0x7f070078;

        public static final int event_create = 0x7f070079;

        public static final int every_day = 0x7f07007a;

        public static final int exact_time = 0x7f07007b;

        public static final int extension_description = 0x7f07007c;

        public static final int feedback_dialog_title = 0x7f07007d;

        public static final int google_ad_id = 0x7f07007e;

        public static final int hello_world = 0x7f07007f;

        public static final int hour = 0x7f070080;

        public static final int hours = 0x7f070081;

        public static final int intent_data_preferences_changed = 0x7f070082;

        public static final int intent_data_refresh_history = 0x7f070083;

        public static final int key_pref_alarm_enabled = 0x7f070084;

        public static final int key_pref_automute_enabled = 0x7f070085;

        public static final int key_pref_mute_last_mode = 0x7f070086;

        public static final int key_prefs_alarm_multiple_times = 0x7f070087;

        public static final int key_prefs_alarm_presistent_notification = 0x7f070088;

        public static final int key_prefs_alarm_single_time = 0x7f070089;

        public static final int key_prefs_auto_silence = 0x7f07008a;

        public static final int key_prefs_credits_github = 0x7f07008b;

        public static final int key_prefs_credits_gplus = 0x7f07008c;

        public static final int key_prefs_credits_linkedin = 0x7f07008d;

        public static final int key_prefs_credits_xing = 0x7f07008e;

        public static final int key_prefs_donate = 0x7f07008f;

        public static final int key_prefs_feedback = 0x7f070090;

        public static final int key_prefs_licences = 0x7f070091;

        public static final int key_prefs_max_wake_up = 0x7f070092;

        public static final int key_prefs_mute_mode = 0x7f070093;

        public static final int key_prefs_mute_pre_time = 0x7f070094;

        public static final int key_prefs_pro = 0x7f070095;

        public static final int key_prefs_recommend = 0x7f070096;

        public static final int key_prefs_restore_old_mode = 0x7f070097;

        public static final int key_prefs_snooze_duration = 0x7f070098;

        public static final int key_prefs_start_view = 0x7f070099;

        public static final int key_prefs_theme = 0x7f07009a;

        public static final int key_prefs_volume_button_setting = 0x7f07009b;

        public static final int key_prefs_wake_up = 0x7f07009c;

        public static final int key_prefs_wake_up_cl = 0x7f07009d;

        public static final int key_prefs_wake_up_cm = 0x7f07009e;

        public static final int key_prefs_wake_up_cs = 0x7f07009f;

        public static final int key_prefs_widget_theme = 0x7f0700a0;

        public static final int label = 0x7f0700a1;

        public static final int list_card_undo_title = 0x7f0700a2;

        public static final int list_loading = 0x7f0700a3;

        public static final int login_activity_loginfail_text_both = 0x7f0700a4;

        public static final int login_activity_loginfail_text_pwmissing = 0x7f0700a5;

        public static final int login_activity_loginfail_text_pwonly = 0x7f0700a6;

        public static final int login_activity_newaccount_text = 0x7f0700a7;

        public static final int login_activity_ok_button = 0x7f0700a8;

        public static final int login_activity_password_label = 0x7f0700a9;

        public static final int login_activity_username_label = 0x7f0700aa;

        public static final int menu_detail = 0x7f0700ab;

        public static final int menu_feedback = 0x7f0700ac;

        public static final int menu_group = 0x7f0700ad;

        public static final int menu_license = 0x7f0700ae;

        public static final int menu_refresh = 0x7f0700af;

        public static final int menu_selection = 0x7f0700b0;

        public static final int minute = 0x7f0700b1;

        public static final int minutes = 0x7f0700b2;

        public static final int mute_mode_title = 0x7f0700b3;

        public static final int never = 0x7f0700b4;

        public static final int new_event_dialog_label = 0x7f0700b5;

        public static final int new_event_dialog_option = 0x7f0700b6;

        public static final int no_cal_selected = 0x7f0700b7;

        public static final int no_modules_available = 0x7f0700b8;

        public static final int no_title_label = 0x7f0700b9;

        public static final int nothing_selected = 0x7f0700ba;

        public static final int notification_new_timetable_text = 0x7f0700bb;

        public static final int notification_new_timetable_title = 0x7f0700bc;

        public static final int overflow = 0x7f0700bd;

        public static final int pref_category_alarm_other = 0x7f0700be;

        public static final int pref_category_alarm_times = 0x7f0700bf;

        public static final int pref_recommend_share = 0x7f0700c0;

        public static final int pref_recommend_subject = 0x7f0700c1;

        public static final int pref_recommend_text = 0x7f0700c2;

        public static final int prefs_alarm_multiple_times_title = 0x7f0700c3;

        public static final int prefs_alarm_presistent_notification_title = 0x7f0700c4;

        public static final int prefs_alarm_single_time_title = 0x7f0700c5;

        public static final int prefs_cal_Key = 0x7f0700c6;

        public static final int prefs_cal_export_Key = 0x7f0700c7;

        public static final int prefs_cal_force_sync_Key = 0x7f0700c8;

        public static final int prefs_cal_sync_Key = 0x7f0700c9;

        public static final int prefs_category_about = 0x7f0700ca;

        public static final int prefs_category_alarm = 0x7f0700cb;

        public static final int prefs_category_alarm_summary = 0x7f0700cc;

        public static final int prefs_category_automute = 0x7f0700cd;

        public static final int prefs_category_calendar = 0x7f0700ce;

        public static final int prefs_category_calendar_summary = 0x7f0700cf;

        public static final int prefs_category_connection = 0x7f0700d0;

        public static final int prefs_category_general = 0x7f0700d1;

        public static final int prefs_category_general_summary = 0x7f0700d2;

        public static final int prefs_category_mute_summary = 0x7f0700d3;

        public static final int prefs_category_other = 0x7f0700d4;

        public static final int prefs_category_other_summary = 0x7f0700d5;

        public static final int prefs_category_ui = 0x7f0700d6;

        public static final int prefs_category_ui_summary = 0x7f0700d7;

        public static final int prefs_default_proxy = 0x7f0700d8;

        public static final int prefs_default_proxy_port = 0x7f0700d9;

        public static final int prefs_default_showInPast = 0x7f0700da;

        public static final int prefs_fachrichtungKey = 0x7f0700db;

        public static final int prefs_fachrichtung_num_key = 0x7f0700dc;

        public static final int prefs_feedbackKey = 0x7f0700dd;

        public static final int prefs_lastUpdated = 0x7f0700de;

        public static final int prefs_lastUpdated_user = 0x7f0700df;

        public static final int prefs_matrikelNrKey = 0x7f0700e0;

        public static final int prefs_mute_pre_time_title = 0x7f0700e1;

        public static final int prefs_notifyKey = 0x7f0700e2;

        public static final int prefs_proxyFlagKey = 0x7f0700e3;

        public static final int prefs_proxyKey = 0x7f0700e4;

        public static final int prefs_proxyPortKey = 0x7f0700e5;

        public static final int prefs_restore_old_mode = 0x7f0700e6;

        public static final int prefs_semesterKey = 0x7f0700e7;

        public static final int prefs_semester_kurs_key = 0x7f0700e8;

        public static final int prefs_semester_kurs_num_key = 0x7f0700e9;

        public static final int prefs_showInPastKey = 0x7f0700ea;

        public static final int pro_feature = 0x7f0700eb;

        public static final int progress_message = 0x7f0700ec;

        public static final int pull_to_refresh_pull_label = 0x7f07001a;

        public static final int pull_to_refresh_refreshing_label = 0x7f07001b;

        public static final int pull_to_refresh_release_label = 0x7f07001c;

        public static final int rate = 0x7f07001d;

        public static final int rate_cancel = 0x7f07001e;

        public static final int rate_donate = 0x7f070022;

        public static final int rate_later = 0x7f07001f;

        public static final int rate_message = 0x7f070020;

        public static final int rate_title = 0x7f070021;

        public static final int registerText = 0x7f0700ed;

        public static final int sign_in_menu_title = 0x7f0700ee;

        public static final int sign_out_menu_title = 0x7f0700ef;

        public static final int snooze_duration_title = 0x7f0700f0;

        public static final int spb_default_speed = 0x7f0700f1;

        public static final int sync_failed = 0x7f0700f2;

        public static final int sync_login_failed = 0x7f0700f3;

        public static final int template_announce_item_index = 0x7f0700f4;

        public static final int text_calendar_chooser_title = 0x7f0700f5;

        public static final int text_license = 0x7f0700f6;

        public static final int text_no_subjects = 0x7f0700f7;

        public static final int text_no_subjects_in_time = 0x7f0700f8;

        public static final int text_please_wait = 0x7f0700f9;

        public static final int text_prefs_cal_export_title = 0x7f0700fa;

        public static final int text_prefs_cal_force_sync_title = 0x7f0700fb;

        public static final int text_prefs_cal_sync_summary = 0x7f0700fc;

        public static final int text_prefs_cal_sync_title = 0x7f0700fd;

        public static final int text_prefs_cal_title = 0x7f0700fe;

        public static final int text_prefs_category_calendar_title = 0x7f0700ff;

        public static final int text_prefs_category_connections_title = 0x7f070100;

        public static final int text_prefs_category_others_title = 0x7f070101;

        public static final int text_prefs_credits_github = 0x7f070102;

        public static final int text_prefs_credits_glpus = 0x7f070103;

        public static final int text_prefs_credits_linkedin = 0x7f070104;

        public static final int text_prefs_credits_title = 0x7f070105;

        public static final int text_prefs_credits_xing = 0x7f070106;

        public static final int text_prefs_default_start_title = 0x7f070107;

        public static final int text_prefs_donate_title = 0x7f070108;

        public static final int text_prefs_fachrichtung_summary = 0x7f070109;

        public static final int text_prefs_fachrichtung_title = 0x7f07010a;

        public static final int text_prefs_feedback_title = 0x7f07010b;

        public static final int text_prefs_kurs_summary = 0x7f07010c;

        public static final int text_prefs_kurs_title = 0x7f07010d;

        public static final int text_prefs_lastUpdated = 0x7f07010e;

        public static final int text_prefs_lastUpdated_never = 0x7f07010f;

        public static final int text_prefs_licences_title = 0x7f070110;

        public static final int text_prefs_matrikelNr_title = 0x7f070111;

        public static final int text_prefs_notify_title = 0x7f070112;

        public static final int text_prefs_pro_title = 0x7f070113;

        public static final int text_prefs_proxyFlag_summary = 0x7f070114;

        public static final int text_prefs_proxyFlag_title = 0x7f070115;

        public static final int text_prefs_proxy_port_title = 0x7f070116;

        public static final int text_prefs_proxy_title = 0x7f070117;

        public static final int text_prefs_recommend_title = 0x7f070118;

        public static final int text_prefs_showInPast_summary = 0x7f070119;

        public static final int text_prefs_showInPast_title = 0x7f07011a;

        public static final int text_prefs_theme_title = 0x7f07011b;

        public static final int text_prefs_widget_theme_title = 0x7f07011c;

        public static final int text_subject_chooser_title = 0x7f07011d;

        public static final int text_today = 0x7f07011e;

        public static final int text_tomorrow = 0x7f07011f;

        public static final int text_twoago = 0x7f070120;

        public static final int text_widget_no_entrys = 0x7f070121;

        public static final int text_yesterday = 0x7f070122;

        public static final int title = 0x7f070123;

        public static final int title_activity_main = 0x7f070124;

        public static final int today = 0x7f070125;

        public static final int today_at_time_fmt = 0x7f070126;

        public static final int tomorrow = 0x7f070127;

        public static final int tomorrow_at_time_fmt = 0x7f070128;

        public static final int ui_activity_authenticating = 0x7f070129;

        public static final int volume_button_setting_title = 0x7f07012a;

        public static final int wakeup_duration_title = 0x7f07012b;

        public static final int wakeup_duration_title_cl = 0x7f07012c;

        public static final int wakeup_duration_title_cm = 0x7f07012d;

        public static final int wakeup_duration_title_cs = 0x7f07012e;

        public static final int wakeup_good_morning = 0x7f07012f;

        public static final int wakeup_max_title = 0x7f070130;
    }

    public static final class style {

        public static final int DarkActionBar = 0x7f0a0005;

        public static final int AlarmAlertFullScreenTheme = 0x7f0a0006;

        public static final int AlarmAlertFullScreenWindowTitle = 0x7f0a0007;

        public static final int CardSubText = 0x7f0a0008;

        public static final int CardSubText_Dark = 0x7f0a0009;

        public static final int CardText = 0x7f0a000a;

        public static final int CardText_Dark = 0x7f0a000b;

        public static final int CardTitleBold = 0x7f0a000c;

        public static final int CardTitleBold_Dark = 0x7f0a000d;

        public static final int MonthView_DayLabel = 0x7f0a000e;

        public static final int MonthView_MiniMonthLabel = 0x7f0a000f;

        public static final int MonthView_MiniMonthLabel_Dark = 0x7f0a0010;

        public static final int SmoothProgressBar = 0x7f0a0000;

        public static final int TextAppearance = 0x7f0a0011;

        public static final int TextAppearance_MonthView_DayLabel = 0x7f0a0012;

        public static final int TextAppearance_MonthView_MiniDayLabel = 0x7f0a0013;

        public static final int Theme_SmoothProgressBarDefaults = 0x7f0a0014;

        public static final int TimetableTheme_Dark = 0x7f0a0015;

        public static final int TimetableTheme_Light = 0x7f0a0016;

        public static final int TimetableTheme_Light_DarkActionBar = 0x7f0a0017;

        public static final int Widget_Holo_DropDownItem_Spinner_DarkActionBar = 0x7f0a0018;

        public static final int Widget_Holo_TextView_SpinnerItem_DarkActionBar = 0x7f0a0019;

        public static final int appiratorButton = 0x7f0a001a;

        public static final int big_bold = 0x7f0a001b;

        public static final int big_thin = 0x7f0a001c;

        public static final int card = 0x7f0a0001;

        public static final int card_base_simple_title = 0x7f0a0002;

        public static final int card_content_outer_layout = 0x7f0a001d;

        public static final int card_expand_simple_title = 0x7f0a0003;

        public static final int card_header_button_base = 0x7f0a001e;

        public static final int card_header_button_base_expand = 0x7f0a001f;

        public static final int card_header_button_base_other = 0x7f0a0020;

        public static final int card_header_button_base_overflow = 0x7f0a0021;

        public static final int card_header_button_frame = 0x7f0a0022;

        public static final int card_header_compound_view = 0x7f0a0023;

        public static final int card_header_outer_layout = 0x7f0a0024;

        public static final int card_header_simple_title = 0x7f0a0004;

        public static final int card_main_contentExpand = 0x7f0a0025;

        public static final int card_main_layout = 0x7f0a0026;

        public static final int card_shadow_image = 0x7f0a0027;

        public static final int card_shadow_outer_layout = 0x7f0a0028;

        public static final int card_thumbnail_compound_view = 0x7f0a0029;

        public static final int card_thumbnail_image = 0x7f0a002a;

        public static final int card_thumbnail_outer_layout = 0x7f0a002b;

        public static final int grid_card = 0x7f0a002c;

        public static final int header = 0x7f0a002d;

        public static final int header_not_caps = 0x7f0a002e;

        public static final int label = 0x7f0a002f;

        public static final int list_card = 0x7f0a0030;

        public static final int list_card_UndoBar = 0x7f0a0033;

        public static final int list_card_UndoBarButton = 0x7f0a0034;

        public static final int list_card_UndoBarMessage = 0x7f0a0035;

        public static final int list_card_base = 0x7f0a0031;

        public static final int list_card_thumbnail = 0x7f0a0032;
    }

    public static final class styleable {

        public static final int AdsAttrs_adSize = 0;

        public static final int AdsAttrs_adUnitId = 1;

        public static final int ColorBars_bar_length = 1;

        public static final int ColorBars_bar_orientation_horizontal = 4;

        public static final int ColorBars_bar_pointer_halo_radius = 3;

        public static final int ColorBars_bar_pointer_radius = 2;

        public static final int ColorBars_bar_thickness = 0;

        public static final int ColorPicker_color_center_halo_radius = 3;

        public static final int ColorPicker_color_center_radius = 2;

        public static final int ColorPicker_color_pointer_halo_radius = 5;

        public static final int ColorPicker_color_pointer_radius = 4;

        public static final int ColorPicker_color_wheel_radius = 0;

        public static final int ColorPicker_color_wheel_thickness = 1;

        public static final int GlowPadView_alwaysTrackFinger = 13;

        public static final int GlowPadView_android_gravity = 0;

        public static final int GlowPadView_directionDescriptions = 3;

        public static final int GlowPadView_feedbackCount = 12;

        public static final int GlowPadView_glowRadius = 9;

        public static final int GlowPadView_handleDrawable = 4;

        public static final int GlowPadView_innerRadius = 7;

        public static final int GlowPadView_outerRadius = 8;

        public static final int GlowPadView_outerRingDrawable = 5;

        public static final int GlowPadView_pointDrawable = 6;

        public static final int GlowPadView_snapMargin = 11;

        public static final int GlowPadView_targetDescriptions = 2;

        public static final int GlowPadView_targetDrawables = 1;

        public static final int GlowPadView_vibrationDuration = 10;

        public static final int MapAttrs_cameraBearing = 1;

        public static final int MapAttrs_cameraTargetLat = 2;

        public static final int MapAttrs_cameraTargetLng = 3;

        public static final int MapAttrs_cameraTilt = 4;

        public static final int MapAttrs_cameraZoom = 5;

        public static final int MapAttrs_mapType = 0;

        public static final int MapAttrs_uiCompass = 6;

        public static final int MapAttrs_uiRotateGestures = 7;

        public static final int MapAttrs_uiScrollGestures = 8;

        public static final int MapAttrs_uiTiltGestures = 9;

        public static final int MapAttrs_uiZoomControls = 10;

        public static final int MapAttrs_uiZoomGestures = 11;

        public static final int MapAttrs_useViewLifecycle = 12;

        public static final int MapAttrs_zOrderOnTop = 13;

        public static final int PullToRefreshHeader_ptrHeaderBackground = 0;

        public static final int PullToRefreshHeader_ptrHeaderHeight = 1;

        public static final int PullToRefreshHeader_ptrHeaderTitleTextAppearance = 2;

        public static final int PullToRefreshHeader_ptrProgressBarColor = 3;

        public static final int PullToRefreshHeader_ptrProgressBarHeight = 5;

        public static final int PullToRefreshHeader_ptrProgressBarStyle = 4;

        public static final int PullToRefreshHeader_ptrPullText = 6;

        public static final int PullToRefreshHeader_ptrRefreshingText = 7;

        public static final int PullToRefreshHeader_ptrReleaseText = 8;

        public static final int PullToRefreshHeader_ptrSmoothProgressBarStyle = 9;

        public static final int PullToRefreshView_ptrViewDelegateClass = 0;

        public static final int SmoothProgressBar_spbStyle = 0;

        public static final int SmoothProgressBar_spb_background = 13;

        public static final int SmoothProgressBar_spb_color = 1;

        public static final int SmoothProgressBar_spb_colors = 11;

        public static final int SmoothProgressBar_spb_generate_background_with_colors = 14;

        public static final int SmoothProgressBar_spb_interpolator = 8;

        public static final int SmoothProgressBar_spb_mirror_mode = 10;

        public static final int SmoothProgressBar_spb_progressiveStart_activated = 12;

        public static final int SmoothProgressBar_spb_progressiveStart_speed = 6;

        public static final int SmoothProgressBar_spb_progressiveStop_speed = 7;

        public static final int SmoothProgressBar_spb_reversed = 9;

        public static final int SmoothProgressBar_spb_sections_count = 4;

        public static final int SmoothProgressBar_spb_speed = 5;

        public static final int SmoothProgressBar_spb_stroke_separator_length = 3;

        public static final int SmoothProgressBar_spb_stroke_width = 2;

        public static final int StickyListHeadersListView_android_cacheColorHint = 12;

        public static final int StickyListHeadersListView_android_choiceMode = 15;

        public static final int StickyListHeadersListView_android_clipToPadding = 8;

        public static final int StickyListHeadersListView_android_divider = 13;

        public static final int StickyListHeadersListView_android_dividerHeight = 14;

        public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;

        public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;

        public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 18;

        public static final int StickyListHeadersListView_android_fastScrollEnabled = 16;

        public static final int StickyListHeadersListView_android_listSelector = 9;

        public static final int StickyListHeadersListView_android_overScrollMode = 17;

        public static final int StickyListHeadersListView_android_padding = 1;

        public static final int StickyListHeadersListView_android_paddingBottom = 5;

        public static final int StickyListHeadersListView_android_paddingLeft = 2;

        public static final int StickyListHeadersListView_android_paddingRight = 4;

        public static final int StickyListHeadersListView_android_paddingTop = 3;

        public static final int StickyListHeadersListView_android_requiresFadingEdge = 19;

        public static final int StickyListHeadersListView_android_scrollbarStyle = 0;

        public static final int StickyListHeadersListView_android_scrollbars = 6;

        public static final int StickyListHeadersListView_android_scrollingCache = 11;

        public static final int StickyListHeadersListView_hasStickyHeaders = 20;

        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 21;

        public static final int ThemeAttributes_activity_background = 0;

        public static final int ThemeAttributes_calendar_future = 13;

        public static final int ThemeAttributes_calendar_header = 15;

        public static final int ThemeAttributes_calendar_month = 16;

        public static final int ThemeAttributes_calendar_past = 14;

        public static final int ThemeAttributes_card_item_attachment = 19;

        public static final int ThemeAttributes_card_item_background = 5;

        public static final int ThemeAttributes_card_item_background_with_shadow = 6;

        public static final int ThemeAttributes_card_item_divider = 7;

        public static final int ThemeAttributes_card_item_expand_button = 18;

        public static final int ThemeAttributes_card_item_expand_text = 17;

        public static final int ThemeAttributes_card_sub_text = 10;

        public static final int ThemeAttributes_card_text = 9;

        public static final int ThemeAttributes_card_title_bold = 8;

        public static final int ThemeAttributes_dialog_theme = 11;

        public static final int ThemeAttributes_drawer_background = 1;

        public static final int ThemeAttributes_drawer_background_child = 3;

        public static final int ThemeAttributes_drawer_background_right = 2;

        public static final int ThemeAttributes_drawer_background_selector = 4;

        public static final int ThemeAttributes_ic_action_about = 21;

        public static final int ThemeAttributes_ic_action_donate = 22;

        public static final int ThemeAttributes_ic_action_pro = 23;

        public static final int ThemeAttributes_ic_action_settings = 20;

        public static final int ThemeAttributes_mini_month_label = 12;

        public static final int card_options_card_header_layout_resourceID = 2;

        public static final int card_options_card_layout_resourceID = 0;

        public static final int card_options_card_shadow_layout_resourceID = 1;

        public static final int card_options_card_thumbnail_layout_resourceID = 3;

        public static final int card_options_list_card_layout_resourceID = 4;

        public static final int[] AdsAttrs = {0x7f010001, 0x7f010002};

        public static final int[] ColorBars = {0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007};

        public static final int[] ColorPicker = {0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
                0x7f01000d};

        public static final int[] GlowPadView = {0x010100af, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
                0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
                0x7f01001a};

        public static final int[] MapAttrs = {0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
                0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
                0x7f010028};

        public static final int[] PullToRefreshHeader = {0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
                0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032};

        public static final int[] PullToRefreshView = {0x7f010033};

        public static final int[] SmoothProgressBar = {0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
                0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f,
                0x7f010040, 0x7f010041, 0x7f010042};

        public static final int[] StickyListHeadersListView = {0x0101007f, 0x010100d5, 0x010100d6, 0x010100d7,
                0x010100d8, 0x010100d9, 0x010100de, 0x010100e0, 0x010100eb, 0x010100fb, 0x010100fc, 0x010100fe,
                0x01010101, 0x01010129, 0x0101012a, 0x0101012b, 0x01010226, 0x010102c1, 0x01010335, 0x010103a5,
                0x7f010043, 0x7f010044};

        public static final int[] ThemeAttributes = {0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049,
                0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051,
                0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059,
                0x7f01005a, 0x7f01005b, 0x7f01005c};

        public static final int[] card_options = {0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061};
    }

    public static final class xml {

        public static final int preference_headers = 0x7f050000;

        public static final int preferences_about = 0x7f050001;

        public static final int preferences_alarm = 0x7f050002;

        public static final int preferences_automute = 0x7f050003;

        public static final int preferences_calendar = 0x7f050004;

        public static final int preferences_connection = 0x7f050005;

        public static final int preferences_general = 0x7f050006;

        public static final int preferences_others = 0x7f050007;

        public static final int preferences_ui = 0x7f050008;

        public static final int widgetprovider = 0x7f050009;
    }
}
