package com.zalremex.smokyinklibrary;

public final class R {
    private R() {
    }

    public static final class dimen {
        private dimen() {
        }

        public static int activity_horizontal_margin = 2131165261;
        public static int activity_vertical_margin = 2131165262;
        public static int list_icon_height = 2131165341;
        public static int list_icon_width = 2131165343;
        public static int list_item_min_height = 2131165347;
        public static int list_item_padding = 2131165348;
        public static int normal_icon_height = 2131165356;
        public static int normal_icon_width = 2131165357;
        public static int view_horizontal_gap = 2131165400;
        public static int view_horizontal_padding = 2131165401;
        public static int view_related_horizontal_gap = 2131165402;
        public static int view_related_vertical_gap = 2131165403;
        public static int view_vertical_gap = 2131165404;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int button_background = 2131230812;
        public static int ic_upgrade_to_pro = 2131230926;
    }

    public static final class id {
        private id() {
        }

        public static int proLicenceAppActionAbout = 2131296594;
        public static int proLicenceAppIntroDownloadApp = 2131296595;
        public static int proLicenceAppIntroOpenApp = 2131296596;
        public static int proLicenceAppIntroText = 2131296597;
        public static int upgradeBuy = 2131296704;
        public static int upgradeDescription = 2131296705;
        public static int upgradeLater = 2131296706;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_pro_licence_app = 2131427360;
        public static int activity_pro_licence_upgrade = 2131427361;
        public static int layout_preference_pro_indicator = 2131427430;
    }

    public static final class menu {
        private menu() {
        }

        public static int menu_pro_licence_app = 2131492874;
    }

    public static final class raw {
        private raw() {
        }

        public static int pro_licence_app_intro = 2131558404;
    }

    public static final class string {
        private string() {
        }

        public static int proLicenceAppActionAbout = 2131624140;
        public static int proLicenceAppIntroAlreadyInstalled = 2131624141;
        public static int proLicenceAppIntroNotInstalled = 2131624142;
        public static int proLicenceAppIntroOpenApp = 2131624143;
        public static int proLicenceAppIntroVersionNotRecentEnough = 2131624144;
        public static int proLicenceDefaultAppName = 2131624145;
    }

    public static final class style {
        private style() {
        }

        public static int CommandButton = 2131689675;
        public static int PopupWindow = 2131689734;
        public static int ScrollableText = 2131689751;
    }
}
