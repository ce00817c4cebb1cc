package com.meta.metaxsdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int dialog_bottom_slide_in = 2130772000;
        public static final int dialog_bottom_slide_out = 2130772001;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int meta_sdk_back_arrow = 2131099751;
        public static final int meta_sdk_default_click_selector = 2131099752;
        public static final int meta_sdk_dialog_bg_round = 2131099753;
        public static final int meta_sdk_shape_gray_round_bg = 2131099754;
        public static final int meta_sdk_shape_white_round_bg = 2131099755;
        public static final int meta_sdk_shape_yellow_round_bg = 2131099756;

        private drawable() {
        }
    }

    public static final class id {
        public static final int clCertification = 2131165293;
        public static final int etIdentifyNumber = 2131165311;
        public static final int etIdentifyRealName = 2131165312;
        public static final int flBrief = 2131165316;
        public static final int flRealNameLayout = 2131165317;
        public static final int ibBack = 2131165325;
        public static final int layoutWarn = 2131165334;
        public static final int rlTitle = 2131165364;
        public static final int sRealNameSpace = 2131165365;
        public static final int textRealNameTitle = 2131165408;
        public static final int tvContinueAgree = 2131165417;
        public static final int tvIdentifyNeedKnowledge = 2131165418;
        public static final int tvIdentifyTitle = 2131165419;
        public static final int tvRealNameCancel = 2131165420;
        public static final int tvRealNameConfirm = 2131165421;
        public static final int tvRealNameContent = 2131165422;
        public static final int tvRealNameDetail = 2131165423;
        public static final int tvRealNameFinish = 2131165424;
        public static final int tvRealNameHint = 2131165425;
        public static final int tvRealNameNext = 2131165426;
        public static final int tvRealNameSuccess = 2131165427;
        public static final int tvStartIdentifyCertification = 2131165428;
        public static final int tvTitle = 2131165429;
        public static final int tv_content = 2131165430;
        public static final int tv_left = 2131165431;
        public static final int tv_right = 2131165432;
        public static final int tv_title = 2131165433;
        public static final int v_line = 2131165438;
        public static final int viewLine = 2131165439;
        public static final int wvWebView = 2131165443;

        private id() {
        }
    }

    public static final class layout {
        public static final int meta_sdk_act_dialog = 2131361833;
        public static final int meta_sdk_act_real_name = 2131361834;
        public static final int meta_sdk_act_web = 2131361835;
        public static final int meta_sdk_dialog_common = 2131361836;
        public static final int meta_sdk_dialog_real_name_confirm = 2131361837;
        public static final int meta_sdk_dialog_real_name_success = 2131361838;
        public static final int meta_sdk_view_dialog = 2131361839;

        private layout() {
        }
    }

    public static final class string {
        public static final int meta_sdk_already_auth = 2131427412;
        public static final int meta_sdk_auth_failed = 2131427413;
        public static final int meta_sdk_auth_hint = 2131427414;
        public static final int meta_sdk_auth_success = 2131427415;
        public static final int meta_sdk_btn_auth = 2131427416;
        public static final int meta_sdk_btn_cancel = 2131427417;
        public static final int meta_sdk_btn_confirm = 2131427418;
        public static final int meta_sdk_btn_login = 2131427419;
        public static final int meta_sdk_btn_quit = 2131427420;
        public static final int meta_sdk_current_in_233 = 2131427421;
        public static final int meta_sdk_error_name_no_input = 2131427422;
        public static final int meta_sdk_error_name_too_short = 2131427423;
        public static final int meta_sdk_error_no_too_short = 2131427424;
        public static final int meta_sdk_real_name = 2131427425;
        public static final int meta_sdk_real_name_continue = 2131427426;
        public static final int meta_sdk_real_name_hint = 2131427427;
        public static final int meta_sdk_real_name_no = 2131427428;
        public static final int meta_sdk_real_name_no_hint = 2131427429;
        public static final int meta_sdk_real_name_notice = 2131427430;
        public static final int meta_sdk_real_name_start = 2131427431;
        public static final int meta_sdk_real_name_title = 2131427432;
        public static final int meta_sdk_real_name_warn = 2131427433;
        public static final int meta_sdk_show_detail = 2131427434;
        public static final int meta_sdk_title_guest = 2131427435;
        public static final int meta_sdk_title_hint = 2131427436;
        public static final int meta_sdk_title_not_real_name = 2131427437;
        public static final int meta_sdk_title_notice = 2131427438;
        public static final int meta_sdk_title_prohibited_charge_money = 2131427439;
        public static final int meta_sdk_title_prohibited_continue_charge_money = 2131427440;
        public static final int meta_sdk_title_prohibited_guest_charge_money = 2131427441;
        public static final int meta_sdk_title_prohibited_not_identify = 2131427442;
        public static final int meta_sdk_title_prohibited_once_charge_money = 2131427443;
        public static final int meta_sdk_title_prohibited_with_youth = 2131427444;
        public static final int meta_sdk_title_quit_confirm = 2131427445;
        public static final int meta_sdk_title_youth_time_end = 2131427446;

        private string() {
        }
    }

    public static final class style {
        public static final int MetaSDKDialogActivity = 2131493028;
        public static final int MetaSDKDialogFragmentStyle = 2131493029;
        public static final int MetaSDKRealNameInput = 2131493030;

        private style() {
        }
    }
}
