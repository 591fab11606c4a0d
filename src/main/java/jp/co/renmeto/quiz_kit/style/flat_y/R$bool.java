/*
 * Gives integer IDs for boolean resources under type byte 0x05. Code reads a flag by passing one
 * of these IDs to a resource lookup, so the true or false value itself is not stored in this
 * class. The numbering here is not dense: it jumps from 0x7f050003 to 0x7f050006 and from
 * 0x7f050009 to 0x7f05000b. Callers must therefore refer to fields by name and never compute an ID
 * by adding an offset to another.
 */
package jp.co.renmeto.quiz_kit.style.flat_y;

/**
 * Every field is a public static final int, so reading one yields only a number. The flag's value
 * is obtained only by the later lookup that uses it.
 */
public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f050000;
  public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
  public static final int apk_house_ad_network_has_youtube_ad = 0x7f050002;
  public static final int config_materialPreferenceIconSpaceReserved = 0x7f050003;
  /**
   * At 0x7f050006, mtrl_btn_textappearance_all_caps follows
   * config_materialPreferenceIconSpaceReserved at 0x7f050003, one of the two places where the
   * entry numbers skip.
   */
  public static final int mtrl_btn_textappearance_all_caps = 0x7f050006;
  public static final int qk_access_analysis_tracker_is_track_tegaki_recogonition = 0x7f050007;
  public static final int qk_ad_enabled = 0x7f050008;
  public static final int qk_ad_movie_reward_enabled = 0x7f050009;
  /**
   * qk_app_html_enabled is entry 0x0b, two above qk_ad_movie_reward_enabled at 0x09. From here the
   * entries rise by one each, ending with qk_share_enabled at 0x38, 46 entries in total.
   */
  public static final int qk_app_html_enabled = 0x7f05000b;
  public static final int qk_award_certificate_enabled = 0x7f05000c;
  public static final int qk_category_style_enabled = 0x7f05000d;
  public static final int qk_challenge_button_question_has_answer_length_bars = 0x7f05000e;
  public static final int qk_challenge_result_action_button_has_only_image = 0x7f05000f;
  public static final int qk_challenge_show_answer_enabled = 0x7f050010;
  public static final int qk_developer_privacy_policy_enabled = 0x7f050011;
  public static final int qk_developer_privacy_policy_open_in_app = 0x7f050012;
  public static final int qk_feature_affliated_web_page_web_page_enabled = 0x7f050013;
  public static final int qk_feature_auto_style_enabled = 0x7f050014;
  public static final int qk_feature_auto_style_is_subject = 0x7f050015;
  public static final int qk_feature_bookmarks_enabled = 0x7f050016;
  public static final int qk_feature_bookmarks_is_subject = 0x7f050017;
  public static final int qk_feature_drill_index_is_long = 0x7f050018;
  public static final int qk_feature_drill_progress_enabled = 0x7f050019;
  public static final int qk_feature_faq_enabled = 0x7f05001a;
  public static final int qk_feature_finish_banner_enabled = 0x7f05001b;
  public static final int qk_feature_finish_interstitial_enabled = 0x7f05001c;
  public static final int qk_feature_firebase_remote_config_enabled = 0x7f05001d;
  public static final int qk_feature_google_play_policy_kids_mode_enabled = 0x7f05001e;
  public static final int qk_feature_more_apps_enabled = 0x7f05001f;
  public static final int qk_feature_more_apps_is_subject = 0x7f050020;
  public static final int qk_feature_question_inquiry_enabled = 0x7f050021;
  public static final int qk_feature_question_inquiry_enabled_after_activated = 0x7f050022;
  public static final int qk_feature_question_inquiry_is_show_on_challenge_result = 0x7f050023;
  public static final int qk_feature_question_player_enabled = 0x7f050024;
  public static final int qk_feature_question_share_enabled = 0x7f050025;
  public static final int qk_feature_request_phrase_enabled = 0x7f050026;
  public static final int qk_feature_save_challenged_questions_enabled = 0x7f050027;
  public static final int qk_feature_study_app_study_content_enabled = 0x7f050028;
  public static final int qk_feature_tegaki_enabled = 0x7f050029;
  public static final int qk_feature_tegaki_recogonition_result_view_enabled = 0x7f05002a;
  public static final int qk_feature_test_quiz_enabled = 0x7f05002b;
  public static final int qk_feature_test_quiz_is_subject = 0x7f05002c;
  public static final int qk_feature_text_speech_enabled = 0x7f05002d;
  public static final int qk_feature_text_speech_question_microphone_enabled = 0x7f05002e;
  public static final int qk_feature_todays_recommended_quiz_enabled = 0x7f05002f;
  public static final int qk_footer_view_force_enabled = 0x7f050030;
  public static final int qk_gallery_enabled = 0x7f050031;
  public static final int qk_is_inquiry_enabled = 0x7f050032;
  public static final int qk_kids_ui_enabled = 0x7f050033;
  public static final int qk_quick_start_quiz_enabled = 0x7f050034;
  public static final int qk_quiz_category_is_quiz_challenge_question_ordered = 0x7f050035;
  public static final int qk_safe_mode = 0x7f050036;
  public static final int qk_settings_inquiry = 0x7f050037;
  public static final int qk_share_enabled = 0x7f050038;

  /**
   * The private constructor keeps the class from being instantiated; only its static IDs are used.
   */
  private R$bool() {}
}
