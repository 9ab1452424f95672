/*
 * Holds int constants grouped into static nested classes by kind (Dimen, Drawable2, Integer,
 * Layout2, Mipmap, Raw, String, Style, Styleable, Attr, Color2, Anim, Animator2, Id, Xml), and
 * callers reach each one by its qualified name, such as AppResources.Layout2.home_activity. Every
 * int field is static final with a constant initializer, so Java copies the value into each class
 * that reads it at compile time, and an edit here only reaches a caller after that caller is
 * recompiled too. Styleable is the only group whose members depend on each other: its int[] arrays
 * hold values that also appear in Attr, and its small int members are positions into those arrays.
 * Outside Styleable, the value ranges of the nested classes do not overlap, and within each class,
 * values rise in the order the members are listed.
 */
package app.resource;

/**
 * Has no fields or methods of its own; all content sits in static nested classes, which are used
 * without any AppResources instance, and final rules out subclasses.
 */
public final class  AppResources {

    /**
     * Three members, 2131165277, 2131165438 and 2131165855, rising in listing order with wide
     * gaps, so neighbouring names need not have neighbouring values.
     */
    public static final class Dimen {
        public static final int button_circle_size = 2131165277;
        public static final int dialog_ui_round_size = 2131165438;
        public static final int line_size = 2131165855;
    }

    /**
     * Members are listed in name order, and their values rise from add_ic at 2131230930 to
     * white_selector at 2131232035. Nine names here also exist in Mipmap with different values:
     * del_ic, share_ic and seven home_*_ic names. The class prefix a caller writes therefore
     * decides which int it gets, and swapping Drawable2 for Mipmap on one of those names compiles
     * but passes on another value.
     */
    public static final class Drawable2 {
        public static final int add_ic = 2131230930;
        public static final int all_people_ic = 2131230933;
        public static final int arrows_bottom_ic = 2131230935;
        public static final int arrows_left_ic = 2131230936;
        public static final int arrows_right_ic = 2131230937;
        public static final int arrows_top_ic = 2131230938;
        public static final int authentication_off_ic = 2131230939;
        public static final int authentication_on_ic = 2131230940;
        public static final int avatar_camera_ic = 2131230953;
        public static final int avatar_placeholder_ic = 2131230954;
        public static final int button_circle_selector = 2131230971;
        public static final int button_rect_selector = 2131230972;
        public static final int camera_ic = 2131230973;
        public static final int card_bg_r_ic = 2131230974;
        public static final int card_bg_sr_ic = 2131230975;
        public static final int card_bg_ssr_ic = 2131230976;
        public static final int card_bg_ur_ic = 2131230977;
        public static final int card_personal_center_back_icon = 2131230978;
        public static final int card_personal_center_share_icon = 2131230979;
        public static final int card_r_ic = 2131230980;
        public static final int card_sr_ic = 2131230981;
        public static final int card_ssr_ic = 2131230982;
        public static final int card_ur_ic = 2131230983;
        public static final int chat_price_ic = 2131231170;
        public static final int check_normal_ic = 2131231198;
        public static final int checkbox_checked_ic = 2131231199;
        public static final int checkbox_checked_white_ic = 2131231200;
        public static final int checkbox_disable_ic = 2131231201;
        public static final int checkbox_disable_white_ic = 2131231202;
        public static final int checkbox_selector = 2131231203;
        public static final int checkbox_selector_2 = 2131231204;
        public static final int checkbox_selector_3 = 2131231205;
        public static final int checkbox_selector_white = 2131231206;
        public static final int checked_2_ic = 2131231207;
        public static final int checked_disable_2_ic = 2131231208;
        public static final int checked_disable_ic = 2131231209;
        public static final int checked_ic = 2131231210;
        /**
         * Mipmap has a member with a shorter, similar name, close_ic, at 2131689524; the two names
         * are different members with different values.
         */
        public static final int close_icon = 2131231211;
        public static final int close_tips_ic = 2131231212;
        public static final int comment_liked_ic = 2131231213;
        public static final int comment_reply_to_ic = 2131231214;
        public static final int comment_send_ic = 2131231215;
        public static final int comment_un_liked_ic = 2131231216;
        public static final int compound_normal_ic = 2131231239;
        public static final int copy_ic = 2131231291;
        /**
         * Is a Drawable2 member even though its name mentions colour; Color2 has no member with
         * this name.
         */
        public static final int countdown_color_selector = 2131231333;
        public static final int countdown_selector = 2131231334;
        public static final int crop_image_ic = 2131231336;
        /**
         * Mipmap.del_ic carries 2131689537 instead of this value, so the two same-named members
         * are not interchangeable.
         */
        public static final int del_ic = 2131231339;
        public static final int delete_ic = 2131231340;
        public static final int dialog_input_bg = 2131231346;
        public static final int edit_ic = 2131231347;
        public static final int empty_follow_ic = 2131231350;
        public static final int empty_message_ic = 2131231351;
        public static final int example_bg = 2131231352;
        public static final int find_new_version_ic = 2131231358;
        public static final int followers_ic = 2131231359;
        public static final int guide_1_bg = 2131231393;
        public static final int guide_2_bg = 2131231394;
        public static final int guide_3_bg = 2131231395;
        public static final int guide_indicator_selected = 2131231396;
        public static final int guide_indicator_unselected = 2131231397;
        public static final int heartbeat_card_ic = 2131231398;
        /**
         * The numbered heartbeat_mode members 01 to 05 sit here with consecutive values 2131231399
         * to 2131231403; the member with suffix 06, heartbeat_mode_06_ic, belongs to Mipmap at
         * 2131689579, not to this class.
         */
        public static final int heartbeat_mode_01_ic = 2131231399;
        public static final int heartbeat_mode_02_ic = 2131231400;
        public static final int heartbeat_mode_03_ic = 2131231401;
        public static final int heartbeat_mode_04_ic = 2131231402;
        public static final int heartbeat_mode_05_ic = 2131231403;
        /**
         * Only the member with suffix 2 is here; the one with suffix 1 is
         * Mipmap.heartbeat_mode_switch_1_ic at 2131689580.
         */
        public static final int heartbeat_mode_switch_2_ic = 2131231404;
        public static final int home_1_ic = 2131231405;
        public static final int home_2_ic = 2131231406;
        public static final int home_add_selector = 2131231407;
        public static final int home_comment_num_ic = 2131231408;
        /**
         * Shares its name with Mipmap.home_found_off_ic, whose value is 2131689591, so the class
         * prefix picks which of the two ints is used.
         */
        public static final int home_found_off_ic = 2131231409;
        /**
         * Mipmap.home_found_on_ic holds 2131689592, a different int under the same name.
         */
        public static final int home_found_on_ic = 2131231410;
        public static final int home_found_selector = 2131231411;
        public static final int home_gradient_bg_ic = 2131231412;
        /**
         * Mipmap.home_home_off_ic holds 2131689593, a different int under the same name.
         */
        public static final int home_home_off_ic = 2131231413;
        /**
         * Mipmap.home_home_on_ic holds 2131689594, a different int under the same name.
         */
        public static final int home_home_on_ic = 2131231414;
        public static final int home_home_selector = 2131231415;
        public static final int home_introduce_details_icon = 2131231416;
        public static final int home_introduce_plot_icon = 2131231417;
        public static final int home_introduce_title_trim_left_img = 2131231418;
        public static final int home_introduce_title_trim_right_img = 2131231419;
        /**
         * Mipmap.home_me_off_ic holds 2131689595, a different int under the same name.
         */
        public static final int home_me_off_ic = 2131231420;
        /**
         * Mipmap has home_me_off_ic but no member named home_me_on_ic, so of this on/off pair only
         * the off name resolves under both classes.
         */
        public static final int home_me_on_ic = 2131231421;
        public static final int home_me_selector = 2131231422;
        /**
         * Mipmap.home_message_off_ic holds 2131689596, a different int under the same name.
         */
        public static final int home_message_off_ic = 2131231423;
        /**
         * Mipmap.home_message_on_ic holds 2131689597, a different int under the same name.
         */
        public static final int home_message_on_ic = 2131231424;
        public static final int home_message_selector = 2131231425;
        public static final int home_mode_heart_icon = 2131231426;
        public static final int home_mode_romantic_icon = 2131231427;
        public static final int home_mute_icon = 2131231428;
        public static final int home_search_bar_gray_bg = 2131231429;
        public static final int home_search_bar_transparent_bg = 2131231430;
        public static final int home_sound_icon = 2131231431;
        public static final int icon_my_earnings_2_ic = 2131231484;
        public static final int icon_my_earnings_3_ic = 2131231485;
        public static final int icon_my_earnings_4_ic = 2131231486;
        public static final int icon_my_earnings_5_ic = 2131231487;
        public static final int icon_my_earnings_6_ic = 2131231488;
        public static final int icon_my_earnings_7_ic = 2131231489;
        public static final int icon_my_earnings_8_ic = 2131231490;
        /**
         * Comes after the numbered icon_my_earnings members because '_' sorts after the digits 2
         * to 8 in name order; its value, 2131231491, is the highest of that run.
         */
        public static final int icon_my_earnings_ic = 2131231491;
        public static final int image_error_ic = 2131231494;
        public static final int image_loading_ic = 2131231495;
        public static final int image_preview_indicator = 2131231496;
        public static final int info_ic = 2131231499;
        public static final int lock_icon_btn_ic = 2131231509;
        public static final int login_qq_ic = 2131231510;
        public static final int login_wechat_ic = 2131231511;
        public static final int logo_big_ic = 2131231512;
        public static final int love_ic = 2131231513;
        public static final int message_notification_ic = 2131231535;
        public static final int message_small_ic = 2131231538;
        public static final int mind_income_detail_cash_in_icon = 2131231539;
        public static final int mind_income_detail_cash_out_icon = 2131231540;
        public static final int mind_income_detail_heartcard_open_revenue_icon = 2131231541;
        public static final int mind_income_detail_heartcard_sell_revenue_icon = 2131231542;
        public static final int mind_income_detail_vip_pay_icon = 2131231543;
        public static final int mind_income_detail_voice_revenue_icon = 2131231544;
        public static final int mind_wallet_detail_freecard_pay_icon = 2131231545;
        public static final int mind_wallet_detail_heartcard_open_icon = 2131231546;
        public static final int mind_wallet_detail_invitation_code_reward_icon = 2131231547;
        public static final int mind_wallet_detail_invitation_reward_icon = 2131231548;
        public static final int mind_wallet_detail_quota_pay_icon = 2131231549;
        public static final int mind_wallet_detail_register_reward_icon = 2131231550;
        public static final int minus_ic = 2131231559;
        public static final int more_ic = 2131231560;
        public static final int music1_ic = 2131231603;
        public static final int music2_ic = 2131231604;
        public static final int my_create_plot_create_icon = 2131231605;
        public static final int my_create_role_create_icon = 2131231606;
        public static final int my_plot_icon = 2131231608;
        public static final int my_star_icon = 2131231609;
        public static final int one_key_login_btn_bg = 2131231623;
        public static final int one_key_login_btn_normal = 2131231624;
        public static final int one_key_login_btn_press = 2131231625;
        public static final int one_key_login_btn_unable = 2131231626;
        public static final int one_key_login_code_btn_normal = 2131231627;
        /**
         * Is a Drawable2 member even though its name mentions colour; Color2 has no
         * page_background_color.
         */
        public static final int page_background_color = 2131231628;
        public static final int page_left_ic = 2131231629;
        public static final int page_right_ic = 2131231630;
        public static final int partner_bg1_ic = 2131231631;
        public static final int partner_bg2_ic = 2131231632;
        public static final int pay_ali_ic = 2131231635;
        public static final int pay_balance_ic = 2131231636;
        public static final int pay_failure_ic = 2131231641;
        public static final int pay_success_ic = 2131231642;
        public static final int pay_wechat_ic = 2131231643;
        public static final int phone_ic = 2131231644;
        public static final int play_right_ic = 2131231645;
        public static final int plot_create_chapter_delete_icon = 2131231648;
        public static final int plot_create_chapter_fold_icon = 2131231649;
        public static final int plot_create_chapter_insert_icon = 2131231650;
        public static final int plot_create_prologue_narration_icon = 2131231651;
        public static final int plot_create_role_role_create_delete_icon = 2131231652;
        public static final int plot_create_role_role_create_icon = 2131231653;
        public static final int plot_create_role_role_edit_icon = 2131231654;
        public static final int plot_create_role_user_add_icon = 2131231655;
        public static final int plot_create_role_user_check_icon = 2131231656;
        public static final int plot_create_role_user_create_icon = 2131231657;
        public static final int plot_create_text_mention_icon = 2131231658;
        public static final int plot_details_check_icon = 2131231659;
        public static final int plot_details_check_target_icon = 2131231660;
        public static final int plot_tips_bg_ic = 2131231661;
        public static final int plus_ic = 2131231662;
        public static final int portrait_fitness_decoration_1_ic = 2131231677;
        public static final int portrait_fitness_decoration_2_ic = 2131231678;
        public static final int progress_gradient_bg = 2131231679;
        public static final int radiobutton_checked_ic = 2131231681;
        public static final int radiobutton_disable_ic = 2131231682;
        public static final int radiobutton_selector = 2131231683;
        public static final int reboot_ic = 2131231689;
        public static final int refresh_ic = 2131231691;
        public static final int right_ic = 2131231694;
        public static final int roll_accent_bg = 2131231695;
        public static final int safe_ic = 2131231696;
        public static final int search_ic = 2131231697;
        public static final int search_msg_ic = 2131231706;
        public static final int share_2_ic = 2131231718;
        /**
         * Mipmap.share_ic carries 2131689699 instead, so writing the wrong class prefix still
         * compiles but yields the other int.
         */
        public static final int share_ic = 2131231719;
        public static final int share_link_ic = 2131231720;
        public static final int share_moment_ic = 2131231721;
        public static final int share_qq_ic = 2131231722;
        public static final int share_qzone_ic = 2131231723;
        public static final int share_wechat_ic = 2131231724;
        public static final int sign_warning_icon = 2131231725;
        public static final int splash_bg_ic = 2131231727;
        public static final int status_empty_ic = 2131231728;
        public static final int status_error_ic = 2131231729;
        public static final int status_network_ic = 2131231730;
        public static final int status_order_ic = 2131231731;
        public static final int steps_checked_ic = 2131231732;
        public static final int steps_line_1_ic = 2131231733;
        public static final int steps_line_2_ic = 2131231734;
        public static final int steps_line_3_ic = 2131231735;
        public static final int steps_tab_bg_off_ic = 2131231736;
        public static final int steps_tab_bg_on_ic = 2131231737;
        public static final int succeed_ic = 2131231886;
        public static final int switch_2_ic = 2131231887;
        public static final int switch_ic = 2131231888;
        public static final int teen_mode_ic = 2131231896;
        public static final int tips_error_ic = 2131231899;
        public static final int tips_finish_ic = 2131231900;
        public static final int tips_icon_ic = 2131231901;
        public static final int tips_wait_ic = 2131231902;
        public static final int tips_warn_risk_ic = 2131231903;
        public static final int tips_warning_ic = 2131231904;
        public static final int toast_success_ic = 2131231906;
        public static final int top_ic = 2131231909;
        public static final int transparent_image = 2131231911;
        public static final int transparent_selector = 2131231912;
        public static final int update_app_top_bg = 2131232015;
        public static final int video_brightness_high_ic = 2131232016;
        public static final int video_brightness_low_ic = 2131232017;
        public static final int video_brightness_medium_ic = 2131232018;
        public static final int video_lock_close_ic = 2131232019;
        public static final int video_lock_open_ic = 2131232020;
        public static final int video_progress_ball_bg = 2131232021;
        public static final int video_progress_bg = 2131232022;
        public static final int video_schedule_forward_ic = 2131232023;
        public static final int video_schedule_rewind_ic = 2131232024;
        public static final int video_volume_high_ic = 2131232025;
        public static final int video_volume_low_ic = 2131232026;
        public static final int video_volume_medium_ic = 2131232027;
        public static final int video_volume_mute_ic = 2131232028;
        public static final int videocam_ic = 2131232029;
        public static final int wait_ic = 2131232032;
        public static final int white_selector = 2131232035;
    }

    /**
     * Shares its simple name with java.lang.Integer. Inside AppResources, and in any file that
     * imports this nested class by simple name, plain Integer means this class. Code there that
     * needs the wrapper type, for example Integer.parseInt, must write java.lang.Integer;
     * otherwise it does not compile, because this class has no such method.
     */
    public static final class Integer {
        public static final int activity_anim_duration = 2131361794;
        public static final int rotate_animator_duration = 2131361853;
        public static final int rotate_animator_startOffset = 2131361854;
        public static final int sms_code_length = 2131361856;
    }

    /**
     * Values rise from about_activity at 2131492892 to widget_status_layout at 2131493598, with
     * gaps between some neighbours. Several names differ only by a _demo or _old part:
     * personal_data_activity is 2131493381, personal_data_demo_activity is 2131493382 and
     * personal_data_old_activity is 2131493383. Each is a separate member, so a near-miss name
     * still compiles and yields another int.
     */
    public static final class Layout2 {
        public static final int about_activity = 2131492892;
        public static final int about_demo_activity = 2131492893;
        public static final int account_cancel_activity = 2131492894;
        public static final int account_management_activity = 2131492895;
        public static final int add_musics_activity = 2131492902;
        public static final int add_musics_list_fragment = 2131492903;
        public static final int add_musics_list_item = 2131492904;
        public static final int add_sound_activity = 2131492905;
        public static final int add_sound_list_fragment = 2131492906;
        public static final int add_sound_list_item = 2131492907;
        public static final int address_dialog = 2131492908;
        public static final int agree_privacy_policy_dialog = 2131492909;
        public static final int ai_create_not_enough_dialog = 2131492910;
        public static final int ai_personal_data_fragment = 2131492911;
        public static final int ai_personal_data_tag_item = 2131492912;
        public static final int ai_personal_info_activity = 2131492913;
        public static final int album_dialog = 2131492914;
        public static final int album_item = 2131492915;
        public static final int authentication_activity = 2131492918;
        public static final int author_personal_data_activity = 2131492919;
        public static final int author_personal_data_list_fragment = 2131492920;
        public static final int author_personal_data_list_item = 2131492921;
        public static final int banner_info_activity = 2131492924;
        public static final int banner_marquee_view_item = 2131492925;
        public static final int banner_vip_chat_card_item = 2131492926;
        public static final int bind_bank_card_activity = 2131492927;
        public static final int browser_activity = 2131492932;
        public static final int browser_dialog = 2131492933;
        public static final int browser_fragment = 2131492934;
        public static final int buy_auto_play_dialog = 2131492935;
        public static final int buy_plot_cards_dialog = 2131492936;
        public static final int buy_prop_dialog = 2131492937;
        public static final int buy_prop_item = 2131492938;
        public static final int buy_vip_chat_card_success_dialog = 2131492939;
        public static final int chat_common_activity = 2131492943;
        public static final int chat_friend_fragment = 2131492951;
        public static final int collect_list_fragment = 2131492994;
        public static final int collect_list_item = 2131492995;
        public static final int comment_activity = 2131492996;
        public static final int comment_folding_item = 2131492997;
        public static final int comment_loading_item = 2131492998;
        public static final int comment_message_activity = 2131492999;
        public static final int comment_message_list_fragment = 2131493000;
        public static final int comment_message_list_item = 2131493001;
        public static final int comment_primary_item = 2131493002;
        public static final int comment_secondary_item = 2131493003;
        public static final int common_generate_image_bottom_sheet_dialog_fragment = 2131493004;
        public static final int common_menu_popup = 2131493005;
        public static final int common_menu_popup_item = 2131493006;
        public static final int copy_activity = 2131493051;
        public static final int copy_dialog = 2131493052;
        public static final int copy_fragment = 2131493053;
        public static final int copy_item = 2131493054;
        public static final int copy_popup = 2131493055;
        public static final int crash_activity = 2131493062;
        public static final int create_agent_basic_information_fragment = 2131493063;
        public static final int create_agent_bottom_sheet_dialog_fragment = 2131493064;
        public static final int create_agent_image_settings_fragment = 2131493065;
        public static final int create_ai_or_plot_dialog = 2131493066;
        public static final int create_images_activity = 2131493068;
        public static final int create_images_fragment = 2131493069;
        public static final int custom_dialog = 2131493070;
        public static final int custom_one_key_login_view = 2131493072;
        public static final int date_dialog = 2131493077;
        public static final int demo_android_view_mix_compose_view_activity = 2131493078;
        public static final int dialog_activity = 2131493094;
        public static final int divination_activity = 2131493095;
        public static final int edit_ai_activity = 2131493096;
        public static final int empty_footer_view_item = 2131493098;
        public static final int enter_invitation_code_activity = 2131493099;
        public static final int feedback_activity = 2131493101;
        public static final int find_demo_fragment = 2131493102;
        public static final int find_fragment = 2131493103;
        public static final int find_list_fragment = 2131493104;
        public static final int find_list_item = 2131493105;
        public static final int find_list_tag_item = 2131493106;
        public static final int generate_image_bottom_sheet_dialog_fragment = 2131493120;
        public static final int generate_image_item = 2131493121;
        public static final int guide_activity = 2131493158;
        public static final int guide_item = 2131493159;
        public static final int heartbeat_card_buy_dialog = 2131493160;
        public static final int heartbeat_cards_fragment = 2131493161;
        public static final int heartbeat_cards_info_activity = 2131493162;
        public static final int heartbeat_cards_info_fragment = 2131493163;
        public static final int heartbeat_cards_open_activity = 2131493164;
        public static final int heartbeat_cards_open_fragment = 2131493165;
        public static final int heartbeat_cards_open_image_item = 2131493166;
        public static final int heartbeat_mode_tips_dialog = 2131493167;
        public static final int home_activity = 2131493168;
        public static final int home_chat_ai_fragment = 2131493169;
        public static final int home_chose_mode_dialog = 2131493170;
        public static final int home_demo_fragment = 2131493171;
        public static final int home_divination_fragment = 2131493172;
        public static final int home_divination_fragment_item = 2131493173;
        public static final int home_fragment = 2131493174;
        public static final int home_navigation_item = 2131493175;
        public static final int image_crop_bottom_sheet_dialog_fragment = 2131493177;
        public static final int image_preview_activity = 2131493178;
        public static final int image_preview_item = 2131493179;
        public static final int image_select_activity = 2131493180;
        public static final int image_select_item = 2131493181;
        public static final int input_comment_dialog = 2131493183;
        public static final int input_dialog = 2131493184;
        public static final int invite_activity = 2131493186;
        public static final int invite_list_activity = 2131493187;
        public static final int invite_list_item = 2131493188;
        public static final int invite_records_list_item = 2131493189;
        public static final int layout_heartbeat_mode_switch = 2131493198;
        public static final int layout_notification_permissions = 2131493199;
        public static final int layout_user_bottom_little = 2131493201;
        public static final int list_popup = 2131493202;
        public static final int loading_dialog = 2131493203;
        public static final int loading_gif_dialog = 2131493204;
        public static final int login_activity = 2131493205;
        public static final int login_phone_activity = 2131493206;
        public static final int login_phone_code_activity = 2131493207;
        public static final int mediation_reward_activity = 2131493227;
        public static final int member_list_item = 2131493228;
        public static final int menu_dialog = 2131493229;
        public static final int menu_item = 2131493230;
        public static final int menu_popup = 2131493231;
        public static final int menu_popup_item = 2131493232;
        public static final int message_demo_dialog = 2131493249;
        public static final int message_demo_fragment = 2131493250;
        public static final int message_dialog = 2131493251;
        public static final int message_follow_list_fragment = 2131493252;
        public static final int message_follow_list_item = 2131493253;
        public static final int message_fragment = 2131493254;
        public static final int message_friend_activity = 2131493255;
        public static final int message_list_fragment = 2131493256;
        public static final int message_list_item = 2131493257;
        public static final int mine_ai_list_item = 2131493258;
        public static final int mine_demo_fragment = 2131493259;
        public static final int mine_fragment = 2131493260;
        public static final int mine_heartbeat_card_list_child_item = 2131493261;
        public static final int mine_heartbeat_card_list_footer_item = 2131493262;
        public static final int mine_heartbeat_card_list_header_item = 2131493263;
        public static final int mine_heartbeat_card_more_list_item = 2131493264;
        public static final int mine_heartbeat_cards_activity = 2131493265;
        public static final int mine_heartbeat_cards_more_activity = 2131493266;
        public static final int mine_love_bill_details_activity = 2131493267;
        public static final int mine_love_bill_details_list_item = 2131493268;
        public static final int mine_member_activity = 2131493269;
        public static final int mine_plot_list_item = 2131493270;
        public static final int mine_talke_and_follow_list_fragment = 2131493271;
        public static final int mine_talked_and_follow_activity = 2131493272;
        public static final int mine_wallet_activity = 2131493273;
        public static final int my_earnings_activity = 2131493351;
        public static final int my_earnings_list_item = 2131493352;
        public static final int my_plot_list_fragment = 2131493353;
        public static final int nine_grid_item = 2131493354;
        public static final int nine_grid_plot_setting_role_item = 2131493355;
        public static final int notice_recharge_love_dialog = 2131493357;
        public static final int notification_permissions_dialog = 2131493360;
        public static final int one_key_login_activity = 2131493365;
        public static final int password_forget_activity = 2131493366;
        public static final int password_reset_activity = 2131493367;
        public static final int password_teen_mode_activity = 2131493368;
        public static final int pay_dialog = 2131493369;
        public static final int pay_item = 2131493370;
        public static final int pay_password_delete_item = 2131493371;
        public static final int pay_password_dialog = 2131493372;
        public static final int pay_password_empty_item = 2131493373;
        public static final int pay_password_normal_item = 2131493374;
        public static final int pay_status_activity = 2131493375;
        public static final int payouts_activity = 2131493377;
        public static final int payouts_status_activity = 2131493378;
        public static final int personal_data_activity = 2131493381;
        public static final int personal_data_demo_activity = 2131493382;
        public static final int personal_data_old_activity = 2131493383;
        public static final int phone_reset_activity = 2131493384;
        public static final int picker_item = 2131493385;
        public static final int plot_chapter_footer_view = 2131493386;
        public static final int plot_chapter_info_dialog = 2131493387;
        public static final int plot_chapter_list_item = 2131493388;
        public static final int plot_chat_menu_dialog = 2131493389;
        public static final int plot_introduction_info_dialog = 2131493390;
        public static final int plot_role_item = 2131493391;
        public static final int plot_role_list_fragment = 2131493392;
        public static final int plot_sel_ai_item = 2131493393;
        public static final int plot_sel_ai_list_dialog = 2131493394;
        public static final int plot_setting_activity = 2131493395;
        public static final int plot_setting_ai_role_activity = 2131493396;
        public static final int plot_setting_ai_role_info_activity = 2131493397;
        public static final int plot_setting_chapter_item = 2131493398;
        public static final int plot_setting_user_personal_data_activity = 2131493399;
        public static final int plot_tips_dialog = 2131493400;
        public static final int rankings_activity = 2131493408;
        public static final int rankings_card_list_fragment = 2131493409;
        public static final int rankings_card_list_item = 2131493410;
        public static final int rankings_role_list_fragment = 2131493411;
        public static final int rankings_role_list_item = 2131493412;
        public static final int recharge_love_dialog = 2131493413;
        public static final int recharge_love_item = 2131493414;
        public static final int recharge_vip_chat_card_item = 2131493415;
        public static final int register_activity = 2131493416;
        public static final int report_activity = 2131493418;
        public static final int reward_dialog = 2131493419;
        public static final int reward_item = 2131493420;
        public static final int reward_video_activity = 2131493421;
        public static final int role_list_popup = 2131493422;
        public static final int role_list_popup_item = 2131493423;
        public static final int role_tag_item = 2131493424;
        public static final int role_tags_dialog = 2131493425;
        public static final int role_tags_dialog_category_item = 2131493426;
        public static final int role_tags_dialog_header_tag = 2131493427;
        public static final int role_tags_dialog_header_tag_item = 2131493428;
        public static final int role_tags_dialog_tag_item = 2131493429;
        public static final int safe_dialog = 2131493430;
        public static final int sale_card_list_item = 2131493431;
        public static final int sale_cards_fragment = 2131493432;
        public static final int sale_cards_list_fragment = 2131493433;
        public static final int search_activity = 2131493434;
        public static final int sel_bank_activity = 2131493441;
        public static final int sel_bank_list_item = 2131493442;
        public static final int sel_plot_setting_ai_role_item = 2131493443;
        public static final int sel_questions_item = 2131493444;
        public static final int sel_reason_item = 2131493445;
        public static final int sel_role_classify_item = 2131493446;
        public static final int sel_sex_item = 2131493447;
        public static final int sel_style_item = 2131493448;
        public static final int select_dialog = 2131493449;
        public static final int select_heartbeat_mode_dialog = 2131493453;
        public static final int select_item = 2131493454;
        public static final int set_sell_price_dialog = 2131493455;
        public static final int setting_activity = 2131493456;
        public static final int setting_auth_status_dialog = 2131493457;
        public static final int setting_auth_status_item = 2131493458;
        public static final int setting_chat_price_item = 2131493459;
        public static final int setting_demo_activity = 2131493460;
        public static final int setting_status_activity = 2131493461;
        public static final int setting_status_item = 2131493462;
        public static final int share_ai_activity = 2131493463;
        public static final int share_dialog = 2131493464;
        public static final int share_forward_activity = 2131493465;
        public static final int share_forward_list_item = 2131493466;
        public static final int share_invite_activity = 2131493467;
        public static final int share_item = 2131493468;
        public static final int soulmates_activity = 2131493470;
        public static final int splash_activity = 2131493471;
        public static final int status_activity = 2131493473;
        public static final int status_fragment = 2131493474;
        public static final int status_item = 2131493475;
        public static final int system_messages_activity = 2131493524;
        public static final int system_messages_item_image = 2131493525;
        public static final int system_messages_item_text = 2131493526;
        public static final int tab_item_design = 2131493527;
        public static final int tab_item_design_custom = 2131493528;
        public static final int tab_item_sliding = 2131493529;
        public static final int tab_item_sliding_custom = 2131493530;
        public static final int teen_mode_activity = 2131493531;
        public static final int teen_mode_dialog = 2131493532;
        public static final int teen_mode_item = 2131493533;
        public static final int text_more_activity = 2131493536;
        public static final int time_dialog = 2131493540;
        public static final int tips_dialog = 2131493541;
        public static final int toast_success = 2131493542;
        public static final int toast_wait = 2131493543;
        public static final int ui_demo_dialog = 2131493579;
        public static final int ui_dialog = 2131493580;
        public static final int update_demo_dialog = 2131493583;
        public static final int update_dialog = 2131493584;
        public static final int user_bottom_list_item = 2131493585;
        public static final int user_identity_settings_activity = 2131493586;
        public static final int video_play_activity = 2131493587;
        public static final int video_select_activity = 2131493588;
        public static final int video_select_item = 2131493589;
        public static final int vip_chat_card_activity = 2131493591;
        public static final int wait_dialog = 2131493592;
        public static final int widget_player_view = 2131493594;
        public static final int widget_status_layout = 2131493598;
    }

    /**
     * Mixes longer descriptive names with many short lowercase names, all used as written. Values
     * rise in listing order from abc at 2131689472 to zzbank at 2131689763. Nine names also occur
     * in Drawable2, where they carry different values.
     */
    public static final class Mipmap {
        public static final int abc = 2131689472;
        public static final int add_image_ic = 2131689473;
        public static final int add_sound_ic = 2131689474;
        public static final int arcu = 2131689475;
        public static final int ascb = 2131689476;
        public static final int astrolabe_bg = 2131689477;
        public static final int auto_generated_ic = 2131689478;
        public static final int aycb = 2131689479;
        public static final int bankwf = 2131689480;
        public static final int bgb = 2131689481;
        public static final int bhb = 2131689482;
        public static final int bjbank = 2131689483;
        public static final int bjrcb = 2131689484;
        public static final int boc = 2131689485;
        public static final int bocd = 2131689486;
        public static final int bocy = 2131689487;
        public static final int bod = 2131689488;
        public static final int bodd = 2131689489;
        public static final int bohaib = 2131689490;
        public static final int bojz = 2131689491;
        public static final int bop = 2131689492;
        public static final int boqh = 2131689493;
        public static final int bosz = 2131689494;
        public static final int boyk = 2131689495;
        public static final int bozk = 2131689496;
        public static final int bsb = 2131689497;
        public static final int bubble_tips_ic = 2131689498;
        public static final int bzmd = 2131689499;
        public static final int card_bj_img = 2131689500;
        public static final int card_free_a_img = 2131689501;
        public static final int card_free_b_img = 2131689502;
        public static final int card_gradient_bj_img = 2131689503;
        public static final int card_gradient_selected_bj_img = 2131689504;
        public static final int card_not_purchased_img = 2131689505;
        public static final int card_pop_img = 2131689506;
        public static final int card_rights1_icon = 2131689507;
        public static final int card_rights2_icon = 2131689508;
        public static final int card_rights3_icon = 2131689509;
        public static final int card_rights4_icon = 2131689510;
        public static final int card_rights_icon = 2131689511;
        public static final int cbbqs = 2131689512;
        public static final int cbkf = 2131689513;
        public static final int ccb = 2131689514;
        public static final int ccqtgb = 2131689515;
        public static final int cdb = 2131689516;
        public static final int cdcb = 2131689517;
        public static final int cdrcb = 2131689518;
        public static final int ceb = 2131689519;
        public static final int cgnb = 2131689520;
        public static final int cib = 2131689521;
        public static final int citibank = 2131689522;
        public static final int citic = 2131689523;
        /**
         * Drawable2 has close_icon at 2131231211; the two names differ and so do their values.
         */
        public static final int close_ic = 2131689524;
        public static final int cmb = 2131689525;
        public static final int cmbc = 2131689526;
        public static final int comm = 2131689527;
        public static final int comments_ic = 2131689528;
        public static final int cqbank = 2131689529;
        public static final int crcbank = 2131689530;
        public static final int cscb = 2131689531;
        public static final int csrcb = 2131689532;
        public static final int czbank = 2131689533;
        public static final int czcb = 2131689534;
        public static final int czccb = 2131689535;
        public static final int daqingb = 2131689536;
        /**
         * Drawable2.del_ic is 2131231339, so the class a caller writes before del_ic decides which
         * of the two ints it passes on.
         */
        public static final int del_ic = 2131689537;
        public static final int dlb = 2131689538;
        public static final int drcbcl = 2131689539;
        public static final int dream_bg = 2131689540;
        public static final int dycb = 2131689541;
        public static final int dyccb = 2131689542;
        public static final int dzbank = 2131689543;
        public static final int egbank = 2131689544;
        public static final int fdb = 2131689545;
        public static final int fjhxbc = 2131689546;
        public static final int focus_ic = 2131689547;
        public static final int fscb = 2131689548;
        public static final int fxcb = 2131689549;
        public static final int gcb = 2131689550;
        public static final int gdb = 2131689551;
        public static final int gdrcc = 2131689552;
        public static final int geb = 2131689553;
        public static final int glbank = 2131689554;
        public static final int go_buy_icon = 2131689555;
        public static final int grcb = 2131689556;
        public static final int gsrcu = 2131689557;
        public static final int gxrcu = 2131689558;
        public static final int gycb = 2131689559;
        public static final int gzb = 2131689560;
        public static final int gzrcu = 2131689561;
        public static final int h3cb = 2131689562;
        public static final int hbc = 2131689563;
        public static final int hbrcu = 2131689564;
        public static final int hdbank = 2131689565;
        public static final int heart_beat_cards_opens_bg_ic = 2131689566;
        public static final int heart_bg = 2131689567;
        public static final int heart_card_share_logo_text_icon = 2131689568;
        public static final int heart_card_share_sign_icon = 2131689569;
        public static final int heart_card_text = 2131689570;
        public static final int heart_moon_card_bg_2_ic = 2131689571;
        public static final int heart_moon_card_bg_btn_1_ic = 2131689572;
        public static final int heart_moon_card_bg_btn_2_ic = 2131689573;
        public static final int heart_moon_card_bg_btn_3_ic = 2131689574;
        public static final int heart_moon_card_bg_btn_4_ic = 2131689575;
        public static final int heart_moon_card_bg_btn_5_ic = 2131689576;
        public static final int heart_moon_card_bg_ic = 2131689577;
        public static final int heart_moon_card_btn_ic = 2131689578;
        /**
         * Continues the numbered heartbeat_mode run whose members 01 to 05 belong to Drawable2, so
         * that run is split across two nested classes.
         */
        public static final int heartbeat_mode_06_ic = 2131689579;
        /**
         * Its counterpart with suffix 2 is Drawable2.heartbeat_mode_switch_2_ic at 2131231404, not
         * a member of this class.
         */
        public static final int heartbeat_mode_switch_1_ic = 2131689580;
        public static final int heartbeat_mode_switch_biln_1_ic = 2131689581;
        public static final int heartbeat_mode_switch_biln_2_ic = 2131689582;
        public static final int hkb = 2131689583;
        public static final int hkbea = 2131689584;
        public static final int hldbk = 2131689585;
        public static final int hnrcc = 2131689586;
        public static final int hnrcu = 2131689587;
        public static final int home_add_on_ic = 2131689588;
        public static final int home_bg = 2131689589;
        public static final int home_chose_mode_icon = 2131689590;
        /**
         * Drawable2.home_found_off_ic holds 2131231409 under the same name.
         */
        public static final int home_found_off_ic = 2131689591;
        /**
         * Drawable2.home_found_on_ic holds 2131231410 under the same name.
         */
        public static final int home_found_on_ic = 2131689592;
        /**
         * Drawable2.home_home_off_ic holds 2131231413 under the same name.
         */
        public static final int home_home_off_ic = 2131689593;
        /**
         * Drawable2.home_home_on_ic holds 2131231414 under the same name.
         */
        public static final int home_home_on_ic = 2131689594;
        /**
         * Drawable2.home_me_off_ic holds 2131231420 under the same name; this class has no
         * home_me_on_ic, while Drawable2 does.
         */
        public static final int home_me_off_ic = 2131689595;
        /**
         * Drawable2.home_message_off_ic holds 2131231423 under the same name.
         */
        public static final int home_message_off_ic = 2131689596;
        /**
         * Drawable2.home_message_on_ic holds 2131231424 under the same name.
         */
        public static final int home_message_on_ic = 2131689597;
        public static final int home_mode_float_icon = 2131689598;
        public static final int home_msg_trim_img = 2131689599;
        public static final int home_plot_card_img = 2131689600;
        public static final int home_square_on_ic = 2131689601;
        public static final int hot_search_list_ic = 2131689602;
        public static final int hrbcb = 2131689603;
        public static final int hrxjb = 2131689604;
        public static final int hsbank = 2131689605;
        public static final int hsbc = 2131689606;
        public static final int hsbk = 2131689607;
        public static final int hsbl = 2131689608;
        public static final int hurcb = 2131689609;
        public static final int hxbank = 2131689610;
        public static final int hzcb = 2131689611;
        public static final int hzccb = 2131689612;
        public static final int icbc = 2131689613;
        public static final int invitation_poster_bg_ic = 2131689614;
        public static final int invitation_poster_frame_bg_ic = 2131689615;
        public static final int invitation_poster_frame_small_bg_ic = 2131689616;
        public static final int invitation_poster_left_love_ic = 2131689617;
        public static final int invitation_poster_right_love_ic = 2131689618;
        public static final int invite_bg_ic = 2131689619;
        public static final int invite_bg_love_ic = 2131689620;
        public static final int invite_btn_bg_ic = 2131689621;
        public static final int invite_love_ic = 2131689622;
        public static final int invite_search_btn_bg_ic = 2131689623;
        public static final int jhbank = 2131689624;
        public static final int jinchb = 2131689625;
        public static final int jjbank = 2131689626;
        public static final int jlbank = 2131689627;
        public static final int jlrcu = 2131689628;
        public static final int jnbank = 2131689629;
        public static final int jrcb = 2131689630;
        public static final int jsb = 2131689631;
        public static final int jsbank = 2131689632;
        public static final int jsrcu = 2131689633;
        public static final int jxbank = 2131689634;
        public static final int jxrcu = 2131689635;
        public static final int jzbank = 2131689636;
        public static final int klb = 2131689637;
        public static final int korlabank = 2131689638;
        public static final int ksrb = 2131689639;
        public static final int langfb = 2131689640;
        /**
         * Forms a pair with launcher_overseas_ic at the next value, 2131689642; the two are
         * separate members, and this class holds no logic that picks between them.
         */
        public static final int launcher_ic = 2131689641;
        public static final int launcher_overseas_ic = 2131689642;
        public static final int loading_gif_bg = 2131689643;
        public static final int logo_name_ic = 2131689644;
        public static final int lsbank = 2131689645;
        public static final int lsbc = 2131689646;
        public static final int lsccb = 2131689647;
        public static final int lybank = 2131689648;
        public static final int lycb = 2131689649;
        public static final int lzyh = 2131689650;
        public static final int mine_add_ic = 2131689651;
        public static final int mine_copy_ic = 2131689652;
        public static final int mine_heart_moon_card_ic = 2131689653;
        public static final int mine_heartbeat_cards_ic = 2131689654;
        public static final int mine_invite_ic = 2131689655;
        public static final int mine_purse_ic = 2131689656;
        public static final int mine_setting_ic = 2131689657;
        public static final int mine_status_empty_ic = 2131689658;
        public static final int mtbank = 2131689659;
        public static final int my_card_bj_img = 2131689660;
        public static final int my_card_icon = 2131689661;
        public static final int my_enter_icon = 2131689662;
        public static final int my_wallet_bj_img = 2131689663;
        public static final int my_wallet_icon = 2131689664;
        public static final int nbbank = 2131689665;
        public static final int nbyz = 2131689666;
        public static final int ncb = 2131689667;
        public static final int nhb = 2131689668;
        public static final int nhqs = 2131689669;
        public static final int njcb = 2131689670;
        public static final int nxbank = 2131689671;
        public static final int nxrcu = 2131689672;
        public static final int nynb = 2131689673;
        public static final int open_cards_ic = 2131689674;
        public static final int orbank = 2131689675;
        public static final int partner_bg = 2131689676;
        public static final int pattern_a_icon = 2131689677;
        public static final int pattern_mode_icon = 2131689678;
        public static final int play_sound_ic = 2131689679;
        public static final int portrait_ic = 2131689680;
        public static final int prop_ic = 2131689681;
        public static final int prop_one_day_ic = 2131689682;
        public static final int psbc = 2131689683;
        public static final int qdccb = 2131689684;
        public static final int qlbank = 2131689685;
        /**
         * Follows qlbank at 2131689685 with 2131689688, so listing order gives rising values but
         * not consecutive ones.
         */
        public static final int questions_ic = 2131689688;
        public static final int ranking_icon_1_ic = 2131689689;
        public static final int ranking_icon_2_ic = 2131689690;
        public static final int ranking_icon_3_ic = 2131689691;
        public static final int registration_success_ic = 2131689692;
        public static final int sccb = 2131689693;
        public static final int scnamk = 2131689694;
        public static final int scrcu = 2131689695;
        public static final int sdeb = 2131689696;
        public static final int sdrcu = 2131689697;
        public static final int search_find_ic = 2131689698;
        /**
         * Drawable2.share_ic is 2131231719, a different int under the same name.
         */
        public static final int share_ic = 2131689699;
        public static final int share_logo_ic = 2131689700;
        public static final int share_logo_img = 2131689701;
        public static final int shbank = 2131689702;
        public static final int show_member_ic = 2131689703;
        public static final int shrcb = 2131689704;
        public static final int sjbank = 2131689705;
        public static final int slogan_share_text_2_ic = 2131689706;
        public static final int slogan_share_text_3_ic = 2131689707;
        public static final int slogan_share_text_4_ic = 2131689708;
        public static final int slogan_share_text_ic = 2131689709;
        public static final int spabank = 2131689710;
        public static final int spdb = 2131689711;
        public static final int srbank = 2131689712;
        public static final int srcb = 2131689713;
        public static final int star_bg = 2131689714;
        public static final int sxcb = 2131689715;
        public static final int sxrccu = 2131689716;
        public static final int szsbk = 2131689717;
        public static final int tab_sliding_line_ic = 2131689718;
        public static final int taccb = 2131689719;
        public static final int tarot_bg = 2131689720;
        public static final int tccb = 2131689721;
        public static final int tcrcb = 2131689722;
        public static final int trcb = 2131689723;
        public static final int tzcb = 2131689724;
        public static final int update_bg = 2131689725;
        public static final int urmqccb = 2131689726;
        public static final int wallet_bg_ic = 2131689727;
        public static final int whccb = 2131689728;
        public static final int whrcb = 2131689729;
        public static final int wjrcb = 2131689730;
        public static final int wrcb = 2131689731;
        public static final int wzcb = 2131689732;
        public static final int xabank = 2131689733;
        public static final int xcyh = 2131689734;
        public static final int xlbank = 2131689735;
        public static final int xtb = 2131689736;
        public static final int xxbank = 2131689737;
        public static final int xybank = 2131689738;
        public static final int xz_aquarius_icon = 2131689739;
        public static final int xz_aries_icon = 2131689740;
        public static final int xz_cancer_icon = 2131689741;
        public static final int xz_capricorn_icon = 2131689742;
        public static final int xz_gemini_icon = 2131689743;
        public static final int xz_leo_icon = 2131689744;
        public static final int xz_libra_icon = 2131689745;
        public static final int xz_pisces_icon = 2131689746;
        public static final int xz_sagittarius_icon = 2131689747;
        public static final int xz_scorpio_icon = 2131689748;
        public static final int xz_taurus_icon = 2131689749;
        public static final int xz_virgo_icon = 2131689750;
        public static final int ybccb = 2131689751;
        public static final int ydrcb = 2131689752;
        public static final int ynrcc = 2131689753;
        public static final int yqccb = 2131689754;
        public static final int yxccb = 2131689755;
        public static final int zbcb = 2131689756;
        public static final int zgccb = 2131689757;
        public static final int zjkccb = 2131689758;
        public static final int zjnk = 2131689759;
        public static final int zjtlcb = 2131689760;
        public static final int zrcbank = 2131689761;
        public static final int zycbank = 2131689762;
        public static final int zzbank = 2131689763;
    }

    /**
     * Nine members whose values rise from 2131820544 with gaps; for example, loading_card is
     * 2131820548 and the next member, progress, is 2131820554.
     */
    public static final class Raw {
        public static final int gacha_effects = 2131820544;
        public static final int loading = 2131820545;
        public static final int loading2 = 2131820546;
        public static final int loading3 = 2131820547;
        public static final int loading_card = 2131820548;
        public static final int progress = 2131820554;
        public static final int province = 2131820555;
        public static final int sound_wave = 2131820556;
        public static final int welcome = 2131820558;
    }

    /**
     * Shares its simple name with java.lang.String, so inside AppResources the plain name String
     * resolves to this nested class. A member added to AppResources that works with text must
     * spell java.lang.String. A declaration there such as String s = "x" does not compile, because
     * a string literal is not an AppResources.String.
     */
    public static final class String {
        public static final int about_author = 2131886463;
        public static final int about_copyright = 2131886464;
        public static final int about_love_ai = 2131886465;
        /**
         * Sits directly after about_love_ai with the next value, 2131886466; the _overseas suffix
         * marks a separate member, not a variant this class chooses automatically.
         */
        public static final int about_love_ai_overseas = 2131886466;
        public static final int about_title = 2131886467;
        public static final int account_cancellation = 2131886471;
        public static final int account_management = 2131886472;
        public static final int account_name = 2131886473;
        public static final int address_hint = 2131886482;
        public static final int address_title = 2131886483;
        /**
         * Opens a run of fifty-nine agc_ members with consecutive values from 2131886484 through
         * 2131886542. Their long names must be copied exactly, since one changed character names a
         * different member or none at all.
         */
        public static final int agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 2131886484;
        public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131886485;
        public static final int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 2131886486;
        public static final int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 2131886487;
        public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131886488;
        public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131886489;
        public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2131886490;
        public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131886491;
        public static final int agc_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 2131886492;
        public static final int agc_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 2131886493;
        public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131886494;
        public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131886495;
        public static final int agc_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 = 2131886496;
        public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131886497;
        public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131886498;
        public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131886499;
        public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131886500;
        public static final int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131886501;
        public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131886502;
        public static final int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 2131886503;
        public static final int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 2131886504;
        public static final int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 2131886505;
        public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131886506;
        public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131886507;
        public static final int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131886508;
        public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131886509;
        public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131886510;
        public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131886511;
        public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131886512;
        public static final int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 2131886513;
        public static final int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 2131886514;
        public static final int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131886515;
        public static final int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131886516;
        public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131886517;
        public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131886518;
        public static final int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 2131886519;
        public static final int agc_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 2131886520;
        public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131886521;
        public static final int agc_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 2131886522;
        public static final int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 2131886523;
        public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131886524;
        public static final int agc_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 2131886525;
        public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131886526;
        public static final int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131886527;
        public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2131886528;
        public static final int agc_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 2131886529;
        public static final int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 2131886530;
        public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131886531;
        public static final int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 2131886532;
        public static final int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 2131886533;
        public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131886534;
        public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131886535;
        public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2131886536;
        public static final int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 2131886537;
        public static final int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131886538;
        public static final int agc_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 2131886539;
        public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2131886540;
        public static final int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 2131886541;
        public static final int agc_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 2131886542;
        public static final int app_name = 2131886549;
        /**
         * Directly follows app_name with the next value, 2131886550; like the other _overseas
         * members, it is a separate constant that callers must select themselves.
         */
        public static final int app_name_overseas = 2131886550;
        public static final int app_slogan = 2131886551;
        public static final int app_slogan_share = 2131886552;
        public static final int app_welcome = 2131886553;
        /**
         * Pairs with app_welcome at 2131886553; this member is the next value, and nothing here
         * switches between the two.
         */
        public static final int app_welcome_overseas = 2131886554;
        public static final int authentication_off = 2131886559;
        public static final int authentication_on = 2131886560;
        public static final int autoplay_messages = 2131886563;
        public static final int bank = 2131886568;
        public static final int bank_card_number = 2131886569;
        public static final int camera_image_error = 2131886590;
        public static final int camera_launch_fail = 2131886591;
        public static final int cancel_your_account = 2131886593;
        public static final int cancellation_risk_warning = 2131886594;
        public static final int check_update = 2131886700;
        public static final int common_ai = 2131886708;
        public static final int common_cancel = 2131886709;
        public static final int common_code_error_hint = 2131886710;
        public static final int common_code_input_hint = 2131886711;
        public static final int common_code_input_hint_email = 2131886712;
        public static final int common_code_send = 2131886713;
        public static final int common_code_send_hint = 2131886714;
        public static final int common_confirm = 2131886715;
        public static final int common_crash_hint = 2131886716;
        public static final int common_day = 2131886717;
        public static final int common_hour = 2131886733;
        public static final int common_image_captcha_input_error = 2131886734;
        public static final int common_image_code_error_hint = 2131886735;
        public static final int common_language_cos = 2131886736;
        public static final int common_loading = 2131886737;
        public static final int common_minute = 2131886738;
        public static final int common_month = 2131886739;
        public static final int common_network_error = 2131886740;
        public static final int common_network_hint = 2131886741;
        public static final int common_no_more_data = 2131886742;
        public static final int common_password_input_error = 2131886744;
        public static final int common_password_input_unlike = 2131886745;
        public static final int common_permission_activity_recognition = 2131886746;
        public static final int common_permission_alert = 2131886747;
        public static final int common_permission_calendar = 2131886748;
        public static final int common_permission_call_log = 2131886749;
        public static final int common_permission_camera = 2131886750;
        public static final int common_permission_contacts = 2131886751;
        public static final int common_permission_fail_1 = 2131886752;
        public static final int common_permission_fail_2 = 2131886753;
        public static final int common_permission_fail_3 = 2131886754;
        public static final int common_permission_fail_4 = 2131886755;
        public static final int common_permission_goto = 2131886756;
        public static final int common_permission_install = 2131886757;
        public static final int common_permission_location = 2131886758;
        public static final int common_permission_location_background = 2131886759;
        public static final int common_permission_microphone = 2131886760;
        public static final int common_permission_notification = 2131886761;
        public static final int common_permission_phone = 2131886762;
        public static final int common_permission_sensors = 2131886763;
        public static final int common_permission_setting = 2131886764;
        public static final int common_permission_sms = 2131886765;
        public static final int common_permission_storage = 2131886766;
        public static final int common_permission_window = 2131886767;
        public static final int common_phone_input_error = 2131886768;
        public static final int common_phone_input_hint = 2131886769;
        public static final int common_second = 2131886771;
        public static final int common_step_commit = 2131886774;
        public static final int common_step_complete = 2131886775;
        public static final int common_step_next = 2131886776;
        public static final int common_unknown_error = 2131886777;
        public static final int common_video_error_not_support = 2131886778;
        public static final int common_video_error_supplement = 2131886779;
        public static final int common_video_error_unknown = 2131886780;
        public static final int common_web_call_phone_allow = 2131886781;
        public static final int common_web_call_phone_reject = 2131886782;
        public static final int common_web_call_phone_title = 2131886783;
        public static final int common_web_location_permission_allow = 2131886784;
        public static final int common_web_location_permission_reject = 2131886785;
        public static final int common_web_location_permission_title = 2131886786;
        public static final int common_web_ssl_error_allow = 2131886787;
        public static final int common_web_ssl_error_reject = 2131886788;
        public static final int common_web_ssl_error_title = 2131886789;
        public static final int common_year = 2131886790;
        public static final int date_title = 2131886875;
        public static final int delete = 2131886881;
        public static final int document_number = 2131886892;
        public static final int document_type = 2131886893;
        public static final int empty_follow_tips = 2131886900;
        public static final int empty_message_tips = 2131886901;
        public static final int empty_message_tips_2 = 2131886902;
        public static final int enter_the_graphical_verification_code = 2131886903;
        public static final int enter_the_invitation_code = 2131886904;
        public static final int enter_the_invitation_code_hint = 2131886905;
        public static final int feedback = 2131886917;
        public static final int heart_moon_card = 2131887021;
        public static final int home_exit_hint = 2131887036;
        public static final int home_nav_add = 2131887037;
        public static final int home_nav_found = 2131887038;
        public static final int home_nav_index = 2131887039;
        public static final int home_nav_me = 2131887040;
        public static final int home_nav_message = 2131887041;
        public static final int http_data_explain_error = 2131887042;
        public static final int http_loading = 2131887043;
        public static final int http_network_error = 2131887044;
        public static final int http_request_cancel = 2131887045;
        public static final int http_response_error = 2131887046;
        public static final int http_response_md5_error = 2131887047;
        public static final int http_response_null_body = 2131887048;
        public static final int http_server_error = 2131887049;
        public static final int http_server_out_time = 2131887050;
        public static final int http_token_error = 2131887051;
        public static final int http_unknown_error = 2131887052;
        public static final int image_crop_error_not_support = 2131887054;
        public static final int image_select_all = 2131887055;
        public static final int image_select_error = 2131887056;
        public static final int image_select_max_hint = 2131887057;
        public static final int image_select_title = 2131887058;
        public static final int image_select_total = 2131887059;
        public static final int live_offline = 2131887089;
        public static final int live_online = 2131887090;
        public static final int login_forget = 2131887093;
        public static final int login_other = 2131887094;
        public static final int login_privacy_policy = 2131887095;
        public static final int login_register = 2131887096;
        public static final int login_text = 2131887097;
        public static final int login_user_agreement = 2131887098;
        public static final int love_bill_details = 2131887099;
        public static final int mobile_phone_number = 2131887139;
        public static final int my_earnings = 2131887228;
        public static final int name = 2131887229;
        public static final int new_version = 2131887232;
        public static final int offline = 2131887242;
        public static final int online = 2131887244;
        public static final int password_forget_title = 2131887248;
        public static final int password_reset_input_error = 2131887249;
        public static final int password_reset_phone_hint1 = 2131887250;
        public static final int password_reset_phone_hint2 = 2131887251;
        public static final int password_reset_success = 2131887252;
        public static final int password_reset_title = 2131887253;
        public static final int pay = 2131887259;
        public static final int pay_ali = 2131887260;
        public static final int pay_balance = 2131887261;
        public static final int pay_failure = 2131887262;
        public static final int pay_success = 2131887263;
        public static final int pay_title = 2131887264;
        public static final int pay_wechat = 2131887265;
        public static final int personal_data_address = 2131887267;
        public static final int personal_data_address_hint = 2131887268;
        public static final int personal_data_head = 2131887269;
        public static final int personal_data_id = 2131887270;
        public static final int personal_data_name = 2131887271;
        public static final int personal_data_name_hint = 2131887272;
        public static final int personal_data_phone = 2131887273;
        public static final int personal_data_phone_hint = 2131887274;
        public static final int personal_data_title = 2131887275;
        public static final int phone_reset_change_hint = 2131887276;
        public static final int phone_reset_commit = 2131887277;
        public static final int phone_reset_commit_succeed = 2131887278;
        public static final int phone_reset_title = 2131887279;
        public static final int please_enter = 2131887284;
        public static final int please_enter_email_number = 2131887285;
        public static final int please_sel = 2131887286;
        public static final int privacy_policy = 2131887287;
        public static final int real_name_authentication = 2131887311;
        public static final int reboot = 2131887312;
        public static final int reboot_tips = 2131887313;
        public static final int rebuild_genera = 2131887314;
        public static final int rebuild_generating = 2131887315;
        public static final int register_hint = 2131887326;
        public static final int register_password_hint1 = 2131887327;
        public static final int register_password_hint2 = 2131887328;
        public static final int register_title = 2131887329;
        public static final int registration_agreement = 2131887330;
        public static final int registration_is_successful = 2131887331;
        public static final int report = 2131887344;
        public static final int safe_title = 2131887356;
        public static final int select_max_hint = 2131887377;
        public static final int select_min_hint = 2131887378;
        public static final int setting_about = 2131887389;
        public static final int setting_agreement = 2131887390;
        public static final int setting_auto = 2131887391;
        public static final int setting_cache = 2131887392;
        public static final int setting_exit = 2131887393;
        public static final int setting_language_complex = 2131887395;
        public static final int setting_language_simple = 2131887396;
        public static final int setting_language_switchover = 2131887397;
        public static final int setting_password = 2131887398;
        public static final int setting_phone = 2131887399;
        public static final int setting_title = 2131887401;
        public static final int setting_update = 2131887402;
        public static final int share_platform_copy_hint = 2131887403;
        public static final int share_platform_link = 2131887404;
        public static final int share_platform_moment = 2131887405;
        public static final int share_platform_qq = 2131887406;
        public static final int share_platform_qzone = 2131887407;
        public static final int share_platform_wechat = 2131887408;
        public static final int share_title = 2131887409;
        public static final int status_layout_error_network = 2131887421;
        public static final int status_layout_error_request = 2131887422;
        public static final int status_layout_no_data = 2131887423;
        public static final int status_layout_retry = 2131887424;
        public static final int submit = 2131887746;
        public static final int system_messages = 2131887751;
        public static final int teen_mode = 2131887757;
        public static final int time_title = 2131887762;
        public static final int update = 2131887862;
        public static final int update_content = 2131887863;
        public static final int update_generating = 2131887864;
        public static final int update_no = 2131887865;
        public static final int update_no_update = 2131887866;
        public static final int update_notification_channel_id = 2131887867;
        public static final int update_notification_channel_name = 2131887868;
        public static final int update_now = 2131887869;
        public static final int update_permission_hint = 2131887870;
        public static final int update_status_failed = 2131887871;
        public static final int update_status_running = 2131887872;
        public static final int update_status_start = 2131887873;
        public static final int update_status_successful = 2131887874;
        public static final int update_title = 2131887875;
        public static final int update_yes = 2131887876;
        public static final int upload_image = 2131887877;
        public static final int version_number = 2131887879;
        public static final int video_select_all = 2131887882;
        public static final int video_select_error = 2131887883;
        public static final int video_select_max_hint = 2131887884;
        public static final int video_select_title = 2131887885;
        public static final int video_select_total = 2131887886;
        public static final int wallet = 2131887891;
        public static final int web_title = 2131887893;
    }

    /**
     * Names are long concatenations used exactly as written, and each combination is its own
     * member. For example, TextWhiteSp14 is 2131952346 and TextWhiteSp14Bold is 2131952347, so
     * adding or dropping Bold yields a different int. Values rise in listing order from AppTheme
     * at 2131951625 to VerticalLineStyle at 2131952583.
     */
    public static final class Style {
        public static final int AppTheme = 2131951625;
        public static final int ButtonStyle = 2131951916;
        public static final int CommonButtonStyle = 2131951926;
        public static final int CommonCancelButtonStyle = 2131951927;
        public static final int CommonEditTextStyle = 2131951928;
        public static final int CommonSettingEditTextStyle = 2131951929;
        public static final int CommonStrokeButtonStyle = 2131951930;
        public static final int CountdownViewStyle = 2131951935;
        public static final int EditTextStyle = 2131951937;
        public static final int FullScreenTheme = 2131951940;
        public static final int HorizontalLineStyle = 2131951942;
        public static final int PlotSettingChapterButtonStyle = 2131951981;
        public static final int RectButtonStyle = 2131951984;
        /**
         * Comes before ShapeEditTextRoundedStyle because the character '2' sorts before 'S', and
         * its value is the lower of the two.
         */
        public static final int ShapeEditTextRounded2Style = 2131952058;
        public static final int ShapeEditTextRoundedStyle = 2131952059;
        public static final int ShapeTextViewBtnSolidSelectedColor = 2131952061;
        public static final int ShapeViewBgCr2a2b2eR12 = 2131952062;
        public static final int ShapeViewBgCr2a2b2eR12BtnSolidSelectedColor = 2131952063;
        public static final int ShapeViewBgCr2a2b2eR16 = 2131952064;
        public static final int ShapeViewBgCr2a2b2eR16BtnSolidSelectedColor = 2131952065;
        public static final int ShapeViewBgCr2a2b2eR8 = 2131952066;
        public static final int ShapeViewBgCr393a3eR16 = 2131952067;
        public static final int ShapeViewBgCr393a3eR24 = 2131952068;
        public static final int ShapeViewBgCr414347R10 = 2131952069;
        public static final int ShapeViewBgCr414347R12 = 2131952070;
        public static final int ShapeViewBgCrf93551R24 = 2131952071;
        public static final int ShapeViewBgCrf93551R24BtnSolidSelectedColor = 2131952072;
        public static final int ShapeViewBgCrf93551R24BtnStrokeSelectedColor = 2131952073;
        public static final int ShapeViewBgStrokeCrf93551R24 = 2131952074;
        public static final int ShapeViewBgWhite20R24 = 2131952075;
        public static final int ShapeViewBgWhite20R24BtnSolidSelectedColor = 2131952076;
        public static final int SolidColorTransparentSelector = 2131952078;
        public static final int SplashTheme = 2131952079;
        public static final int TextCr15BB69 = 2131952270;
        public static final int TextCr15BB69Sp10 = 2131952271;
        public static final int TextCr15BB69Sp12 = 2131952272;
        public static final int TextCr1e1f21 = 2131952273;
        public static final int TextCr1e1f21Sp16 = 2131952274;
        public static final int TextCr1e1f21Sp16Bold = 2131952275;
        public static final int TextCr292 = 2131952276;
        public static final int TextCr292Sp16 = 2131952277;
        public static final int TextCr292Sp16Bold = 2131952278;
        public static final int TextCr5a5a5c = 2131952279;
        public static final int TextCr5a5a5cSp10 = 2131952280;
        public static final int TextCr5a5a5cSp10Bold = 2131952281;
        public static final int TextCr5a5a5cSp13 = 2131952282;
        public static final int TextCr644f4f = 2131952283;
        public static final int TextCr644f4fSp11 = 2131952284;
        public static final int TextCr644f4fSp12 = 2131952285;
        public static final int TextCr797a7c = 2131952286;
        public static final int TextCr797a7cSp10 = 2131952287;
        public static final int TextCr797a7cSp11 = 2131952288;
        public static final int TextCr797a7cSp12 = 2131952289;
        public static final int TextCr797a7cSp12Bold = 2131952290;
        public static final int TextCr797a7cSp13 = 2131952291;
        public static final int TextCr797a7cSp14 = 2131952292;
        public static final int TextCra5a5a6 = 2131952293;
        public static final int TextCra5a5a6Sp11 = 2131952294;
        public static final int TextCra5a5a6Sp12 = 2131952295;
        public static final int TextCra5a5a6Sp13 = 2131952296;
        public static final int TextCra5a5a6Sp14 = 2131952297;
        public static final int TextCrccc = 2131952298;
        public static final int TextCrcccSp12 = 2131952299;
        public static final int TextCrcccSp12Bold = 2131952300;
        public static final int TextCreee = 2131952301;
        public static final int TextCreeeSp12 = 2131952302;
        public static final int TextCreeeSp12Bold = 2131952303;
        public static final int TextCrf93551 = 2131952304;
        public static final int TextCrf93551Sp11 = 2131952305;
        public static final int TextCrf93551Sp12 = 2131952306;
        public static final int TextCrf93551Sp14 = 2131952307;
        public static final int TextCrf93551Sp14Bold = 2131952308;
        public static final int TextCrf93551Sp16 = 2131952309;
        public static final int TextCrf93551Sp16Bold = 2131952310;
        public static final int TextCrf93551Sp20 = 2131952311;
        public static final int TextCrf93551Sp20Bold = 2131952312;
        public static final int TextCrfa31 = 2131952313;
        public static final int TextCrfa31Sp11 = 2131952314;
        public static final int TextCrfa31Sp12 = 2131952315;
        public static final int TextCrfa31Sp14 = 2131952316;
        public static final int TextCrfa31Sp14Bold = 2131952317;
        public static final int TextCrffcc = 2131952318;
        public static final int TextCrffccSp12 = 2131952319;
        public static final int TextCrffccSp12Bold = 2131952320;
        public static final int TextWhite = 2131952321;
        public static final int TextWhite45 = 2131952322;
        public static final int TextWhite45Sp11 = 2131952323;
        public static final int TextWhite50 = 2131952324;
        public static final int TextWhite50Sp10 = 2131952325;
        public static final int TextWhite50Sp12 = 2131952326;
        public static final int TextWhite50Sp12Bold = 2131952327;
        public static final int TextWhite70 = 2131952328;
        public static final int TextWhite70Sp10 = 2131952329;
        public static final int TextWhite70Sp12 = 2131952330;
        public static final int TextWhite70Sp14 = 2131952331;
        public static final int TextWhite70Sp14Bold = 2131952332;
        public static final int TextWhite75 = 2131952333;
        public static final int TextWhite75Sp10 = 2131952334;
        public static final int TextWhite75Sp11 = 2131952335;
        public static final int TextWhite75Sp12 = 2131952336;
        public static final int TextWhite75Sp13 = 2131952337;
        public static final int TextWhite75Sp14 = 2131952338;
        public static final int TextWhite75Sp9 = 2131952339;
        public static final int TextWhiteSp10 = 2131952340;
        public static final int TextWhiteSp10Bold = 2131952341;
        public static final int TextWhiteSp12 = 2131952342;
        public static final int TextWhiteSp12Bold = 2131952343;
        public static final int TextWhiteSp13 = 2131952344;
        public static final int TextWhiteSp13Bold = 2131952345;
        public static final int TextWhiteSp14 = 2131952346;
        public static final int TextWhiteSp14Bold = 2131952347;
        public static final int TextWhiteSp15 = 2131952348;
        public static final int TextWhiteSp15Bold = 2131952349;
        public static final int TextWhiteSp16 = 2131952350;
        public static final int TextWhiteSp16Bold = 2131952351;
        public static final int TextWhiteSp17 = 2131952352;
        public static final int TextWhiteSp17Bold = 2131952353;
        public static final int TextWhiteSp18 = 2131952354;
        public static final int TextWhiteSp18Bold = 2131952355;
        public static final int TextWhiteSp20 = 2131952356;
        public static final int TextWhiteSp20Bold = 2131952357;
        /**
         * Has no Bold partner, unlike the neighbouring sizes 20 and 24, so TextWhiteSp22Bold does
         * not resolve.
         */
        public static final int TextWhiteSp22 = 2131952358;
        public static final int TextWhiteSp24 = 2131952359;
        public static final int TextWhiteSp24Bold = 2131952360;
        /**
         * Only the Bold form exists for sizes 26, 28 and 36, so writing TextWhiteSp26 without Bold
         * does not compile.
         */
        public static final int TextWhiteSp26Bold = 2131952361;
        public static final int TextWhiteSp28Bold = 2131952362;
        public static final int TextWhiteSp36Bold = 2131952363;
        public static final int VerticalLineStyle = 2131952583;
    }

    /**
     * Pairs each int[] array with index members named ArrayName_attrName, and each index gives the
     * position of that attr's value inside the array. For example,
     * ExpandableTextView_etv_InitState is 4, and ExpandableTextView[4] is 2130969157, the same
     * value as Attr.etv_InitState. Each array lists its values in ascending order, and the indexes
     * follow that order, so inserting a value mid-array shifts every later index; the array and
     * its indexes must change together. The five arrays hold 2, 14, 13, 5 and 6 values, forty in
     * all, matching the forty Attr members one to one.
     */
    public static final class Styleable {
        /**
         * AttachButton[0] is 2130969055, the value of Attr.customIsAttach.
         */
        public static final int AttachButton_customIsAttach = 0;
        /**
         * Highest valid position in the two-element AttachButton array; AttachButton[1] is
         * 2130969056, the value of Attr.customIsDrag.
         */
        public static final int AttachButton_customIsDrag = 1;
        /**
         * First of fourteen positions, 0 through 13, into ExpandableTextView;
         * ExpandableTextView[0] is 2130969153, equal to Attr.etv_EllipsisHint.
         */
        public static final int ExpandableTextView_etv_EllipsisHint = 0;
        /**
         * ExpandableTextView[1] is 2130969154, equal to Attr.etv_EnableToggle.
         */
        public static final int ExpandableTextView_etv_EnableToggle = 1;
        /**
         * ExpandableTextView[2] is 2130969155, equal to Attr.etv_GapToExpandHint.
         */
        public static final int ExpandableTextView_etv_GapToExpandHint = 2;
        /**
         * ExpandableTextView[3] is 2130969156, equal to Attr.etv_GapToShrinkHint.
         */
        public static final int ExpandableTextView_etv_GapToShrinkHint = 3;
        /**
         * ExpandableTextView[4] is 2130969157, equal to Attr.etv_InitState.
         */
        public static final int ExpandableTextView_etv_InitState = 4;
        /**
         * ExpandableTextView[5] is 2130969158, equal to Attr.etv_MaxLinesOnShrink.
         */
        public static final int ExpandableTextView_etv_MaxLinesOnShrink = 5;
        /**
         * ExpandableTextView[6] is 2130969159, equal to Attr.etv_ToExpandHint.
         */
        public static final int ExpandableTextView_etv_ToExpandHint = 6;
        /**
         * Because the ExpandableTextView values are consecutive, each index equals its value minus
         * 2130969153; here 2130969160 minus 2130969153 gives 7, the position of
         * Attr.etv_ToExpandHintColor.
         */
        public static final int ExpandableTextView_etv_ToExpandHintColor = 7;
        /**
         * ExpandableTextView[8] is 2130969161, equal to Attr.etv_ToExpandHintColorBgPressed.
         */
        public static final int ExpandableTextView_etv_ToExpandHintColorBgPressed = 8;
        /**
         * ExpandableTextView[9] is 2130969162, equal to Attr.etv_ToExpandHintShow.
         */
        public static final int ExpandableTextView_etv_ToExpandHintShow = 9;
        /**
         * ExpandableTextView[10] is 2130969163, equal to Attr.etv_ToShrinkHint.
         */
        public static final int ExpandableTextView_etv_ToShrinkHint = 10;
        /**
         * ExpandableTextView[11] is 2130969164, equal to Attr.etv_ToShrinkHintColor.
         */
        public static final int ExpandableTextView_etv_ToShrinkHintColor = 11;
        /**
         * ExpandableTextView[12] is 2130969165, equal to Attr.etv_ToShrinkHintColorBgPressed.
         */
        public static final int ExpandableTextView_etv_ToShrinkHintColorBgPressed = 12;
        /**
         * Highest index, one less than the array's length of fourteen; ExpandableTextView[13] is
         * 2130969166, equal to Attr.etv_ToShrinkHintShow.
         */
        public static final int ExpandableTextView_etv_ToShrinkHintShow = 13;
        /**
         * First of thirteen positions, 0 through 12, into PassWordLayoutStyle;
         * PassWordLayoutStyle[0] is 2130968750, equal to Attr.box_draw_type.
         */
        public static final int PassWordLayoutStyle_box_draw_type = 0;
        /**
         * PassWordLayoutStyle[1] is 2130968751, equal to Attr.box_input_color.
         */
        public static final int PassWordLayoutStyle_box_input_color = 1;
        /**
         * PassWordLayoutStyle[2] is 2130968752, equal to Attr.box_no_input_color.
         */
        public static final int PassWordLayoutStyle_box_no_input_color = 2;
        /**
         * PassWordLayoutStyle[3] is 2130969099, a large jump from the previous element's
         * 2130968752, so unlike ExpandableTextView, an index here cannot be computed from a value
         * by subtraction; it must be read from this member.
         */
        public static final int PassWordLayoutStyle_draw_box_line_size = 3;
        /**
         * PassWordLayoutStyle[4] is 2130969100, equal to Attr.draw_txt_size.
         */
        public static final int PassWordLayoutStyle_draw_txt_size = 4;
        /**
         * PassWordLayoutStyle[5] is 2130969331, equal to Attr.input_line_color.
         */
        public static final int PassWordLayoutStyle_input_line_color = 5;
        /**
         * PassWordLayoutStyle[6] is 2130969333, equal to Attr.interval_width.
         */
        public static final int PassWordLayoutStyle_interval_width = 6;
        /**
         * PassWordLayoutStyle[7] is 2130969341, equal to Attr.is_show_input_line.
         */
        public static final int PassWordLayoutStyle_is_show_input_line = 7;
        /**
         * PassWordLayoutStyle[8] is 2130969371, equal to Attr.item_height.
         */
        public static final int PassWordLayoutStyle_item_height = 8;
        /**
         * PassWordLayoutStyle[9] is 2130969372, equal to Attr.item_width.
         */
        public static final int PassWordLayoutStyle_item_width = 9;
        /**
         * PassWordLayoutStyle[10] is 2130969723, equal to Attr.pass_inputed_type.
         */
        public static final int PassWordLayoutStyle_pass_inputed_type = 10;
        /**
         * PassWordLayoutStyle[11] is 2130969724, equal to Attr.pass_leng.
         */
        public static final int PassWordLayoutStyle_pass_leng = 11;
        /**
         * Highest index, one less than the array's length of thirteen; PassWordLayoutStyle[12] is
         * 2130970200, equal to Attr.text_input_color.
         */
        public static final int PassWordLayoutStyle_text_input_color = 12;
        /**
         * RoundCornerFrameLayout[0] is 2130969037, equal to Attr.corner_radius, the smallest of
         * the five values.
         */
        public static final int RoundCornerFrameLayout_corner_radius = 0;
        /**
         * RoundCornerFrameLayout[1] is 2130969486, equal to Attr.left_bottom_radius; it comes
         * before left_top because its value is lower, 2130969486 against 2130969488.
         */
        public static final int RoundCornerFrameLayout_left_bottom_radius = 1;
        /**
         * RoundCornerFrameLayout[2] is 2130969488, equal to Attr.left_top_radius.
         */
        public static final int RoundCornerFrameLayout_left_top_radius = 2;
        /**
         * RoundCornerFrameLayout[3] is 2130969840, equal to Attr.right_bottom_radius.
         */
        public static final int RoundCornerFrameLayout_right_bottom_radius = 3;
        /**
         * Highest index in the five-element RoundCornerFrameLayout; RoundCornerFrameLayout[4] is
         * 2130969842, equal to Attr.right_top_radius.
         */
        public static final int RoundCornerFrameLayout_right_top_radius = 4;
        /**
         * WaveView[0] is 2130970358, equal to Attr.wvCenterLineColor.
         */
        public static final int WaveView_wvCenterLineColor = 0;
        /**
         * WaveView[1] is 2130970359, equal to Attr.wvCenterLineWidth.
         */
        public static final int WaveView_wvCenterLineWidth = 1;
        /**
         * WaveView[2] is 2130970360, equal to Attr.wvLineColor.
         */
        public static final int WaveView_wvLineColor = 2;
        /**
         * WaveView[3] is 2130970361, equal to Attr.wvLineSpace.
         */
        public static final int WaveView_wvLineSpace = 3;
        /**
         * WaveView[4] is 2130970362, equal to Attr.wvLineWidth.
         */
        public static final int WaveView_wvLineWidth = 4;
        /**
         * Highest index in the six-element WaveView; since those values are consecutive,
         * WaveView[5] is 2130970358 plus 5, which is 2130970363, equal to Attr.wvType.
         */
        public static final int WaveView_wvType = 5;
        /**
         * Two ascending elements, Attr.customIsAttach then Attr.customIsDrag, reached through the
         * AttachButton_ indexes 0 and 1.
         */
        public static final int[] AttachButton = {2130969055, 2130969056};
        /**
         * Fourteen consecutive ascending values, 2130969153 through 2130969166, so each element's
         * position is its value minus 2130969153; the ExpandableTextView_ indexes rely on this
         * order.
         */
        public static final int[] ExpandableTextView = {2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
                2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165,
                2130969166};
        /**
         * Thirteen ascending values that are not consecutive: three near 2130968750, then jumps to
         * 2130969099 and beyond, ending with 2130970200 at index 12, so only the
         * PassWordLayoutStyle_ indexes give reliable positions.
         */
        public static final int[] PassWordLayoutStyle = {2130968750, 2130968751, 2130968752, 2130969099, 2130969100,
                2130969331, 2130969333, 2130969341, 2130969371, 2130969372, 2130969723, 2130969724, 2130970200};
        /**
         * Five ascending values, with corner_radius at index 0 and the four per-corner radius
         * attrs at 1 to 4, ordered by value rather than by name.
         */
        public static final int[] RoundCornerFrameLayout = {2130969037, 2130969486, 2130969488, 2130969840, 2130969842};
        /**
         * Six consecutive values starting at 2130970358, so WaveView[i] equals 2130970358 plus i
         * for i from 0 to 5.
         */
        public static final int[] WaveView = {2130970358, 2130970359, 2130970360, 2130970361, 2130970362, 2130970363};
    }

    /**
     * Each member here appears exactly once in exactly one Styleable array, forty members against
     * forty array elements, so changing a value here without changing the matching array element
     * breaks the index lookup for that attr. Members are listed by name, not grouped by array, so
     * values from different arrays interleave: corner_radius, from RoundCornerFrameLayout, sits
     * between box_no_input_color and customIsAttach.
     */
    public static final class Attr {
        /**
         * Stored at PassWordLayoutStyle[0], reached through PassWordLayoutStyle_box_draw_type.
         */
        public static final int box_draw_type = 2130968750;
        /**
         * Stored at PassWordLayoutStyle[1], reached through PassWordLayoutStyle_box_input_color.
         */
        public static final int box_input_color = 2130968751;
        /**
         * Stored at PassWordLayoutStyle[2], reached through
         * PassWordLayoutStyle_box_no_input_color.
         */
        public static final int box_no_input_color = 2130968752;
        /**
         * Stored at RoundCornerFrameLayout[0], reached through
         * RoundCornerFrameLayout_corner_radius.
         */
        public static final int corner_radius = 2130969037;
        /**
         * Stored at AttachButton[0], reached through AttachButton_customIsAttach.
         */
        public static final int customIsAttach = 2130969055;
        /**
         * Stored at AttachButton[1], reached through AttachButton_customIsDrag.
         */
        public static final int customIsDrag = 2130969056;
        /**
         * Stored at PassWordLayoutStyle[3], reached through
         * PassWordLayoutStyle_draw_box_line_size.
         */
        public static final int draw_box_line_size = 2130969099;
        /**
         * Stored at PassWordLayoutStyle[4], reached through PassWordLayoutStyle_draw_txt_size.
         */
        public static final int draw_txt_size = 2130969100;
        /**
         * Stored at ExpandableTextView[0], the start of that array's consecutive run.
         */
        public static final int etv_EllipsisHint = 2130969153;
        /**
         * Stored at ExpandableTextView[1], reached through ExpandableTextView_etv_EnableToggle.
         */
        public static final int etv_EnableToggle = 2130969154;
        /**
         * Stored at ExpandableTextView[2], reached through ExpandableTextView_etv_GapToExpandHint.
         */
        public static final int etv_GapToExpandHint = 2130969155;
        /**
         * Stored at ExpandableTextView[3], reached through ExpandableTextView_etv_GapToShrinkHint.
         */
        public static final int etv_GapToShrinkHint = 2130969156;
        /**
         * Stored at ExpandableTextView[4], reached through ExpandableTextView_etv_InitState.
         */
        public static final int etv_InitState = 2130969157;
        /**
         * Stored at ExpandableTextView[5], reached through
         * ExpandableTextView_etv_MaxLinesOnShrink.
         */
        public static final int etv_MaxLinesOnShrink = 2130969158;
        /**
         * Stored at ExpandableTextView[6], reached through ExpandableTextView_etv_ToExpandHint.
         */
        public static final int etv_ToExpandHint = 2130969159;
        /**
         * Stored at ExpandableTextView[7], reached through
         * ExpandableTextView_etv_ToExpandHintColor.
         */
        public static final int etv_ToExpandHintColor = 2130969160;
        /**
         * Stored at ExpandableTextView[8], reached through
         * ExpandableTextView_etv_ToExpandHintColorBgPressed.
         */
        public static final int etv_ToExpandHintColorBgPressed = 2130969161;
        /**
         * Stored at ExpandableTextView[9], reached through
         * ExpandableTextView_etv_ToExpandHintShow.
         */
        public static final int etv_ToExpandHintShow = 2130969162;
        /**
         * Stored at ExpandableTextView[10], reached through ExpandableTextView_etv_ToShrinkHint.
         */
        public static final int etv_ToShrinkHint = 2130969163;
        /**
         * Stored at ExpandableTextView[11], reached through
         * ExpandableTextView_etv_ToShrinkHintColor.
         */
        public static final int etv_ToShrinkHintColor = 2130969164;
        /**
         * Stored at ExpandableTextView[12], reached through
         * ExpandableTextView_etv_ToShrinkHintColorBgPressed.
         */
        public static final int etv_ToShrinkHintColorBgPressed = 2130969165;
        /**
         * Stored at ExpandableTextView[13], the last element of that array.
         */
        public static final int etv_ToShrinkHintShow = 2130969166;
        /**
         * Stored at PassWordLayoutStyle[5], reached through PassWordLayoutStyle_input_line_color.
         */
        public static final int input_line_color = 2130969331;
        /**
         * Stored at PassWordLayoutStyle[6], reached through PassWordLayoutStyle_interval_width.
         */
        public static final int interval_width = 2130969333;
        /**
         * Stored at PassWordLayoutStyle[7], reached through
         * PassWordLayoutStyle_is_show_input_line.
         */
        public static final int is_show_input_line = 2130969341;
        /**
         * Stored at PassWordLayoutStyle[8], reached through PassWordLayoutStyle_item_height.
         */
        public static final int item_height = 2130969371;
        /**
         * Stored at PassWordLayoutStyle[9], reached through PassWordLayoutStyle_item_width.
         */
        public static final int item_width = 2130969372;
        /**
         * Stored at RoundCornerFrameLayout[1], reached through
         * RoundCornerFrameLayout_left_bottom_radius.
         */
        public static final int left_bottom_radius = 2130969486;
        /**
         * Stored at RoundCornerFrameLayout[2], reached through
         * RoundCornerFrameLayout_left_top_radius.
         */
        public static final int left_top_radius = 2130969488;
        /**
         * Stored at PassWordLayoutStyle[10], reached through
         * PassWordLayoutStyle_pass_inputed_type.
         */
        public static final int pass_inputed_type = 2130969723;
        /**
         * Stored at PassWordLayoutStyle[11], reached through PassWordLayoutStyle_pass_leng.
         */
        public static final int pass_leng = 2130969724;
        /**
         * Stored at RoundCornerFrameLayout[3], reached through
         * RoundCornerFrameLayout_right_bottom_radius.
         */
        public static final int right_bottom_radius = 2130969840;
        /**
         * Stored at RoundCornerFrameLayout[4], the last element of that array.
         */
        public static final int right_top_radius = 2130969842;
        /**
         * Stored at PassWordLayoutStyle[12], the last element of that array.
         */
        public static final int text_input_color = 2130970200;
        /**
         * Stored at WaveView[0], the start of that array's consecutive run.
         */
        public static final int wvCenterLineColor = 2130970358;
        /**
         * Stored at WaveView[1], reached through WaveView_wvCenterLineWidth.
         */
        public static final int wvCenterLineWidth = 2130970359;
        /**
         * Stored at WaveView[2], reached through WaveView_wvLineColor.
         */
        public static final int wvLineColor = 2130970360;
        /**
         * Stored at WaveView[3], reached through WaveView_wvLineSpace.
         */
        public static final int wvLineSpace = 2130970361;
        /**
         * Stored at WaveView[4], reached through WaveView_wvLineWidth.
         */
        public static final int wvLineWidth = 2130970362;
        /**
         * Stored at WaveView[5], the last element of that array.
         */
        public static final int wvType = 2130970363;
    }

    /**
     * Holds twenty black members and twenty white members, each either plain or carrying a numeric
     * suffix, plus common_ and cr_ members, all used as written. Values rise in listing order from
     * black at 2131099683 to yellow at 2131100819.
     */
    public static final class Color2 {
        public static final int black = 2131099683;
        public static final int black10 = 2131099684;
        public static final int black15 = 2131099685;
        public static final int black20 = 2131099686;
        public static final int black25 = 2131099687;
        public static final int black30 = 2131099688;
        public static final int black35 = 2131099689;
        public static final int black40 = 2131099690;
        public static final int black45 = 2131099691;
        /**
         * Names sort as text, not as numbers, so black5 (2131099692) falls between black45
         * (2131099691) and black50 (2131099693) instead of first in the run.
         */
        public static final int black5 = 2131099692;
        public static final int black50 = 2131099693;
        public static final int black55 = 2131099694;
        public static final int black60 = 2131099695;
        public static final int black65 = 2131099696;
        public static final int black70 = 2131099697;
        public static final int black75 = 2131099698;
        public static final int black80 = 2131099699;
        public static final int black85 = 2131099700;
        public static final int black90 = 2131099701;
        public static final int black95 = 2131099702;
        public static final int blue = 2131099704;
        public static final int card_r = 2131099723;
        public static final int card_sr = 2131099724;
        public static final int card_ssr = 2131099725;
        public static final int card_ur = 2131099726;
        public static final int common_accent_color = 2131099816;
        public static final int common_button_disable_color = 2131099817;
        public static final int common_button_disable_color_bb = 2131099818;
        public static final int common_button_pressed_color = 2131099819;
        public static final int common_cancel_bg_color = 2131099820;
        public static final int common_cancel_text_color = 2131099821;
        public static final int common_confirm_bg_color = 2131099822;
        public static final int common_confirm_text_color = 2131099823;
        public static final int common_icon_color = 2131099835;
        public static final int common_line_color = 2131099836;
        public static final int common_primary_color = 2131099837;
        public static final int common_primary_dark_color = 2131099838;
        public static final int common_text_color = 2131099839;
        public static final int common_text_hint_color = 2131099840;
        public static final int common_window_background_color = 2131099841;
        public static final int cr_0F1231 = 2131099938;
        public static final int cr_0f172a = 2131099939;
        public static final int cr_15BB69 = 2131099940;
        public static final int cr_15BB69_20 = 2131099941;
        public static final int cr_1e1f21 = 2131099942;
        public static final int cr_1e1f21_85 = 2131099943;
        public static final int cr_1e81 = 2131099944;
        public static final int cr_292 = 2131099945;
        public static final int cr_2a2b2e = 2131099946;
        public static final int cr_393a3e = 2131099947;
        public static final int cr_3b3c40 = 2131099948;
        public static final int cr_414144 = 2131099949;
        public static final int cr_4143 = 2131099950;
        public static final int cr_414347 = 2131099951;
        public static final int cr_474b = 2131099952;
        public static final int cr_494B50 = 2131099953;
        public static final int cr_4a4752 = 2131099954;
        public static final int cr_5197 = 2131099955;
        public static final int cr_555 = 2131099956;
        public static final int cr_5a5a5c = 2131099957;
        public static final int cr_5d61 = 2131099958;
        public static final int cr_644f4f = 2131099959;
        public static final int cr_666 = 2131099960;
        public static final int cr_7277 = 2131099961;
        public static final int cr_743bff = 2131099962;
        public static final int cr_743bff_20 = 2131099963;
        public static final int cr_797a7c = 2131099964;
        public static final int cr_8d86 = 2131099965;
        public static final int cr_977 = 2131099966;
        public static final int cr_9f7 = 2131099967;
        public static final int cr_a47 = 2131099968;
        public static final int cr_a5a5a6 = 2131099969;
        public static final int cr_be_20 = 2131099970;
        public static final int cr_c7b = 2131099971;
        public static final int cr_ccc = 2131099972;
        public static final int cr_ccc_10 = 2131099973;
        public static final int cr_ccc_30 = 2131099974;
        public static final int cr_d0ac = 2131099975;
        public static final int cr_db4d = 2131099976;
        public static final int cr_e6bf = 2131099977;
        public static final int cr_ea4242 = 2131099978;
        public static final int cr_ea4242_10 = 2131099979;
        public static final int cr_eee = 2131099980;
        public static final int cr_eee60 = 2131099981;
        public static final int cr_eee93 = 2131099982;
        public static final int cr_f3ca = 2131099983;
        public static final int cr_f83651_20 = 2131099984;
        /**
         * The plain cr_f93551 and its suffixed forms _10, _50 and _75 are four separate members,
         * 2131099985 through 2131099988, so dropping a suffix selects another int.
         */
        public static final int cr_f93551 = 2131099985;
        public static final int cr_f93551_10 = 2131099986;
        public static final int cr_f93551_50 = 2131099987;
        public static final int cr_f93551_75 = 2131099988;
        public static final int cr_f9bb35 = 2131099989;
        public static final int cr_fa2424 = 2131099990;
        public static final int cr_fa31 = 2131099991;
        public static final int cr_fa31_10 = 2131099992;
        public static final int cr_fa31_20 = 2131099993;
        public static final int cr_fa31_35 = 2131099994;
        public static final int cr_ffcc = 2131099995;
        public static final int cr_ffcc_10 = 2131099996;
        public static final int cr_ffd2 = 2131099997;
        public static final int gold = 2131100054;
        public static final int gray = 2131100055;
        public static final int green = 2131100058;
        public static final int orange = 2131100600;
        public static final int panda = 2131100602;
        public static final int pass_view_rect_input = 2131100604;
        public static final int pink = 2131100611;
        public static final int purple = 2131100622;
        public static final int red = 2131100624;
        public static final int regi_line_color = 2131100625;
        public static final int transparent = 2131100740;
        public static final int white = 2131100798;
        public static final int white10 = 2131100799;
        public static final int white15 = 2131100800;
        public static final int white20 = 2131100801;
        public static final int white25 = 2131100802;
        public static final int white30 = 2131100803;
        public static final int white35 = 2131100804;
        public static final int white40 = 2131100805;
        public static final int white45 = 2131100806;
        /**
         * As with black5, white5 (2131100807) sorts between white45 (2131100806) and white50
         * (2131100808).
         */
        public static final int white5 = 2131100807;
        public static final int white50 = 2131100808;
        public static final int white55 = 2131100809;
        public static final int white60 = 2131100810;
        public static final int white65 = 2131100811;
        public static final int white70 = 2131100812;
        public static final int white75 = 2131100813;
        public static final int white80 = 2131100814;
        public static final int white85 = 2131100815;
        public static final int white90 = 2131100816;
        public static final int white95 = 2131100817;
        public static final int yellow = 2131100819;
    }

    /**
     * Holds in/out pairs for bottom, left, right and top, plus shake_anim and shake_interpolator;
     * the two members of each pair have adjacent values, for example left_in_activity at
     * 2130772022 and left_out_activity at 2130772023.
     */
    public static final class Anim {
        public static final int bottom_in_activity = 2130771989;
        public static final int bottom_out_activity = 2130771990;
        public static final int left_in_activity = 2130772022;
        public static final int left_out_activity = 2130772023;
        public static final int right_in_activity = 2130772039;
        public static final int right_out_activity = 2130772040;
        public static final int shake_anim = 2130772041;
        public static final int shake_interpolator = 2130772042;
        public static final int top_in_activity = 2130772051;
        public static final int top_out_activity = 2130772052;
    }

    /**
     * Two members with adjacent values, 2130837537 for the in member and 2130837538 for the out
     * member.
     */
    public static final class Animator2 {
        public static final int rotate_anim_in_card = 2130837537;
        public static final int rotate_anim_out_card = 2130837538;
    }

    /**
     * The largest group. Uppercase letters sort before '_', so ctlBar precedes ctl_bar, and values
     * still rise in that order. Several names differ only in spelling style, such as camelCase
     * against underscores. They are separate members with separate values, so a name typed in the
     * other style still compiles whenever its twin exists but yields a different int.
     */
    public static final class Id {
        public static final int ab_heartbeat_mode_switch = 2131296275;
        public static final int abl_bar = 2131296276;
        public static final int banner = 2131296404;
        public static final int banner_marquee_view = 2131296406;
        public static final int banner_mine = 2131296407;
        public static final int banner_top = 2131296409;
        public static final int bt_load = 2131296452;
        public static final int bt_show = 2131296453;
        public static final int btn_arv_back = 2131296456;
        public static final int btn_dialog_address = 2131296463;
        public static final int btn_dialog_bottom_menu = 2131296464;
        public static final int btn_dialog_center_menu = 2131296465;
        public static final int btn_dialog_custom = 2131296466;
        public static final int btn_dialog_custom_ok = 2131296467;
        public static final int btn_dialog_date = 2131296468;
        public static final int btn_dialog_fail_toast = 2131296469;
        public static final int btn_dialog_input = 2131296470;
        public static final int btn_dialog_message = 2131296471;
        public static final int btn_dialog_more_select = 2131296472;
        public static final int btn_dialog_multi = 2131296473;
        public static final int btn_dialog_pay = 2131296474;
        public static final int btn_dialog_safe = 2131296475;
        public static final int btn_dialog_share = 2131296476;
        public static final int btn_dialog_single_select = 2131296477;
        public static final int btn_dialog_succeed_toast = 2131296478;
        public static final int btn_dialog_time = 2131296479;
        public static final int btn_dialog_update = 2131296480;
        public static final int btn_dialog_wait = 2131296481;
        public static final int btn_dialog_warn_toast = 2131296482;
        public static final int btn_guide_complete = 2131296488;
        public static final int btn_login_commit = 2131296491;
        public static final int btn_message_black = 2131296492;
        public static final int btn_message_image1 = 2131296493;
        public static final int btn_message_image2 = 2131296494;
        public static final int btn_message_image3 = 2131296495;
        public static final int btn_message_permission = 2131296496;
        public static final int btn_message_setting = 2131296497;
        public static final int btn_message_tab = 2131296498;
        public static final int btn_message_toast = 2131296499;
        public static final int btn_message_white = 2131296500;
        public static final int btn_mine_about = 2131296501;
        public static final int btn_mine_browser = 2131296502;
        public static final int btn_mine_change = 2131296503;
        public static final int btn_mine_crash = 2131296504;
        public static final int btn_mine_dialog = 2131296505;
        public static final int btn_mine_forget = 2131296506;
        public static final int btn_mine_guide = 2131296507;
        public static final int btn_mine_hint = 2131296508;
        public static final int btn_mine_image_preview = 2131296509;
        public static final int btn_mine_image_select = 2131296510;
        public static final int btn_mine_login = 2131296511;
        public static final int btn_mine_pay = 2131296512;
        public static final int btn_mine_personal = 2131296513;
        public static final int btn_mine_register = 2131296514;
        public static final int btn_mine_reset = 2131296515;
        public static final int btn_mine_setting = 2131296516;
        public static final int btn_mine_video_play = 2131296517;
        public static final int btn_mine_video_select = 2131296518;
        public static final int btn_password_forget_commit = 2131296522;
        public static final int btn_password_reset_commit = 2131296523;
        public static final int btn_phone_reset_commit = 2131296524;
        public static final int btn_register_commit = 2131296526;
        public static final int btn_reward_load = 2131296527;
        public static final int btn_reward_load_vertical = 2131296528;
        public static final int btn_reward_show = 2131296529;
        public static final int cb_chat_num_check = 2131296559;
        public static final int cb_image_select_check = 2131296560;
        public static final int cb_select = 2131296561;
        public static final int cb_select_2 = 2131296562;
        public static final int cb_select_3 = 2131296563;
        public static final int cb_select_4 = 2131296564;
        public static final int cb_voice_num_check = 2131296565;
        public static final int centerLine = 2131296569;
        public static final int chat_fragment_container = 2131296579;
        public static final int ci_image_preview_indicator = 2131296612;
        public static final int close = 2131296631;
        public static final int compose_view = 2131296638;
        /**
         * ctl_bar, the next member, is 2131296708; the two spellings are different ints.
         */
        public static final int ctlBar = 2131296707;
        public static final int ctl_bar = 2131296708;
        public static final int ctl_home_bar = 2131296709;
        public static final int cv_find_countdown = 2131296715;
        public static final int cv_guide_indicator = 2131296716;
        public static final int cv_image_indicator = 2131296717;
        public static final int cv_password_forget_countdown = 2131296718;
        public static final int cv_phone_reset_countdown = 2131296719;
        public static final int cv_player_view_message = 2131296720;
        public static final int cv_register_countdown = 2131296721;
        public static final int cv_safe_countdown = 2131296722;
        public static final int dl_crash_drawer = 2131296770;
        public static final int dtvPhoneSignWarning = 2131296783;
        public static final int dtv_btn_heartbeat_card = 2131296784;
        public static final int edt_chapter_content = 2131296795;
        public static final int edt_chapter_name = 2131296796;
        public static final int edt_contact = 2131296797;
        public static final int edt_content = 2131296798;
        public static final int edt_create_agent_basic_information_introduction = 2131296799;
        public static final int edt_create_agent_basic_information_name = 2131296800;
        public static final int edt_create_agent_basic_information_prologue = 2131296801;
        public static final int edt_create_agent_basic_information_settings = 2131296802;
        public static final int edt_create_agent_image_setting = 2131296803;
        public static final int edt_des = 2131296804;
        public static final int edt_global_bg = 2131296805;
        public static final int edt_input = 2131296806;
        public static final int edt_name = 2131296807;
        public static final int edt_num = 2131296808;
        public static final int edt_open_remark = 2131296809;
        public static final int edt_personality_signature = 2131296810;
        public static final int edt_plot_introduction = 2131296811;
        public static final int edt_plot_name = 2131296812;
        public static final int edt_search = 2131296813;
        public static final int edt_setting = 2131296814;
        public static final int edt_success_conditions = 2131296815;
        public static final int et_account_name = 2131296831;
        public static final int et_ali_pay_number = 2131296834;
        public static final int et_bank_card_number = 2131296835;
        public static final int et_code = 2131296838;
        public static final int et_image_captcha = 2131296841;
        public static final int et_login_email = 2131296844;
        public static final int et_login_password = 2131296845;
        public static final int et_login_phone = 2131296846;
        public static final int et_login_phone_code = 2131296847;
        public static final int et_password_forget_code = 2131296849;
        public static final int et_password_forget_phone = 2131296850;
        public static final int et_password_reset_password1 = 2131296851;
        public static final int et_password_reset_password2 = 2131296852;
        public static final int et_phone_reset_code = 2131296854;
        public static final int et_phone_reset_phone = 2131296855;
        public static final int et_register_code = 2131296858;
        public static final int et_register_password1 = 2131296859;
        public static final int et_register_password2 = 2131296860;
        public static final int et_register_phone = 2131296861;
        public static final int et_safe_code = 2131296862;
        public static final int expand = 2131296865;
        public static final int expandableLayout = 2131296871;
        public static final int fab_image_select_floating = 2131296880;
        public static final int fab_video_select_floating = 2131296881;
        public static final int flAiModeTitle = 2131296921;
        /**
         * fl_body is a different member at 2131296926.
         */
        public static final int flBody = 2131296922;
        public static final int flBtnLock = 2131296923;
        public static final int flPortraitBody = 2131296924;
        public static final int fl_avatar = 2131296925;
        public static final int fl_body = 2131296926;
        public static final int fl_btn_add_image = 2131296927;
        public static final int fl_btn_cover = 2131296930;
        public static final int fl_btn_create_agent_basic_information_add_sound = 2131296931;
        public static final int fl_btn_create_agent_image_settings_add_image = 2131296932;
        public static final int fl_btn_edit_personal_data = 2131296935;
        public static final int fl_btn_expandable = 2131296936;
        public static final int fl_btn_mine_create_agent = 2131296938;
        public static final int fl_btn_minus = 2131296939;
        public static final int fl_btn_plus = 2131296941;
        public static final int fl_btn_scenes = 2131296942;
        public static final int fl_btn_select = 2131296943;
        public static final int fl_btn_select_2 = 2131296944;
        public static final int fl_btn_select_3 = 2131296945;
        public static final int fl_btn_select_4 = 2131296946;
        public static final int fl_btn_steps_tab_1 = 2131296948;
        public static final int fl_btn_steps_tab_2 = 2131296949;
        public static final int fl_card_container = 2131296951;
        public static final int fl_collapse = 2131296952;
        public static final int fl_content = 2131296953;
        public static final int fl_home_chat_ai_avatar = 2131296954;
        public static final int fl_image_select_check = 2131296955;
        public static final int fl_image_vp = 2131296956;
        public static final int fl_indicator = 2131296957;
        public static final int fl_mine_avatar = 2131296959;
        public static final int fl_musics_btn_del = 2131296960;
        public static final int fl_my_plot_list = 2131296961;
        public static final int fl_parent = 2131296962;
        public static final int fl_person_data_avatar = 2131296963;
        public static final int fl_sell = 2131296964;
        public static final int fl_sound_btn_del = 2131296965;
        public static final int fl_status_list = 2131296966;
        public static final int fl_top = 2131296967;
        public static final int fl_type = 2131296968;
        public static final int fl_ui_cancel = 2131296969;
        public static final int fl_user_bottom_little_container = 2131296970;
        public static final int fl_user_show_status = 2131296971;
        public static final int fl_video_select_check = 2131296972;
        public static final int fold = 2131296978;
        /**
         * Three near-identical names, fragmentContainer, fragment_container and
         * fragment_container2, take 2131297008, 2131297009 and 2131297010, so each spelling
         * selects its own int.
         */
        public static final int fragmentContainer = 2131297008;
        public static final int fragment_container = 2131297009;
        public static final int fragment_container2 = 2131297010;
        public static final int fragment_container_my_plot_list = 2131297011;
        public static final int hl_browser_hint = 2131297125;
        public static final int hl_find_hint = 2131297126;
        public static final int hl_hint = 2131297127;
        public static final int hl_home_hint = 2131297128;
        public static final int hl_image_select_hint = 2131297129;
        public static final int hl_status_hint = 2131297130;
        public static final int hl_video_select_hint = 2131297131;
        /**
         * iv_add is a different member at 2131297239.
         */
        public static final int ivAdd = 2131297219;
        /**
         * iv_btn_back is a different member at 2131297256, and iv_btn_back2 is yet another at
         * 2131297257.
         */
        public static final int ivBtnBack = 2131297221;
        /**
         * iv_btn_del is a different member at 2131297263.
         */
        public static final int ivBtnDel = 2131297222;
        public static final int ivBtnSoulmates = 2131297223;
        public static final int ivBtnStar = 2131297224;
        public static final int ivConstellation = 2131297225;
        public static final int ivConstellation2 = 2131297226;
        public static final int ivConstellation3 = 2131297227;
        /**
         * iv_icon is a different member at 2131297309.
         */
        public static final int ivIcon = 2131297228;
        public static final int ivImageSvg = 2131297229;
        /**
         * iv_logo is a different member at 2131297320.
         */
        public static final int ivLogo = 2131297230;
        public static final int ivMusic = 2131297231;
        public static final int ivPortrait = 2131297232;
        public static final int ivPortraitFitnessDecoration = 2131297233;
        public static final int ivSearch = 2131297234;
        public static final int ivVip1 = 2131297235;
        public static final int ivVip2 = 2131297236;
        public static final int ivVip3 = 2131297237;
        public static final int ivVip4 = 2131297238;
        public static final int iv_add = 2131297239;
        public static final int iv_add_image = 2131297240;
        public static final int iv_address_close = 2131297241;
        public static final int iv_ai_group_info_image = 2131297242;
        public static final int iv_album_icon = 2131297243;
        public static final int iv_author_avatar = 2131297247;
        public static final int iv_avatar = 2131297248;
        public static final int iv_avatar_camera = 2131297249;
        public static final int iv_bank_icon = 2131297251;
        public static final int iv_belong_user_info_image = 2131297252;
        public static final int iv_bg = 2131297253;
        public static final int iv_bg_image = 2131297254;
        public static final int iv_btn_back = 2131297256;
        public static final int iv_btn_back2 = 2131297257;
        public static final int iv_btn_back_share = 2131297258;
        public static final int iv_btn_buy = 2131297259;
        public static final int iv_btn_close = 2131297260;
        public static final int iv_btn_copy = 2131297261;
        public static final int iv_btn_create_agent_image_settings_del_image = 2131297262;
        public static final int iv_btn_del = 2131297263;
        public static final int iv_btn_del_image = 2131297264;
        public static final int iv_btn_edit = 2131297265;
        public static final int iv_btn_focus_or_share = 2131297266;
        public static final int iv_btn_invite = 2131297267;
        public static final int iv_btn_left = 2131297268;
        public static final int iv_btn_mine_copy = 2131297269;
        public static final int iv_btn_more = 2131297270;
        public static final int iv_btn_mute = 2131297271;
        public static final int iv_btn_questions = 2131297272;
        public static final int iv_btn_rankings = 2131297273;
        public static final int iv_btn_right = 2131297274;
        public static final int iv_btn_search = 2131297275;
        public static final int iv_btn_send = 2131297276;
        public static final int iv_btn_setting = 2131297277;
        public static final int iv_btn_share = 2131297278;
        public static final int iv_btn_show = 2131297279;
        public static final int iv_btn_tips = 2131297280;
        public static final int iv_captcha = 2131297282;
        public static final int iv_checked = 2131297283;
        public static final int iv_close = 2131297284;
        public static final int iv_code = 2131297285;
        public static final int iv_cover_image = 2131297286;
        public static final int iv_crash_info = 2131297287;
        public static final int iv_crash_restart = 2131297288;
        public static final int iv_crash_share = 2131297289;
        public static final int iv_create_agent_image_settings_add_image = 2131297290;
        public static final int iv_custom_avatar = 2131297292;
        public static final int iv_expandable = 2131297294;
        public static final int iv_filter = 2131297296;
        public static final int iv_find_circle = 2131297297;
        public static final int iv_find_corner = 2131297298;
        public static final int iv_generating_image = 2131297302;
        public static final int iv_home_chat_ai_avatar = 2131297304;
        public static final int iv_home_chat_ai_bg = 2131297305;
        public static final int iv_home_chat_ai_plot_tag = 2131297306;
        public static final int iv_home_navigation_icon = 2131297307;
        public static final int iv_home_search = 2131297308;
        public static final int iv_icon = 2131297309;
        public static final int iv_image = 2131297310;
        public static final int iv_image_select_image = 2131297311;
        public static final int iv_invite_bg = 2131297312;
        public static final int iv_is_follow = 2131297313;
        public static final int iv_level = 2131297314;
        public static final int iv_level_bg = 2131297315;
        public static final int iv_liked = 2131297316;
        public static final int iv_login_logo = 2131297317;
        public static final int iv_login_qq = 2131297318;
        public static final int iv_login_wechat = 2131297319;
        public static final int iv_logo = 2131297320;
        public static final int iv_logo_name = 2131297321;
        public static final int iv_message_image = 2131297322;
        public static final int iv_message_status_failed = 2131297323;
        public static final int iv_message_status_sending = 2131297324;
        public static final int iv_mine_ai_list_avatar = 2131297326;
        public static final int iv_mine_avatar = 2131297327;
        public static final int iv_name_reply = 2131297329;
        public static final int iv_open_image = 2131297331;
        public static final int iv_pay_close = 2131297332;
        public static final int iv_person_data_avatar = 2131297333;
        public static final int iv_play = 2131297334;
        public static final int iv_player_view_control = 2131297335;
        public static final int iv_player_view_left = 2131297336;
        public static final int iv_player_view_lock = 2131297337;
        public static final int iv_plot_icon = 2131297338;
        public static final int iv_rank = 2131297339;
        public static final int iv_rank2 = 2131297340;
        public static final int iv_scenes_image = 2131297341;
        public static final int iv_share_image = 2131297342;
        public static final int iv_show_member = 2131297343;
        public static final int iv_slogan_share = 2131297344;
        public static final int iv_sound_play = 2131297345;
        public static final int iv_splash_debug = 2131297347;
        public static final int iv_splash_name = 2131297348;
        public static final int iv_status_icon = 2131297349;
        public static final int iv_status_retry = 2131297350;
        public static final int iv_status_text = 2131297351;
        public static final int iv_steps_line1 = 2131297352;
        public static final int iv_steps_line2 = 2131297353;
        public static final int iv_steps_line3 = 2131297354;
        public static final int iv_steps_tab_1 = 2131297355;
        public static final int iv_tips_icon = 2131297357;
        public static final int iv_user = 2131297358;
        public static final int iv_user_bottom_little_avatar = 2131297360;
        public static final int iv_video_select_check = 2131297362;
        public static final int iv_video_select_image = 2131297363;
        public static final int lav_generating_lottie = 2131297372;
        public static final int lav_loading = 2131297373;
        public static final int lav_player_view_lottie = 2131297374;
        public static final int lav_sound_lottie = 2131297375;
        public static final int lav_splash_lottie = 2131297376;
        public static final int layoutAuthor = 2131297379;
        public static final int llBtnPhoneLogin = 2131297403;
        public static final int llConstellation = 2131297404;
        public static final int llConstellation2 = 2131297405;
        public static final int llConstellation3 = 2131297406;
        public static final int ll_agreement = 2131297407;
        public static final int ll_ai_list = 2131297408;
        public static final int ll_author = 2131297411;
        public static final int ll_avatar = 2131297412;
        public static final int ll_bank = 2131297414;
        public static final int ll_bottom = 2131297416;
        public static final int ll_btn_add_ai = 2131297417;
        public static final int ll_btn_author = 2131297418;
        public static final int ll_btn_chapter_parent = 2131297419;
        public static final int ll_btn_chat_num = 2131297420;
        public static final int ll_btn_empty = 2131297421;
        public static final int ll_btn_expand = 2131297422;
        public static final int ll_btn_expandable = 2131297423;
        public static final int ll_btn_filter = 2131297424;
        public static final int ll_btn_fold = 2131297425;
        public static final int ll_btn_follow_num = 2131297426;
        public static final int ll_btn_followers = 2131297427;
        public static final int ll_btn_heartbeat_mode = 2131297428;
        public static final int ll_btn_info = 2131297429;
        public static final int ll_btn_liked = 2131297430;
        public static final int ll_btn_list = 2131297431;
        public static final int ll_btn_normal_mode = 2131297432;
        public static final int ll_btn_rebuild = 2131297433;
        public static final int ll_btn_recharge = 2131297434;
        public static final int ll_btn_talked_num = 2131297435;
        public static final int ll_btn_voice_num = 2131297436;
        public static final int ll_content = 2131297442;
        public static final int ll_crash_bar = 2131297444;
        public static final int ll_crash_info = 2131297445;
        public static final int ll_expand = 2131297447;
        public static final int ll_expandable = 2131297448;
        public static final int ll_fail_reason = 2131297449;
        public static final int ll_float_parent = 2131297452;
        public static final int ll_home_chat_ai_avatar_content = 2131297455;
        public static final int ll_home_title = 2131297456;
        public static final int ll_input = 2131297457;
        public static final int ll_invitation_award = 2131297459;
        public static final int ll_invitation_history = 2131297460;
        public static final int ll_login_body = 2131297464;
        public static final int ll_login_code = 2131297465;
        public static final int ll_login_other = 2131297466;
        public static final int ll_login_phone = 2131297467;
        public static final int ll_mine_name = 2131297469;
        public static final int ll_name = 2131297471;
        public static final int ll_notification = 2131297472;
        public static final int ll_num = 2131297473;
        public static final int ll_num_parent = 2131297474;
        public static final int ll_open_one = 2131297475;
        public static final int ll_open_remark = 2131297476;
        public static final int ll_open_ten = 2131297477;
        public static final int ll_parent = 2131297478;
        public static final int ll_player_view_bottom = 2131297479;
        public static final int ll_player_view_top = 2131297480;
        public static final int ll_price = 2131297481;
        public static final int ll_send_parent = 2131297483;
        public static final int ll_tag = 2131297485;
        public static final int ll_title_comment = 2131297486;
        public static final int ll_ui_container = 2131297487;
        public static final int ll_user_bottom_list = 2131297494;
        public static final int ll_user_bottom_little = 2131297495;
        public static final int message_content_layout = 2131297550;
        public static final int msg_area = 2131297606;
        public static final int msg_body_tv = 2131297609;
        public static final int msg_body_tv_custom = 2131297610;
        public static final int msg_content_fl = 2131297612;
        public static final int msg_content_fl_custom = 2131297613;
        public static final int nsv_body = 2131297693;
        public static final int nsv_parent = 2131297694;
        public static final int passLayout = 2131297725;
        public static final int pb_browser_progress = 2131297735;
        public static final int pb_update_progress = 2131297736;
        public static final int pvPortrait = 2131297785;
        public static final int pv_video_play_view = 2131297786;
        public static final int pv_view = 2131297787;
        public static final int pw_pay_view = 2131297788;
        public static final int rb_album_check = 2131297797;
        public static final int rb_check = 2131297798;
        public static final int rb_sex_man = 2131297799;
        public static final int rb_sex_other = 2131297800;
        public static final int rb_sex_woman = 2131297801;
        public static final int ret_num = 2131297844;
        public static final int rg_sex = 2131297849;
        public static final int rlBtnMyCard = 2131297862;
        public static final int rlBtnMyWallet = 2131297863;
        public static final int rl_bottom_confirm = 2131297865;
        public static final int rl_btn_add_musics = 2131297866;
        public static final int rl_btn_add_sound = 2131297867;
        public static final int rl_content = 2131297869;
        public static final int rl_create_agent_image_setting_des = 2131297870;
        public static final int rl_data = 2131297872;
        public static final int rl_des = 2131297873;
        public static final int rl_edit_image = 2131297874;
        public static final int rl_home_chat_ai_parent = 2131297876;
        public static final int rl_list = 2131297885;
        public static final int rl_message_status_layout = 2131297886;
        public static final int rl_notification = 2131297887;
        public static final int rl_parent = 2131297888;
        public static final int rl_refresh = 2131297889;
        public static final int rl_status_refresh = 2131297894;
        public static final int rl_steps_next = 2131297895;
        public static final int rl_title = 2131297896;
        public static final int rl_title_share = 2131297897;
        public static final int rl_top = 2131297898;
        /**
         * rv_list is a different member at 2131297928.
         */
        public static final int rvList = 2131297908;
        public static final int rvTags = 2131297909;
        public static final int rv_address_tab = 2131297910;
        public static final int rv_ai_list = 2131297911;
        public static final int rv_album_list = 2131297912;
        public static final int rv_chapter_list = 2131297913;
        public static final int rv_comments = 2131297914;
        public static final int rv_create_agent_basic_information_role_tag_list = 2131297915;
        public static final int rv_create_agent_basic_information_sel_role_classify_list = 2131297916;
        public static final int rv_create_agent_basic_information_sel_sex_list = 2131297917;
        public static final int rv_create_agent_image_settings_sel_style_list = 2131297918;
        public static final int rv_date_day = 2131297920;
        public static final int rv_date_month = 2131297921;
        public static final int rv_date_year = 2131297922;
        public static final int rv_grid_view = 2131297923;
        public static final int rv_home_navigation = 2131297924;
        public static final int rv_home_tab = 2131297925;
        public static final int rv_image_select_list = 2131297926;
        public static final int rv_list = 2131297928;
        public static final int rv_menu_list = 2131297929;
        public static final int rv_my_ai_list = 2131297930;
        public static final int rv_pay_list = 2131297931;
        public static final int rv_questions_list = 2131297932;
        public static final int rv_reason_list = 2131297933;
        public static final int rv_select_list = 2131297934;
        public static final int rv_share_list = 2131297935;
        public static final int rv_status_list = 2131297936;
        public static final int rv_tab = 2131297937;
        public static final int rv_time_hour = 2131297938;
        public static final int rv_time_minute = 2131297939;
        public static final int rv_time_second = 2131297940;
        public static final int rv_user_bottom_list = 2131297941;
        public static final int rv_video_select_list = 2131297943;
        public static final int sbSettingAddress = 2131297949;
        public static final int sbSettingBirthday = 2131297950;
        public static final int sbSettingSex = 2131297951;
        public static final int sbSettingTime = 2131297952;
        public static final int sb_account_cancellation = 2131297953;
        public static final int sb_account_name = 2131297954;
        public static final int sb_bank = 2131297955;
        public static final int sb_bank_card_number = 2131297956;
        public static final int sb_check_update = 2131297957;
        public static final int sb_email = 2131297958;
        public static final int sb_find_switch = 2131297959;
        public static final int sb_love_bill_details = 2131297960;
        public static final int sb_man_switch = 2131297961;
        public static final int sb_name = 2131297962;
        public static final int sb_number = 2131297963;
        public static final int sb_other_switch = 2131297964;
        public static final int sb_person_data_address = 2131297965;
        public static final int sb_person_data_id = 2131297966;
        public static final int sb_person_data_name = 2131297967;
        public static final int sb_phone = 2131297968;
        public static final int sb_player_view_progress = 2131297969;
        public static final int sb_select_open_role = 2131297970;
        public static final int sb_setting_about = 2131297971;
        public static final int sb_setting_account_management = 2131297972;
        public static final int sb_setting_agreement = 2131297973;
        public static final int sb_setting_auth_status = 2131297974;
        public static final int sb_setting_authentication = 2131297975;
        public static final int sb_setting_auto = 2131297976;
        public static final int sb_setting_cache = 2131297977;
        public static final int sb_setting_earnings = 2131297978;
        public static final int sb_setting_exit = 2131297979;
        public static final int sb_setting_feedback = 2131297980;
        public static final int sb_setting_heartbeat_card = 2131297981;
        public static final int sb_setting_invitation_code = 2131297982;
        public static final int sb_setting_language = 2131297983;
        public static final int sb_setting_password = 2131297984;
        public static final int sb_setting_phone = 2131297985;
        public static final int sb_setting_privacy_agreement = 2131297986;
        public static final int sb_setting_switch = 2131297987;
        public static final int sb_setting_teen_mode = 2131297988;
        public static final int sb_setting_update = 2131297989;
        public static final int sb_settings_switch = 2131297990;
        public static final int sb_switch = 2131297991;
        public static final int sb_type = 2131297992;
        public static final int sb_version_number = 2131297993;
        public static final int sb_woman_switch = 2131297994;
        public static final int set_chat_use_num = 2131298062;
        public static final int set_voice_use_num = 2131298071;
        public static final int sflEmail = 2131298072;
        public static final int sflImageCaptcha = 2131298073;
        public static final int sflTags = 2131298074;
        public static final int sfl_bg_make = 2131298075;
        public static final int sfl_bg_make_content = 2131298076;
        public static final int sfl_btn_add = 2131298077;
        public static final int sfl_btn_switch = 2131298078;
        public static final int sfl_btn_user_comment_total_num = 2131298079;
        public static final int sfl_card_back_container = 2131298080;
        public static final int sfl_card_font_container = 2131298081;
        public static final int sfl_edt_parent = 2131298082;
        public static final int sfl_home_chat_ai_bg_make = 2131298083;
        public static final int sfl_home_chat_ai_bg_make_content = 2131298084;
        public static final int sfl_level = 2131298085;
        public static final int sfl_parent = 2131298086;
        public static final int sfl_search = 2131298087;
        public static final int sfl_sell = 2131298088;
        public static final int shrink = 2131298099;
        public static final int single = 2131298101;
        public static final int siv_btn_del = 2131298102;
        public static final int siv_btn_image = 2131298103;
        public static final int siv_btn_info = 2131298104;
        public static final int sl_browser_refresh = 2131298108;
        public static final int sll_body = 2131298111;
        public static final int sll_btn_create_ai = 2131298112;
        public static final int sll_btn_create_plot = 2131298113;
        public static final int sll_btn_live_online = 2131298114;
        public static final int sll_heartbeat_mode = 2131298115;
        public static final int sll_is_ai_card_open = 2131298116;
        public static final int sll_normal_mode = 2131298117;
        public static final int sll_parent = 2131298118;
        public static final int sll_user_show_status = 2131298119;
        public static final int sll_user_status = 2131298120;
        public static final int srl_bottom_bg = 2131298149;
        public static final int srl_content = 2131298150;
        public static final int srl_data = 2131298151;
        public static final int srl_home_chat_title = 2131298152;
        public static final int srl_parent = 2131298153;
        public static final int sticky_layout = 2131298169;
        /**
         * These four are Id members despite their names; the String class has no member called
         * string1 to string4.
         */
        public static final int string1 = 2131298179;
        public static final int string2 = 2131298180;
        public static final int string3 = 2131298181;
        public static final int string4 = 2131298182;
        /**
         * Three confirm-button names exist as separate ints: stvBtnConfirm 2131298191,
         * tvBtnConfirm 2131298328 and tv_btn_confirm 2131298392.
         */
        public static final int stvBtnConfirm = 2131298191;
        public static final int stv_btn_follower = 2131298192;
        public static final int stv_btn_followered = 2131298193;
        public static final int stv_btn_go_chat = 2131298194;
        public static final int stv_btn_is_not_open = 2131298195;
        public static final int stv_btn_open_one = 2131298196;
        public static final int stv_btn_open_ten = 2131298197;
        public static final int stv_btn_rules = 2131298198;
        public static final int stv_btn_save = 2131298199;
        public static final int stv_btn_submit = 2131298200;
        public static final int stv_btn_update = 2131298201;
        public static final int stv_btn_update_now = 2131298202;
        public static final int stv_content = 2131298203;
        public static final int stv_love_bill_details = 2131298204;
        public static final int stv_status = 2131298205;
        public static final int stv_steps_tab_2 = 2131298206;
        public static final int stv_withdrawal_status = 2131298207;
        public static final int sv_show_status = 2131298212;
        public static final int sv_user_show_status = 2131298213;
        /**
         * tb_title is a different member at 2131298238.
         */
        public static final int tbTitle = 2131298235;
        public static final int tb_home_title = 2131298236;
        public static final int tb_home_title1 = 2131298237;
        public static final int tb_title = 2131298238;
        public static final int text_frame = 2131298254;
        public static final int text_frame_custom = 2131298255;
        public static final int title = 2131298286;
        public static final int tvAiModeTitleName = 2131298327;
        public static final int tvBtnConfirm = 2131298328;
        public static final int tvBtnToBuy = 2131298329;
        public static final int tvBtnToCard = 2131298330;
        public static final int tvCardRights1Content = 2131298331;
        public static final int tvCardRights1Title = 2131298332;
        public static final int tvCardTitleTab = 2131298333;
        public static final int tvCardTitleTab2 = 2131298334;
        public static final int tvConstellation = 2131298336;
        public static final int tvConstellation2 = 2131298337;
        public static final int tvConstellation3 = 2131298338;
        /**
         * tv_content is a different member at 2131298439.
         */
        public static final int tvContent = 2131298339;
        public static final int tvCopyright = 2131298340;
        public static final int tvMyCardContent = 2131298341;
        public static final int tvMyCardName = 2131298342;
        public static final int tvMyCardTitle = 2131298343;
        public static final int tvMyWalletNum = 2131298344;
        public static final int tvMyWalletTitle = 2131298345;
        public static final int tvNumLove = 2131298346;
        public static final int tvPortraitFitnessDecoration = 2131298347;
        public static final int tvPortraitFitnessDecorationNum = 2131298348;
        public static final int tvTags = 2131298349;
        /**
         * tv_time is a different member at 2131298595.
         */
        public static final int tvTime = 2131298350;
        /**
         * tv_tips is a different member at 2131298596.
         */
        public static final int tvTips = 2131298351;
        /**
         * tv_title is a different member at 2131298598.
         */
        public static final int tvTitle = 2131298352;
        public static final int tvVipFreeNum1 = 2131298353;
        public static final int tvVipFreeNum2 = 2131298354;
        public static final int tvVipFreeNum3 = 2131298355;
        public static final int tvVipFreeNum4 = 2131298356;
        public static final int tv_about_content = 2131298357;
        public static final int tv_account_name = 2131298358;
        public static final int tv_add_image = 2131298359;
        public static final int tv_add_image_title = 2131298360;
        public static final int tv_add_musics_hint = 2131298361;
        public static final int tv_add_musics_name = 2131298362;
        public static final int tv_add_sound_hint = 2131298363;
        public static final int tv_address_title = 2131298364;
        public static final int tv_agreement = 2131298365;
        public static final int tv_ai_group_info_name = 2131298366;
        public static final int tv_ai_list_title = 2131298367;
        public static final int tv_ai_num = 2131298368;
        public static final int tv_album_name = 2131298369;
        public static final int tv_album_remark = 2131298370;
        public static final int tv_all_num = 2131298371;
        public static final int tv_all_price_num = 2131298372;
        public static final int tv_author_name = 2131298374;
        public static final int tv_balance_num = 2131298375;
        public static final int tv_bank = 2131298376;
        public static final int tv_bank_name = 2131298377;
        public static final int tv_belong_user_info_name = 2131298378;
        public static final int tv_body_time = 2131298380;
        public static final int tv_btn_add = 2131298381;
        public static final int tv_btn_add_item = 2131298382;
        public static final int tv_btn_all = 2131298384;
        public static final int tv_btn_author_name = 2131298385;
        public static final int tv_btn_auto_generated = 2131298386;
        public static final int tv_btn_bind = 2131298387;
        public static final int tv_btn_buy = 2131298388;
        public static final int tv_btn_cancel = 2131298389;
        public static final int tv_btn_cancel_account = 2131298390;
        public static final int tv_btn_checkbox = 2131298391;
        public static final int tv_btn_confirm = 2131298392;
        public static final int tv_btn_create_agent_image_setting_auto_generated = 2131298393;
        public static final int tv_btn_generate_image = 2131298394;
        public static final int tv_btn_generate_image_edit = 2131298395;
        public static final int tv_btn_heart_moon_card = 2131298396;
        public static final int tv_btn_heartbeat_cards = 2131298397;
        public static final int tv_btn_my_earnings = 2131298398;
        public static final int tv_btn_open = 2131298399;
        public static final int tv_btn_pay = 2131298400;
        public static final int tv_btn_payouts = 2131298401;
        public static final int tv_btn_previous = 2131298402;
        public static final int tv_btn_recharge = 2131298403;
        public static final int tv_btn_recharge_love = 2131298404;
        public static final int tv_btn_reset = 2131298405;
        public static final int tv_btn_reward = 2131298406;
        public static final int tv_btn_role_edit = 2131298407;
        public static final int tv_btn_save_drafts = 2131298408;
        public static final int tv_btn_sell = 2131298409;
        public static final int tv_btn_setting_bg = 2131298410;
        public static final int tv_btn_setting_bg_big = 2131298411;
        public static final int tv_btn_setting_exit = 2131298412;
        public static final int tv_btn_sound_add = 2131298413;
        public static final int tv_btn_specify = 2131298414;
        public static final int tv_btn_steps_next = 2131298415;
        public static final int tv_btn_submit = 2131298416;
        public static final int tv_btn_update = 2131298417;
        public static final int tv_btn_wallet = 2131298418;
        public static final int tv_buy_title = 2131298419;
        public static final int tv_card_back_code = 2131298426;
        public static final int tv_card_back_introduction = 2131298427;
        public static final int tv_card_back_time = 2131298428;
        public static final int tv_card_back_title = 2131298429;
        public static final int tv_chapter_content_num = 2131298430;
        public static final int tv_chapter_name_num = 2131298431;
        public static final int tv_chapter_num = 2131298432;
        public static final int tv_chat_num_tips = 2131298433;
        public static final int tv_checkbox = 2131298434;
        public static final int tv_code = 2131298437;
        public static final int tv_collapse_chapter_num = 2131298438;
        public static final int tv_content = 2131298439;
        public static final int tv_content_num = 2131298440;
        public static final int tv_content_title = 2131298441;
        public static final int tv_conversation_at_all = 2131298442;
        public static final int tv_conversation_at_me = 2131298443;
        public static final int tv_conversation_draft = 2131298444;
        public static final int tv_conversation_last_msg = 2131298445;
        public static final int tv_conversation_risk = 2131298446;
        public static final int tv_conversation_time = 2131298447;
        public static final int tv_conversation_title = 2131298448;
        public static final int tv_conversation_unread = 2131298449;
        public static final int tv_crash_info = 2131298450;
        public static final int tv_crash_message = 2131298451;
        public static final int tv_crash_title = 2131298452;
        public static final int tv_create_agent_basic_information_introduction_num = 2131298453;
        public static final int tv_create_agent_basic_information_introduction_num_max = 2131298454;
        public static final int tv_create_agent_basic_information_name_num = 2131298455;
        public static final int tv_create_agent_basic_information_prologue_num = 2131298456;
        public static final int tv_create_agent_basic_information_prologue_num_max = 2131298457;
        public static final int tv_create_agent_basic_information_settings_num = 2131298458;
        public static final int tv_create_agent_basic_information_settings_num_max = 2131298459;
        public static final int tv_create_agent_image_setting_max = 2131298460;
        public static final int tv_create_agent_image_setting_num = 2131298461;
        public static final int tv_create_agent_image_settings_add_image = 2131298462;
        public static final int tv_create_agent_image_settings_add_image_title = 2131298463;
        public static final int tv_create_time = 2131298464;
        public static final int tv_create_unread = 2131298465;
        public static final int tv_custom_name = 2131298467;
        public static final int tv_des_num = 2131298473;
        public static final int tv_des_num_max = 2131298474;
        public static final int tv_end_time = 2131298477;
        public static final int tv_expandable = 2131298478;
        public static final int tv_fail_reason = 2131298479;
        public static final int tv_fail_title = 2131298480;
        public static final int tv_filter = 2131298481;
        public static final int tv_filter_format = 2131298482;
        public static final int tv_follow_num = 2131298486;
        public static final int tv_followers_num = 2131298487;
        public static final int tv_global_bg_num = 2131298488;
        public static final int tv_global_bg_num_max = 2131298489;
        public static final int tv_header_name = 2131298490;
        public static final int tv_header_num = 2131298491;
        public static final int tv_home_address = 2131298492;
        public static final int tv_home_chat_ai_comments_num = 2131298493;
        public static final int tv_home_chat_ai_name = 2131298494;
        public static final int tv_home_hint = 2131298495;
        public static final int tv_image_preview_indicator = 2131298496;
        public static final int tv_indicator_num = 2131298498;
        public static final int tv_indicator_num_all = 2131298499;
        public static final int tv_input_message = 2131298500;
        public static final int tv_input_num = 2131298501;
        public static final int tv_invitation_award = 2131298503;
        public static final int tv_like_num = 2131298504;
        public static final int tv_login_forget = 2131298505;
        public static final int tv_login_welcome = 2131298506;
        public static final int tv_love_num = 2131298507;
        public static final int tv_media_id = 2131298508;
        public static final int tv_menu_cancel = 2131298509;
        public static final int tv_menu_text = 2131298510;
        public static final int tv_message_message = 2131298511;
        public static final int tv_message_message_light = 2131298512;
        public static final int tv_mine_name = 2131298516;
        public static final int tv_mine_user_id = 2131298517;
        public static final int tv_model = 2131298518;
        public static final int tv_msg_num = 2131298519;
        public static final int tv_my_ai_list_empty = 2131298520;
        public static final int tv_my_list_empty = 2131298521;
        public static final int tv_name = 2131298522;
        public static final int tv_name_num = 2131298523;
        public static final int tv_name_num_max = 2131298524;
        public static final int tv_name_reply = 2131298525;
        public static final int tv_new_version = 2131298526;
        public static final int tv_notice = 2131298527;
        public static final int tv_num = 2131298528;
        public static final int tv_num_name = 2131298529;
        public static final int tv_num_tips = 2131298530;
        public static final int tv_num_two = 2131298531;
        public static final int tv_open_remark_num = 2131298532;
        public static final int tv_pay_key = 2131298533;
        public static final int tv_pay_money = 2131298534;
        public static final int tv_pay_sub_title = 2131298535;
        public static final int tv_pay_title = 2131298536;
        public static final int tv_personality_signature = 2131298537;
        public static final int tv_personality_signature_num = 2131298538;
        public static final int tv_personality_signature_num_max = 2131298539;
        public static final int tv_picker_name = 2131298540;
        public static final int tv_player_view_message = 2131298541;
        public static final int tv_player_view_play_time = 2131298542;
        public static final int tv_player_view_title = 2131298543;
        public static final int tv_player_view_total_time = 2131298544;
        public static final int tv_plot_chapter_num = 2131298545;
        public static final int tv_plot_description = 2131298546;
        public static final int tv_plot_introduction_num = 2131298547;
        public static final int tv_plot_name_num = 2131298548;
        public static final int tv_plot_scenes = 2131298549;
        public static final int tv_plot_scenes_bold = 2131298550;
        public static final int tv_price = 2131298551;
        public static final int tv_price_num = 2131298552;
        public static final int tv_price_on_ten = 2131298553;
        public static final int tv_privacy_agreement = 2131298554;
        public static final int tv_rebuild = 2131298555;
        public static final int tv_recharge_agreement = 2131298556;
        public static final int tv_recharge_notice = 2131298557;
        public static final int tv_register_title = 2131298558;
        public static final int tv_reply = 2131298560;
        public static final int tv_role_tag_num = 2131298561;
        public static final int tv_rules = 2131298563;
        public static final int tv_safe_phone = 2131298564;
        public static final int tv_select_checkbox = 2131298565;
        public static final int tv_select_heartbeat_mode_checkbox = 2131298566;
        public static final int tv_select_normal_mode_checkbox = 2131298567;
        public static final int tv_select_text = 2131298568;
        public static final int tv_sell = 2131298569;
        public static final int tv_sell_price = 2131298570;
        public static final int tv_setting_num = 2131298571;
        public static final int tv_setting_num_max = 2131298572;
        public static final int tv_settings = 2131298573;
        public static final int tv_settings_title = 2131298574;
        public static final int tv_share_text = 2131298575;
        public static final int tv_show_num_ai = 2131298576;
        public static final int tv_sound_name = 2131298577;
        public static final int tv_sound_re_select = 2131298578;
        public static final int tv_status_text = 2131298580;
        public static final int tv_steps_tab_1 = 2131298581;
        public static final int tv_steps_tab_2_name = 2131298582;
        public static final int tv_success_conditions_num = 2131298583;
        public static final int tv_switch = 2131298584;
        public static final int tv_tab_design_custom_title = 2131298586;
        public static final int tv_tab_design_title = 2131298587;
        public static final int tv_tab_sliding_title = 2131298588;
        public static final int tv_tag_author = 2131298589;
        public static final int tv_tag_author2 = 2131298590;
        public static final int tv_tag_own = 2131298591;
        public static final int tv_tag_own2 = 2131298592;
        public static final int tv_tag_top = 2131298593;
        public static final int tv_talked_num = 2131298594;
        public static final int tv_time = 2131298595;
        public static final int tv_tips = 2131298596;
        public static final int tv_tips_message = 2131298597;
        public static final int tv_title = 2131298598;
        public static final int tv_title_name = 2131298599;
        public static final int tv_total_comment_num = 2131298600;
        public static final int tv_ui_cancel = 2131298601;
        public static final int tv_ui_confirm = 2131298602;
        public static final int tv_ui_title = 2131298603;
        public static final int tv_unit_price_num = 2131298604;
        public static final int tv_unread = 2131298605;
        public static final int tv_update_close = 2131298606;
        public static final int tv_update_details = 2131298607;
        public static final int tv_update_generating_progress = 2131298608;
        public static final int tv_update_name = 2131298609;
        public static final int tv_update_progress = 2131298610;
        public static final int tv_update_time = 2131298611;
        public static final int tv_update_update = 2131298612;
        public static final int tv_user_agreement = 2131298619;
        public static final int tv_user_bottom_little_name = 2131298620;
        public static final int tv_user_comment_total_num = 2131298621;
        public static final int tv_user_show_status = 2131298624;
        public static final int tv_video_select_duration = 2131298626;
        public static final int tv_video_select_size = 2131298627;
        public static final int tv_voice_num_tips = 2131298628;
        public static final int tv_wait_message = 2131298629;
        public static final int v_btn_more = 2131298670;
        public static final int v_btn_play = 2131298671;
        public static final int v_btn_sound_play = 2131298672;
        public static final int v_empty = 2131298675;
        public static final int v_line = 2131298676;
        public static final int v_menu_line = 2131298677;
        public static final int v_tab_design_line = 2131298678;
        public static final int v_tab_sliding_line = 2131298679;
        public static final int v_ui_line = 2131298680;
        public static final int vp_address_pager = 2131298724;
        public static final int vp_guide_pager = 2131298725;
        public static final int vp_home_pager = 2131298726;
        public static final int vp_image_pager = 2131298727;
        public static final int vp_image_preview_pager = 2131298728;
        public static final int vp_pager = 2131298729;
        public static final int vv_player_view_video = 2131298730;
        /**
         * Sorts after the vv_ member because 'w' follows 'v', and before wv_browser_view because
         * 'a' comes before 'v'.
         */
        public static final int waveView = 2131298732;
        public static final int wv_browser_view = 2131298754;
    }

    /**
     * Four members whose values start at 2132082688, the highest range in AppResources; the values
     * skip 2132082689 and 2132082690 between file_paths and network_security_config.
     */
    public static final class Xml {
        public static final int file_paths = 2132082688;
        public static final int network_security_config = 2132082691;
        public static final int new_config = 2132082692;
        public static final int pangle_file_paths = 2132082693;
    }
}
