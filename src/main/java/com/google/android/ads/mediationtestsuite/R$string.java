/*
 * Maps string resource names to integer identifiers, so code can pass a compile-checked constant
 * to Android's Resources.getString or Context.getString instead of a raw number. Each member is a
 * public static final int set from a literal, so javac copies its value into the class files of
 * callers at compile time rather than reading this class at run time. The class holds no mutable
 * state, computes nothing and needs no call order, and its private constructor leaves the
 * constants as its only use.
 */
package com.google.android.ads.mediationtestsuite;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * from outside, and its fields are read statically, as in R$string.gmts_button_ok.
 */
public final class R$string {
    /**
     * The values rise strictly from the top of the list to the bottom, and within a run such as
     * this one each is exactly one more than the last, so 2131886089 through 2131886115 cover
     * these twenty-seven names. Callers hold copies of these literals, so editing a number here
     * changes nothing in code already compiled against the old value. Each identifier must also
     * match the one the resource table assigns to the same name, or a lookup returns a different
     * string or throws Resources.NotFoundException.
     */
    public static final int abc_action_bar_home_description = 2131886089;
    public static final int abc_action_bar_up_description = 2131886090;
    public static final int abc_action_menu_overflow_description = 2131886091;
    public static final int abc_action_mode_done = 2131886092;
    public static final int abc_activity_chooser_view_see_all = 2131886093;
    public static final int abc_activitychooserview_choose_application = 2131886094;
    public static final int abc_capital_off = 2131886095;
    public static final int abc_capital_on = 2131886096;
    public static final int abc_menu_alt_shortcut_label = 2131886097;
    public static final int abc_menu_ctrl_shortcut_label = 2131886098;
    public static final int abc_menu_delete_shortcut_label = 2131886099;
    public static final int abc_menu_enter_shortcut_label = 2131886100;
    public static final int abc_menu_function_shortcut_label = 2131886101;
    public static final int abc_menu_meta_shortcut_label = 2131886102;
    public static final int abc_menu_shift_shortcut_label = 2131886103;
    public static final int abc_menu_space_shortcut_label = 2131886104;
    public static final int abc_menu_sym_shortcut_label = 2131886105;
    public static final int abc_prepend_shortcut_label = 2131886106;
    public static final int abc_search_hint = 2131886107;
    public static final int abc_searchview_description_clear = 2131886108;
    public static final int abc_searchview_description_query = 2131886109;
    public static final int abc_searchview_description_search = 2131886110;
    public static final int abc_searchview_description_submit = 2131886111;
    public static final int abc_searchview_description_voice = 2131886112;
    public static final int abc_shareactionprovider_share_with = 2131886113;
    public static final int abc_shareactionprovider_share_with_application = 2131886114;
    public static final int abc_toolbar_collapse_description = 2131886115;
    /**
     * The sequence jumps here from 2131886115 to 2131886125, and again to 2131886143 on the next
     * line. Adding an offset to one identifier to reach another across such a gap lands on a value
     * this class does not list.
     */
    public static final int appbar_scrolling_view_behavior = 2131886125;
    public static final int common_google_play_services_unknown_issue = 2131886143;
    /**
     * A long unbroken run starts here: 2131886217 through 2131886328 give one hundred twelve
     * consecutive values to the gmts_ names. Within this block a name's value equals 2131886217
     * plus its position counted from zero, so gmts_ad_load at position one is 2131886218.
     */
    public static final int gmts_ad_format_load_success_title = 2131886217;
    public static final int gmts_ad_load = 2131886218;
    public static final int gmts_ad_load_in_progress_title = 2131886219;
    public static final int gmts_ad_source_custom_event_title_format = 2131886220;
    public static final int gmts_ad_unit_details_title = 2131886221;
    public static final int gmts_ad_unit_format_label_format = 2131886222;
    public static final int gmts_ad_unit_id = 2131886223;
    public static final int gmts_ad_units = 2131886224;
    public static final int gmts_adapter = 2131886225;
    public static final int gmts_adapter_initialization_status = 2131886226;
    public static final int gmts_button_agree = 2131886227;
    public static final int gmts_button_cancel = 2131886228;
    public static final int gmts_button_load_ad = 2131886229;
    public static final int gmts_button_load_ads = 2131886230;
    public static final int gmts_button_ok = 2131886231;
    public static final int gmts_button_show_ad = 2131886232;
    public static final int gmts_button_try_again = 2131886233;
    public static final int gmts_compatible_with_format_ads = 2131886234;
    public static final int gmts_custom_event = 2131886235;
    public static final int gmts_disclaimer_confirmation = 2131886236;
    public static final int gmts_disclaimer_link_text = 2131886237;
    public static final int gmts_disclaimer_text = 2131886238;
    public static final int gmts_disclaimer_title = 2131886239;
    public static final int gmts_error_internal_error = 2131886240;
    public static final int gmts_error_invalid_request = 2131886241;
    public static final int gmts_error_missing_components_message = 2131886242;
    public static final int gmts_error_missing_components_title = 2131886243;
    public static final int gmts_error_network_error = 2131886244;
    public static final int gmts_error_no_fill_message = 2131886245;
    public static final int gmts_error_no_fill_title = 2131886246;
    public static final int gmts_error_unsupported_ad_load_format = 2131886247;
    public static final int gmts_error_yield_partner_no_fill_message = 2131886248;
    public static final int gmts_error_yield_partner_no_fill_title = 2131886249;
    public static final int gmts_failing_ad_units = 2131886250;
    public static final int gmts_format = 2131886251;
    public static final int gmts_format_banner = 2131886252;
    public static final int gmts_format_banner_interstitial = 2131886253;
    public static final int gmts_format_interstitial = 2131886254;
    public static final int gmts_format_native = 2131886255;
    public static final int gmts_format_rewarded = 2131886256;
    public static final int gmts_found = 2131886257;
    public static final int gmts_info_label = 2131886258;
    public static final int gmts_link_text_learn_more = 2131886259;
    public static final int gmts_loading_ads_message = 2131886260;
    public static final int gmts_loading_ads_title = 2131886261;
    public static final int gmts_log_text_app_id_missing = 2131886262;
    public static final int gmts_log_text_device_not_registered = 2131886263;
    public static final int gmts_manifest = 2131886264;
    public static final int gmts_mapped_ad_unit_details_title = 2131886265;
    public static final int gmts_mapped_ad_units = 2131886266;
    public static final int gmts_native_advertiser = 2131886267;
    public static final int gmts_native_body = 2131886268;
    public static final int gmts_native_contains_video_false = 2131886269;
    public static final int gmts_native_contains_video_true = 2131886270;
    public static final int gmts_native_cta = 2131886271;
    public static final int gmts_native_headline = 2131886272;
    public static final int gmts_native_icon = 2131886273;
    public static final int gmts_native_image = 2131886274;
    public static final int gmts_native_price = 2131886275;
    public static final int gmts_native_star_rating = 2131886276;
    public static final int gmts_native_store = 2131886277;
    public static final int gmts_no_ad_units_found = 2131886278;
    public static final int gmts_no_yield_groups_found = 2131886279;
    public static final int gmts_no_yield_partners_found = 2131886280;
    public static final int gmts_not_found = 2131886281;
    public static final int gmts_not_tested_label = 2131886282;
    public static final int gmts_not_tested_message = 2131886283;
    public static final int gmts_not_tested_title = 2131886284;
    public static final int gmts_num_ads_selected = 2131886285;
    public static final int gmts_open_bidding_load_error_inititialization_format = 2131886286;
    public static final int gmts_open_bidding_load_error_test_device_format = 2131886287;
    public static final int gmts_open_bidding_partner = 2131886288;
    public static final int gmts_open_bidding_partner_format = 2131886289;
    public static final int gmts_open_bidding_partners = 2131886290;
    public static final int gmts_parameter_label = 2131886291;
    public static final int gmts_placeholder_search_ad_source = 2131886292;
    public static final int gmts_placeholder_search_ad_units = 2131886293;
    public static final int gmts_placeholder_search_yield_groups = 2131886294;
    public static final int gmts_placeholder_search_yield_partner = 2131886295;
    public static final int gmts_register_device_button = 2131886296;
    public static final int gmts_register_device_detail = 2131886297;
    public static final int gmts_register_device_dismiss = 2131886298;
    public static final int gmts_register_device_title = 2131886299;
    public static final int gmts_retrieved_assets = 2131886300;
    public static final int gmts_sdk = 2131886301;
    public static final int gmts_search_title = 2131886302;
    public static final int gmts_section_ad_load = 2131886303;
    public static final int gmts_section_ad_source_configuration = 2131886304;
    public static final int gmts_section_ad_unit_info = 2131886305;
    public static final int gmts_section_configuration_errors = 2131886306;
    public static final int gmts_section_implementation = 2131886307;
    public static final int gmts_section_mapped_ad_unit_info = 2131886308;
    public static final int gmts_section_missing_components = 2131886309;
    public static final int gmts_section_open_bidding_ad_sources = 2131886310;
    public static final int gmts_section_open_bidding_yield_partners = 2131886311;
    public static final int gmts_section_waterfall_ad_sources = 2131886312;
    public static final int gmts_section_waterfall_ad_yield_partners = 2131886313;
    public static final int gmts_section_working = 2131886314;
    public static final int gmts_section_yield_group_info = 2131886315;
    public static final int gmts_section_yield_partner_configuration = 2131886316;
    public static final int gmts_status_not_ready = 2131886317;
    public static final int gmts_status_ready = 2131886318;
    public static final int gmts_subtitle_open_bidding_ad_source = 2131886319;
    public static final int gmts_subtitle_waterfall_ad_source = 2131886320;
    public static final int gmts_used_by = 2131886321;
    public static final int gmts_version_string_format = 2131886322;
    public static final int gmts_working_ad_units = 2131886323;
    /**
     * This name mixes an upper-case letter into an otherwise lower-case list, and Java identifiers
     * are case-sensitive, so callers must use exactly this spelling.
     */
    public static final int gmts_yield_groupID = 2131886324;
    public static final int gmts_yield_group_details_title = 2131886325;
    public static final int gmts_yield_group_format_label_format = 2131886326;
    public static final int gmts_yield_groups = 2131886327;
    public static final int gmts_yield_partner_not_tested_message = 2131886328;
    /**
     * After the gmts_ run the values scatter again: 2131886335 here, then 2131886356. The next
     * value is 2131886358, with no constant for 2131886357 in between.
     */
    public static final int item_view_role_description = 2131886335;
    public static final int mtrl_badge_numberless_content_description = 2131886356;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886358;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886359;
    /**
     * The offline_ entries form a seven-value run, 2131886392 through 2131886398, with the values
     * ascending in the same alphabetical order as the names.
     */
    public static final int offline_notification_text = 2131886392;
    public static final int offline_notification_title = 2131886393;
    public static final int offline_opt_in_confirm = 2131886394;
    public static final int offline_opt_in_confirmation = 2131886395;
    public static final int offline_opt_in_decline = 2131886396;
    public static final int offline_opt_in_message = 2131886397;
    public static final int offline_opt_in_title = 2131886398;
    /**
     * s1 to s7 take the consecutive values 2131886775 through 2131886781. search_menu_title
     * follows directly at 2131886782, so these eight constants form one run even though their
     * names differ in style.
     */
    public static final int s1 = 2131886775;
    public static final int s2 = 2131886776;
    public static final int s3 = 2131886777;
    public static final int s4 = 2131886778;
    public static final int s5 = 2131886779;
    public static final int s6 = 2131886780;
    public static final int s7 = 2131886781;
    public static final int search_menu_title = 2131886782;
    /**
     * This last constant skips 2131886783 and holds the largest value in the class, 2131886784.
     */
    public static final int status_bar_notification_info_overflow = 2131886784;

    /**
     * Private and empty, so no instance can be created outside this class, and the static
     * constants need none.
     */
    private R$string() {
    }
}
