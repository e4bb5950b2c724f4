/*
 * Declares a fixed catalogue of named int constants that other code can use to refer to items by
 * name instead of by raw number. The class has no state and no methods. Every field is a public
 * static final int set from a literal, so each one is a compile-time constant that the Java
 * compiler copies into any class that reads it. Entries are listed in alphabetical order, their
 * values rise strictly in that same order, and no value is used twice.
 */
package com.allenex.syrefen.schedule;

/**
 * Changing a value here does not reach classes compiled earlier, because those classes carry the
 * inlined number rather than a reference to this field, so every referencing class must be rebuilt
 * after an edit. Because the values are constant expressions, they can also be used as case labels
 * in a switch statement.
 */
public final class ScheduleLayouts {
  /**
   * The abc_ entries take consecutive values from 0x7f0b0002 to 0x7f0b001d, one step apart, with
   * no unused value between any two of them.
   */
  public static final int abc_action_bar_title_item=0x7f0b0002;

  public static final int abc_action_bar_up_container=0x7f0b0003;

  public static final int abc_action_menu_item_layout=0x7f0b0004;

  public static final int abc_action_menu_layout=0x7f0b0005;

  public static final int abc_action_mode_bar=0x7f0b0006;

  public static final int abc_action_mode_close_item_material=0x7f0b0007;

  public static final int abc_activity_chooser_view=0x7f0b0008;

  public static final int abc_activity_chooser_view_list_item=0x7f0b0009;

  public static final int abc_alert_dialog_button_bar_material=0x7f0b000a;

  public static final int abc_alert_dialog_material=0x7f0b000b;

  public static final int abc_alert_dialog_title_material=0x7f0b000c;

  public static final int abc_cascading_menu_item_layout=0x7f0b000d;

  public static final int abc_dialog_title_material=0x7f0b000e;

  public static final int abc_expanded_menu_layout=0x7f0b000f;

  public static final int abc_list_menu_item_checkbox=0x7f0b0010;

  public static final int abc_list_menu_item_icon=0x7f0b0011;

  public static final int abc_list_menu_item_layout=0x7f0b0012;

  public static final int abc_list_menu_item_radio=0x7f0b0013;

  public static final int abc_popup_menu_header_item_layout=0x7f0b0014;

  public static final int abc_popup_menu_item_layout=0x7f0b0015;

  public static final int abc_screen_content_include=0x7f0b0016;

  public static final int abc_screen_simple=0x7f0b0017;

  public static final int abc_screen_simple_overlay_action_mode=0x7f0b0018;

  public static final int abc_screen_toolbar=0x7f0b0019;

  public static final int abc_search_dropdown_item_icons_2line=0x7f0b001a;

  public static final int abc_search_view=0x7f0b001b;

  public static final int abc_select_dialog_material=0x7f0b001c;

  public static final int abc_tooltip=0x7f0b001d;

  /**
   * Values jump here: going from 0x7f0b001d to 0x7f0b0028 leaves ten values, 0x7f0b001e through
   * 0x7f0b0027, that no field in this class uses.
   */
  public static final int attendee_item=0x7f0b0028;

  public static final int custom_dialog=0x7f0b0048;

  /**
   * The design_ entries run contiguously from 0x7f0b0049 to 0x7f0b0057 and follow straight on from
   * custom_dialog at 0x7f0b0048.
   */
  public static final int design_bottom_navigation_item=0x7f0b0049;

  public static final int design_bottom_sheet_dialog=0x7f0b004a;

  public static final int design_layout_snackbar=0x7f0b004b;

  public static final int design_layout_snackbar_include=0x7f0b004c;

  public static final int design_layout_tab_icon=0x7f0b004d;

  public static final int design_layout_tab_text=0x7f0b004e;

  public static final int design_menu_item_action_area=0x7f0b004f;

  public static final int design_navigation_item=0x7f0b0050;

  public static final int design_navigation_item_header=0x7f0b0051;

  public static final int design_navigation_item_separator=0x7f0b0052;

  public static final int design_navigation_item_subheader=0x7f0b0053;

  public static final int design_navigation_menu=0x7f0b0054;

  public static final int design_navigation_menu_item=0x7f0b0055;

  public static final int design_text_input_end_icon=0x7f0b0056;

  public static final int design_text_input_start_icon=0x7f0b0057;

  /**
   * The i_ entries run consecutively from 0x7f0b0070 to 0x7f0b0080. Several session names come in
   * pairs, a plain name and a _schedule name, which hold adjacent values, for example 0x7f0b0078
   * and 0x7f0b0079.
   */
  public static final int i_bottom_sheet=0x7f0b0070;

  public static final int i_filters_header=0x7f0b0071;

  public static final int i_location=0x7f0b0072;

  public static final int i_schedule_day=0x7f0b0073;

  public static final int i_session_advert_image=0x7f0b0074;

  public static final int i_session_advert_image_schedule=0x7f0b0075;

  public static final int i_session_advert_text=0x7f0b0076;

  public static final int i_session_advert_text_schedule=0x7f0b0077;

  public static final int i_session_event=0x7f0b0078;

  public static final int i_session_event_schedule=0x7f0b0079;

  public static final int i_session_filler=0x7f0b007a;

  public static final int i_session_filler_schedule=0x7f0b007b;

  public static final int i_session_report=0x7f0b007c;

  public static final int i_session_report_schedule=0x7f0b007d;

  public static final int i_session_time_header=0x7f0b007e;

  public static final int i_tab=0x7f0b007f;

  public static final int i_tag_selection=0x7f0b0080;

  /**
   * Here 0x7f0b0081 is skipped, so no field in this class holds that value.
   */
  public static final int info_view=0x7f0b0082;

  public static final int menu_view_action=0x7f0b00a1;

  public static final int menu_view_favorite=0x7f0b00a2;

  /**
   * The mtrl_ block is contiguous from 0x7f0b00a3 through 0x7f0b00be, which is 28 entries.
   */
  public static final int mtrl_alert_dialog=0x7f0b00a3;

  public static final int mtrl_alert_dialog_actions=0x7f0b00a4;

  public static final int mtrl_alert_dialog_title=0x7f0b00a5;

  public static final int mtrl_alert_select_dialog_item=0x7f0b00a6;

  public static final int mtrl_alert_select_dialog_multichoice=0x7f0b00a7;

  public static final int mtrl_alert_select_dialog_singlechoice=0x7f0b00a8;

  public static final int mtrl_calendar_day=0x7f0b00a9;

  public static final int mtrl_calendar_day_of_week=0x7f0b00aa;

  public static final int mtrl_calendar_days_of_week=0x7f0b00ab;

  public static final int mtrl_calendar_horizontal=0x7f0b00ac;

  public static final int mtrl_calendar_month=0x7f0b00ad;

  public static final int mtrl_calendar_month_labeled=0x7f0b00ae;

  public static final int mtrl_calendar_month_navigation=0x7f0b00af;

  public static final int mtrl_calendar_months=0x7f0b00b0;

  public static final int mtrl_calendar_vertical=0x7f0b00b1;

  public static final int mtrl_calendar_year=0x7f0b00b2;

  public static final int mtrl_layout_snackbar=0x7f0b00b3;

  public static final int mtrl_layout_snackbar_include=0x7f0b00b4;

  public static final int mtrl_picker_actions=0x7f0b00b5;

  public static final int mtrl_picker_dialog=0x7f0b00b6;

  public static final int mtrl_picker_fullscreen=0x7f0b00b7;

  public static final int mtrl_picker_header_dialog=0x7f0b00b8;

  public static final int mtrl_picker_header_fullscreen=0x7f0b00b9;

  public static final int mtrl_picker_header_selection_text=0x7f0b00ba;

  public static final int mtrl_picker_header_title_text=0x7f0b00bb;

  public static final int mtrl_picker_header_toggle=0x7f0b00bc;

  public static final int mtrl_picker_text_input_date=0x7f0b00bd;

  public static final int mtrl_picker_text_input_date_range=0x7f0b00be;

  /**
   * The notification_ values are not contiguous: after 0x7f0b00c0 the next is 0x7f0b00c7, and
   * after 0x7f0b00c8 comes 0x7f0b00cc. Arithmetic stepping through these numbers would therefore
   * land on values this class does not define.
   */
  public static final int notification_action=0x7f0b00bf;

  public static final int notification_action_tombstone=0x7f0b00c0;

  public static final int notification_template_custom_big=0x7f0b00c7;

  public static final int notification_template_icon_group=0x7f0b00c8;

  public static final int notification_template_part_chronometer=0x7f0b00cc;

  public static final int notification_template_part_time=0x7f0b00cd;

  /**
   * This entry, at 0x7f0b00d8, follows a gap of ten unused values after 0x7f0b00cd.
   */
  public static final int schedule_filter_view=0x7f0b00d8;

  public static final int search_input_view=0x7f0b00d9;

  public static final int section_indicator_with_title=0x7f0b00da;

  public static final int select_dialog_item_material=0x7f0b00db;

  public static final int select_dialog_multichoice_material=0x7f0b00dc;

  public static final int select_dialog_singlechoice_material=0x7f0b00dd;

  /**
   * The session_ entries are contiguous from 0x7f0b00de to 0x7f0b00e6.
   */
  public static final int session_attachment_item_view=0x7f0b00de;

  public static final int session_header_view=0x7f0b00df;

  public static final int session_location_item_view=0x7f0b00e0;

  public static final int session_poll_view=0x7f0b00e1;

  public static final int session_polls_view=0x7f0b00e2;

  public static final int session_question_view=0x7f0b00e3;

  public static final int session_questions_view=0x7f0b00e4;

  public static final int session_tag_item_view=0x7f0b00e5;

  public static final int session_time_item_view=0x7f0b00e6;

  public static final int sessions_search_view=0x7f0b00e7;

  public static final int support_simple_spinner_dropdown_item=0x7f0b00e8;

  /**
   * The test_ block is seven contiguous entries, 0x7f0b00e9 through 0x7f0b00ef, and the text_view_
   * entries continue straight on to 0x7f0b00f4.
   */
  public static final int test_action_chip=0x7f0b00e9;

  public static final int test_design_checkbox=0x7f0b00ea;

  public static final int test_reflow_chipgroup=0x7f0b00eb;

  public static final int test_toolbar=0x7f0b00ec;

  public static final int test_toolbar_custom_background=0x7f0b00ed;

  public static final int test_toolbar_elevation=0x7f0b00ee;

  public static final int test_toolbar_surface=0x7f0b00ef;

  public static final int text_view_with_line_height_from_appearance=0x7f0b00f0;

  public static final int text_view_with_line_height_from_layout=0x7f0b00f1;

  public static final int text_view_with_line_height_from_style=0x7f0b00f2;

  public static final int text_view_with_theme_line_height=0x7f0b00f3;

  public static final int text_view_without_line_height=0x7f0b00f4;

  /**
   * The v_ entries are not contiguous: 0x7f0b00fc to 0x7f0b0109 skips twelve values, and
   * 0x7f0b010d and 0x7f0b0112 are also left unused.
   */
  public static final int v_bottom_sheet=0x7f0b00f7;

  public static final int v_error=0x7f0b00f8;

  public static final int v_fast_scroller=0x7f0b00f9;

  public static final int v_favorite_sessions=0x7f0b00fa;

  public static final int v_loading=0x7f0b00fb;

  public static final int v_map=0x7f0b00fc;

  public static final int v_pager=0x7f0b0109;

  public static final int v_placeholder=0x7f0b010a;

  public static final int v_progress_button=0x7f0b010b;

  public static final int v_progress_menu=0x7f0b010c;

  public static final int v_schedule_sessions=0x7f0b010e;

  public static final int v_session=0x7f0b010f;

  public static final int v_session_info=0x7f0b0110;

  public static final int v_sessions=0x7f0b0111;

  public static final int v_tags_selection=0x7f0b0113;

  /**
   * This is the last and highest value in the class. It sits three steps above v_tags_selection at
   * 0x7f0b0113, leaving 0x7f0b0114 and 0x7f0b0115 unused here.
   */
  public static final int vertical_recycler_fast_scroller_layout=0x7f0b0116;
}
