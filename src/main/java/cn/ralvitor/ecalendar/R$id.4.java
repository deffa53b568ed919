/*
 * Maps view-id names to the integer resource identifiers that Android calls such as findViewById
 * and View.getId work with, one public static final int per name. Each value follows the
 * resource-ID layout 0xPPTTEEEE: package byte 0x7f, type byte 0x09 shared by every field here, and
 * a 16-bit entry index. The entries rise by exactly one per field, in the ASCII order of the
 * names, so no two fields share a value. The fields are compile-time constants, so javac copies
 * their values into every class that reads them, and a caller picks up a changed value only when
 * it is recompiled too.
 */
package cn.ralvitor.ecalendar;

/**
 * A final class with only static constant fields serves purely as a namespace, and nothing in it
 * is instantiated or mutated. The $ is a legal identifier character, and R$id is the binary form
 * javac uses for a member class named id inside R. These values come from the build's resource
 * table, so they are meant to be compared within one build rather than stored; a saved number can
 * name a different view once resources are added or removed.
 */
public final class R$id {
  /**
   * First and lowest value here: 0x7f091121 splits into package 0x7f, type 0x09 and entry 0x1121 =
   * 4385. The last field, zuohuaContainer, has entry 0x12c6 = 4806, so the class covers 4806 −
   * 4385 + 1 = 422 entries. That equals its 422 fields, so the range has no gap.
   */
  public static final int tv_voice = 0x7f091121;
  
  public static final int tv_wallet_service = 0x7f091122;
  
  public static final int tv_watch_more = 0x7f091123;
  
  public static final int tv_watch_number = 0x7f091124;
  
  public static final int tv_wealth_descrbe = 0x7f091125;
  
  public static final int tv_wealth_score = 0x7f091126;
  
  public static final int tv_wealth_tag = 0x7f091127;
  
  public static final int tv_wealth_title = 0x7f091128;
  
  public static final int tv_weather = 0x7f091129;
  
  /**
   * The five forecast slots sort by the spelled-out word, not by position: five (0x112b–0x112d),
   * four, one (0x1131–0x1133), three, two (0x1137–0x1139). Within one slot, icon, temp and time
   * are consecutive, so icon + 1 is temp and icon + 2 is time. Across slots, no fixed step from
   * tv_weather4x1_one_icon reaches the others, because five and four have lower values than one.
   * Code walking the slots has to list each id.
   */
  public static final int tv_weather4x1_add = 0x7f09112a;
  
  public static final int tv_weather4x1_five_icon = 0x7f09112b;
  
  public static final int tv_weather4x1_five_temp = 0x7f09112c;
  
  public static final int tv_weather4x1_five_time = 0x7f09112d;
  
  public static final int tv_weather4x1_four_icon = 0x7f09112e;
  
  public static final int tv_weather4x1_four_temp = 0x7f09112f;
  
  public static final int tv_weather4x1_four_time = 0x7f091130;
  
  public static final int tv_weather4x1_one_icon = 0x7f091131;
  
  public static final int tv_weather4x1_one_temp = 0x7f091132;
  
  public static final int tv_weather4x1_one_time = 0x7f091133;
  
  public static final int tv_weather4x1_three_icon = 0x7f091134;
  
  public static final int tv_weather4x1_three_temp = 0x7f091135;
  
  public static final int tv_weather4x1_three_time = 0x7f091136;
  
  public static final int tv_weather4x1_two_icon = 0x7f091137;
  
  public static final int tv_weather4x1_two_temp = 0x7f091138;
  
  public static final int tv_weather4x1_two_time = 0x7f091139;
  
  public static final int tv_weather_status = 0x7f09113a;
  
  public static final int tv_weather_text_color = 0x7f09113b;
  
  public static final int tv_wed = 0x7f09113c;
  
  public static final int tv_week = 0x7f09113d;
  
  /**
   * tv_week_num (0x113e) comes before tv_weekday (0x113f) because '_' (0x5f) sorts below 'd'
   * (0x64). Separators take part in the ordering like any other character.
   */
  public static final int tv_week_num = 0x7f09113e;
  
  public static final int tv_weekday = 0x7f09113f;
  
  public static final int tv_weekly_status = 0x7f091140;
  
  public static final int tv_weekly_text_color = 0x7f091141;
  
  public static final int tv_weekly_title = 0x7f091142;
  
  public static final int tv_wendu = 0x7f091143;
  
  public static final int tv_which_user = 0x7f091144;
  
  public static final int tv_widget1x1_click = 0x7f091145;
  
  public static final int tv_widget1x1_gongli = 0x7f091146;
  
  public static final int tv_widget1x1_nongli = 0x7f091147;
  
  public static final int tv_widgetdaoshuri_days = 0x7f091148;
  
  public static final int tv_widgetdaoshuri_title = 0x7f091149;
  
  public static final int tv_widgetname = 0x7f09114a;
  
  public static final int tv_widgetnote2x2_content = 0x7f09114b;
  
  public static final int tv_widgetnote2x2_title = 0x7f09114c;
  
  public static final int tv_widgetnote2x2_voice = 0x7f09114d;
  
  public static final int tv_widgetset_num = 0x7f09114e;
  
  public static final int tv_widgetset_proname = 0x7f09114f;
  
  public static final int tv_wind = 0x7f091150;
  
  /**
   * Single-digit suffixes sort numerically, so tv_wish1 (0x1151) and tv_wish2 (0x1152) are
   * adjacent. A two-digit name such as tv_wish10 would sort between them, because its '1' is
   * compared before any second digit.
   */
  public static final int tv_wish1 = 0x7f091151;
  
  public static final int tv_wish2 = 0x7f091152;
  
  public static final int tv_without_syn_count = 0x7f091153;
  
  public static final int tv_wm_month = 0x7f091154;
  
  public static final int tv_wm_taskContent1 = 0x7f091155;
  
  public static final int tv_wm_taskContent2 = 0x7f091156;
  
  public static final int tv_wm_taskContent3 = 0x7f091157;
  
  public static final int tv_wm_todayTotalTaskNum = 0x7f091158;
  
  public static final int tv_wt_air = 0x7f091159;
  
  public static final int tv_wt_city = 0x7f09115a;
  
  public static final int tv_wt_curr_tmp = 0x7f09115b;
  
  public static final int tv_wt_month = 0x7f09115c;
  
  public static final int tv_wt_weather_tmp = 0x7f09115d;
  
  public static final int tv_wx = 0x7f09115e;
  
  public static final int tv_xianxing_logo = 0x7f09115f;
  
  public static final int tv_xinaxing_text = 0x7f091160;
  
  public static final int tv_xingzuo = 0x7f091161;
  
  public static final int tv_year = 0x7f091162;
  
  public static final int tv_year_and_month = 0x7f091163;
  
  public static final int tv_year_china = 0x7f091164;
  
  public static final int tv_year_luckycolor = 0x7f091165;
  
  public static final int tv_year_month_day = 0x7f091166;
  
  public static final int tv_yi = 0x7f091167;
  
  public static final int tv_yinyang_result = 0x7f091168;
  
  public static final int tv_yuanfen = 0x7f091169;
  
  public static final int tv_yunduan_num = 0x7f09116a;
  
  public static final int tv_yunshi = 0x7f09116b;
  
  public static final int tv_zan = 0x7f09116c;
  
  public static final int tv_zan_num = 0x7f09116d;
  
  public static final int tv_zhi = 0x7f09116e;
  
  public static final int tv_zhiding = 0x7f09116f;
  
  public static final int tv_zhou = 0x7f091170;
  
  public static final int tv_zhushen = 0x7f091171;
  
  public static final int tv_zixun_bg = 0x7f091172;
  
  public static final int tv_zongheyunshi_num = 0x7f091173;
  
  /**
   * two_line_text_holder comes after every tv_ field because the second characters compare 'v'
   * (0x76) against 'w' (0x77). tx_food, tx_ji and tx_yi follow next for the same reason with 'x'.
   */
  public static final int two_line_text_holder = 0x7f091174;
  
  public static final int tx_food = 0x7f091175;
  
  public static final int tx_ji = 0x7f091176;
  
  public static final int tx_yi = 0x7f091177;
  
  /**
   * The eleven ucg_ entries (0x1178–0x1182) all come before the thirty-four ugc_ entries
   * (0x1183–0x11a4) because 'c' sorts below 'g'. The two prefixes give unrelated numbers, so a
   * lookup under one prefix does not match a view declared with the other.
   */
  public static final int ucg_cancel_tv = 0x7f091178;
  
  public static final int ucg_cl_parent = 0x7f091179;
  
  public static final int ucg_content_tv = 0x7f09117a;
  
  public static final int ucg_img = 0x7f09117b;
  
  public static final int ucg_ll_parent = 0x7f09117c;
  
  public static final int ucg_more_img = 0x7f09117d;
  
  public static final int ucg_refresh_view = 0x7f09117e;
  
  public static final int ucg_time_tv = 0x7f09117f;
  
  public static final int ucg_title_tv = 0x7f091180;
  
  public static final int ucg_toolbar_layout = 0x7f091181;
  
  public static final int ucg_type_tv = 0x7f091182;
  
  public static final int ugc_add_ok_txt = 0x7f091183;
  
  public static final int ugc_add_txt = 0x7f091184;
  
  public static final int ugc_alarm_img = 0x7f091185;
  
  public static final int ugc_bnt_back = 0x7f091186;
  
  public static final int ugc_center_txt = 0x7f091187;
  
  public static final int ugc_content_layout = 0x7f091188;
  
  public static final int ugc_content_parent = 0x7f091189;
  
  public static final int ugc_data_delete_tv = 0x7f09118a;
  
  public static final int ugc_data_recovery_tv = 0x7f09118b;
  
  public static final int ugc_empty_layout = 0x7f09118c;
  
  public static final int ugc_guide_img = 0x7f09118d;
  
  public static final int ugc_guide_txt = 0x7f09118e;
  
  public static final int ugc_img = 0x7f09118f;
  
  public static final int ugc_item_layout = 0x7f091190;
  
  public static final int ugc_left_num_view = 0x7f091191;
  
  public static final int ugc_left_txt = 0x7f091192;
  
  public static final int ugc_pic_num_tv = 0x7f091193;
  
  public static final int ugc_recovery_delete_parent = 0x7f091194;
  
  public static final int ugc_remind_txt = 0x7f091195;
  
  public static final int ugc_right_layout = 0x7f091196;
  
  public static final int ugc_right_num_view = 0x7f091197;
  
  public static final int ugc_right_txt = 0x7f091198;
  
  public static final int ugc_tab_bg_view = 0x7f091199;
  
  public static final int ugc_tab_img = 0x7f09119a;
  
  public static final int ugc_tab_layout = 0x7f09119b;
  
  public static final int ugc_tab_recycler_view = 0x7f09119c;
  
  public static final int ugc_tab_sort_img = 0x7f09119d;
  
  public static final int ugc_tab_txt = 0x7f09119e;
  
  public static final int ugc_tab_txt_bg_view = 0x7f09119f;
  
  public static final int ugc_time_txt = 0x7f0911a0;
  
  public static final int ugc_title_bar_layout = 0x7f0911a1;
  
  public static final int ugc_title_tv = 0x7f0911a2;
  
  public static final int ugc_title_txt = 0x7f0911a3;
  
  public static final int ugc_top_layout = 0x7f0911a4;
  
  /**
   * Uppercase letters sort below lowercase: 'L' (0x4c) is less than 'i' (0x69), so unLockView gets
   * 0x11a5 and uniform 0x11a6. Likewise up (0x11a8), upDown, upLayout and upload_txt run in that
   * order, because a bare prefix comes first and then 'D' < 'L' < 'l'.
   */
  public static final int unLockView = 0x7f0911a5;
  
  public static final int uniform = 0x7f0911a6;
  
  public static final int unlock_layout = 0x7f0911a7;
  
  public static final int up = 0x7f0911a8;
  
  public static final int upDown = 0x7f0911a9;
  
  public static final int upLayout = 0x7f0911aa;
  
  public static final int upload_txt = 0x7f0911ab;
  
  public static final int useLogo = 0x7f0911ac;
  
  public static final int userNameTxt = 0x7f0911ad;
  
  public static final int user_head_img = 0x7f0911ae;
  
  /**
   * v_forkeyboard (0x11af) precedes verticalPagerView (0x11b0) and the fifteen vg_ entries
   * (0x11b1–0x11bf), because at the second character '_' (0x5f) sorts below 'e' and 'g'.
   */
  public static final int v_forkeyboard = 0x7f0911af;
  
  public static final int verticalPagerView = 0x7f0911b0;
  
  public static final int vg_bazi = 0x7f0911b1;
  
  public static final int vg_birthday = 0x7f0911b2;
  
  public static final int vg_bless = 0x7f0911b3;
  
  public static final int vg_born_days = 0x7f0911b4;
  
  public static final int vg_female = 0x7f0911b5;
  
  public static final int vg_ignore_year = 0x7f0911b6;
  
  public static final int vg_male = 0x7f0911b7;
  
  public static final int vg_nongli = 0x7f0911b8;
  
  public static final int vg_relation = 0x7f0911b9;
  
  public static final int vg_remark = 0x7f0911ba;
  
  public static final int vg_reminder = 0x7f0911bb;
  
  public static final int vg_root = 0x7f0911bc;
  
  public static final int vg_share = 0x7f0911bd;
  
  public static final int vg_sign = 0x7f0911be;
  
  public static final int vg_xingzuo = 0x7f0911bf;
  
  /**
   * video (0x11c0) heads the fifty-four video entries, which run through video_viewpager (0x11f5),
   * because a name that is a prefix of others sorts before them.
   */
  public static final int video = 0x7f0911c0;
  
  /**
   * video_ad_Layout (0x11c1) and video_ad_layout (0x11c8) differ only in the case of one letter,
   * yet they are distinct ids seven entries apart. A lookup with one does not find a view tagged
   * with the other, so the spelling in a layout and in the calling code must match exactly, case
   * included.
   */
  public static final int video_ad_Layout = 0x7f0911c1;
  
  public static final int video_ad_action_txt = 0x7f0911c2;
  
  public static final int video_ad_click_layout = 0x7f0911c3;
  
  public static final int video_ad_download_img = 0x7f0911c4;
  
  public static final int video_ad_icon_img = 0x7f0911c5;
  
  public static final int video_ad_img = 0x7f0911c6;
  
  public static final int video_ad_info_layout = 0x7f0911c7;
  
  public static final int video_ad_layout = 0x7f0911c8;
  
  public static final int video_ad_tag_img = 0x7f0911c9;
  
  public static final int video_ad_title_txt = 0x7f0911ca;
  
  public static final int video_bottom_view = 0x7f0911cb;
  
  public static final int video_change_layout = 0x7f0911cc;
  
  public static final int video_close_txt = 0x7f0911cd;
  
  public static final int video_comment_txt = 0x7f0911ce;
  
  public static final int video_complete_action_txt = 0x7f0911cf;
  
  public static final int video_complete_desc_txt = 0x7f0911d0;
  
  public static final int video_complete_layout = 0x7f0911d1;
  
  public static final int video_complete_logo_img = 0x7f0911d2;
  
  public static final int video_complete_play_txt = 0x7f0911d3;
  
  public static final int video_complete_title_txt = 0x7f0911d4;
  
  public static final int video_content_layout = 0x7f0911d5;
  
  public static final int video_cover_img = 0x7f0911d6;
  
  public static final int video_div_view = 0x7f0911d7;
  
  public static final int video_empty_layout = 0x7f0911d8;
  
  public static final int video_guide_layout = 0x7f0911d9;
  
  public static final int video_guide_stub_layout = 0x7f0911da;
  
  public static final int video_heart_layout = 0x7f0911db;
  
  public static final int video_img = 0x7f0911dc;
  
  public static final int video_layout = 0x7f0911dd;
  
  public static final int video_list_view = 0x7f0911de;
  
  public static final int video_loading_view = 0x7f0911df;
  
  public static final int video_more_txt = 0x7f0911e0;
  
  public static final int video_operate_layout = 0x7f0911e1;
  
  public static final int video_parent_layout = 0x7f0911e2;
  
  public static final int video_play_img = 0x7f0911e3;
  
  public static final int video_play_layout = 0x7f0911e4;
  
  public static final int video_play_recycler_view = 0x7f0911e5;
  
  public static final int video_play_txt = 0x7f0911e6;
  
  public static final int video_praise_anim_view = 0x7f0911e7;
  
  public static final int video_praise_img = 0x7f0911e8;
  
  public static final int video_praise_layout = 0x7f0911e9;
  
  public static final int video_praise_txt = 0x7f0911ea;
  
  public static final int video_rec_recycler_view = 0x7f0911eb;
  
  public static final int video_refresh_img = 0x7f0911ec;
  
  public static final int video_rolling_view = 0x7f0911ed;
  
  public static final int video_share_txt = 0x7f0911ee;
  
  public static final int video_tab_indicator = 0x7f0911ef;
  
  public static final int video_title_txt = 0x7f0911f0;
  
  public static final int video_top_layout = 0x7f0911f1;
  
  public static final int video_top_view = 0x7f0911f2;
  
  public static final int video_view = 0x7f0911f3;
  
  public static final int video_view_api_impl_stub = 0x7f0911f4;
  
  public static final int video_viewpager = 0x7f0911f5;
  
  public static final int viewGroup = 0x7f0911f6;
  
  /**
   * viewPager (0x11f7), view_pager (0x1212) and viewpager (0x1217) are three separate values, so a
   * view declared under one spelling cannot be reached through another. viewGroup and viewPager
   * precede view_back because 'G' and 'P' sort below '_'.
   */
  public static final int viewPager = 0x7f0911f7;
  
  public static final int view_back = 0x7f0911f8;
  
  public static final int view_bar = 0x7f0911f9;
  
  public static final int view_bg = 0x7f0911fa;
  
  public static final int view_bottom = 0x7f0911fb;
  
  public static final int view_clear = 0x7f0911fc;
  
  public static final int view_close = 0x7f0911fd;
  
  public static final int view_contain = 0x7f0911fe;
  
  public static final int view_discuss = 0x7f0911ff;
  
  public static final int view_divider = 0x7f091200;
  
  public static final int view_extra = 0x7f091201;
  
  public static final int view_fade_cover = 0x7f091202;
  
  public static final int view_flipper = 0x7f091203;
  
  public static final int view_hide = 0x7f091204;
  
  public static final int view_history = 0x7f091205;
  
  public static final int view_info = 0x7f091206;
  
  public static final int view_kongbai = 0x7f091207;
  
  /**
   * view_line (0x1208), view_line1 (0x1209) and view_line_cai (0x120a) show the ordering: the bare
   * name comes first, then the digit ('1' is 0x31), then every underscore suffix ('_' is 0x5f).
   */
  public static final int view_line = 0x7f091208;
  
  public static final int view_line1 = 0x7f091209;
  
  public static final int view_line_cai = 0x7f09120a;
  
  public static final int view_line_fu = 0x7f09120b;
  
  public static final int view_line_luopan = 0x7f09120c;
  
  public static final int view_line_wuxing = 0x7f09120d;
  
  public static final int view_line_xi = 0x7f09120e;
  
  public static final int view_night_herald = 0x7f09120f;
  
  public static final int view_night_play = 0x7f091210;
  
  public static final int view_offset_helper = 0x7f091211;
  
  public static final int view_pager = 0x7f091212;
  
  public static final int view_search = 0x7f091213;
  
  public static final int view_status_bar = 0x7f091214;
  
  public static final int view_time_gallery = 0x7f091215;
  
  public static final int view_zan = 0x7f091216;
  
  public static final int viewpager = 0x7f091217;
  
  public static final int viewpager_parent = 0x7f091218;
  
  public static final int vip_ad_img = 0x7f091219;
  
  public static final int vip_ad_layout = 0x7f09121a;
  
  public static final int vip_ad_point_view = 0x7f09121b;
  
  public static final int vip_ali_pay_select_img = 0x7f09121c;
  
  public static final int vip_ali_pay_select_layout = 0x7f09121d;
  
  public static final int vip_back_txt = 0x7f09121e;
  
  public static final int vip_buy_title = 0x7f09121f;
  
  public static final int vip_card_bottom_img = 0x7f091220;
  
  public static final int vip_card_img = 0x7f091221;
  
  public static final int vip_center_title_txt = 0x7f091222;
  
  public static final int vip_content_view = 0x7f091223;
  
  public static final int vip_fw_txt = 0x7f091224;
  
  public static final int vip_goods_title = 0x7f091225;
  
  public static final int vip_goods_view = 0x7f091226;
  
  public static final int vip_help_txt = 0x7f091227;
  
  public static final int vip_img = 0x7f091228;
  
  public static final int vip_pay_txt = 0x7f091229;
  
  public static final int vip_privilege_title = 0x7f09122a;
  
  public static final int vip_privilege_view = 0x7f09122b;
  
  public static final int vip_top_layout = 0x7f09122c;
  
  public static final int vip_user_avatar_img = 0x7f09122d;
  
  public static final int vip_user_nick_txt = 0x7f09122e;
  
  public static final int vip_user_tag_img = 0x7f09122f;
  
  public static final int vip_user_time_txt = 0x7f091230;
  
  public static final int vip_user_tip_txt = 0x7f091231;
  
  public static final int vip_wx_pay_select_img = 0x7f091232;
  
  public static final int vip_wx_pay_select_layout = 0x7f091233;
  
  public static final int vip_ys_txt = 0x7f091234;
  
  public static final int visible = 0x7f091235;
  
  public static final int watch_number_txt = 0x7f091236;
  
  public static final int water_ani = 0x7f091237;
  
  /**
   * we_refresh (0x1238) sorts ahead of all seventy-six weather_ entries (0x1239–0x1284) because,
   * at the third character, '_' (0x5f) is below 'a' (0x61).
   */
  public static final int we_refresh = 0x7f091238;
  
  public static final int weather_ad_img = 0x7f091239;
  
  public static final int weather_ad_layout = 0x7f09123a;
  
  public static final int weather_ad_point_view = 0x7f09123b;
  
  public static final int weather_alarm_rolling_view = 0x7f09123c;
  
  public static final int weather_base_bg_img = 0x7f09123d;
  
  public static final int weather_bg_img = 0x7f09123e;
  
  public static final int weather_big_ad_img = 0x7f09123f;
  
  public static final int weather_big_ad_layout = 0x7f091240;
  
  /**
   * City labels follow word order with weather_city_indicator wedged among them: fifth 0x1241,
   * first 0x1242, forth 0x1243, indicator 0x1244, second 0x1245, third 0x1246. Here second is
   * fifth + 4, but in the icon run (0x1255–0x1259) and the temp run (0x1278–0x127c) it is fifth +
   * 3. A per-slot table therefore needs an explicit entry for each group.
   */
  public static final int weather_city_fifth_txt = 0x7f091241;
  
  public static final int weather_city_first_txt = 0x7f091242;
  
  public static final int weather_city_forth_txt = 0x7f091243;
  
  public static final int weather_city_indicator = 0x7f091244;
  
  public static final int weather_city_second_txt = 0x7f091245;
  
  public static final int weather_city_third_txt = 0x7f091246;
  
  public static final int weather_city_txt = 0x7f091247;
  
  public static final int weather_container = 0x7f091248;
  
  public static final int weather_date_txt = 0x7f091249;
  
  public static final int weather_empty_img = 0x7f09124a;
  
  /**
   * weather_extra_ly0–3 (0x124b–0x124e) and weather_iv0–3 (0x125b–0x125e) are contiguous with
   * single-digit suffixes, so ly0 + k equals lyk for k from 0 to 3 with these values. That holds
   * only while no other name sorts inside either run.
   */
  public static final int weather_extra_ly0 = 0x7f09124b;
  
  public static final int weather_extra_ly1 = 0x7f09124c;
  
  public static final int weather_extra_ly2 = 0x7f09124d;
  
  public static final int weather_extra_ly3 = 0x7f09124e;
  
  public static final int weather_float_ad_img = 0x7f09124f;
  
  public static final int weather_float_ad_layout = 0x7f091250;
  
  public static final int weather_float_ad_txt = 0x7f091251;
  
  public static final int weather_future_no_temp_img = 0x7f091252;
  
  public static final int weather_future_no_temp_txt = 0x7f091253;
  
  public static final int weather_future_temp_txt = 0x7f091254;
  
  public static final int weather_icon_fifth_img = 0x7f091255;
  
  public static final int weather_icon_first_img = 0x7f091256;
  
  public static final int weather_icon_forth_img = 0x7f091257;
  
  public static final int weather_icon_second_img = 0x7f091258;
  
  public static final int weather_icon_third_img = 0x7f091259;
  
  public static final int weather_icon_view = 0x7f09125a;
  
  public static final int weather_iv0 = 0x7f09125b;
  
  public static final int weather_iv1 = 0x7f09125c;
  
  public static final int weather_iv2 = 0x7f09125d;
  
  public static final int weather_iv3 = 0x7f09125e;
  
  public static final int weather_layout = 0x7f09125f;
  
  public static final int weather_left_ad_img = 0x7f091260;
  
  public static final int weather_left_ad_layout = 0x7f091261;
  
  public static final int weather_left_ad_point_view = 0x7f091262;
  
  public static final int weather_local_img = 0x7f091263;
  
  public static final int weather_local_layout = 0x7f091264;
  
  public static final int weather_local_view = 0x7f091265;
  
  public static final int weather_main_layout = 0x7f091266;
  
  public static final int weather_min_rain_img = 0x7f091267;
  
  public static final int weather_min_rain_txt = 0x7f091268;
  
  public static final int weather_more_txt = 0x7f091269;
  
  public static final int weather_net_img = 0x7f09126a;
  
  public static final int weather_net_layout = 0x7f09126b;
  
  public static final int weather_rain_back_img = 0x7f09126c;
  
  public static final int weather_rain_bg_img = 0x7f09126d;
  
  public static final int weather_rain_city_txt = 0x7f09126e;
  
  public static final int weather_rain_parent_layout = 0x7f09126f;
  
  public static final int weather_rain_top_layout = 0x7f091270;
  
  public static final int weather_recycler_view = 0x7f091271;
  
  public static final int weather_refresh_layout = 0x7f091272;
  
  public static final int weather_right_ad_img = 0x7f091273;
  
  public static final int weather_right_ad_layout = 0x7f091274;
  
  public static final int weather_right_ad_point_view = 0x7f091275;
  
  public static final int weather_share_img = 0x7f091276;
  
  public static final int weather_small_ad_layout = 0x7f091277;
  
  public static final int weather_temp_fifth_txt = 0x7f091278;
  
  public static final int weather_temp_first_txt = 0x7f091279;
  
  public static final int weather_temp_forth_txt = 0x7f09127a;
  
  public static final int weather_temp_second_txt = 0x7f09127b;
  
  public static final int weather_temp_third_txt = 0x7f09127c;
  
  public static final int weather_text_view = 0x7f09127d;
  
  public static final int weather_top_layout = 0x7f09127e;
  
  public static final int weather_top_view = 0x7f09127f;
  
  public static final int weather_tow_day_layout = 0x7f091280;
  
  public static final int weather_trend_layout = 0x7f091281;
  
  public static final int weather_tv = 0x7f091282;
  
  public static final int weather_txt = 0x7f091283;
  
  public static final int weather_view_pager = 0x7f091284;
  
  /**
   * webView, webView1, webViewLayout, web_loading_view and webview run 0x1285–0x1289. The order
   * comes from 'V' (0x56) < '_' (0x5f) < 'v' (0x76) at the fourth character, with the prefix
   * webView first and '1' (0x31) below 'L' (0x4c).
   */
  public static final int webView = 0x7f091285;
  
  public static final int webView1 = 0x7f091286;
  
  public static final int webViewLayout = 0x7f091287;
  
  public static final int web_loading_view = 0x7f091288;
  
  public static final int webview = 0x7f091289;
  
  public static final int webview_baidu = 0x7f09128a;
  
  public static final int webview_duiba = 0x7f09128b;
  
  public static final int webview_olddata = 0x7f09128c;
  
  public static final int webview_qq = 0x7f09128d;
  
  public static final int webview_renren = 0x7f09128e;
  
  public static final int webview_sina = 0x7f09128f;
  
  public static final int wedDate_tv = 0x7f091290;
  
  public static final int wed_iv = 0x7f091291;
  
  public static final int wed_iv1 = 0x7f091292;
  
  public static final int wed_lunarDate_tv = 0x7f091293;
  
  public static final int wed_ly = 0x7f091294;
  
  public static final int wed_tv = 0x7f091295;
  
  /**
   * week1 through week6 take 0x1296–0x129b, one per digit, and weektitleview follows at 0x129c
   * because 't' sorts above every digit. With these values, day index d from 1 to 6 maps to week1
   * + d − 1; for example d = 4 gives 0x1296 + 3 = 0x1299, which is week4.
   */
  public static final int week1 = 0x7f091296;
  
  public static final int week2 = 0x7f091297;
  
  public static final int week3 = 0x7f091298;
  
  public static final int week4 = 0x7f091299;
  
  public static final int week5 = 0x7f09129a;
  
  public static final int week6 = 0x7f09129b;
  
  public static final int weektitleview = 0x7f09129c;
  
  public static final int widget_day_1_click = 0x7f09129d;
  
  public static final int widget_day_3_click = 0x7f09129e;
  
  public static final int widget_month_click = 0x7f09129f;
  
  public static final int widget_wt_bg = 0x7f0912a0;
  
  public static final int widget_wt_click = 0x7f0912a1;
  
  public static final int wish_banner = 0x7f0912a2;
  
  public static final int wish_go_my_garden = 0x7f0912a3;
  
  public static final int wish_img = 0x7f0912a4;
  
  public static final int wish_level_view = 0x7f0912a5;
  
  public static final int wish_mine_garden = 0x7f0912a6;
  
  public static final int wish_praise_water = 0x7f0912a7;
  
  public static final int wish_shifei = 0x7f0912a8;
  
  public static final int wish_vertical = 0x7f0912a9;
  
  public static final int withText = 0x7f0912aa;
  
  public static final int wongtaisin_ad_view = 0x7f0912ab;
  
  /**
   * wrap (0x12ac), wrap_content (0x12ad) and wrap_reverse (0x12ae) show the prefix rule again: the
   * shorter name takes the lowest value, and the suffixed names follow in their own character
   * order.
   */
  public static final int wrap = 0x7f0912ac;
  
  public static final int wrap_content = 0x7f0912ad;
  
  public static final int wrap_reverse = 0x7f0912ae;
  
  public static final int wt_change = 0x7f0912af;
  
  public static final int wt_refresh = 0x7f0912b0;
  
  public static final int wv_alarmsetting_hour = 0x7f0912b1;
  
  public static final int wv_alarmsetting_min = 0x7f0912b2;
  
  public static final int wv_fragmeng_day = 0x7f0912b3;
  
  public static final int wv_fragmeng_month = 0x7f0912b4;
  
  public static final int wv_fragmeng_year = 0x7f0912b5;
  
  public static final int wv_hour = 0x7f0912b6;
  
  public static final int wv_min = 0x7f0912b7;
  
  /**
   * wv_newst_min (0x12ba) and wv_newst_minute (0x12bb) are adjacent but distinct, with the shorter
   * name first, so a lookup with the wrong one misses the view. They are also unrelated to wv_min
   * (0x12b7) and wv_hour (0x12b6).
   */
  public static final int wv_newst_day = 0x7f0912b8;
  
  public static final int wv_newst_hour = 0x7f0912b9;
  
  public static final int wv_newst_min = 0x7f0912ba;
  
  public static final int wv_newst_minute = 0x7f0912bb;
  
  public static final int wv_newst_month = 0x7f0912bc;
  
  public static final int wv_snooze = 0x7f0912bd;
  
  public static final int wx_login_layout = 0x7f0912be;
  
  public static final int wx_pyq_txt = 0x7f0912bf;
  
  public static final int wx_txt = 0x7f0912c0;
  
  public static final int year = 0x7f0912c1;
  
  public static final int year_wheel_view = 0x7f0912c2;
  
  /**
   * yunShi (0x12c3) precedes yun_shi_layout (0x12c4) because 'S' (0x53) is below '_' (0x5f). The
   * two names would read alike but are separate ids.
   */
  public static final int yunShi = 0x7f0912c3;
  
  public static final int yun_shi_layout = 0x7f0912c4;
  
  public static final int zoomsl_detials = 0x7f0912c5;
  
  /**
   * zuohuaContainer, at entry 0x12c6 = 4806, is the highest value here. The 16-bit entry field
   * tops out at 0xffff = 65535, so type byte 0x09 has room for many more entries.
   */
  public static final int zuohuaContainer = 0x7f0912c6;
}
