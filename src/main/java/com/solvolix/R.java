package com.solvolix;

public final class R {
    public static final class array {
        public static final int gender=0x7f050000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int back_selected=0x7f020000;
        public static final int bottom_menu_bar=0x7f020001;
        public static final int button=0x7f020002;
        public static final int check_normal=0x7f020003;
        public static final int check_select=0x7f020004;
        public static final int checkbox=0x7f020005;
        public static final int curvedshape=0x7f020006;
        public static final int curvedshape_editbox=0x7f020007;
        public static final int green_background_image=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int image=0x7f02000a;
        public static final int input_bg=0x7f02000b;
        public static final int login=0x7f02000c;
        public static final int login_bg=0x7f02000d;
        public static final int logo=0x7f02000e;
        public static final int logout_button=0x7f02000f;
        public static final int messages=0x7f020010;
        public static final int my_credits=0x7f020011;
        public static final int my_profile=0x7f020012;
        public static final int register_btn=0x7f020013;
        public static final int search=0x7f020014;
        public static final int settings=0x7f020015;
        public static final int splash=0x7f020016;
        public static final int splash_logo=0x7f020017;
        public static final int white_drop_down=0x7f020018;
    }
    public static final class id {
        public static final int bodyType=0x7f08001a;
        public static final int cancel=0x7f080004;
        public static final int checkBox1=0x7f080015;
        public static final int country=0x7f080010;
        public static final int cpassword=0x7f08000d;
        public static final int district=0x7f080012;
        public static final int dob=0x7f08000f;
        public static final int email=0x7f080005;
        public static final int ethnicity=0x7f08001b;
        public static final int footer=0x7f08001f;
        public static final int forCasulaty=0x7f08000c;
        public static final int forgotpassword=0x7f080009;
        public static final int gender=0x7f08000e;
        public static final int height=0x7f080019;
        public static final int joinFree=0x7f080006;
        public static final int message=0x7f080021;
        public static final int msg=0x7f080000;
        public static final int myCredits=0x7f080024;
        public static final int myprofile=0x7f080022;
        public static final int next=0x7f080017;
        public static final int ok=0x7f080001;
        public static final int password=0x7f080008;
        public static final int region=0x7f080011;
        public static final int relationship=0x7f08000a;
        public static final int search=0x7f080020;
        public static final int seeking=0x7f08000b;
        public static final int select=0x7f080002;
        public static final int settings=0x7f080023;
        public static final int spinnerText=0x7f08001c;
        public static final int subrubTextView=0x7f080013;
        public static final int suburbs=0x7f080014;
        public static final int take=0x7f080003;
        public static final int termAndCondi=0x7f080016;
        public static final int username=0x7f080007;
        public static final int webview=0x7f08001d;
        public static final int wevView=0x7f08001e;
        public static final int weight=0x7f080018;
    }
    public static final class layout {
        public static final int dlg=0x7f030000;
        public static final int flyer_dlg=0x7f030001;
        public static final int forgot_password=0x7f030002;
        public static final int main=0x7f030003;
        public static final int registration1=0x7f030004;
        public static final int registration2=0x7f030005;
        public static final int registration3=0x7f030006;
        public static final int spinner_text_view=0x7f030007;
        public static final int splash=0x7f030008;
        public static final int terms_and_condition=0x7f030009;
        public static final int webview_screen=0x7f03000a;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int _for=0x7f04000a;
        public static final int accept=0x7f04002a;
        public static final int app_name=0x7f040000;
        public static final int body_type=0x7f04001a;
        public static final int cancel=0x7f040020;
        public static final int country=0x7f040014;
        public static final int district=0x7f040016;
        public static final int dob=0x7f040012;
        public static final int done_r1=0x7f04000c;
        public static final int e_dob=0x7f040013;
        public static final int email_or_pass_main=0x7f040004;
        public static final int enter_c_pass=0x7f040010;
        public static final int enter_details=0x7f040002;
        public static final int enter_details_about_yourself=0x7f040003;
        public static final int enter_email_r2=0x7f04000d;
        public static final int enter_password=0x7f04000f;
        public static final int enter_ur_email=0x7f040029;
        public static final int enter_username=0x7f04000e;
        public static final int error=0x7f04003b;
        public static final int ethinicity=0x7f04001b;
        public static final int forgot_password=0x7f040022;
        public static final int gender=0x7f040011;
        public static final int height=0x7f040019;
        public static final int hello_world=0x7f040001;
        public static final int help=0x7f04003d;
        public static final int i_am=0x7f040008;
        public static final int invalid_image=0x7f04003a;
        public static final int invalid_username_and_password=0x7f040041;
        public static final int join_free=0x7f040007;
        public static final int login=0x7f040006;
        public static final int logout=0x7f04003c;
        public static final int menu_settings=0x7f040043;
        public static final int message=0x7f04003f;
        public static final int message_tab_text=0x7f040024;
        public static final int must_be_18_years_old=0x7f04002d;
        public static final int my_credit_tab_text=0x7f040027;
        public static final int my_profile_text=0x7f040025;
        public static final int next_r1=0x7f04000b;
        public static final int ok=0x7f040021;
        public static final int pass_c_pass_must_be_same=0x7f040032;
        public static final int password_main=0x7f040005;
        public static final int please_enter_valid_email=0x7f04002c;
        public static final int please_select=0x7f04002b;
        public static final int please_wait=0x7f04001d;
        public static final int pls_accept_terms_and_con=0x7f040038;
        public static final int pls_enter_c_pass=0x7f040031;
        public static final int pls_enter_dob=0x7f040037;
        public static final int pls_enter_email_id=0x7f04002e;
        public static final int pls_enter_pass=0x7f040030;
        public static final int pls_enter_username=0x7f04002f;
        public static final int pls_select_ur_contry=0x7f040034;
        public static final int pls_select_ur_district=0x7f040036;
        public static final int pls_select_ur_gender=0x7f040033;
        public static final int pls_select_ur_region=0x7f040035;
        public static final int region=0x7f040015;
        public static final int safety_tips=0x7f04003e;
        public static final int search_tab_text=0x7f040023;
        public static final int seeking_r1=0x7f040009;
        public static final int select=0x7f040039;
        public static final int select_image=0x7f04001e;
        public static final int service_is_down_pls_check_later=0x7f040042;
        public static final int service_is_down_pls_try_later=0x7f040040;
        public static final int setting_tab_text=0x7f040026;
        public static final int submit=0x7f04001c;
        public static final int subrub=0x7f040028;
        public static final int t_and_c_r2=0x7f040017;
        public static final int take_picture=0x7f04001f;
        public static final int weight_r3=0x7f040018;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int CheckBox=0x7f060002;
    }
}
