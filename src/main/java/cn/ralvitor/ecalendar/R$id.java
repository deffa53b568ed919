/*
 * Maps 416 names to fixed int values, one public static final constant per name, with no methods
 * and no other state. The entries are listed in character order of their names, and each value is
 * exactly one above the entry before it. The values run from 0x7f0901bd to 0x7f09035c, so no two
 * constants share a value. Each is a compile-time constant, which Java inlines at every use site,
 * so a changed value reaches other classes only when they are recompiled as well.
 */
package cn.ralvitor.ecalendar;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance carries nothing because every member is static. Every value
 * keeps 0x7f as its top byte, below 0x80, so each fits in a positive int: 0x7f0901bd is 2131296701
 * in decimal.
 */
public final class R$id {
    /**
     * This is the lowest value in the table. Subtracting 0x7f0901bd from any constant here gives
     * its position. For example, btn_collect on the next line gives 1, and default_iv at the end
     * gives 0x19f, which is 415.
     */
    public static final int btn_close=0x7f0901bd;
    public static final int btn_collect=0x7f0901be;
    public static final int btn_color=0x7f0901bf;
    public static final int btn_complete=0x7f0901c0;
    public static final int btn_daoshuriconf_add=0x7f0901c1;
    public static final int btn_delete=0x7f0901c2;
    public static final int btn_done=0x7f0901c3;
    public static final int btn_down_arrow=0x7f0901c4;
    public static final int btn_edit=0x7f0901c5;
    public static final int btn_enter_app=0x7f0901c6;
    public static final int btn_feedback_new=0x7f0901c7;
    public static final int btn_finish=0x7f0901c8;
    public static final int btn_full_back=0x7f0901c9;
    public static final int btn_garden_home=0x7f0901ca;
    public static final int btn_home=0x7f0901cb;
    public static final int btn_identify=0x7f0901cc;
    public static final int btn_input=0x7f0901cd;
    /**
     * btn_isDoneShow sorts before btn_is_ring because uppercase 'D' (0x44) comes before '_' (0x5f)
     * in character order. Values are handed out in that same order, so btn_isDoneShow gets
     * 0x7f0901ce and btn_is_ring gets 0x7f0901cf.
     */
    public static final int btn_isDoneShow=0x7f0901ce;
    public static final int btn_is_ring=0x7f0901cf;
    public static final int btn_jin=0x7f0901d0;
    public static final int btn_know=0x7f0901d1;
    public static final int btn_know_detail_comment=0x7f0901d2;
    public static final int btn_local=0x7f0901d3;
    public static final int btn_login=0x7f0901d4;
    public static final int btn_lunar_switch=0x7f0901d5;
    public static final int btn_merge=0x7f0901d6;
    public static final int btn_mohu=0x7f0901d7;
    public static final int btn_more=0x7f0901d8;
    public static final int btn_msg_reply=0x7f0901d9;
    public static final int btn_next=0x7f0901da;
    public static final int btn_nodata=0x7f0901db;
    public static final int btn_noteaddgroup_back=0x7f0901dc;
    public static final int btn_noteaddgroup_save=0x7f0901dd;
    public static final int btn_notice_cancel=0x7f0901de;
    /**
     * The nine btn_notice_select_ values are consecutive, from 0x7f0901df through 0x7f0901e7.
     * Subtracting btn_notice_select_1 therefore yields 0 for the first and 8 for the ninth. That
     * spacing holds only because no other name falls between them in the sort order.
     */
    public static final int btn_notice_select_1=0x7f0901df;
    public static final int btn_notice_select_2=0x7f0901e0;
    public static final int btn_notice_select_3=0x7f0901e1;
    public static final int btn_notice_select_4=0x7f0901e2;
    public static final int btn_notice_select_5=0x7f0901e3;
    public static final int btn_notice_select_6=0x7f0901e4;
    public static final int btn_notice_select_7=0x7f0901e5;
    public static final int btn_notice_select_8=0x7f0901e6;
    public static final int btn_notice_select_9=0x7f0901e7;
    /**
     * The allday group sorts after the digit entries because 'a' (0x61) follows '9' (0x39). It
     * therefore starts at 0x7f0901e8, one past btn_notice_select_9, and its six values end at
     * 0x7f0901ed.
     */
    public static final int btn_notice_select_allday_1=0x7f0901e8;
    public static final int btn_notice_select_allday_2=0x7f0901e9;
    public static final int btn_notice_select_allday_3=0x7f0901ea;
    public static final int btn_notice_select_allday_4=0x7f0901eb;
    public static final int btn_notice_select_allday_5=0x7f0901ec;
    public static final int btn_notice_select_allday_6=0x7f0901ed;
    public static final int btn_notice_submit=0x7f0901ee;
    public static final int btn_ok=0x7f0901ef;
    public static final int btn_pair=0x7f0901f0;
    public static final int btn_paper=0x7f0901f1;
    public static final int btn_pen=0x7f0901f2;
    public static final int btn_phone_bind=0x7f0901f3;
    public static final int btn_pre=0x7f0901f4;
    public static final int btn_quxiao=0x7f0901f5;
    public static final int btn_read=0x7f0901f6;
    public static final int btn_refresh=0x7f0901f7;
    public static final int btn_relogin=0x7f0901f8;
    public static final int btn_remind=0x7f0901f9;
    public static final int btn_repeat_back=0x7f0901fa;
    public static final int btn_repeat_submit=0x7f0901fb;
    public static final int btn_replay=0x7f0901fc;
    public static final int btn_result=0x7f0901fd;
    public static final int btn_retry=0x7f0901fe;
    public static final int btn_right=0x7f0901ff;
    public static final int btn_save=0x7f090200;
    public static final int btn_selectMusic_finish=0x7f090201;
    public static final int btn_send=0x7f090202;
    public static final int btn_share=0x7f090203;
    public static final int btn_share_title=0x7f090204;
    public static final int btn_show_password=0x7f090205;
    public static final int btn_submit_time=0x7f090206;
    public static final int btn_theme_localTheme=0x7f090207;
    public static final int btn_undo=0x7f090208;
    public static final int btn_wallet=0x7f090209;
    /**
     * The five colour entries run from 0x7f09020a to 0x7f09020e with no gaps. Subtracting
     * btn_widgetnote2x2_color1 gives 0 for color1 and 4 for color5.
     */
    public static final int btn_widgetnote2x2_color1=0x7f09020a;
    public static final int btn_widgetnote2x2_color2=0x7f09020b;
    public static final int btn_widgetnote2x2_color3=0x7f09020c;
    public static final int btn_widgetnote2x2_color4=0x7f09020d;
    public static final int btn_widgetnote2x2_color5=0x7f09020e;
    public static final int btn_widgetset_back=0x7f09020f;
    public static final int btn_widgetset_save=0x7f090210;
    public static final int btn_wm_addTask=0x7f090211;
    public static final int btn_wm_enterTask=0x7f090212;
    public static final int btn_wm_lastMonth=0x7f090213;
    public static final int btn_wm_nextMonth=0x7f090214;
    public static final int btn_xiangpi=0x7f090215;
    public static final int btn_yinying=0x7f090216;
    /**
     * button and its variants sort after every btn_ name because the second letter 'u' follows
     * 't'. The first of them takes 0x7f090217, directly after btn_yinying at 0x7f090216.
     */
    public static final int button=0x7f090217;
    /**
     * button1 and button2 are two apart (0x7f090218 and 0x7f09021a) because button1_zxl sorts
     * between them. Unlike the notice and colour groups, the numbered buttons are therefore not a
     * run of consecutive values. button2 minus button1 is 2, not 1.
     */
    public static final int button1=0x7f090218;
    public static final int button1_zxl=0x7f090219;
    public static final int button2=0x7f09021a;
    public static final int button2_zxl=0x7f09021b;
    public static final int button3=0x7f09021c;
    public static final int button3_zxl=0x7f09021d;
    public static final int button4=0x7f09021e;
    public static final int button4_zxl=0x7f09021f;
    /**
     * buttonPanel lands after button4_zxl and before button_back. At the seventh character, 'P'
     * (0x50) lies between '4' (0x34) and '_' (0x5f), so it takes 0x7f090220.
     */
    public static final int buttonPanel=0x7f090220;
    public static final int button_back=0x7f090221;
    public static final int button_cancel=0x7f090222;
    public static final int button_contact_add=0x7f090223;
    public static final int button_delete_position=0x7f090224;
    public static final int button_ok=0x7f090225;
    public static final int button_reply=0x7f090226;
    public static final int button_save=0x7f090227;
    public static final int button_set_locked=0x7f090228;
    public static final int button_set_quit=0x7f090229;
    /**
     * calculateSelectView sorts ahead of calendar because at the fourth letter 'c' precedes 'e'.
     * It therefore takes 0x7f09022a, one below calendar at 0x7f09022b.
     */
    public static final int calculateSelectView=0x7f09022a;
    public static final int calendar=0x7f09022b;
    public static final int calendar_activity_remind_title_img=0x7f09022c;
    public static final int calendar_activity_remind_title_tv=0x7f09022d;
    public static final int calendar_astro_change_img=0x7f09022e;
    public static final int calendar_astro_color_title_txt=0x7f09022f;
    public static final int calendar_astro_color_txt=0x7f090230;
    public static final int calendar_astro_date=0x7f090231;
    public static final int calendar_astro_date_txt=0x7f090232;
    public static final int calendar_astro_empty_txt=0x7f090233;
    public static final int calendar_astro_img=0x7f090234;
    public static final int calendar_astro_love_hint_txt=0x7f090235;
    public static final int calendar_astro_match_content_txt=0x7f090236;
    public static final int calendar_astro_match_title_txt=0x7f090237;
    public static final int calendar_astro_num_title_txt=0x7f090238;
    public static final int calendar_astro_num_txt=0x7f090239;
    public static final int calendar_astro_title_img=0x7f09023a;
    public static final int calendar_astro_title_tv=0x7f09023b;
    public static final int calendar_astro_type_img=0x7f09023c;
    public static final int calendar_astro_ys_bar=0x7f09023d;
    public static final int calendar_astro_ys_title_txt=0x7f09023e;
    public static final int calendar_calendar_history_today_title_tv=0x7f09023f;
    public static final int calendar_card_loading_view=0x7f090240;
    public static final int calendar_change_view=0x7f090241;
    public static final int calendar_clear_cache_button=0x7f090242;
    public static final int calendar_clear_success_size=0x7f090243;
    public static final int calendar_container=0x7f090244;
    public static final int calendar_content_tv=0x7f090245;
    public static final int calendar_data_remind_title_img=0x7f090246;
    public static final int calendar_data_remind_title_tv=0x7f090247;
    public static final int calendar_date_txt=0x7f090248;
    public static final int calendar_festival_parent=0x7f090249;
    public static final int calendar_frame=0x7f09024a;
    public static final int calendar_history_item_parent=0x7f09024b;
    public static final int calendar_history_today_date=0x7f09024c;
    public static final int calendar_history_today_more_txt=0x7f09024d;
    public static final int calendar_history_today_parent=0x7f09024e;
    public static final int calendar_history_today_title_img=0x7f09024f;
    public static final int calendar_layout=0x7f090250;
    public static final int calendar_line_view=0x7f090251;
    public static final int calendar_local_img=0x7f090252;
    public static final int calendar_local_layout=0x7f090253;
    public static final int calendar_local_view=0x7f090254;
    public static final int calendar_more_tv=0x7f090255;
    public static final int calendar_net_change_view=0x7f090256;
    public static final int calendar_net_img=0x7f090257;
    public static final int calendar_net_layout=0x7f090258;
    public static final int calendar_news_content_list=0x7f090259;
    /**
     * The three news image entries are consecutive, from 0x7f09025a to 0x7f09025c.
     * calendar_news_img3 minus calendar_news_img1 is 2.
     */
    public static final int calendar_news_img1=0x7f09025a;
    public static final int calendar_news_img2=0x7f09025b;
    public static final int calendar_news_img3=0x7f09025c;
    public static final int calendar_news_parent=0x7f09025d;
    public static final int calendar_news_title=0x7f09025e;
    public static final int calendar_news_title_img=0x7f09025f;
    public static final int calendar_news_title_tv=0x7f090260;
    public static final int calendar_notice_layout=0x7f090261;
    public static final int calendar_novel_head=0x7f090262;
    public static final int calendar_novel_parent=0x7f090263;
    public static final int calendar_novel_title=0x7f090264;
    public static final int calendar_novel_title_img=0x7f090265;
    public static final int calendar_parent_layout=0x7f090266;
    public static final int calendar_remind_parent=0x7f090267;
    public static final int calendar_sign_body=0x7f090268;
    public static final int calendar_sign_title_img=0x7f090269;
    public static final int calendar_time_yiji_body=0x7f09026a;
    public static final int calendar_time_yiji_head=0x7f09026b;
    public static final int calendar_time_yiji_parent=0x7f09026c;
    public static final int calendar_time_yiji_title_img=0x7f09026d;
    public static final int calendar_topic_title_img=0x7f09026e;
    public static final int calendar_topic_title_tv=0x7f09026f;
    /**
     * This name sorts ahead of calendar_traffic_limit_parent and the lowercase
     * calendar_trafficlimit_ entries, because 'L' (0x4c) < '_' (0x5f) < 'l' (0x6c). Names that
     * differ only in case or by an underscore are still separate constants with separate values
     * here: 0x7f090270, 0x7f090271 and 0x7f090272.
     */
    public static final int calendar_trafficLimit_setting_txt=0x7f090270;
    public static final int calendar_traffic_limit_parent=0x7f090271;
    public static final int calendar_trafficlimit_no_city=0x7f090272;
    public static final int calendar_trafficlimit_title_img=0x7f090273;
    public static final int calendar_trafficlimit_title_tv=0x7f090274;
    public static final int calendar_trafficlimit_today_number_txt=0x7f090275;
    public static final int calendar_trafficlimit_today_parent=0x7f090276;
    public static final int calendar_trafficlimit_today_status_txt=0x7f090277;
    public static final int calendar_trafficlimit_today_txt=0x7f090278;
    public static final int calendar_trafficlimit_tomorrow_number_txt=0x7f090279;
    public static final int calendar_trafficlimit_tomorrow_parent=0x7f09027a;
    public static final int calendar_trafficlimit_tomorrow_status_txt=0x7f09027b;
    public static final int calendar_trafficlimit_tomorrow_txt=0x7f09027c;
    public static final int calendar_txt=0x7f09027d;
    public static final int calendar_type_view=0x7f09027e;
    public static final int calendar_wlnovel_parent=0x7f09027f;
    public static final int cancel_action=0x7f090280;
    public static final int cancel_btn=0x7f090281;
    public static final int cancel_tv=0x7f090282;
    public static final int cancel_txt=0x7f090283;
    public static final int card_content_layout=0x7f090284;
    public static final int card_empty_view=0x7f090285;
    public static final int card_recycler_view=0x7f090286;
    public static final int card_reset_txt=0x7f090287;
    /**
     * cardview follows card_reset_txt rather than preceding the card_ entries, since 'v' (0x76) is
     * greater than '_' (0x5f) at the fifth character. It gets 0x7f090288.
     */
    public static final int cardview=0x7f090288;
    public static final int cate_txt=0x7f090289;
    public static final int category_album_txt=0x7f09028a;
    public static final int category_all_txt=0x7f09028b;
    public static final int category_note_txt=0x7f09028c;
    public static final int cb_advance=0x7f09028d;
    public static final int cb_charging_protection=0x7f09028e;
    public static final int cb_everyday_push=0x7f09028f;
    public static final int cb_jieqi=0x7f090290;
    public static final int cb_life=0x7f090291;
    public static final int cb_noticeswitch=0x7f090292;
    public static final int cb_push_notice=0x7f090293;
    public static final int cb_show_month=0x7f090294;
    public static final int cb_sms=0x7f090295;
    public static final int cb_system_festival=0x7f090296;
    public static final int cb_weather_notice=0x7f090297;
    public static final int ccv_check=0x7f090298;
    public static final int ccv_point=0x7f090299;
    public static final int ccv_point_ad=0x7f09029a;
    public static final int ccv_red_point=0x7f09029b;
    public static final int ccv_toutiao=0x7f09029c;
    public static final int ccv_toutiao_ad=0x7f09029d;
    public static final int cdv_leftContent=0x7f09029e;
    public static final int cdv_rightContent=0x7f09029f;
    public static final int cell_view=0x7f0902a0;
    /**
     * center, centerCrop, centerInside and the center_ entries run 0x7f0902a1 to 0x7f0902a6. The
     * bare name comes first as a prefix of the rest. The uppercase continuations come next, and
     * the underscore ones follow, because 'C' and 'I' are below '_'.
     */
    public static final int center=0x7f0902a1;
    public static final int centerCrop=0x7f0902a2;
    public static final int centerInside=0x7f0902a3;
    public static final int center_horizontal=0x7f0902a4;
    public static final int center_vertical=0x7f0902a5;
    public static final int center_view=0x7f0902a6;
    public static final int chains=0x7f0902a7;
    public static final int change_view=0x7f0902a8;
    public static final int chargingEntryView=0x7f0902a9;
    /**
     * The checkBox_ entries precede check_only_week and checkbox because 'B' (0x42) < '_' (0x5f) <
     * 'b' (0x62). checkBox_1 at 0x7f0902aa and checkbox at 0x7f0902b9 are distinct constants even
     * though their names differ mainly in case.
     */
    public static final int checkBox_1=0x7f0902aa;
    public static final int checkBox_holiday=0x7f0902ab;
    public static final int checkBox_locked=0x7f0902ac;
    public static final int checkBox_notice=0x7f0902ad;
    public static final int checkBox_settings_almanacStatus=0x7f0902ae;
    public static final int checkBox_settings_autoLocation=0x7f0902af;
    public static final int checkBox_settings_extraStatus=0x7f0902b0;
    public static final int checkBox_settings_landscapeweek=0x7f0902b1;
    public static final int checkBox_settings_weahterStatus=0x7f0902b2;
    public static final int checkBox_settings_weekfirst=0x7f0902b3;
    public static final int checkBox_settings_weeklyStatus=0x7f0902b4;
    public static final int checkBox_snooze=0x7f0902b5;
    public static final int checkBox_syscalendarbutton_autoLocation=0x7f0902b6;
    public static final int checkBox_vibration=0x7f0902b7;
    public static final int check_only_week=0x7f0902b8;
    public static final int checkbox=0x7f0902b9;
    public static final int checkbox_almanac=0x7f0902ba;
    public static final int child_recyclerView=0x7f0902bb;
    public static final int chronometer=0x7f0902bc;
    public static final int circle_period=0x7f0902bd;
    public static final int city_tv=0x7f0902be;
    public static final int ckb_allday=0x7f0902bf;
    public static final int ckb_allday_bg=0x7f0902c0;
    public static final int ckb_bg=0x7f0902c1;
    public static final int ckb_fragment_datapick_ignoreyear=0x7f0902c2;
    public static final int ckb_fragment_datapick_isnongli=0x7f0902c3;
    public static final int ckb_gongnong=0x7f0902c4;
    public static final int ckb_gongnong_bg=0x7f0902c5;
    public static final int ckb_ignoreyear_bg=0x7f0902c6;
    public static final int ckb_isnongli=0x7f0902c7;
    public static final int ckb_isnongli_bg=0x7f0902c8;
    public static final int ckb_music=0x7f0902c9;
    public static final int ckb_notice_dialog_layout=0x7f0902ca;
    public static final int ckb_notice_dialog_set=0x7f0902cb;
    public static final int ckb_repeat_no=0x7f0902cc;
    public static final int cl_ad_parent=0x7f0902cd;
    public static final int cl_beian=0x7f0902ce;
    public static final int cl_controller_view=0x7f0902cf;
    public static final int cl_one_pic_parent=0x7f0902d0;
    public static final int cl_parent=0x7f0902d1;
    public static final int cl_poff_parent=0x7f0902d2;
    public static final int cl_sign_parent=0x7f0902d3;
    public static final int cl_topic_parent=0x7f0902d4;
    public static final int cl_tuisuan_result_parent=0x7f0902d5;
    public static final int cl_yinyang_result_parent=0x7f0902d6;
    /**
     * clamp sorts after every cl_ entry because '_' (0x5f) comes before 'a' (0x61) at the third
     * character. It takes 0x7f0902d7, right after cl_yinyang_result_parent.
     */
    public static final int clamp=0x7f0902d7;
    public static final int clear_cache_all_check=0x7f0902d8;
    public static final int clear_cache_count_tv=0x7f0902d9;
    public static final int clear_cache_danwei_tv=0x7f0902da;
    public static final int clear_cache_group_name=0x7f0902db;
    public static final int clear_cache_img_bg=0x7f0902dc;
    public static final int clear_cache_item_tv=0x7f0902dd;
    public static final int clear_cache_jiantou_img=0x7f0902de;
    public static final int clear_cache_loading_img=0x7f0902df;
    public static final int clear_cache_not_leave_tv=0x7f0902e0;
    public static final int clear_cache_parent_fl=0x7f0902e1;
    public static final int clear_cache_parent_rl=0x7f0902e2;
    public static final int clear_cache_progress=0x7f0902e3;
    public static final int clear_cache_progress_tv=0x7f0902e4;
    public static final int clear_cache_scan_again_tv=0x7f0902e5;
    public static final int clear_cache_size_tv=0x7f0902e6;
    public static final int clear_cache_success_exit_tv=0x7f0902e7;
    public static final int clear_cache_zhineng_tv=0x7f0902e8;
    /**
     * clickRemove comes after the clear_cache_ block and before clip_horizontal because 'c' < 'p'
     * at the fourth letter. Its value is 0x7f0902e9.
     */
    public static final int clickRemove=0x7f0902e9;
    public static final int clip_horizontal=0x7f0902ea;
    public static final int clip_vertical=0x7f0902eb;
    public static final int clockView=0x7f0902ec;
    public static final int close_ad_img=0x7f0902ed;
    public static final int close_img=0x7f0902ee;
    public static final int close_view=0x7f0902ef;
    public static final int collapseActionView=0x7f0902f0;
    public static final int collect_empty_layout=0x7f0902f1;
    public static final int collect_empty_txt=0x7f0902f2;
    public static final int collect_img=0x7f0902f3;
    public static final int collect_news_layout=0x7f0902f4;
    public static final int collect_news_line_view=0x7f0902f5;
    public static final int collect_news_title_txt=0x7f0902f6;
    public static final int collect_recycler_view=0x7f0902f7;
    public static final int collect_tab_layout=0x7f0902f8;
    public static final int collect_title_txt=0x7f0902f9;
    public static final int collect_txt=0x7f0902fa;
    public static final int collect_video_layout=0x7f0902fb;
    public static final int collect_video_line_view=0x7f0902fc;
    public static final int collect_video_title_txt=0x7f0902fd;
    public static final int collect_view_pager=0x7f0902fe;
    public static final int color=0x7f0902ff;
    public static final int color_view=0x7f090300;
    public static final int column=0x7f090301;
    public static final int column_reverse=0x7f090302;
    public static final int comment_bottom_layout=0x7f090303;
    public static final int comment_close_img=0x7f090304;
    public static final int comment_content_txt=0x7f090305;
    public static final int comment_copy_tv=0x7f090306;
    public static final int comment_delete_tv=0x7f090307;
    public static final int comment_edit=0x7f090308;
    public static final int comment_empty_txt=0x7f090309;
    public static final int comment_header_img=0x7f09030a;
    public static final int comment_img_layout=0x7f09030b;
    public static final int comment_jubao_tv=0x7f09030c;
    public static final int comment_layout=0x7f09030d;
    public static final int comment_name_txt=0x7f09030e;
    public static final int comment_publish_txt=0x7f09030f;
    public static final int comment_repely_tv=0x7f090310;
    public static final int comment_show_txt=0x7f090311;
    public static final int comment_sub_recycler_view=0x7f090312;
    public static final int comment_time_txt=0x7f090313;
    public static final int comment_top_layout=0x7f090314;
    public static final int comment_txt=0x7f090315;
    public static final int common_ok_txt=0x7f090316;
    public static final int common_recycler_view=0x7f090317;
    public static final int common_toast_txt=0x7f090318;
    public static final int compass=0x7f090319;
    public static final int compass_root=0x7f09031a;
    public static final int confirm_tv=0x7f09031b;
    public static final int contain_layout=0x7f09031c;
    public static final int container=0x7f09031d;
    public static final int container_know_detail_pingjia=0x7f09031e;
    public static final int container_layout=0x7f09031f;
    public static final int container_pop=0x7f090320;
    /**
     * content is a prefix of the names that follow it, so it sorts first at 0x7f090321.
     * contentPanel comes next with an uppercase 'P', and the content_ names with '_' come after.
     */
    public static final int content=0x7f090321;
    public static final int contentPanel=0x7f090322;
    public static final int content_frame=0x7f090323;
    public static final int content_layout=0x7f090324;
    public static final int content_list_view=0x7f090325;
    public static final int content_txt=0x7f090326;
    public static final int coordinator=0x7f090327;
    public static final int countdown_layout=0x7f090328;
    public static final int countiue_tv=0x7f090329;
    public static final int crv_circle=0x7f09032a;
    public static final int cs_almanac=0x7f09032b;
    public static final int cs_pic=0x7f09032c;
    public static final int cs_weather=0x7f09032d;
    public static final int custom=0x7f09032e;
    public static final int customLinearLayout_contacts=0x7f09032f;
    public static final int customPanel=0x7f090330;
    public static final int custom_circle=0x7f090331;
    /**
     * cv_cycle_1 to cv_cycle_4 are consecutive, from 0x7f090332 to 0x7f090335. cycle follows
     * directly at 0x7f090336, since "cv" sorts before "cy".
     */
    public static final int cv_cycle_1=0x7f090332;
    public static final int cv_cycle_2=0x7f090333;
    public static final int cv_cycle_3=0x7f090334;
    public static final int cv_cycle_4=0x7f090335;
    public static final int cycle=0x7f090336;
    /**
     * The dailog_ entries sort before daily_remind_container because 'o' (0x6f) precedes 'y'
     * (0x79) at the fifth letter. They occupy 0x7f090337 through 0x7f09033c.
     */
    public static final int dailog_clear_cache_success_i_know_txt=0x7f090337;
    public static final int dailog_open_notice_cl_parent=0x7f090338;
    public static final int dailog_open_notice_close=0x7f090339;
    public static final int dailog_open_notice_hint_content_tv=0x7f09033a;
    public static final int dailog_open_notice_hint_i_know_tv=0x7f09033b;
    public static final int dailog_open_notice_tv=0x7f09033c;
    public static final int daily_remind_container=0x7f09033d;
    public static final int dash_line=0x7f09033e;
    public static final int date_info_view=0x7f09033f;
    public static final int date_nl_txt=0x7f090340;
    public static final int date_time_txt=0x7f090341;
    /**
     * date_tv0 to date_tv3 are consecutive, from 0x7f090342 to 0x7f090345, and the numbering
     * starts at 0. Each value minus date_tv0 therefore equals its trailing digit: date_tv3 gives
     * 3. date_txt then follows at 0x7f090346, because 'v' precedes 'x'.
     */
    public static final int date_tv0=0x7f090342;
    public static final int date_tv1=0x7f090343;
    public static final int date_tv2=0x7f090344;
    public static final int date_tv3=0x7f090345;
    public static final int date_txt=0x7f090346;
    public static final int date_view=0x7f090347;
    /**
     * day is 0x7f090348, and day1 to day6 follow at 0x7f090349 to 0x7f09034e. In this table each
     * dayN exceeds day by exactly N; for example, day6 minus day is 6.
     */
    public static final int day=0x7f090348;
    public static final int day1=0x7f090349;
    public static final int day2=0x7f09034a;
    public static final int day3=0x7f09034b;
    public static final int day4=0x7f09034c;
    public static final int day5=0x7f09034d;
    public static final int day6=0x7f09034e;
    public static final int day_duration_title_txt=0x7f09034f;
    public static final int day_duration_txt=0x7f090350;
    public static final int day_img=0x7f090351;
    public static final int day_layout=0x7f090352;
    public static final int day_num_txt=0x7f090353;
    /**
     * dayweather1 to dayweather6 run 0x7f090354 to 0x7f090359. The day_ entries sort between day6
     * and this group, so dayweather1 minus day1 is 0xb, which is 11.
     */
    public static final int dayweather1=0x7f090354;
    public static final int dayweather2=0x7f090355;
    public static final int dayweather3=0x7f090356;
    public static final int dayweather4=0x7f090357;
    public static final int dayweather5=0x7f090358;
    public static final int dayweather6=0x7f090359;
    public static final int decor_content_parent=0x7f09035a;
    public static final int default_activity_button=0x7f09035b;
    /**
     * default_iv is the last and highest entry, at 0x7f09035c, which is 2131297116 in decimal.
     * From 0x7f0901bd up to here the step is one per line, which accounts for all 416 constants.
     */
    public static final int default_iv=0x7f09035c;
}
