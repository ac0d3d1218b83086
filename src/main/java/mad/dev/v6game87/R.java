package mad.dev.v6game87;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_arrow_back = 2131165363;
        public static int ic_launcher_background = 2131165368;
        public static int ic_launcher_foreground = 2131165369;
        public static int ic_share = 2131165378;

        private drawable() {}
    }

    public static final class color {
        public static int black = 2131034145;
        public static int purple_200 = 2131034900;
        public static int purple_500 = 2131034901;
        public static int purple_700 = 2131034902;
        public static int teal_200 = 2131034915;
        public static int teal_700 = 2131034916;
        public static int white = 2131034919;

        private color() {}
    }

    public static final class string {
        public static int app_name = 2131689519;
        public static int app_id = 2131689518;
        public static int back_button_description = 2131689521;
        public static int share_button_description = 2131689693;
        public static int facebook_app_id = 2131689578;
        public static int facebook_client_token = 2131689579;
        public static int adjust_app_token = 2131689516;

        public static int adjustEvent_FirstRecharge = 2131689506;
        public static int adjustEvent_Recharge = 2131689509;
        public static int adjustEvent_EnterEventCenter = 2131689502;
        public static int adjustEvent_EnterCashBack = 2131689501;
        public static int adjustEvent_RechargeClick = 2131689510;
        public static int adjustEvent_WithdrawClick = 2131689514;
        public static int adjustEvent_WithdrawOrderSuccess = 2131689515;
        public static int adjustEvent_EnterPromote = 2131689504;
        public static int adjustEvent_EnterTask = 2131689505;
        public static int adjustEvent_VIPReward = 2131689513;
        public static int adjustEvent_DailyReward = 2131689500;
        public static int adjustEvent_EnterGame = 2131689503;
        public static int adjustEvent_RegisterClick = 2131689512;
        public static int adjustEvent_Register = 2131689511;
        public static int adjustEvent_Login = 2131689507;
        public static int adjustEvent_Logout = 2131689508;
        public static int adjustEvent_BannerClick = 2131689499;
        public static int webview_in_app_browser = 2131689697;
        private string() {}
    }

    public static final class id {
        public static int back_button = 2131230811;

        public static int navigationBar = 2131231052;
        public static int main = 2131230990;
        public static int share_button = 2131231147;
        public static int webView = 2131231249;
        public static int popup_webview = 2131231106;
        private id() {}
    }

    public static final class layout {
        public static int activity_web_viewer = 2131427356;
        public static int popup_webview = 2131427452;
        public static int toolbar = 2131427457;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {}
    }

    public static final class style {
        public static int Theme__87v5CCGame = 2131755652;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131886081;
        public static int data_extraction_rules = 2131886082;
        private xml() {}
    }
}
