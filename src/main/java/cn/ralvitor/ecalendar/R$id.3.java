package cn.ralvitor.ecalendar;

/**
 * This file is an excerpt of a larger generated resource-id class. It holds a run of
 * view and resource identifier constants, from text_tel_number through tv_flag_two.
 * The other excerpts hold the rest of the class.
 */
public final class R$id {

    // aapt resource value: 0x7f090db1
    public static final int text_tel_number = 0x7f090db1;

    // aapt resource value: 0x7f090db2
    public static final int text_time = 0x7f090db2;

    // aapt resource value: 0x7f090db3
    public static final int text_time_0 = 0x7f090db3;

    // aapt resource value: 0x7f090db4
    public static final int text_time_1 = 0x7f090db4;

    // aapt resource value: 0x7f090db5
    public static final int text_time_2 = 0x7f090db5;

    // aapt resource value: 0x7f090db6
    public static final int text_time_birthday = 0x7f090db6;

    // aapt resource value: 0x7f090db7
    public static final int text_time_countdown = 0x7f090db7;

    // aapt resource value: 0x7f090db8
    public static final int text_time_memorial = 0x7f090db8;

    // aapt resource value: 0x7f090db9
    public static final int text_tips = 0x7f090db9;

    // aapt resource value: 0x7f090dba
    public static final int text_tips_1 = 0x7f090dba;

    // aapt resource value: 0x7f090dbb
    public static final int text_tips_2 = 0x7f090dbb;

    // aapt resource value: 0x7f090dbc
    public static final int text_title = 0x7f090dbc;

    // aapt resource value: 0x7f090dbd
    public static final int text_tomsg_detials = 0x7f090dbd;

    // aapt resource value: 0x7f090dbe
    public static final int text_topic_name = 0x7f090dbe;

    // aapt resource value: 0x7f090dbf
    public static final int text_total = 0x7f090dbf;

    // aapt resource value: 0x7f090dc0
    public static final int text_total_wish = 0x7f090dc0;

    // aapt resource value: 0x7f090dc1
    public static final int text_try = 0x7f090dc1;

    // aapt resource value: 0x7f090dc2
    public static final int text_type = 0x7f090dc2;

    // aapt resource value: 0x7f090dc3
    public static final int text_type_0 = 0x7f090dc3;

    // aapt resource value: 0x7f090dc4
    public static final int text_type_1 = 0x7f090dc4;

    // aapt resource value: 0x7f090dc5
    public static final int text_type_2 = 0x7f090dc5;

    // aapt resource value: 0x7f090dc6
    public static final int text_type_3 = 0x7f090dc6;

    // aapt resource value: 0x7f090dc7
    public static final int text_type_time = 0x7f090dc7;

    // aapt resource value: 0x7f090dc8
    public static final int text_update = 0x7f090dc8;

    // aapt resource value: 0x7f090dc9
    public static final int text_update_tips = 0x7f090dc9;

    // aapt resource value: 0x7f090dca
    public static final int text_use = 0x7f090dca;

    // aapt resource value: 0x7f090dcb
    public static final int text_user_name = 0x7f090dcb;

    // aapt resource value: 0x7f090dcc
    public static final int text_user_xieyi = 0x7f090dcc;

    // aapt resource value: 0x7f090dcd
    public static final int text_water = 0x7f090dcd;

    // aapt resource value: 0x7f090dce
    public static final int text_week = 0x7f090dce;

    // aapt resource value: 0x7f090dcf
    public static final int text_weixin = 0x7f090dcf;

    // aapt resource value: 0x7f090dd0
    public static final int text_widget_tips = 0x7f090dd0;

    // aapt resource value: 0x7f090dd1
    public static final int text_wish_desc = 0x7f090dd1;

    // aapt resource value: 0x7f090dd2
    public static final int text_wish_praise_number = 0x7f090dd2;

    // aapt resource value: 0x7f090dd3
    public static final int text_yi = 0x7f090dd3;

    // aapt resource value: 0x7f090dd4
    public static final int text_zan_0 = 0x7f090dd4;

    // aapt resource value: 0x7f090dd5
    public static final int text_zan_1 = 0x7f090dd5;

    // aapt resource value: 0x7f090dd6
    public static final int textinput_counter = 0x7f090dd6;

    // aapt resource value: 0x7f090dd7
    public static final int textinput_error = 0x7f090dd7;

    // aapt resource value: 0x7f090dd8
    public static final int textureView = 0x7f090dd8;

    // aapt resource value: 0x7f090dd9
    public static final int textview1 = 0x7f090dd9;

    // aapt resource value: 0x7f090dda
    public static final int textview2 = 0x7f090dda;

    // aapt resource value: 0x7f090ddb
    public static final int textview_credits = 0x7f090ddb;

    // aapt resource value: 0x7f090ddc
    public static final int textview_date = 0x7f090ddc;

    // aapt resource value: 0x7f090ddd
    public static final int textview_line1 = 0x7f090ddd;

    // aapt resource value: 0x7f090dde
    public static final int textview_line2 = 0x7f090dde;

    // aapt resource value: 0x7f090ddf
    public static final int textview_rulename = 0x7f090ddf;

    // aapt resource value: 0x7f090de0
    public static final int three_ad_download_view = 0x7f090de0;

    // aapt resource value: 0x7f090de1
    public static final int three_ad_source_txt = 0x7f090de1;

    // aapt resource value: 0x7f090de2
    public static final int three_pic_layout = 0x7f090de2;

    // aapt resource value: 0x7f090de3
    public static final int thuDate_tv = 0x7f090de3;

    // aapt resource value: 0x7f090de4
    public static final int thu_iv = 0x7f090de4;

    // aapt resource value: 0x7f090de5
    public static final int thu_iv1 = 0x7f090de5;

    // aapt resource value: 0x7f090de6
    public static final int thu_lunarDate_tv = 0x7f090de6;

    // aapt resource value: 0x7f090de7
    public static final int thu_ly = 0x7f090de7;

    // aapt resource value: 0x7f090de8
    public static final int thu_tv = 0x7f090de8;

    // aapt resource value: 0x7f090de9
    public static final int time = 0x7f090de9;

    // aapt resource value: 0x7f090dea
    public static final int timeMindView = 0x7f090dea;

    // aapt resource value: 0x7f090deb
    public static final int timePicker1 = 0x7f090deb;

    // aapt resource value: 0x7f090dec
    public static final int time_container = 0x7f090dec;

    // aapt resource value: 0x7f090ded
    public static final int time_hour_view = 0x7f090ded;

    // aapt resource value: 0x7f090dee
    public static final int time_minute_view = 0x7f090dee;

    // aapt resource value: 0x7f090def
    public static final int time_txt = 0x7f090def;

    // aapt resource value: 0x7f090df0
    public static final int tipTextView = 0x7f090df0;

    // aapt resource value: 0x7f090df1
    public static final int tip_view = 0x7f090df1;

    // aapt resource value: 0x7f090df2
    public static final int tip_view_1 = 0x7f090df2;

    // aapt resource value: 0x7f090df3
    public static final int tip_view_2 = 0x7f090df3;

    // aapt resource value: 0x7f090df4
    public static final int tips_txt = 0x7f090df4;

    // aapt resource value: 0x7f090df5
    public static final int title = 0x7f090df5;

    // aapt resource value: 0x7f090df6
    public static final int titleDividerNoCustom = 0x7f090df6;

    // aapt resource value: 0x7f090df7
    public static final int title_arrow = 0x7f090df7;

    // aapt resource value: 0x7f090df8
    public static final int title_bar = 0x7f090df8;

    // aapt resource value: 0x7f090df9
    public static final int title_container = 0x7f090df9;

    // aapt resource value: 0x7f090dfa
    public static final int title_detail_container = 0x7f090dfa;

    // aapt resource value: 0x7f090dfb
    public static final int title_detail_view = 0x7f090dfb;

    // aapt resource value: 0x7f090dfc
    public static final int title_gtime = 0x7f090dfc;

    // aapt resource value: 0x7f090dfd
    public static final int title_template = 0x7f090dfd;

    // aapt resource value: 0x7f090dfe
    public static final int title_txt = 0x7f090dfe;

    // aapt resource value: 0x7f090dff
    public static final int title_view = 0x7f090dff;

    // aapt resource value: 0x7f090e00
    public static final int tl_gesturepwd_setting_preview = 0x7f090e00;

    // aapt resource value: 0x7f090e01
    public static final int to_view = 0x7f090e01;

    // aapt resource value: 0x7f090e02
    public static final int toady_back_calendar_txt = 0x7f090e02;

    // aapt resource value: 0x7f090e03
    public static final int toady_fortune_info_txt = 0x7f090e03;

    // aapt resource value: 0x7f090e04
    public static final int today = 0x7f090e04;

    // aapt resource value: 0x7f090e05
    public static final int today24HourView = 0x7f090e05;

    // aapt resource value: 0x7f090e06
    public static final int todayEntryView = 0x7f090e06;

    // aapt resource value: 0x7f090e07
    public static final int today_fortune_detail_txt = 0x7f090e07;

    // aapt resource value: 0x7f090e08
    public static final int today_fortune_img = 0x7f090e08;

    // aapt resource value: 0x7f090e09
    public static final int today_fortune_layout = 0x7f090e09;

    // aapt resource value: 0x7f090e0a
    public static final int today_fortune_score = 0x7f090e0a;

    // aapt resource value: 0x7f090e0b
    public static final int today_fortune_top_view = 0x7f090e0b;

    // aapt resource value: 0x7f090e0c
    public static final int today_fortune_txt = 0x7f090e0c;

    // aapt resource value: 0x7f090e0d
    public static final int today_gong_li_txt = 0x7f090e0d;

    // aapt resource value: 0x7f090e0e
    public static final int today_guide_img = 0x7f090e0e;

    // aapt resource value: 0x7f090e0f
    public static final int today_guide_key_txt = 0x7f090e0f;

    // aapt resource value: 0x7f090e10
    public static final int today_guide_layout = 0x7f090e10;

    // aapt resource value: 0x7f090e11
    public static final int today_guide_top_view = 0x7f090e11;

    // aapt resource value: 0x7f090e12
    public static final int today_guide_txt = 0x7f090e12;

    // aapt resource value: 0x7f090e13
    public static final int today_history_detail_txt = 0x7f090e13;

    // aapt resource value: 0x7f090e14
    public static final int today_history_img = 0x7f090e14;

    // aapt resource value: 0x7f090e15
    public static final int today_history_layout = 0x7f090e15;

    // aapt resource value: 0x7f090e16
    public static final int today_history_txt = 0x7f090e16;

    // aapt resource value: 0x7f090e17
    public static final int today_icon_img = 0x7f090e17;

    // aapt resource value: 0x7f090e18
    public static final int today_img = 0x7f090e18;

    // aapt resource value: 0x7f090e19
    public static final int today_layout = 0x7f090e19;

    // aapt resource value: 0x7f090e1a
    public static final int today_login_txt = 0x7f090e1a;

    // aapt resource value: 0x7f090e1b
    public static final int today_news_detail_txt = 0x7f090e1b;

    // aapt resource value: 0x7f090e1c
    public static final int today_news_img = 0x7f090e1c;

    // aapt resource value: 0x7f090e1d
    public static final int today_news_layout = 0x7f090e1d;

    // aapt resource value: 0x7f090e1e
    public static final int today_news_top_view = 0x7f090e1e;

    // aapt resource value: 0x7f090e1f
    public static final int today_news_txt = 0x7f090e1f;

    // aapt resource value: 0x7f090e20
    public static final int today_nong_li_txt = 0x7f090e20;

    // aapt resource value: 0x7f090e21
    public static final int today_share_img = 0x7f090e21;

    // aapt resource value: 0x7f090e22
    public static final int today_share_txt = 0x7f090e22;

    // aapt resource value: 0x7f090e23
    public static final int today_weather_aqi_txt = 0x7f090e23;

    // aapt resource value: 0x7f090e24
    public static final int today_weather_type_txt = 0x7f090e24;

    // aapt resource value: 0x7f090e25
    public static final int today_week_txt = 0x7f090e25;

    // aapt resource value: 0x7f090e26
    public static final int today_wish_layout = 0x7f090e26;

    // aapt resource value: 0x7f090e27
    public static final int today_wish_point_view = 0x7f090e27;

    // aapt resource value: 0x7f090e28
    public static final int todo_done_count_txt = 0x7f090e28;

    // aapt resource value: 0x7f090e29
    public static final int todo_important_img = 0x7f090e29;

    // aapt resource value: 0x7f090e2a
    public static final int todo_important_layout = 0x7f090e2a;

    // aapt resource value: 0x7f090e2b
    public static final int todo_layout = 0x7f090e2b;

    // aapt resource value: 0x7f090e2c
    public static final int todo_num_txt = 0x7f090e2c;

    // aapt resource value: 0x7f090e2d
    public static final int todo_selected_img = 0x7f090e2d;

    // aapt resource value: 0x7f090e2e
    public static final int todo_selected_layout = 0x7f090e2e;

    // aapt resource value: 0x7f090e2f
    public static final int todo_time_txt = 0x7f090e2f;

    // aapt resource value: 0x7f090e30
    public static final int todo_title_txt = 0x7f090e30;

    // aapt resource value: 0x7f090e31
    public static final int tom_weather_aqi_txt = 0x7f090e31;

    // aapt resource value: 0x7f090e32
    public static final int tom_weather_type_txt = 0x7f090e32;

    // aapt resource value: 0x7f090e33
    public static final int tool_ad_layout = 0x7f090e33;

    // aapt resource value: 0x7f090e34
    public static final int tool_bar_back_img = 0x7f090e34;

    // aapt resource value: 0x7f090e35
    public static final int tool_bar_layout = 0x7f090e35;

    // aapt resource value: 0x7f090e36
    public static final int tool_bar_menu_txt = 0x7f090e36;

    // aapt resource value: 0x7f090e37
    public static final int tool_bar_right_txt = 0x7f090e37;

    // aapt resource value: 0x7f090e38
    public static final int tool_bar_title_txt = 0x7f090e38;

    // aapt resource value: 0x7f090e39
    public static final int tool_img = 0x7f090e39;

    // aapt resource value: 0x7f090e3a
    public static final int tools_banner_layout = 0x7f090e3a;

    // aapt resource value: 0x7f090e3b
    public static final int tools_collect_txt = 0x7f090e3b;

    // aapt resource value: 0x7f090e3c
    public static final int tools_date_txt = 0x7f090e3c;

    // aapt resource value: 0x7f090e3d
    public static final int tools_enter_view = 0x7f090e3d;

    // aapt resource value: 0x7f090e3e
    public static final int tools_layout = 0x7f090e3e;

    // aapt resource value: 0x7f090e3f
    public static final int tools_left_btn = 0x7f090e3f;

    // aapt resource value: 0x7f090e40
    public static final int tools_list_view = 0x7f090e40;

    // aapt resource value: 0x7f090e41
    public static final int tools_local_img = 0x7f090e41;

    // aapt resource value: 0x7f090e42
    public static final int tools_local_layout = 0x7f090e42;

    // aapt resource value: 0x7f090e43
    public static final int tools_local_point_view = 0x7f090e43;

    // aapt resource value: 0x7f090e44
    public static final int tools_local_view = 0x7f090e44;

    // aapt resource value: 0x7f090e45
    public static final int tools_net_img = 0x7f090e45;

    // aapt resource value: 0x7f090e46
    public static final int tools_net_layout = 0x7f090e46;

    // aapt resource value: 0x7f090e47
    public static final int tools_parent_layout = 0x7f090e47;

    // aapt resource value: 0x7f090e48
    public static final int tools_point_view = 0x7f090e48;

    // aapt resource value: 0x7f090e49
    public static final int tools_right_btn = 0x7f090e49;

    // aapt resource value: 0x7f090e4a
    public static final int tools_txt = 0x7f090e4a;

    // aapt resource value: 0x7f090e4b
    public static final int tools_use_history_txt = 0x7f090e4b;

    // aapt resource value: 0x7f090e4c
    public static final int top = 0x7f090e4c;

    // aapt resource value: 0x7f090e4d
    public static final int topPanel = 0x7f090e4d;

    // aapt resource value: 0x7f090e4e
    public static final int top_bar = 0x7f090e4e;

    // aapt resource value: 0x7f090e4f
    public static final int top_layout = 0x7f090e4f;

    // aapt resource value: 0x7f090e50
    public static final int top_line = 0x7f090e50;

    // aapt resource value: 0x7f090e51
    public static final int top_line_view = 0x7f090e51;

    // aapt resource value: 0x7f090e52
    public static final int top_nav = 0x7f090e52;

    // aapt resource value: 0x7f090e53
    public static final int top_view = 0x7f090e53;

    // aapt resource value: 0x7f090e54
    public static final int topic_entry_list = 0x7f090e54;

    // aapt resource value: 0x7f090e55
    public static final int topics_view = 0x7f090e55;

    // aapt resource value: 0x7f090e56
    public static final int touch_outside = 0x7f090e56;

    // aapt resource value: 0x7f090e57
    public static final int transition_current_scene = 0x7f090e57;

    // aapt resource value: 0x7f090e58
    public static final int transition_layout_save = 0x7f090e58;

    // aapt resource value: 0x7f090e59
    public static final int transition_position = 0x7f090e59;

    // aapt resource value: 0x7f090e5a
    public static final int transition_scene_layoutid_cache = 0x7f090e5a;

    // aapt resource value: 0x7f090e5b
    public static final int transition_transform = 0x7f090e5b;

    // aapt resource value: 0x7f090e5c
    public static final int translucent_view = 0x7f090e5c;

    // aapt resource value: 0x7f090e5d
    public static final int trend_view_career = 0x7f090e5d;

    // aapt resource value: 0x7f090e5e
    public static final int trend_view_love = 0x7f090e5e;

    // aapt resource value: 0x7f090e5f
    public static final int trend_view_wealth = 0x7f090e5f;

    // aapt resource value: 0x7f090e60
    public static final int tt_appdownloader_action = 0x7f090e60;

    // aapt resource value: 0x7f090e61
    public static final int tt_appdownloader_desc = 0x7f090e61;

    // aapt resource value: 0x7f090e62
    public static final int tt_appdownloader_download_progress = 0x7f090e62;

    // aapt resource value: 0x7f090e63
    public static final int tt_appdownloader_download_progress_new = 0x7f090e63;

    // aapt resource value: 0x7f090e64
    public static final int tt_appdownloader_download_size = 0x7f090e64;

    // aapt resource value: 0x7f090e65
    public static final int tt_appdownloader_download_status = 0x7f090e65;

    // aapt resource value: 0x7f090e66
    public static final int tt_appdownloader_download_success = 0x7f090e66;

    // aapt resource value: 0x7f090e67
    public static final int tt_appdownloader_download_success_size = 0x7f090e67;

    // aapt resource value: 0x7f090e68
    public static final int tt_appdownloader_download_success_status = 0x7f090e68;

    // aapt resource value: 0x7f090e69
    public static final int tt_appdownloader_download_text = 0x7f090e69;

    // aapt resource value: 0x7f090e6a
    public static final int tt_appdownloader_icon = 0x7f090e6a;

    // aapt resource value: 0x7f090e6b
    public static final int tt_appdownloader_root = 0x7f090e6b;

    // aapt resource value: 0x7f090e6c
    public static final int tueDate_tv = 0x7f090e6c;

    // aapt resource value: 0x7f090e6d
    public static final int tue_iv = 0x7f090e6d;

    // aapt resource value: 0x7f090e6e
    public static final int tue_iv1 = 0x7f090e6e;

    // aapt resource value: 0x7f090e6f
    public static final int tue_lunarDate_tv = 0x7f090e6f;

    // aapt resource value: 0x7f090e70
    public static final int tue_tv = 0x7f090e70;

    // aapt resource value: 0x7f090e71
    public static final int tv = 0x7f090e71;

    // aapt resource value: 0x7f090e72
    public static final int tv0 = 0x7f090e72;

    // aapt resource value: 0x7f090e73
    public static final int tv1 = 0x7f090e73;

    // aapt resource value: 0x7f090e74
    public static final int tv2 = 0x7f090e74;

    // aapt resource value: 0x7f090e75
    public static final int tv_0 = 0x7f090e75;

    // aapt resource value: 0x7f090e76
    public static final int tv_1 = 0x7f090e76;

    // aapt resource value: 0x7f090e77
    public static final int tv_2 = 0x7f090e77;

    // aapt resource value: 0x7f090e78
    public static final int tv_3 = 0x7f090e78;

    // aapt resource value: 0x7f090e79
    public static final int tv_4 = 0x7f090e79;

    // aapt resource value: 0x7f090e7a
    public static final int tv_5 = 0x7f090e7a;

    // aapt resource value: 0x7f090e7b
    public static final int tv_Personlize_num = 0x7f090e7b;

    // aapt resource value: 0x7f090e7c
    public static final int tv_about = 0x7f090e7c;

    // aapt resource value: 0x7f090e7d
    public static final int tv_act_text = 0x7f090e7d;

    // aapt resource value: 0x7f090e7e
    public static final int tv_ad = 0x7f090e7e;

    // aapt resource value: 0x7f090e7f
    public static final int tv_ad_desc = 0x7f090e7f;

    // aapt resource value: 0x7f090e80
    public static final int tv_ad_from = 0x7f090e80;

    // aapt resource value: 0x7f090e81
    public static final int tv_ad_hint_one_pic = 0x7f090e81;

    // aapt resource value: 0x7f090e82
    public static final int tv_ad_hint_three_pic = 0x7f090e82;

    // aapt resource value: 0x7f090e83
    public static final int tv_ad_look = 0x7f090e83;

    // aapt resource value: 0x7f090e84
    public static final int tv_ad_title = 0x7f090e84;

    // aapt resource value: 0x7f090e85
    public static final int tv_add = 0x7f090e85;

    // aapt resource value: 0x7f090e86
    public static final int tv_add_comment = 0x7f090e86;

    // aapt resource value: 0x7f090e87
    public static final int tv_adddate = 0x7f090e87;

    // aapt resource value: 0x7f090e88
    public static final int tv_addr = 0x7f090e88;

    // aapt resource value: 0x7f090e89
    public static final int tv_address = 0x7f090e89;

    // aapt resource value: 0x7f090e8a
    public static final int tv_address_icon = 0x7f090e8a;

    // aapt resource value: 0x7f090e8b
    public static final int tv_advance_1 = 0x7f090e8b;

    // aapt resource value: 0x7f090e8c
    public static final int tv_advance_2 = 0x7f090e8c;

    // aapt resource value: 0x7f090e8d
    public static final int tv_advance_3 = 0x7f090e8d;

    // aapt resource value: 0x7f090e8e
    public static final int tv_advance_4 = 0x7f090e8e;

    // aapt resource value: 0x7f090e8f
    public static final int tv_alarmItem_time = 0x7f090e8f;

    // aapt resource value: 0x7f090e90
    public static final int tv_alarm_city = 0x7f090e90;

    // aapt resource value: 0x7f090e91
    public static final int tv_alarm_desc = 0x7f090e91;

    // aapt resource value: 0x7f090e92
    public static final int tv_alarm_distanceTimeTitle = 0x7f090e92;

    // aapt resource value: 0x7f090e93
    public static final int tv_alarm_distanceTime_hour = 0x7f090e93;

    // aapt resource value: 0x7f090e94
    public static final int tv_alarm_distanceTime_min = 0x7f090e94;

    // aapt resource value: 0x7f090e95
    public static final int tv_alarm_name = 0x7f090e95;

    // aapt resource value: 0x7f090e96
    public static final int tv_alarm_num = 0x7f090e96;

    // aapt resource value: 0x7f090e97
    public static final int tv_alarm_time = 0x7f090e97;

    // aapt resource value: 0x7f090e98
    public static final int tv_alarmsetting_repeat = 0x7f090e98;

    // aapt resource value: 0x7f090e99
    public static final int tv_alarmsetting_ringchose = 0x7f090e99;

    // aapt resource value: 0x7f090e9a
    public static final int tv_alarmsetting_sleeptime = 0x7f090e9a;

    // aapt resource value: 0x7f090e9b
    public static final int tv_album_title = 0x7f090e9b;

    // aapt resource value: 0x7f090e9c
    public static final int tv_all = 0x7f090e9c;

    // aapt resource value: 0x7f090e9d
    public static final int tv_allTime = 0x7f090e9d;

    // aapt resource value: 0x7f090e9e
    public static final int tv_all_comments = 0x7f090e9e;

    // aapt resource value: 0x7f090e9f
    public static final int tv_almanac = 0x7f090e9f;

    // aapt resource value: 0x7f090ea0
    public static final int tv_almanac_status = 0x7f090ea0;

    // aapt resource value: 0x7f090ea1
    public static final int tv_almanac_text_color = 0x7f090ea1;

    // aapt resource value: 0x7f090ea2
    public static final int tv_almanac_title = 0x7f090ea2;

    // aapt resource value: 0x7f090ea3
    public static final int tv_amorpm = 0x7f090ea3;

    // aapt resource value: 0x7f090ea4
    public static final int tv_ani_toast = 0x7f090ea4;

    // aapt resource value: 0x7f090ea5
    public static final int tv_anim = 0x7f090ea5;

    // aapt resource value: 0x7f090ea6
    public static final int tv_app = 0x7f090ea6;

    // aapt resource value: 0x7f090ea7
    public static final int tv_app_detail = 0x7f090ea7;

    // aapt resource value: 0x7f090ea8
    public static final int tv_app_developer = 0x7f090ea8;

    // aapt resource value: 0x7f090ea9
    public static final int tv_app_name = 0x7f090ea9;

    // aapt resource value: 0x7f090eaa
    public static final int tv_app_privacy = 0x7f090eaa;

    // aapt resource value: 0x7f090eab
    public static final int tv_app_version = 0x7f090eab;

    // aapt resource value: 0x7f090eac
    public static final int tv_aqi = 0x7f090eac;

    // aapt resource value: 0x7f090ead
    public static final int tv_aqi_tag = 0x7f090ead;

    // aapt resource value: 0x7f090eae
    public static final int tv_around_place = 0x7f090eae;

    // aapt resource value: 0x7f090eaf
    public static final int tv_arrow_down = 0x7f090eaf;

    // aapt resource value: 0x7f090eb0
    public static final int tv_arrow_gray = 0x7f090eb0;

    // aapt resource value: 0x7f090eb1
    public static final int tv_astro = 0x7f090eb1;

    // aapt resource value: 0x7f090eb2
    public static final int tv_astro_name_left = 0x7f090eb2;

    // aapt resource value: 0x7f090eb3
    public static final int tv_astro_name_right = 0x7f090eb3;

    // aapt resource value: 0x7f090eb4
    public static final int tv_astro_star = 0x7f090eb4;

    // aapt resource value: 0x7f090eb5
    public static final int tv_astro_time_left = 0x7f090eb5;

    // aapt resource value: 0x7f090eb6
    public static final int tv_astro_time_right = 0x7f090eb6;

    // aapt resource value: 0x7f090eb7
    public static final int tv_astro_zhenyan = 0x7f090eb7;

    // aapt resource value: 0x7f090eb8
    public static final int tv_auo = 0x7f090eb8;

    // aapt resource value: 0x7f090eb9
    public static final int tv_auther1 = 0x7f090eb9;

    // aapt resource value: 0x7f090eba
    public static final int tv_auther2 = 0x7f090eba;

    // aapt resource value: 0x7f090ebb
    public static final int tv_auther3 = 0x7f090ebb;

    // aapt resource value: 0x7f090ebc
    public static final int tv_author = 0x7f090ebc;

    // aapt resource value: 0x7f090ebd
    public static final int tv_author_decs = 0x7f090ebd;

    // aapt resource value: 0x7f090ebe
    public static final int tv_author_nick = 0x7f090ebe;

    // aapt resource value: 0x7f090ebf
    public static final int tv_back = 0x7f090ebf;

    // aapt resource value: 0x7f090ec0
    public static final int tv_banjia = 0x7f090ec0;

    // aapt resource value: 0x7f090ec1
    public static final int tv_banner = 0x7f090ec1;

    // aapt resource value: 0x7f090ec2
    public static final int tv_banner_desc = 0x7f090ec2;

    // aapt resource value: 0x7f090ec3
    public static final int tv_banner_play = 0x7f090ec3;

    // aapt resource value: 0x7f090ec4
    public static final int tv_battery_percent = 0x7f090ec4;

    // aapt resource value: 0x7f090ec5
    public static final int tv_bazi = 0x7f090ec5;

    // aapt resource value: 0x7f090ec6
    public static final int tv_bazi_detail = 0x7f090ec6;

    // aapt resource value: 0x7f090ec7
    public static final int tv_bazi_hint = 0x7f090ec7;

    // aapt resource value: 0x7f090ec8
    public static final int tv_bind_phone_state = 0x7f090ec8;

    // aapt resource value: 0x7f090ec9
    public static final int tv_bind_weixin_state = 0x7f090ec9;

    // aapt resource value: 0x7f090eca
    public static final int tv_birth_address = 0x7f090eca;

    // aapt resource value: 0x7f090ecb
    public static final int tv_birth_alert_tip = 0x7f090ecb;

    // aapt resource value: 0x7f090ecc
    public static final int tv_birth_date = 0x7f090ecc;

    // aapt resource value: 0x7f090ecd
    public static final int tv_birth_tip = 0x7f090ecd;

    // aapt resource value: 0x7f090ece
    public static final int tv_birth_type = 0x7f090ece;

    // aapt resource value: 0x7f090ecf
    public static final int tv_birthday = 0x7f090ecf;

    // aapt resource value: 0x7f090ed0
    public static final int tv_book_name1 = 0x7f090ed0;

    // aapt resource value: 0x7f090ed1
    public static final int tv_book_name2 = 0x7f090ed1;

    // aapt resource value: 0x7f090ed2
    public static final int tv_book_name3 = 0x7f090ed2;

    // aapt resource value: 0x7f090ed3
    public static final int tv_born_days = 0x7f090ed3;

    // aapt resource value: 0x7f090ed4
    public static final int tv_born_days_tip = 0x7f090ed4;

    // aapt resource value: 0x7f090ed5
    public static final int tv_bottom = 0x7f090ed5;

    // aapt resource value: 0x7f090ed6
    public static final int tv_bottom_ad_title = 0x7f090ed6;

    // aapt resource value: 0x7f090ed7
    public static final int tv_btn = 0x7f090ed7;

    // aapt resource value: 0x7f090ed8
    public static final int tv_button = 0x7f090ed8;

    // aapt resource value: 0x7f090ed9
    public static final int tv_buy = 0x7f090ed9;

    // aapt resource value: 0x7f090eda
    public static final int tv_cache_size = 0x7f090eda;

    // aapt resource value: 0x7f090edb
    public static final int tv_caiwei = 0x7f090edb;

    // aapt resource value: 0x7f090edc
    public static final int tv_calculate = 0x7f090edc;

    // aapt resource value: 0x7f090edd
    public static final int tv_calendar = 0x7f090edd;

    // aapt resource value: 0x7f090ede
    public static final int tv_calendar_show_type = 0x7f090ede;

    // aapt resource value: 0x7f090edf
    public static final int tv_calendar_title = 0x7f090edf;

    // aapt resource value: 0x7f090ee0
    public static final int tv_camera = 0x7f090ee0;

    // aapt resource value: 0x7f090ee1
    public static final int tv_cancel = 0x7f090ee1;

    // aapt resource value: 0x7f090ee2
    public static final int tv_cancle = 0x7f090ee2;

    // aapt resource value: 0x7f090ee3
    public static final int tv_card = 0x7f090ee3;

    // aapt resource value: 0x7f090ee4
    public static final int tv_career_describe = 0x7f090ee4;

    // aapt resource value: 0x7f090ee5
    public static final int tv_career_score = 0x7f090ee5;

    // aapt resource value: 0x7f090ee6
    public static final int tv_career_tag = 0x7f090ee6;

    // aapt resource value: 0x7f090ee7
    public static final int tv_career_title = 0x7f090ee7;

    // aapt resource value: 0x7f090ee8
    public static final int tv_cat = 0x7f090ee8;

    // aapt resource value: 0x7f090ee9
    public static final int tv_category = 0x7f090ee9;

    // aapt resource value: 0x7f090eea
    public static final int tv_center = 0x7f090eea;

    // aapt resource value: 0x7f090eeb
    public static final int tv_center_ad = 0x7f090eeb;

    // aapt resource value: 0x7f090eec
    public static final int tv_center_zan = 0x7f090eec;

    // aapt resource value: 0x7f090eed
    public static final int tv_change = 0x7f090eed;

    // aapt resource value: 0x7f090eee
    public static final int tv_charge_scroll_hint = 0x7f090eee;

    // aapt resource value: 0x7f090eef
    public static final int tv_charging = 0x7f090eef;

    // aapt resource value: 0x7f090ef0
    public static final int tv_chong = 0x7f090ef0;

    // aapt resource value: 0x7f090ef1
    public static final int tv_city = 0x7f090ef1;

    // aapt resource value: 0x7f090ef2
    public static final int tv_click = 0x7f090ef2;

    // aapt resource value: 0x7f090ef3
    public static final int tv_click_0 = 0x7f090ef3;

    // aapt resource value: 0x7f090ef4
    public static final int tv_click_count = 0x7f090ef4;

    // aapt resource value: 0x7f090ef5
    public static final int tv_click_discuss = 0x7f090ef5;

    // aapt resource value: 0x7f090ef6
    public static final int tv_close = 0x7f090ef6;

    // aapt resource value: 0x7f090ef7
    public static final int tv_collect = 0x7f090ef7;

    // aapt resource value: 0x7f090ef8
    public static final int tv_comment = 0x7f090ef8;

    // aapt resource value: 0x7f090ef9
    public static final int tv_comment_num = 0x7f090ef9;

    // aapt resource value: 0x7f090efa
    public static final int tv_comment_number = 0x7f090efa;

    // aapt resource value: 0x7f090efb
    public static final int tv_comment_number1 = 0x7f090efb;

    // aapt resource value: 0x7f090efc
    public static final int tv_comment_number2 = 0x7f090efc;

    // aapt resource value: 0x7f090efd
    public static final int tv_comment_number3 = 0x7f090efd;

    // aapt resource value: 0x7f090efe
    public static final int tv_complete_percent = 0x7f090efe;

    // aapt resource value: 0x7f090eff
    public static final int tv_complete_times = 0x7f090eff;

    // aapt resource value: 0x7f090f00
    public static final int tv_confirm = 0x7f090f00;

    // aapt resource value: 0x7f090f01
    public static final int tv_confirm_pay = 0x7f090f01;

    // aapt resource value: 0x7f090f02
    public static final int tv_contact = 0x7f090f02;

    // aapt resource value: 0x7f090f03
    public static final int tv_content = 0x7f090f03;

    // aapt resource value: 0x7f090f04
    public static final int tv_content1 = 0x7f090f04;

    // aapt resource value: 0x7f090f05
    public static final int tv_content2 = 0x7f090f05;

    // aapt resource value: 0x7f090f06
    public static final int tv_content3 = 0x7f090f06;

    // aapt resource value: 0x7f090f07
    public static final int tv_continue_play = 0x7f090f07;

    // aapt resource value: 0x7f090f08
    public static final int tv_count = 0x7f090f08;

    // aapt resource value: 0x7f090f09
    public static final int tv_count_down = 0x7f090f09;

    // aapt resource value: 0x7f090f0a
    public static final int tv_cover_story = 0x7f090f0a;

    // aapt resource value: 0x7f090f0b
    public static final int tv_create_time = 0x7f090f0b;

    // aapt resource value: 0x7f090f0c
    public static final int tv_currentTime = 0x7f090f0c;

    // aapt resource value: 0x7f090f0d
    public static final int tv_current_status = 0x7f090f0d;

    // aapt resource value: 0x7f090f0e
    public static final int tv_cursor = 0x7f090f0e;

    // aapt resource value: 0x7f090f0f
    public static final int tv_cycle = 0x7f090f0f;

    // aapt resource value: 0x7f090f10
    public static final int tv_daoshuri_alreadyDel = 0x7f090f10;

    // aapt resource value: 0x7f090f11
    public static final int tv_daoshuri_andhave = 0x7f090f11;

    // aapt resource value: 0x7f090f12
    public static final int tv_date = 0x7f090f12;

    // aapt resource value: 0x7f090f13
    public static final int tv_date0 = 0x7f090f13;

    // aapt resource value: 0x7f090f14
    public static final int tv_date1 = 0x7f090f14;

    // aapt resource value: 0x7f090f15
    public static final int tv_date2 = 0x7f090f15;

    // aapt resource value: 0x7f090f16
    public static final int tv_date_china = 0x7f090f16;

    // aapt resource value: 0x7f090f17
    public static final int tv_date_china_month = 0x7f090f17;

    // aapt resource value: 0x7f090f18
    public static final int tv_date_four = 0x7f090f18;

    // aapt resource value: 0x7f090f19
    public static final int tv_date_one = 0x7f090f19;

    // aapt resource value: 0x7f090f1a
    public static final int tv_date_three = 0x7f090f1a;

    // aapt resource value: 0x7f090f1b
    public static final int tv_date_two = 0x7f090f1b;

    // aapt resource value: 0x7f090f1c
    public static final int tv_date_week = 0x7f090f1c;

    // aapt resource value: 0x7f090f1d
    public static final int tv_datepickerdialog_bottomTime = 0x7f090f1d;

    // aapt resource value: 0x7f090f1e
    public static final int tv_day = 0x7f090f1e;

    // aapt resource value: 0x7f090f1f
    public static final int tv_day_after = 0x7f090f1f;

    // aapt resource value: 0x7f090f20
    public static final int tv_day_left = 0x7f090f20;

    // aapt resource value: 0x7f090f21
    public static final int tv_day_num = 0x7f090f21;

    // aapt resource value: 0x7f090f22
    public static final int tv_day_t = 0x7f090f22;

    // aapt resource value: 0x7f090f23
    public static final int tv_day_temp = 0x7f090f23;

    // aapt resource value: 0x7f090f24
    public static final int tv_day_weather = 0x7f090f24;

    // aapt resource value: 0x7f090f25
    public static final int tv_day_week_nongli = 0x7f090f25;

    // aapt resource value: 0x7f090f26
    public static final int tv_day_wind = 0x7f090f26;

    // aapt resource value: 0x7f090f27
    public static final int tv_default = 0x7f090f27;

    // aapt resource value: 0x7f090f28
    public static final int tv_delete = 0x7f090f28;

    // aapt resource value: 0x7f090f29
    public static final int tv_des = 0x7f090f29;

    // aapt resource value: 0x7f090f2a
    public static final int tv_des_0 = 0x7f090f2a;

    // aapt resource value: 0x7f090f2b
    public static final int tv_desc = 0x7f090f2b;

    // aapt resource value: 0x7f090f2c
    public static final int tv_describe = 0x7f090f2c;

    // aapt resource value: 0x7f090f2d
    public static final int tv_detail = 0x7f090f2d;

    // aapt resource value: 0x7f090f2e
    public static final int tv_detail_date = 0x7f090f2e;

    // aapt resource value: 0x7f090f2f
    public static final int tv_detail_date_four = 0x7f090f2f;

    // aapt resource value: 0x7f090f30
    public static final int tv_detail_date_one = 0x7f090f30;

    // aapt resource value: 0x7f090f31
    public static final int tv_detail_date_three = 0x7f090f31;

    // aapt resource value: 0x7f090f32
    public static final int tv_detail_date_two = 0x7f090f32;

    // aapt resource value: 0x7f090f33
    public static final int tv_detail_time = 0x7f090f33;

    // aapt resource value: 0x7f090f34
    public static final int tv_details = 0x7f090f34;

    // aapt resource value: 0x7f090f35
    public static final int tv_dianzan_friend = 0x7f090f35;

    // aapt resource value: 0x7f090f36
    public static final int tv_discuss_count = 0x7f090f36;

    // aapt resource value: 0x7f090f37
    public static final int tv_distance = 0x7f090f37;

    // aapt resource value: 0x7f090f38
    public static final int tv_do = 0x7f090f38;

    // aapt resource value: 0x7f090f39
    public static final int tv_done = 0x7f090f39;

    // aapt resource value: 0x7f090f3a
    public static final int tv_doneCount = 0x7f090f3a;

    // aapt resource value: 0x7f090f3b
    public static final int tv_done_count = 0x7f090f3b;

    // aapt resource value: 0x7f090f3c
    public static final int tv_download = 0x7f090f3c;

    // aapt resource value: 0x7f090f3d
    public static final int tv_download_size = 0x7f090f3d;

    // aapt resource value: 0x7f090f3e
    public static final int tv_download_status = 0x7f090f3e;

    // aapt resource value: 0x7f090f3f
    public static final int tv_dream = 0x7f090f3f;

    // aapt resource value: 0x7f090f40
    public static final int tv_dream_result = 0x7f090f40;

    // aapt resource value: 0x7f090f41
    public static final int tv_du = 0x7f090f41;

    // aapt resource value: 0x7f090f42
    public static final int tv_du_five = 0x7f090f42;

    // aapt resource value: 0x7f090f43
    public static final int tv_du_four = 0x7f090f43;

    // aapt resource value: 0x7f090f44
    public static final int tv_du_one = 0x7f090f44;

    // aapt resource value: 0x7f090f45
    public static final int tv_du_three = 0x7f090f45;

    // aapt resource value: 0x7f090f46
    public static final int tv_du_two = 0x7f090f46;

    // aapt resource value: 0x7f090f47
    public static final int tv_edit = 0x7f090f47;

    // aapt resource value: 0x7f090f48
    public static final int tv_empty = 0x7f090f48;

    // aapt resource value: 0x7f090f49
    public static final int tv_empty_hint = 0x7f090f49;

    // aapt resource value: 0x7f090f4a
    public static final int tv_end_time = 0x7f090f4a;

    // aapt resource value: 0x7f090f4b
    public static final int tv_endtime = 0x7f090f4b;

    // aapt resource value: 0x7f090f4c
    public static final int tv_enter = 0x7f090f4c;

    // aapt resource value: 0x7f090f4d
    public static final int tv_env = 0x7f090f4d;

    // aapt resource value: 0x7f090f4e
    public static final int tv_env_level = 0x7f090f4e;

    // aapt resource value: 0x7f090f4f
    public static final int tv_event_num = 0x7f090f4f;

    // aapt resource value: 0x7f090f50
    public static final int tv_everyday_push_time = 0x7f090f50;

    // aapt resource value: 0x7f090f51
    public static final int tv_exchange = 0x7f090f51;

    // aapt resource value: 0x7f090f52
    public static final int tv_exit = 0x7f090f52;

    // aapt resource value: 0x7f090f53
    public static final int tv_extra_status = 0x7f090f53;

    // aapt resource value: 0x7f090f54
    public static final int tv_fangjia = 0x7f090f54;

    // aapt resource value: 0x7f090f55
    public static final int tv_fans_count = 0x7f090f55;

    // aapt resource value: 0x7f090f56
    public static final int tv_father = 0x7f090f56;

    // aapt resource value: 0x7f090f57
    public static final int tv_feed_back_hot = 0x7f090f57;

    // aapt resource value: 0x7f090f58
    public static final int tv_feng = 0x7f090f58;

    // aapt resource value: 0x7f090f59
    public static final int tv_fengli = 0x7f090f59;

    // aapt resource value: 0x7f090f5a
    public static final int tv_fengxiang = 0x7f090f5a;

    // aapt resource value: 0x7f090f5b
    public static final int tv_fenshu = 0x7f090f5b;

    // aapt resource value: 0x7f090f5c
    public static final int tv_fenxiang = 0x7f090f5c;

    // aapt resource value: 0x7f090f5d
    public static final int tv_fes_where = 0x7f090f5d;

    // aapt resource value: 0x7f090f5e
    public static final int tv_festival = 0x7f090f5e;

    // aapt resource value: 0x7f090f5f
    public static final int tv_festival_num = 0x7f090f5f;

    // aapt resource value: 0x7f090f60
    public static final int tv_festival_tip = 0x7f090f60;

    // aapt resource value: 0x7f090f61
    public static final int tv_festival_title = 0x7f090f61;

    // aapt resource value: 0x7f090f62
    public static final int tv_fetch_share_share = 0x7f090f62;

    // aapt resource value: 0x7f090f63
    public static final int tv_find_birth = 0x7f090f63;

    // aapt resource value: 0x7f090f64
    public static final int tv_flag = 0x7f090f64;

    // aapt resource value: 0x7f090f65
    public static final int tv_flag_four = 0x7f090f65;

    // aapt resource value: 0x7f090f66
    public static final int tv_flag_one = 0x7f090f66;

    // aapt resource value: 0x7f090f67
    public static final int tv_flag_three = 0x7f090f67;

    // aapt resource value: 0x7f090f68
    public static final int tv_flag_two = 0x7f090f68;
}
