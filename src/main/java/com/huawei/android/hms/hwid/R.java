package com.huawei.android.hms.hwid;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int hwid_button_theme = 2130837649;
        public static final int hwid_color_policy = 2130837650;
        public static final int hwid_corner_radius = 2130837651;

        private attr() {
        }
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2130968630;
        public static final int emui_color_gray_10 = 2130968631;
        public static final int emui_color_gray_7 = 2130968632;
        public static final int hwid_auth_button_color_black = 2130968700;
        public static final int hwid_auth_button_color_blue = 2130968701;
        public static final int hwid_auth_button_color_border = 2130968702;
        public static final int hwid_auth_button_color_gray = 2130968703;
        public static final int hwid_auth_button_color_red = 2130968704;
        public static final int hwid_auth_button_color_text_black = 2130968705;
        public static final int hwid_auth_button_color_text_white = 2130968706;
        public static final int hwid_auth_button_color_white = 2130968707;
        public static final int upsdk_blue_text_007dff = 2130968747;
        public static final int upsdk_category_button_select_pressed = 2130968748;
        public static final int upsdk_color_gray_1 = 2130968749;
        public static final int upsdk_color_gray_10 = 2130968750;
        public static final int upsdk_color_gray_7 = 2130968751;
        public static final int upsdk_white = 2130968752;

        private color() {
        }
    }

    public static final class dimen {
        public static final int upsdk_margin_l = 2131034284;
        public static final int upsdk_margin_m = 2131034285;
        public static final int upsdk_margin_xs = 2131034286;
        public static final int upsdk_master_body_2 = 2131034287;
        public static final int upsdk_master_subtitle = 2131034288;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int hwid_auth_button_background = 2131099797;
        public static final int hwid_auth_button_normal = 2131099798;
        public static final int hwid_auth_button_round_black = 2131099799;
        public static final int hwid_auth_button_round_normal = 2131099800;
        public static final int hwid_auth_button_round_white = 2131099801;
        public static final int hwid_auth_button_white = 2131099802;
        public static final int upsdk_btn_emphasis_normal_layer = 2131099831;
        public static final int upsdk_cancel_bg = 2131099832;
        public static final int upsdk_cancel_normal = 2131099833;
        public static final int upsdk_cancel_pressed_bg = 2131099834;
        public static final int upsdk_third_download_bg = 2131099835;
        public static final int upsdk_update_all_button = 2131099836;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action = 2131165193;
        public static final int allsize_textview = 2131165238;
        public static final int appsize_textview = 2131165241;
        public static final int cancel_bg = 2131165251;
        public static final int cancel_imageview = 2131165252;
        public static final int content_layout = 2131165265;
        public static final int content_textview = 2131165266;
        public static final int divider = 2131165274;
        public static final int download_info_progress = 2131165275;
        public static final int enable_service_text = 2131165277;
        public static final int hms_message_text = 2131165354;
        public static final int hms_progress_bar = 2131165355;
        public static final int hms_progress_text = 2131165356;
        public static final int hwid_button_theme_full_title = 2131165360;
        public static final int hwid_button_theme_no_title = 2131165361;
        public static final int hwid_color_policy_black = 2131165362;
        public static final int hwid_color_policy_blue = 2131165363;
        public static final int hwid_color_policy_gray = 2131165364;
        public static final int hwid_color_policy_red = 2131165365;
        public static final int hwid_color_policy_white = 2131165366;
        public static final int hwid_color_policy_white_with_border = 2131165367;
        public static final int hwid_corner_radius_large = 2131165368;
        public static final int hwid_corner_radius_medium = 2131165369;
        public static final int hwid_corner_radius_small = 2131165370;
        public static final int name_layout = 2131165396;
        public static final int name_textview = 2131165397;
        public static final int scroll_layout = 2131165437;
        public static final int size_layout = 2131165455;
        public static final int third_app_dl_progress_text = 2131165479;
        public static final int third_app_dl_progressbar = 2131165480;
        public static final int third_app_warn_text = 2131165481;
        public static final int version_layout = 2131165494;
        public static final int version_textview = 2131165495;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131296285;
        public static final int hms_download_progress = 2131296332;
        public static final int upsdk_app_dl_progress_dialog = 2131296359;
        public static final int upsdk_ota_update_view = 2131296360;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131427381;
        public static final int hms_abort = 2131427490;
        public static final int hms_abort_message = 2131427491;
        public static final int hms_base_google = 2131427492;
        public static final int hms_base_vmall = 2131427493;
        public static final int hms_bindfaildlg_message = 2131427494;
        public static final int hms_bindfaildlg_title = 2131427495;
        public static final int hms_cancel = 2131427496;
        public static final int hms_check_failure = 2131427497;
        public static final int hms_check_no_update = 2131427498;
        public static final int hms_checking = 2131427499;
        public static final int hms_confirm = 2131427500;
        public static final int hms_download_failure = 2131427501;
        public static final int hms_download_no_space = 2131427502;
        public static final int hms_download_retry = 2131427503;
        public static final int hms_downloading = 2131427504;
        public static final int hms_downloading_loading = 2131427505;
        public static final int hms_downloading_new = 2131427506;
        public static final int hms_gamebox_name = 2131427511;
        public static final int hms_install = 2131427512;
        public static final int hms_install_message = 2131427513;
        public static final int hms_retry = 2131427514;
        public static final int hms_update = 2131427515;
        public static final int hms_update_continue = 2131427516;
        public static final int hms_update_message = 2131427517;
        public static final int hms_update_message_new = 2131427518;
        public static final int hms_update_nettype = 2131427519;
        public static final int hms_update_title = 2131427520;
        public static final int hwid_huawei_login_button_text = 2131427521;
        public static final int upsdk_app_dl_installing = 2131427543;
        public static final int upsdk_app_download_info_new = 2131427544;
        public static final int upsdk_app_size = 2131427545;
        public static final int upsdk_app_version = 2131427546;
        public static final int upsdk_cancel = 2131427547;
        public static final int upsdk_checking_update_prompt = 2131427548;
        public static final int upsdk_choice_update = 2131427549;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131427550;
        public static final int upsdk_detail = 2131427551;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131427552;
        public static final int upsdk_install = 2131427553;
        public static final int upsdk_no_available_network_prompt_toast = 2131427554;
        public static final int upsdk_ota_app_name = 2131427555;
        public static final int upsdk_ota_cancel = 2131427556;
        public static final int upsdk_ota_force_cancel_new = 2131427557;
        public static final int upsdk_ota_notify_updatebtn = 2131427558;
        public static final int upsdk_ota_title = 2131427559;
        public static final int upsdk_storage_utils = 2131427560;
        public static final int upsdk_store_url = 2131427561;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131427562;
        public static final int upsdk_third_app_dl_install_failed = 2131427563;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131427564;
        public static final int upsdk_update_check_no_new_version = 2131427565;
        public static final int upsdk_updating = 2131427566;

        private string() {
        }
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131493229;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] HuaweiIdAuthButton = new int[] {2130837649, 2130837650, 2130837651};
        public static final int HuaweiIdAuthButton_hwid_button_theme = 0;
        public static final int HuaweiIdAuthButton_hwid_color_policy = 1;
        public static final int HuaweiIdAuthButton_hwid_corner_radius = 2;

        private styleable() {
        }
    }
}
