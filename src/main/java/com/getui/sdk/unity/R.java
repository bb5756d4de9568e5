package com.getui.sdk.unity;

public final class R {

    private R() {
    }

    public static final class color {

        public final static int emui_color_gray_1;

        public final static int emui_color_gray_10;

        public final static int emui_color_gray_7;

        private color() {
        }

        static {
            emui_color_gray_1 = 0x7f03000f;
            emui_color_gray_10 = 0x7f030010;
            emui_color_gray_7 = 0x7f030011;
        }

    }

    public static final class drawable {

        public final static int push_pure_close;

        public final static int stat_sys_third_app_notify;

        private drawable() {
        }

        static {
            push_pure_close = 0x7f050029;
            stat_sys_third_app_notify = 0x7f05002b;
        }

    }

    public static final class id {

        public final static int enable_service_text;

        public final static int push_big_bigtext_defaultView;

        public final static int push_big_bigview_defaultView;

        public final static int push_big_defaultView;

        public final static int push_big_notification;

        public final static int push_big_notification_content;

        public final static int push_big_notification_date;

        public final static int push_big_notification_icon;

        public final static int push_big_notification_icon2;

        public final static int push_big_notification_title;

        public final static int push_big_pic_default_Content;

        public final static int push_big_text_notification_area;

        public final static int push_pure_bigview_banner;

        public final static int push_pure_bigview_expanded;

        public final static int push_pure_close;

        private id() {
        }

        static {
            enable_service_text = 0x7f060033;
            push_big_bigtext_defaultView = 0x7f06004a;
            push_big_bigview_defaultView = 0x7f06004b;
            push_big_defaultView = 0x7f06004c;
            push_big_notification = 0x7f06004d;
            push_big_notification_content = 0x7f06004e;
            push_big_notification_date = 0x7f06004f;
            push_big_notification_icon = 0x7f060050;
            push_big_notification_icon2 = 0x7f060051;
            push_big_notification_title = 0x7f060052;
            push_big_pic_default_Content = 0x7f060053;
            push_big_text_notification_area = 0x7f060054;
            push_pure_bigview_banner = 0x7f060055;
            push_pure_bigview_expanded = 0x7f060056;
            push_pure_close = 0x7f060057;
        }

    }

    public static final class layout {

        public static final int activity_endisable_service;

        public static final int hwpush_trans_activity;

        public final static int push_expandable_big_image_notification = 0x7f08000c;

        public final static int push_expandable_big_text_notification = 0x7f08000d;

        public final static int push_pure_pic_notification_f6 = 0x7f08000e;

        public final static int push_pure_pic_notification_f7 = 0x7f08000f;

        public final static int push_pure_pic_notification_f8 = 0x7f080010;

        public final static int push_pure_pic_notification_f9 = 0x7f080011;

        public final static int push_pure_pic_notification_f9_275 = 0x7f080012;

        public final static int push_pure_pic_notification_f9_337 = 0x7f080013;

        private layout() {
        }

        static {
            activity_endisable_service = 0x7f080000;
            hwpush_trans_activity = 0x7f080002;
        }

    }

    public static final class string {

        public static final int app_name;

        public final static int hms_apk_not_installed_hints;

        public final static int hms_bindfaildlg_message;

        public final static int hms_bindfaildlg_title;

        public final static int hms_confirm;

        public final static int hms_is_spoof;

        public final static int hms_push_channel;

        public final static int hms_push_google;

        public final static int hms_push_vmall;

        public final static int hms_spoof_hints;

        public final static int push_cat_body;
        public final static int push_cat_head;

        public final static int system_default_channel;

        private string() {
        }

        static {
            app_name = 0x7f0b0009;
            hms_apk_not_installed_hints = 0x7f0b0024;
            hms_bindfaildlg_message = 0x7f0b0025;
            hms_bindfaildlg_title = 0x7f0b0026;
            hms_confirm = 0x7f0b0027;
            hms_is_spoof = 0x7f0b0028;
            hms_push_channel = 0x7f0b0029;
            hms_push_google = 0x7f0b002a;
            hms_push_vmall = 0x7f0b002b;
            hms_spoof_hints = 0x7f0b002c;
            push_cat_body = 0x7f0b002d;
            push_cat_head = 0x7f0b002e;
            system_default_channel = 0x7f0b0030;
        }

    }

    public static final class style {

        public final static int Base_Translucent = 0x7f0c0001;

        private style() {
        }

    }

}
