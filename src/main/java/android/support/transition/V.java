/*
 * Declares named int constants and nothing else: no methods and no state. Every field is a static
 * final int set to a literal, so Java treats each one as a compile-time constant. Code compiled
 * against this class therefore holds a copy of the value, and a changed value reaches that code
 * only after it is recompiled.
 */
package android.support.transition;

public final class V
{
    /**
     * Values rise in the same order as the alphabetically sorted field names, and no two are
     * equal. Each name therefore maps to exactly one distinct value, and a new entry must not
     * reuse an existing number.
     */
    public static final int action0 = 2131296485;
    public static final int action_container = 2131296494;
    public static final int action_divider = 2131296496;
    public static final int action_image = 2131296497;
    public static final int action_text = 2131296503;
    public static final int actions = 2131296505;
    public static final int async = 2131296628;
    public static final int blocking = 2131296674;
    public static final int cancel_action = 2131296896;
    public static final int chronometer = 2131296956;
    public static final int end_padder = 2131297190;
    public static final int forever = 2131297364;
    public static final int ghost_view = 2131297453;
    public static final int icon = 2131297541;
    public static final int icon_group = 2131297542;
    public static final int info = 2131297780;
    public static final int italic = 2131297785;
    public static final int line1 = 2131298195;
    public static final int line3 = 2131298196;
    public static final int media_actions = 2131298767;
    public static final int normal = 2131298946;
    public static final int notification_background = 2131298956;
    public static final int notification_main_column = 2131298958;
    public static final int notification_main_column_container = 2131298959;
    public static final int parent_matrix = 2131298978;
    public static final int right_icon = 2131299165;
    public static final int right_side = 2131299166;
    public static final int save_image_matrix = 2131299377;
    public static final int save_non_transition_alpha = 2131299378;
    public static final int save_scale_type = 2131299379;
    public static final int status_bar_latest_event_content = 2131299514;
    public static final int text = 2131299570;
    public static final int text2 = 2131299573;
    public static final int time = 2131299817;
    public static final int title = 2131299829;
    public static final int transition_current_scene = 2131299927;
    public static final int transition_layout_save = 2131299928;
    public static final int transition_position = 2131299929;
    public static final int transition_scene_layoutid_cache = 2131299930;
    public static final int transition_transform = 2131299931;
}
