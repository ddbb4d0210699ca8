package com.dorletor.pay.libpaytelecom;

public final class R {

    public static final class drawable {
        public static final int egame_sdk_btn_close_selector = 2130837504;
        public static final int egame_sdk_btn_green_selector = 2130837505;
        public static final int egame_sdk_btn_grey_selector = 2130837506;
        public static final int egame_sdk_egame_logo = 2130837507;
        public static final int egame_sdk_icon_arrow_right = 2130837508;
        public static final int egame_sdk_icon_pay_alipay = 2130837509;
        public static final int egame_sdk_icon_pay_more = 2130837510;
        public static final int egame_sdk_icon_pay_phone = 2130837511;
        public static final int egame_sdk_list_item_selector = 2130837512;
        public static final int egame_sdk_popup_btn_close_normal = 2130837513;
        public static final int egame_sdk_popup_btn_close_pressed = 2130837514;
        public static final int egame_sdk_popup_btn_green_normal = 2130837515;
        public static final int egame_sdk_popup_btn_green_pressed = 2130837516;
        public static final int egame_sdk_popup_btn_grey_normal = 2130837517;
        public static final int egame_sdk_popup_btn_grey_pressed = 2130837518;
        public static final int egame_sdk_popup_dotted_line = 2130837519;
        public static final int egame_sdk_popup_import_box = 2130837520;
        public static final int egame_sdk_popup_loading = 2130837521;
        public static final int egame_sdk_popup_orange_bg = 2130837522;
        public static final int egame_sdk_popup_parting = 2130837523;
        public static final int egame_sdk_popup_title = 2130837524;
        public static final int egame_sdk_popup_white_bg = 2130837525;
        public static final int egame_sdk_pressed = 2130837526;
        public static final int egame_sdk_progress_loading_style = 2130837527;
    }

    public static final class id {
        public static final int alipay = 2131361809;
        public static final int alipay_layout = 2131361829;
        public static final int close = 2131361797;
        public static final int confirm = 2131361804;
        public static final int custom_service = 2131361838;
        public static final int fee_info_layout = 2131361798;
        public static final int fee_tip = 2131361803;
        public static final int fee_two_layout = 2131361811;
        public static final int game_name_text = 2131361799;
        public static final int icon_alipay = 2131361830;
        public static final int icon_more = 2131361834;
        public static final int icon_phone = 2131361826;
        public static final int input = 2131361814;
        public static final int line = 2131361837;
        public static final int list_layout = 2131361824;
        public static final int logo = 2131361795;
        public static final int more_layout = 2131361833;
        public static final int morepay = 2131361810;
        public static final int number_cancel = 2131361817;
        public static final int number_layout = 2131361813;
        public static final int number_pay = 2131361816;
        public static final int number_tip = 2131361815;
        public static final int one_cancel = 2131361807;
        public static final int one_confirm = 2131361806;
        public static final int one_confirm_btn_layout = 2131361805;
        public static final int other_pay_layout = 2131361808;
        public static final int progress = 2131361819;
        public static final int progress_layout = 2131361818;
        public static final int progress_tip = 2131361820;
        public static final int result_tip = 2131361822;
        public static final int return_game = 2131361823;
        public static final int sms_layout = 2131361825;
        public static final int text1_alipay = 2131361832;
        public static final int text1_more = 2131361836;
        public static final int text1_phone = 2131361828;
        public static final int text_alipay = 2131361831;
        public static final int text_more = 2131361835;
        public static final int text_phone = 2131361827;
        public static final int tip_layout = 2131361821;
        public static final int title = 2131361796;
        public static final int tools_desc_text = 2131361802;
        public static final int tools_name_text = 2131361800;
        public static final int tools_price_text = 2131361801;
        public static final int two_tip = 2131361812;
    }

    public static final class layout {
        public static final int egame_sdk_fee_layout = 2130903042;
    }
}
