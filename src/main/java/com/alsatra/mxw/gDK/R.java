package com.alsatra.mxw.gDK;

public final class R {
    public static final class anim {
        public static final int anim_left_out=0x7f040000;
        public static final int loading=0x7f040003;
        public static final int push_left_in=0x7f040004;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int ic_launcher=0x7f0200c5;
        public static final int ic_notification_pull=0x7f0200c6;
        public static final int ic_notification_status=0x7f0200c7;
        public static final int loading_0=0x7f0200c8;
        public static final int loading_1=0x7f0200c9;
        public static final int loading_2=0x7f0200ca;
        public static final int loading_3=0x7f0200cb;
    }
    public static final class id {
        public static final int animated=0x7f05011c;
        public static final int edit=0x7f05011a;
        public static final int glview=0x7f05011b;
        public static final int icon=0x7f050005;
        public static final int mBg2=0x7f05011d;
        public static final int main=0x7f050119;
        public static final int text=0x7f050007;
        public static final int title=0x7f050006;
    }
    public static final class layout {
        public static final int custom_notitfication_layout=0x7f030001;
        public static final int gl=0x7f030035;
        public static final int main=0x7f030036;
    }
    public static final class string {
        public static final int app_name=0x7f080146;
        public static final int cancel_or_login_operation=0x7f080156;
        public static final int dlg_btn_cancel=0x7f08014d;
        public static final int dlg_btn_done=0x7f08014c;
        public static final int dlg_btn_exit=0x7f080149;
        public static final int dlg_btn_no=0x7f080162;
        public static final int dlg_btn_yes=0x7f080161;
        public static final int dlg_error_msg=0x7f080148;
        public static final int dlg_exit_msg=0x7f08014a;
        public static final int dlg_gprs_net_msg=0x7f080164;
        public static final int dlg_please_net_set_msg=0x7f080160;
        public static final int dlg_title_alert=0x7f080165;
        public static final int dlg_title_error=0x7f080147;
        public static final int dlg_title_exit=0x7f08014b;
        public static final int guest_formal_login_success=0x7f080155;
        public static final int guest_switch_register_success=0x7f080154;
        public static final int mode_guest_login=0x7f080153;
        public static final int mxw_push_notifacation_title=0x7f08015f;
        public static final int order_submitted=0x7f08015d;
        public static final int order_submitted_and_message_sended=0x7f08015c;
        public static final int pay_but_not_login=0x7f080158;
        public static final int pay_params_error=0x7f08015e;
        public static final int switch_or_login_fail=0x7f080157;
        public static final int toast_login_cancel=0x7f080151;
        public static final int toast_login_fail=0x7f080150;
        public static final int toast_login_success=0x7f08014f;
        public static final int toast_net_connected=0x7f080163;
        public static final int toast_not_guest_login=0x7f080152;
        public static final int toast_pay_cancel=0x7f08015b;
        public static final int toast_pay_fail=0x7f08015a;
        public static final int toast_pay_success=0x7f080159;
        public static final int toast_session_invalid=0x7f08014e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f09000c;
        public static final int AppTheme=0x7f090000;
    }
}
