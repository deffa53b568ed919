/*
 * Maps view-identifier names to fixed int resource IDs for the cn.ralvitor.ecalendar package, so
 * code can refer to views declared in layouts by a named constant instead of a literal number. The
 * class holds only public static final int fields and has no behavior, no changing state and no
 * required call order. The names are in ASCII order, and each value is exactly one greater than
 * the value before it, running from 0x7f09050e to 0x7f0906d0 across 451 fields. Every field is a
 * compile-time constant, so javac copies the numbers into each class that reads them.
 */
package cn.ralvitor.ecalendar;

/**
 * The class is final and has only static members, so it acts purely as a namespace of constants
 * and holds no instance data. Java inlines each constant where it is used. If a value here
 * changes, every class that references it must be recompiled; otherwise those classes keep the old
 * number, and a view lookup would find a different view or none.
 */
public final class R$id {
    /**
     * This is the first and lowest ID in the table, 0x7f09050e. The position of any other constant
     * can be found from it. For example, imageView_1 is 0x7f09051e, which is 0x10 = 16 above this
     * value, so it is the 17th field.
     */
    public static final int image0 = 0x7f09050e;
    public static final int imageView = 0x7f09050f;
    public static final int imageView0 = 0x7f090510;
    public static final int imageView1 = 0x7f090511;
    /**
     * The order is by character, not by number. imageView1 (0x7f090511) is followed by imageView19
     * (0x7f090512) and only then by imageView2 (0x7f090513). Comparison stops at the first
     * character that differs, and '1' is smaller than '2'; a name that is a prefix of another
     * sorts first.
     */
    public static final int imageView19 = 0x7f090512;
    public static final int imageView2 = 0x7f090513;
    public static final int imageView22 = 0x7f090514;
    public static final int imageView28 = 0x7f090515;
    public static final int imageView3 = 0x7f090516;
    public static final int imageView4 = 0x7f090517;
    public static final int imageView43 = 0x7f090518;
    public static final int imageView44 = 0x7f090519;
    public static final int imageView45 = 0x7f09051a;
    public static final int imageView46 = 0x7f09051b;
    public static final int imageView5 = 0x7f09051c;
    public static final int imageView7 = 0x7f09051d;
    /**
     * The underscore variants come after every imageView name that ends in digits, because '_'
     * (0x5F) is above '0' through '9' (0x30 to 0x39) in ASCII. That is why imageView7 at
     * 0x7f09051d is immediately followed by imageView_1 at 0x7f09051e.
     */
    public static final int imageView_1 = 0x7f09051e;
    public static final int imageView_2 = 0x7f09051f;
    public static final int imageView_3 = 0x7f090520;
    /**
     * imageView_backTop (0x7f090521) and iv_backTop further down are separate constants with
     * separate values. A lookup made with one of them never matches a view tagged with the other.
     */
    public static final int imageView_backTop = 0x7f090521;
    public static final int imageView_bg = 0x7f090522;
    public static final int imageView_check = 0x7f090523;
    public static final int imageView_contact_icon = 0x7f090524;
    public static final int imageView_contact_icon_logo = 0x7f090525;
    public static final int imageView_delete = 0x7f090526;
    public static final int imageView_download = 0x7f090527;
    public static final int imageView_isSelected = 0x7f090528;
    public static final int imageView_isSelected_all = 0x7f090529;
    public static final int imageView_line = 0x7f09052a;
    public static final int imageView_line1 = 0x7f09052b;
    public static final int imageView_line2 = 0x7f09052c;
    public static final int imageView_line_title = 0x7f09052d;
    public static final int imageView_more = 0x7f09052e;
    public static final int imageView_remind = 0x7f09052f;
    public static final int imageView_tab1 = 0x7f090530;
    public static final int imageView_tab2 = 0x7f090531;
    public static final int imageView_type = 0x7f090532;
    public static final int imageView_widget_day_bg = 0x7f090533;
    public static final int imageView_widget_month_bg = 0x7f090534;
    public static final int imageView_widget_weather_bg = 0x7f090535;
    /**
     * image_1 follows the whole imageView block even though both start with "image". The sixth
     * character decides the order: 'V' (0x56) is below '_' (0x5F). image0 in the first field
     * sorted ahead of both because '0' (0x30) is lower than either.
     */
    public static final int image_1 = 0x7f090536;
    public static final int image_2 = 0x7f090537;
    public static final int image_arrow = 0x7f090538;
    public static final int image_arrow_down = 0x7f090539;
    public static final int image_arrow_up = 0x7f09053a;
    public static final int image_bg = 0x7f09053b;
    public static final int image_close = 0x7f09053c;
    public static final int image_details = 0x7f09053d;
    public static final int image_father = 0x7f09053e;
    public static final int image_father_select = 0x7f09053f;
    public static final int image_finish = 0x7f090540;
    public static final int image_flag = 0x7f090541;
    public static final int image_flowerpot = 0x7f090542;
    public static final int image_friend = 0x7f090543;
    public static final int image_friend_select = 0x7f090544;
    public static final int image_garden_cheats = 0x7f090545;
    public static final int image_home = 0x7f090546;
    public static final int image_icon = 0x7f090547;
    public static final int image_icon_1 = 0x7f090548;
    public static final int image_icon_2 = 0x7f090549;
    public static final int image_icon_3 = 0x7f09054a;
    public static final int image_left = 0x7f09054b;
    public static final int image_level = 0x7f09054c;
    public static final int image_level_max = 0x7f09054d;
    public static final int image_line = 0x7f09054e;
    public static final int image_line_1 = 0x7f09054f;
    public static final int image_line_2 = 0x7f090550;
    public static final int image_me = 0x7f090551;
    public static final int image_mom = 0x7f090552;
    public static final int image_mom_select = 0x7f090553;
    public static final int image_now_login = 0x7f090554;
    public static final int image_photo = 0x7f090555;
    public static final int image_photo_0 = 0x7f090556;
    public static final int image_photo_1 = 0x7f090557;
    public static final int image_pic = 0x7f090558;
    public static final int image_praise_guide = 0x7f090559;
    public static final int image_red_0 = 0x7f09055a;
    public static final int image_red_1 = 0x7f09055b;
    public static final int image_red_2 = 0x7f09055c;
    public static final int image_red_3 = 0x7f09055d;
    public static final int image_right = 0x7f09055e;
    public static final int image_section = 0x7f09055f;
    public static final int image_select = 0x7f090560;
    public static final int image_self_select = 0x7f090561;
    public static final int image_setting = 0x7f090562;
    public static final int image_shadow = 0x7f090563;
    public static final int image_switch = 0x7f090564;
    public static final int image_terra = 0x7f090565;
    public static final int image_tip = 0x7f090566;
    public static final int image_type = 0x7f090567;
    public static final int image_update = 0x7f090568;
    public static final int image_user_icon = 0x7f090569;
    public static final int image_user_photo = 0x7f09056a;
    public static final int image_view = 0x7f09056b;
    public static final int image_water = 0x7f09056c;
    public static final int image_wish_manure = 0x7f09056d;
    public static final int image_wish_praise = 0x7f09056e;
    /**
     * imageview_ok, with a lowercase v, comes after every image_ name because lowercase 'v' (0x76)
     * is above '_' (0x5F). Java identifiers are case-sensitive, so it is a separate constant from
     * the imageView names and has its own value, 0x7f09056f.
     */
    public static final int imageview_ok = 0x7f09056f;
    /**
     * The img_ block starts here because "img" and "image" first differ at the third letter, and
     * 'a' sorts before 'g'. Names that look alike across the blocks, such as img_arrow_down
     * (0x7f090577) and image_arrow_down (0x7f090539), have different values, so using one in place
     * of the other targets a different view.
     */
    public static final int img_ad_1 = 0x7f090570;
    public static final int img_ad_2 = 0x7f090571;
    public static final int img_ad_3 = 0x7f090572;
    public static final int img_ad_4 = 0x7f090573;
    public static final int img_alarm_tip = 0x7f090574;
    public static final int img_app_icon = 0x7f090575;
    public static final int img_arrow = 0x7f090576;
    public static final int img_arrow_down = 0x7f090577;
    public static final int img_arrow_up = 0x7f090578;
    public static final int img_astro = 0x7f090579;
    public static final int img_astro_left = 0x7f09057a;
    public static final int img_astro_left_edit = 0x7f09057b;
    public static final int img_astro_right = 0x7f09057c;
    public static final int img_astro_right_edit = 0x7f09057d;
    public static final int img_astro_star_1 = 0x7f09057e;
    public static final int img_astro_star_2 = 0x7f09057f;
    public static final int img_astro_star_bg = 0x7f090580;
    public static final int img_author = 0x7f090581;
    public static final int img_banner = 0x7f090582;
    public static final int img_bazi_ad = 0x7f090583;
    public static final int img_bazi_more = 0x7f090584;
    public static final int img_bg = 0x7f090585;
    /**
     * img_bg2x1 and its _preview partner sit between img_bg and img_bg_0. img_bg is a prefix, so
     * it sorts first, and '2' and '4' (0x32, 0x34) sort before '_' (0x5F). Each size keeps its
     * preview partner next to it, for example img_bg4x4 at 0x7f09058c and img_bg4x4_preview at
     * 0x7f09058d.
     */
    public static final int img_bg2x1 = 0x7f090586;
    public static final int img_bg2x1_preview = 0x7f090587;
    public static final int img_bg4x2 = 0x7f090588;
    public static final int img_bg4x2_preview = 0x7f090589;
    public static final int img_bg4x3 = 0x7f09058a;
    public static final int img_bg4x3_preview = 0x7f09058b;
    public static final int img_bg4x4 = 0x7f09058c;
    public static final int img_bg4x4_preview = 0x7f09058d;
    public static final int img_bg_0 = 0x7f09058e;
    public static final int img_bg_1 = 0x7f09058f;
    public static final int img_bg_2 = 0x7f090590;
    public static final int img_bg_3 = 0x7f090591;
    public static final int img_bg_preview = 0x7f090592;
    public static final int img_bind_phone = 0x7f090593;
    public static final int img_bind_weixin = 0x7f090594;
    public static final int img_bom_line = 0x7f090595;
    public static final int img_book_cover1 = 0x7f090596;
    public static final int img_book_cover2 = 0x7f090597;
    public static final int img_book_cover3 = 0x7f090598;
    public static final int img_clear = 0x7f090599;
    public static final int img_close = 0x7f09059a;
    public static final int img_cover = 0x7f09059b;
    public static final int img_cover_1 = 0x7f09059c;
    public static final int img_cover_2 = 0x7f09059d;
    public static final int img_cover_3 = 0x7f09059e;
    public static final int img_daoshuri_bg = 0x7f09059f;
    /**
     * These six day-weather IDs are contiguous, so img_dayweather1 + (n - 1) equals the ID of
     * img_dayweather with suffix n for n from 1 to 6. For n = 4 this gives 0x7f0905a0 + 3 =
     * 0x7f0905a3. The arithmetic holds only because the suffixes are single digits and no other
     * name sorts between them.
     */
    public static final int img_dayweather1 = 0x7f0905a0;
    public static final int img_dayweather2 = 0x7f0905a1;
    public static final int img_dayweather3 = 0x7f0905a2;
    public static final int img_dayweather4 = 0x7f0905a3;
    public static final int img_dayweather5 = 0x7f0905a4;
    public static final int img_dayweather6 = 0x7f0905a5;
    public static final int img_del = 0x7f0905a6;
    public static final int img_delete = 0x7f0905a7;
    public static final int img_divider = 0x7f0905a8;
    public static final int img_down = 0x7f0905a9;
    public static final int img_du = 0x7f0905aa;
    public static final int img_edit = 0x7f0905ab;
    public static final int img_error = 0x7f0905ac;
    public static final int img_flag = 0x7f0905ad;
    public static final int img_full_back = 0x7f0905ae;
    public static final int img_full_play = 0x7f0905af;
    public static final int img_full_small = 0x7f0905b0;
    public static final int img_gdt = 0x7f0905b1;
    public static final int img_gdt_more = 0x7f0905b2;
    public static final int img_guide_holder = 0x7f0905b3;
    public static final int img_hand = 0x7f0905b4;
    public static final int img_head = 0x7f0905b5;
    public static final int img_history = 0x7f0905b6;
    public static final int img_insert_down = 0x7f0905b7;
    public static final int img_insert_up = 0x7f0905b8;
    public static final int img_ji = 0x7f0905b9;
    public static final int img_left_bg = 0x7f0905ba;
    public static final int img_local = 0x7f0905bb;
    public static final int img_logo = 0x7f0905bc;
    public static final int img_medal = 0x7f0905bd;
    public static final int img_media_bg = 0x7f0905be;
    public static final int img_media_user = 0x7f0905bf;
    public static final int img_next = 0x7f0905c0;
    public static final int img_next_date = 0x7f0905c1;
    public static final int img_night_talk = 0x7f0905c2;
    /**
     * The six night-weather IDs also run contiguously, from 0x7f0905c3 to 0x7f0905c8. Each one is
     * 0x23 = 35 above the day-weather ID with the same suffix; for example, 0x7f0905c3 -
     * 0x7f0905a0 = 0x23.
     */
    public static final int img_nightweather1 = 0x7f0905c3;
    public static final int img_nightweather2 = 0x7f0905c4;
    public static final int img_nightweather3 = 0x7f0905c5;
    public static final int img_nightweather4 = 0x7f0905c6;
    public static final int img_nightweather5 = 0x7f0905c7;
    public static final int img_nightweather6 = 0x7f0905c8;
    public static final int img_no_comment = 0x7f0905c9;
    public static final int img_notice_tip = 0x7f0905ca;
    public static final int img_pair = 0x7f0905cb;
    public static final int img_parent_view = 0x7f0905cc;
    public static final int img_play = 0x7f0905cd;
    public static final int img_play_music = 0x7f0905ce;
    public static final int img_pre_date = 0x7f0905cf;
    public static final int img_prev = 0x7f0905d0;
    public static final int img_right_bg = 0x7f0905d1;
    public static final int img_select_line = 0x7f0905d2;
    public static final int img_sex_left = 0x7f0905d3;
    public static final int img_sex_right = 0x7f0905d4;
    public static final int img_share = 0x7f0905d5;
    public static final int img_small_fullscreen = 0x7f0905d6;
    public static final int img_status = 0x7f0905d7;
    public static final int img_status_bar = 0x7f0905d8;
    public static final int img_stop = 0x7f0905d9;
    public static final int img_title = 0x7f0905da;
    public static final int img_tool_back = 0x7f0905db;
    public static final int img_touxiang = 0x7f0905dc;
    public static final int img_video_fullscreen = 0x7f0905dd;
    public static final int img_volume = 0x7f0905de;
    public static final int img_widgetnote2x2_bg = 0x7f0905df;
    public static final int img_widgetnote2x2_first = 0x7f0905e0;
    public static final int img_widgetnote2x2_two = 0x7f0905e1;
    public static final int img_widgetset_1 = 0x7f0905e2;
    public static final int img_widgetset_bg = 0x7f0905e3;
    public static final int img_widgetweather4x1 = 0x7f0905e4;
    public static final int img_wt_trendView = 0x7f0905e5;
    public static final int img_wt_weather = 0x7f0905e6;
    public static final int img_yi = 0x7f0905e7;
    public static final int img_zhanwei = 0x7f0905e8;
    public static final int img_zhezhao = 0x7f0905e9;
    public static final int img_zhwnl = 0x7f0905ea;
    /**
     * The include_ names begin the "in" prefixes. They follow every img_ name because 'n' (0x6E)
     * is above 'm' (0x6D); the first of them has the value 0x7f0905eb.
     */
    public static final int include_alarm = 0x7f0905eb;
    public static final int include_event = 0x7f0905ec;
    public static final int include_festival = 0x7f0905ed;
    public static final int include_jishi = 0x7f0905ee;
    public static final int include_todo = 0x7f0905ef;
    public static final int indexHorizontalScrollView = 0x7f0905f0;
    public static final int indicator = 0x7f0905f1;
    public static final int indicatorView = 0x7f0905f2;
    public static final int indicator_container = 0x7f0905f3;
    public static final int info = 0x7f0905f4;
    public static final int install_progress = 0x7f0905f5;
    public static final int install_progressBar = 0x7f0905f6;
    public static final int invisible = 0x7f0905f7;
    public static final int invite_people_view = 0x7f0905f8;
    public static final int italic = 0x7f0905f9;
    /**
     * item01 sorts before item2 because characters are compared, not numbers, and '0' is below
     * '2'. item01 at 0x7f0905fa and item2 at 0x7f0905fb are adjacent, and there is no item1 or
     * item3 name in this table.
     */
    public static final int item01 = 0x7f0905fa;
    public static final int item2 = 0x7f0905fb;
    public static final int item4 = 0x7f0905fc;
    public static final int item_check = 0x7f0905fd;
    public static final int item_know_purchased_dot = 0x7f0905fe;
    public static final int item_touch_helper_previous_elevation = 0x7f0905ff;
    /**
     * item_view_line_10 (0x7f090601) sits between the _1 and _2 names for the same
     * character-by-character reason. As a result, the ten constants are not in suffix order. The
     * offset arithmetic that works for the weather IDs does not work here: item_view_line_1 + 9 is
     * 0x7f090609, which is item_view_line_9, not item_view_line_10.
     */
    public static final int item_view_line_1 = 0x7f090600;
    public static final int item_view_line_10 = 0x7f090601;
    public static final int item_view_line_2 = 0x7f090602;
    public static final int item_view_line_3 = 0x7f090603;
    public static final int item_view_line_4 = 0x7f090604;
    public static final int item_view_line_5 = 0x7f090605;
    public static final int item_view_line_6 = 0x7f090606;
    public static final int item_view_line_7 = 0x7f090607;
    public static final int item_view_line_8 = 0x7f090608;
    public static final int item_view_line_9 = 0x7f090609;
    /**
     * The iv_ names sort after the item_ names because 'v' (0x76) is above 't' (0x74). This block
     * runs from 0x7f09060a to the end of the table and holds most of the remaining fields.
     */
    public static final int iv_1 = 0x7f09060a;
    public static final int iv_2 = 0x7f09060b;
    public static final int iv_ad = 0x7f09060c;
    public static final int iv_ad_cover = 0x7f09060d;
    public static final int iv_ad_small_icon = 0x7f09060e;
    public static final int iv_add = 0x7f09060f;
    public static final int iv_address = 0x7f090610;
    public static final int iv_alarm = 0x7f090611;
    public static final int iv_ali = 0x7f090612;
    public static final int iv_ali_checked = 0x7f090613;
    public static final int iv_ali_flag = 0x7f090614;
    public static final int iv_all_comment_head = 0x7f090615;
    public static final int iv_almanac = 0x7f090616;
    public static final int iv_almanac_line = 0x7f090617;
    public static final int iv_animation = 0x7f090618;
    public static final int iv_app_icon = 0x7f090619;
    public static final int iv_arrow = 0x7f09061a;
    /**
     * iv_avatar, iv_avatar1, iv_avatar1_bg, iv_avatar2 and iv_avatar2_bg follow the same rule: a
     * shorter prefix sorts first, and each numbered avatar is kept next to its _bg partner, with
     * values from 0x7f09061b to 0x7f09061f.
     */
    public static final int iv_avatar = 0x7f09061b;
    public static final int iv_avatar1 = 0x7f09061c;
    public static final int iv_avatar1_bg = 0x7f09061d;
    public static final int iv_avatar2 = 0x7f09061e;
    public static final int iv_avatar2_bg = 0x7f09061f;
    public static final int iv_avatar_img = 0x7f090620;
    /**
     * iv_backToTop (0x7f090621) comes before iv_backTop (0x7f090622). After the shared "iv_backT",
     * the next characters are 'o' in both names, then uppercase 'T' (0x54) against lowercase 'p'
     * (0x70). The two names have distinct values.
     */
    public static final int iv_backToTop = 0x7f090621;
    public static final int iv_backTop = 0x7f090622;
    public static final int iv_battery = 0x7f090623;
    public static final int iv_bg = 0x7f090624;
    public static final int iv_bg_color = 0x7f090625;
    public static final int iv_bg_inside = 0x7f090626;
    public static final int iv_bg_inside_btn = 0x7f090627;
    public static final int iv_bg_outside = 0x7f090628;
    public static final int iv_bg_outside_btn = 0x7f090629;
    public static final int iv_birth_card = 0x7f09062a;
    public static final int iv_birth_collection = 0x7f09062b;
    public static final int iv_blur_bg = 0x7f09062c;
    public static final int iv_book = 0x7f09062d;
    public static final int iv_bottom_ad = 0x7f09062e;
    public static final int iv_bottom_ad_bg = 0x7f09062f;
    public static final int iv_bottom_close = 0x7f090630;
    public static final int iv_bottom_line = 0x7f090631;
    public static final int iv_cai = 0x7f090632;
    public static final int iv_calendar_bg = 0x7f090633;
    public static final int iv_camera = 0x7f090634;
    public static final int iv_cancel = 0x7f090635;
    public static final int iv_category = 0x7f090636;
    public static final int iv_center_ad = 0x7f090637;
    public static final int iv_change = 0x7f090638;
    public static final int iv_change_cover = 0x7f090639;
    public static final int iv_charge_juanliu = 0x7f09063a;
    public static final int iv_charge_lianxu = 0x7f09063b;
    public static final int iv_charge_quick = 0x7f09063c;
    /**
     * The iv_check names show the prefix rule again. iv_check at 0x7f09063d comes before
     * iv_check_date, iv_check_false and iv_check_text, which follow in the alphabetical order of
     * their suffixes up to 0x7f090640.
     */
    public static final int iv_check = 0x7f09063d;
    public static final int iv_check_date = 0x7f09063e;
    public static final int iv_check_false = 0x7f09063f;
    public static final int iv_check_text = 0x7f090640;
    public static final int iv_clearDate = 0x7f090641;
    public static final int iv_clear_name = 0x7f090642;
    public static final int iv_click_zone = 0x7f090643;
    /**
     * Each value here is a compile-time constant, so it can be a case label in a switch over
     * View.getId(). For example, a case on iv_close matches a view whose id is 0x7f090644. This is
     * possible only because the fields are static final.
     */
    public static final int iv_close = 0x7f090644;
    public static final int iv_close_ad = 0x7f090645;
    public static final int iv_close_introduce = 0x7f090646;
    public static final int iv_close_qian = 0x7f090647;
    public static final int iv_collect = 0x7f090648;
    public static final int iv_color_img = 0x7f090649;
    public static final int iv_comment_point = 0x7f09064a;
    public static final int iv_cover = 0x7f09064b;
    public static final int iv_credits = 0x7f09064c;
    public static final int iv_cycle = 0x7f09064d;
    public static final int iv_daoshuriconf_tishi = 0x7f09064e;
    public static final int iv_daren = 0x7f09064f;
    public static final int iv_day = 0x7f090650;
    public static final int iv_default_avatar = 0x7f090651;
    public static final int iv_del = 0x7f090652;
    public static final int iv_delete = 0x7f090653;
    public static final int iv_detail_back = 0x7f090654;
    public static final int iv_dicuss_hint = 0x7f090655;
    public static final int iv_discuss = 0x7f090656;
    public static final int iv_divider = 0x7f090657;
    public static final int iv_drag = 0x7f090658;
    public static final int iv_edit = 0x7f090659;
    public static final int iv_empty = 0x7f09065a;
    public static final int iv_example = 0x7f09065b;
    public static final int iv_expand_arrow = 0x7f09065c;
    public static final int iv_feed = 0x7f09065d;
    public static final int iv_female_bg = 0x7f09065e;
    public static final int iv_female_check = 0x7f09065f;
    public static final int iv_fish = 0x7f090660;
    public static final int iv_focus_point = 0x7f090661;
    public static final int iv_fold = 0x7f090662;
    public static final int iv_fu = 0x7f090663;
    public static final int iv_full_preview = 0x7f090664;
    public static final int iv_full_tick = 0x7f090665;
    /**
     * The three gender constants are contiguous, from iv_gender at 0x7f090666 to iv_gender2 at
     * 0x7f090668, and the unsuffixed name comes first because it is a prefix of the other two.
     */
    public static final int iv_gender = 0x7f090666;
    public static final int iv_gender1 = 0x7f090667;
    public static final int iv_gender2 = 0x7f090668;
    public static final int iv_gif_tag = 0x7f090669;
    public static final int iv_grade = 0x7f09066a;
    public static final int iv_guide = 0x7f09066b;
    public static final int iv_gv_ad_line = 0x7f09066c;
    public static final int iv_half_preview = 0x7f09066d;
    public static final int iv_half_tick = 0x7f09066e;
    public static final int iv_head_bg = 0x7f09066f;
    public static final int iv_head_line = 0x7f090670;
    public static final int iv_head_nodata = 0x7f090671;
    public static final int iv_header_avatar_bg = 0x7f090672;
    public static final int iv_header_vip = 0x7f090673;
    public static final int iv_height_arrow = 0x7f090674;
    public static final int iv_history = 0x7f090675;
    public static final int iv_hot = 0x7f090676;
    public static final int iv_hot_big_line = 0x7f090677;
    public static final int iv_huangdaxian = 0x7f090678;
    public static final int iv_icon = 0x7f090679;
    public static final int iv_ignore_year_bg = 0x7f09067a;
    public static final int iv_ignore_year_check = 0x7f09067b;
    public static final int iv_image = 0x7f09067c;
    public static final int iv_img = 0x7f09067d;
    public static final int iv_img_item = 0x7f09067e;
    public static final int iv_img_tip = 0x7f09067f;
    public static final int iv_important = 0x7f090680;
    public static final int iv_inner_share_img = 0x7f090681;
    public static final int iv_isDone = 0x7f090682;
    public static final int iv_islocal = 0x7f090683;
    public static final int iv_item = 0x7f090684;
    public static final int iv_ji_line = 0x7f090685;
    public static final int iv_ji_xiong = 0x7f090686;
    public static final int iv_know_topic_entry = 0x7f090687;
    public static final int iv_kuaima_ad = 0x7f090688;
    public static final int iv_left_down = 0x7f090689;
    public static final int iv_left_down_btn = 0x7f09068a;
    public static final int iv_left_top = 0x7f09068b;
    public static final int iv_left_top_btn = 0x7f09068c;
    public static final int iv_life = 0x7f09068d;
    public static final int iv_line = 0x7f09068e;
    public static final int iv_line_above_save = 0x7f09068f;
    public static final int iv_line_tips = 0x7f090690;
    public static final int iv_loading = 0x7f090691;
    public static final int iv_location = 0x7f090692;
    public static final int iv_log = 0x7f090693;
    /**
     * iv_login_0 through iv_login_5 occupy 0x7f090694 to 0x7f090699 in suffix order, so iv_login_0
     * + n is the ID for suffix n when n is 0 to 5. iv_login_wx follows at 0x7f09069a because 'w'
     * sorts after every digit.
     */
    public static final int iv_login_0 = 0x7f090694;
    public static final int iv_login_1 = 0x7f090695;
    public static final int iv_login_2 = 0x7f090696;
    public static final int iv_login_3 = 0x7f090697;
    public static final int iv_login_4 = 0x7f090698;
    public static final int iv_login_5 = 0x7f090699;
    public static final int iv_login_wx = 0x7f09069a;
    public static final int iv_logo = 0x7f09069b;
    public static final int iv_male_bg = 0x7f09069c;
    public static final int iv_male_check = 0x7f09069d;
    public static final int iv_maohao = 0x7f09069e;
    public static final int iv_medal = 0x7f09069f;
    public static final int iv_min = 0x7f0906a0;
    public static final int iv_more = 0x7f0906a1;
    public static final int iv_nav = 0x7f0906a2;
    public static final int iv_nav1 = 0x7f0906a3;
    public static final int iv_nav2 = 0x7f0906a4;
    public static final int iv_nav3 = 0x7f0906a5;
    /**
     * iv_nav_line0 to iv_nav_line2 (0x7f0906a6 to 0x7f0906a8) come after iv_nav3, since '_' (0x5F)
     * is above '3' (0x33). They are separate from iv_nav1 to iv_nav3 (0x7f0906a3 to 0x7f0906a5),
     * which sit just before them.
     */
    public static final int iv_nav_line0 = 0x7f0906a6;
    public static final int iv_nav_line1 = 0x7f0906a7;
    public static final int iv_nav_line2 = 0x7f0906a8;
    public static final int iv_new = 0x7f0906a9;
    public static final int iv_next = 0x7f0906aa;
    public static final int iv_night = 0x7f0906ab;
    public static final int iv_night_discuss_title = 0x7f0906ac;
    public static final int iv_nodata = 0x7f0906ad;
    public static final int iv_nongli_bg = 0x7f0906ae;
    public static final int iv_nongli_check = 0x7f0906af;
    public static final int iv_note_bg = 0x7f0906b0;
    public static final int iv_note_bg_second = 0x7f0906b1;
    public static final int iv_noteaddgroup = 0x7f0906b2;
    public static final int iv_notice = 0x7f0906b3;
    public static final int iv_other = 0x7f0906b4;
    public static final int iv_paying = 0x7f0906b5;
    public static final int iv_people = 0x7f0906b6;
    public static final int iv_people_icon = 0x7f0906b7;
    public static final int iv_pic = 0x7f0906b8;
    public static final int iv_play = 0x7f0906b9;
    public static final int iv_playing = 0x7f0906ba;
    public static final int iv_point = 0x7f0906bb;
    public static final int iv_pre = 0x7f0906bc;
    public static final int iv_privacy_back = 0x7f0906bd;
    public static final int iv_product_img = 0x7f0906be;
    public static final int iv_purchase = 0x7f0906bf;
    public static final int iv_qr = 0x7f0906c0;
    public static final int iv_question = 0x7f0906c1;
    public static final int iv_qzone = 0x7f0906c2;
    public static final int iv_rank = 0x7f0906c3;
    public static final int iv_rank_head = 0x7f0906c4;
    public static final int iv_rcmd = 0x7f0906c5;
    public static final int iv_recommend = 0x7f0906c6;
    public static final int iv_record = 0x7f0906c7;
    public static final int iv_record_show_in_cal = 0x7f0906c8;
    public static final int iv_red_point = 0x7f0906c9;
    public static final int iv_refresh = 0x7f0906ca;
    /**
     * iv_relation__arrow has a double underscore as it stands. It sorts after iv_refresh and
     * before iv_reminder_arrow because 'f' comes before 'l', which comes before 'm'.
     */
    public static final int iv_relation__arrow = 0x7f0906cb;
    public static final int iv_reminder_arrow = 0x7f0906cc;
    public static final int iv_right_down = 0x7f0906cd;
    public static final int iv_right_down_btn = 0x7f0906ce;
    public static final int iv_right_top = 0x7f0906cf;
    /**
     * This is the last and highest value, 0x7f0906d0, which is 0x1c2 = 450 above image0,
     * consistent with 451 consecutive fields. Every value in the table is positive, because the
     * top byte 0x7f is below 0x80. So no value can equal View.NO_ID (-1), which a view without an
     * id reports.
     */
    public static final int iv_right_top_btn = 0x7f0906d0;
}
