package jp.co.renmeto.quiz_kit.local_notification;

public final class R {

    public static final class anim {
        public static final int abc_fade_in = 2130771968;
        public static final int abc_fade_out = 2130771969;
        public static final int abc_grow_fade_in_from_bottom = 2130771970;
        public static final int abc_popup_enter = 2130771971;
        public static final int abc_popup_exit = 2130771972;
        public static final int abc_shrink_fade_out_from_bottom = 2130771973;
        public static final int abc_slide_in_bottom = 2130771974;
        public static final int abc_slide_in_top = 2130771975;
        public static final int abc_slide_out_bottom = 2130771976;
        public static final int abc_slide_out_top = 2130771977;
        public static final int abc_tooltip_enter = 2130771978;
        public static final int abc_tooltip_exit = 2130771979;
        public static final int apk_slide_dummy_animation = 2130771980;
        public static final int apk_slide_from_bottom = 2130771981;
        public static final int apk_slide_out_bottom = 2130771982;
        public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771983;
        public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771984;
        public static final int btn_checkbox_to_checked_icon_null_animation = 2130771985;
        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771986;
        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771987;
        public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771988;
        public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771989;
        public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771990;
        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771991;
        public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771992;
        public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771993;
        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771994;
        public static final int design_bottom_sheet_slide_in = 2130771995;
        public static final int design_bottom_sheet_slide_out = 2130771996;
        public static final int design_snackbar_in = 2130771997;
        public static final int design_snackbar_out = 2130771998;
        public static final int fragment_fast_out_extra_slow_in = 2130771999;
        public static final int mtrl_bottom_sheet_slide_in = 2130772000;
        public static final int mtrl_bottom_sheet_slide_out = 2130772001;
        public static final int mtrl_card_lowers_interpolator = 2130772002;
        public static final int qk_award_certificate_in = 2130772003;
        public static final int qk_challenge_question_result_next_button = 2130772004;
        public static final int qk_challenge_result_interstitial_in = 2130772005;
        public static final int qk_challenge_result_interstitial_out = 2130772006;
        public static final int qk_slide_in_left = 2130772007;
        public static final int qk_slide_in_right = 2130772008;
        public static final int qk_splash_in = 2130772009;
        public static final int qk_splash_out = 2130772010;

        private anim() {
        }
    }

    public static final class animator {
        public static final int design_appbar_state_list_animator = 2130837504;
        public static final int design_fab_hide_motion_spec = 2130837505;
        public static final int design_fab_show_motion_spec = 2130837506;
        public static final int fragment_close_enter = 2130837507;
        public static final int fragment_close_exit = 2130837508;
        public static final int fragment_fade_enter = 2130837509;
        public static final int fragment_fade_exit = 2130837510;
        public static final int fragment_open_enter = 2130837511;
        public static final int fragment_open_exit = 2130837512;
        public static final int linear_indeterminate_line1_head_interpolator = 2130837513;
        public static final int linear_indeterminate_line1_tail_interpolator = 2130837514;
        public static final int linear_indeterminate_line2_head_interpolator = 2130837515;
        public static final int linear_indeterminate_line2_tail_interpolator = 2130837516;
        public static final int mtrl_btn_state_list_anim = 2130837517;
        public static final int mtrl_btn_unelevated_state_list_anim = 2130837518;
        public static final int mtrl_card_state_list_anim = 2130837519;
        public static final int mtrl_chip_state_list_anim = 2130837520;
        public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 2130837521;
        public static final int mtrl_extended_fab_change_size_expand_motion_spec = 2130837522;
        public static final int mtrl_extended_fab_hide_motion_spec = 2130837523;
        public static final int mtrl_extended_fab_show_motion_spec = 2130837524;
        public static final int mtrl_extended_fab_state_list_animator = 2130837525;
        public static final int mtrl_fab_hide_motion_spec = 2130837526;
        public static final int mtrl_fab_show_motion_spec = 2130837527;
        public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837528;
        public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837529;

        private animator() {
        }
    }

    public static final class array {
        public static final int exo_playback_speeds = 2130903040;
        public static final int exo_speed_multiplied_by_100 = 2130903041;
        public static final int qk_feature_house_ad = 2130903042;
        public static final int qk_feature_html_menu_contents = 2130903043;
        public static final int qk_feature_open_external_domain_domains = 2130903044;
        public static final int qk_feature_todays_recommended_quiz_primary_quiz_infos = 2130903045;
        public static final int qk_ranking_names = 2130903046;

        private array() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int abc_config_actionMenuItemAllCaps = 2131034113;
        public static final int apk_house_ad_network_has_youtube_ad = 2131034114;
        public static final int config_materialPreferenceIconSpaceReserved = 2131034115;
        public static final int mtrl_btn_textappearance_all_caps = 2131034118;
        public static final int qk_access_analysis_tracker_is_track_tegaki_recogonition = 2131034119;
        public static final int qk_ad_enabled = 2131034120;
        public static final int qk_ad_movie_reward_enabled = 2131034121;
        public static final int qk_app_html_enabled = 2131034123;
        public static final int qk_award_certificate_enabled = 2131034124;
        public static final int qk_category_style_enabled = 2131034125;
        public static final int qk_challenge_button_question_has_answer_length_bars = 2131034126;
        public static final int qk_challenge_result_action_button_has_only_image = 2131034127;
        public static final int qk_challenge_show_answer_enabled = 2131034128;
        public static final int qk_developer_privacy_policy_enabled = 2131034129;
        public static final int qk_developer_privacy_policy_open_in_app = 2131034130;
        public static final int qk_feature_affliated_web_page_web_page_enabled = 2131034131;
        public static final int qk_feature_auto_style_enabled = 2131034132;
        public static final int qk_feature_auto_style_is_subject = 2131034133;
        public static final int qk_feature_bookmarks_enabled = 2131034134;
        public static final int qk_feature_bookmarks_is_subject = 2131034135;
        public static final int qk_feature_drill_index_is_long = 2131034136;
        public static final int qk_feature_drill_progress_enabled = 2131034137;
        public static final int qk_feature_faq_enabled = 2131034138;
        public static final int qk_feature_finish_banner_enabled = 2131034139;
        public static final int qk_feature_finish_interstitial_enabled = 2131034140;
        public static final int qk_feature_firebase_remote_config_enabled = 2131034141;
        public static final int qk_feature_google_play_policy_kids_mode_enabled = 2131034142;
        public static final int qk_feature_more_apps_enabled = 2131034143;
        public static final int qk_feature_more_apps_is_subject = 2131034144;
        public static final int qk_feature_question_inquiry_enabled = 2131034145;
        public static final int qk_feature_question_inquiry_enabled_after_activated = 2131034146;
        public static final int qk_feature_question_inquiry_is_show_on_challenge_result = 2131034147;
        public static final int qk_feature_question_player_enabled = 2131034148;
        public static final int qk_feature_question_share_enabled = 2131034149;
        public static final int qk_feature_request_phrase_enabled = 2131034150;
        public static final int qk_feature_save_challenged_questions_enabled = 2131034151;
        public static final int qk_feature_study_app_study_content_enabled = 2131034152;
        public static final int qk_feature_tegaki_enabled = 2131034153;
        public static final int qk_feature_tegaki_recogonition_result_view_enabled = 2131034154;
        public static final int qk_feature_test_quiz_enabled = 2131034155;
        public static final int qk_feature_test_quiz_is_subject = 2131034156;
        public static final int qk_feature_text_speech_enabled = 2131034157;
        public static final int qk_feature_text_speech_question_microphone_enabled = 2131034158;
        public static final int qk_feature_todays_recommended_quiz_enabled = 2131034159;
        public static final int qk_footer_view_force_enabled = 2131034160;
        public static final int qk_gallery_enabled = 2131034161;
        public static final int qk_is_inquiry_enabled = 2131034162;
        public static final int qk_kids_ui_enabled = 2131034163;
        public static final int qk_quick_start_quiz_enabled = 2131034164;
        public static final int qk_quiz_category_is_quiz_challenge_question_ordered = 2131034165;
        public static final int qk_safe_mode = 2131034166;
        public static final int qk_settings_inquiry = 2131034167;
        public static final int qk_share_enabled = 2131034168;

        private bool() {
        }
    }

    private R() {
    }
}
