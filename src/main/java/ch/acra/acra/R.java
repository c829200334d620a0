package ch.acra.acra;

public final class R {

    private R() {
    }

    public static final class attr {
        public static int coordinatorLayoutStyle = 2130968684;
        public static int font = 2130968725;
        public static int fontProviderAuthority = 2130968727;
        public static int fontProviderCerts = 2130968728;
        public static int fontProviderFetchStrategy = 2130968729;
        public static int fontProviderFetchTimeout = 2130968730;
        public static int fontProviderPackage = 2130968731;
        public static int fontProviderQuery = 2130968732;
        public static int fontStyle = 2130968733;
        public static int fontWeight = 2130968734;
        public static int keylines = 2130968766;
        public static int layout_anchor = 2130968769;
        public static int layout_anchorGravity = 2130968770;
        public static int layout_behavior = 2130968771;
        public static int layout_dodgeInsetEdges = 2130968774;
        public static int layout_insetEdge = 2130968775;
        public static int layout_keyline = 2130968776;
        public static int statusBarBackground = 2130968861;

        private attr() {
        }
    }

    public static final class bool {
        public static int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131099739;
        public static int notification_icon_bg_color = 2131099740;
        public static int ripple_material_light = 2131099752;
        public static int secondary_text_default_material_light = 2131099754;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165278;
        public static int compat_button_inset_vertical_material = 2131165279;
        public static int compat_button_padding_horizontal_material = 2131165280;
        public static int compat_button_padding_vertical_material = 2131165281;
        public static int compat_control_corner_material = 2131165282;
        public static int notification_action_icon_size = 2131165358;
        public static int notification_action_text_size = 2131165359;
        public static int notification_big_circle_margin = 2131165365;
        public static int notification_content_margin_start = 2131165366;
        public static int notification_large_icon_height = 2131165368;
        public static int notification_large_icon_width = 2131165369;
        public static int notification_main_column_padding_top = 2131165370;
        public static int notification_media_narrow_margin = 2131165371;
        public static int notification_right_icon_size = 2131165372;
        public static int notification_right_side_padding_top = 2131165373;
        public static int notification_small_icon_background_padding = 2131165374;
        public static int notification_small_icon_size_as_large = 2131165375;
        public static int notification_subtext_size = 2131165376;
        public static int notification_top_pad = 2131165377;
        public static int notification_top_pad_large_text = 2131165378;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131230955;
        public static int notification_bg = 2131230956;
        public static int notification_bg_low = 2131230957;
        public static int notification_bg_low_normal = 2131230958;
        public static int notification_bg_low_pressed = 2131230959;
        public static int notification_bg_normal = 2131230960;
        public static int notification_bg_normal_pressed = 2131230961;
        public static int notification_icon_background = 2131230962;
        public static int notification_template_icon_bg = 2131230963;
        public static int notification_template_icon_low_bg = 2131230964;
        public static int notification_tile_bg = 2131230965;
        public static int notify_panel_notification_icon_bg = 2131230966;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_container = 2131296301;
        public static int action_divider = 2131296303;
        public static int action_image = 2131296304;
        public static int action_text = 2131296310;
        public static int actions = 2131296311;
        public static int async = 2131296354;
        public static int blocking = 2131296371;
        public static int bottom = 2131296372;
        public static int chronometer = 2131296390;
        public static int end = 2131296435;
        public static int forever = 2131296454;
        public static int icon = 2131296460;
        public static int icon_group = 2131296461;
        public static int info = 2131296467;
        public static int italic = 2131296478;
        public static int left = 2131296489;
        public static int line1 = 2131296490;
        public static int line3 = 2131296491;
        public static int none = 2131296550;
        public static int normal = 2131296553;
        public static int notification_background = 2131296558;
        public static int notification_main_column = 2131296563;
        public static int notification_main_column_container = 2131296564;
        public static int right = 2131296613;
        public static int right_icon = 2131296614;
        public static int right_side = 2131296615;
        public static int start = 2131296659;
        public static int tag_transition_group = 2131296680;
        public static int text = 2131296681;
        public static int text2 = 2131296682;
        public static int time = 2131296690;
        public static int title = 2131296691;
        public static int top = 2131296694;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131361801;

        private integer() {
        }
    }

    public static final class layout {
        public static int notification_action = 2131427449;
        public static int notification_action_tombstone = 2131427450;
        public static int notification_template_custom_big = 2131427457;
        public static int notification_template_icon_group = 2131427458;
        public static int notification_template_part_chronometer = 2131427462;
        public static int notification_template_part_time = 2131427463;

        private layout() {
        }
    }

    public static final class string {
        public static int not_used = 2131624100;
        public static int status_bar_notification_info_overflow = 2131624176;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131689813;
        public static int TextAppearance_Compat_Notification_Info = 2131689814;
        public static int TextAppearance_Compat_Notification_Line2 = 2131689816;
        public static int TextAppearance_Compat_Notification_Time = 2131689819;
        public static int TextAppearance_Compat_Notification_Title = 2131689821;
        public static int Widget_Compat_NotificationActionContainer = 2131689945;
        public static int Widget_Compat_NotificationActionText = 2131689946;
        public static int Widget_Support_CoordinatorLayout = 2131689958;

        private style() {
        }
    }

    public static final class styleable {
        public static int CoordinatorLayout_Layout_android_layout_gravity;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int FontFamilyFont_android_font;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_font = 3;
        public static int FontFamilyFont_fontStyle = 4;
        public static int FontFamilyFont_fontWeight = 5;
        public static int FontFamily_fontProviderAuthority;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int[] CoordinatorLayout = {2130968766, 2130968861};
        public static int[] CoordinatorLayout_Layout = {16842931, 2130968769, 2130968770, 2130968771, 2130968774,
                2130968775, 2130968776};
        public static int[] FontFamily = {2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968725, 2130968733, 2130968734};

        private styleable() {
        }
    }

}
