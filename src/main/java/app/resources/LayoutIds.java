/*
 * Maps layout names to int identifiers as public static final fields, with no methods, state or
 * call order. The values share the upper half 0x7f0b and rise strictly in name order, so each is
 * distinct and can serve as a switch case label. As compile-time constants they are copied into
 * the classes that read them, and those classes must be recompiled to see a changed value.
 */
package app.resources;

public final class LayoutIds {
    /**
     * 0x7f0b0002 is 2131427330 in decimal. Like every value here, it is positive as a signed int
     * because its top byte is 0x7f.
     */
    public static final int abc_action_bar_title_item = 0x7f0b0002;
    public static final int abc_action_bar_up_container = 0x7f0b0003;
    public static final int abc_action_menu_item_layout = 0x7f0b0004;
    public static final int abc_action_menu_layout = 0x7f0b0005;
    public static final int abc_action_mode_bar = 0x7f0b0006;
    public static final int abc_action_mode_close_item_material = 0x7f0b0007;
    public static final int abc_activity_chooser_view = 0x7f0b0008;
    public static final int abc_activity_chooser_view_list_item = 0x7f0b0009;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0b000a;
    public static final int abc_alert_dialog_material = 0x7f0b000b;
    public static final int abc_alert_dialog_title_material = 0x7f0b000c;
    public static final int abc_cascading_menu_item_layout = 0x7f0b000d;
    public static final int abc_dialog_title_material = 0x7f0b000e;
    public static final int abc_expanded_menu_layout = 0x7f0b000f;
    public static final int abc_list_menu_item_checkbox = 0x7f0b0010;
    public static final int abc_list_menu_item_icon = 0x7f0b0011;
    public static final int abc_list_menu_item_layout = 0x7f0b0012;
    public static final int abc_list_menu_item_radio = 0x7f0b0013;
    public static final int abc_popup_menu_header_item_layout = 0x7f0b0014;
    public static final int abc_popup_menu_item_layout = 0x7f0b0015;
    public static final int abc_screen_content_include = 0x7f0b0016;
    public static final int abc_screen_simple = 0x7f0b0017;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0018;
    public static final int abc_screen_toolbar = 0x7f0b0019;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0b001a;
    public static final int abc_search_view = 0x7f0b001b;
    public static final int abc_select_dialog_material = 0x7f0b001c;
    public static final int abc_tooltip = 0x7f0b001d;
    /**
     * The low half jumps from 0x1d to 0x48, leaving the 42 values 0x1e through 0x47 to no field in
     * this class.
     */
    public static final int custom_dialog = 0x7f0b0048;
    public static final int notification_action = 0x7f0b00bf;
    public static final int notification_action_tombstone = 0x7f0b00c0;
    /**
     * Gaps continue through the rest of the class: 0xc0 to 0xc7, 0xc8 to 0xcc, 0xcd to 0xdb and
     * 0xdd to 0xe8. Neighbouring fields differ by one only inside each run.
     */
    public static final int notification_template_custom_big = 0x7f0b00c7;
    public static final int notification_template_icon_group = 0x7f0b00c8;
    public static final int notification_template_part_chronometer = 0x7f0b00cc;
    public static final int notification_template_part_time = 0x7f0b00cd;
    public static final int select_dialog_item_material = 0x7f0b00db;
    public static final int select_dialog_multichoice_material = 0x7f0b00dc;
    public static final int select_dialog_singlechoice_material = 0x7f0b00dd;
    public static final int support_simple_spinner_dropdown_item = 0x7f0b00e8;
}
