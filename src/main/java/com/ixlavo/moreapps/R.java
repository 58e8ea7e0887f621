package com.ixlavo.moreapps;

public final class R {
    public static final class drawable {
        public static final int gv_corner_bg2 = 0x7f02008e;
        public static final int number_0 = 0x7f02009e;
        public static final int number_1 = 0x7f02009f;
        public static final int number_2 = 0x7f0200a0;
        public static final int number_3 = 0x7f0200a1;
        public static final int number_4 = 0x7f0200a2;
        public static final int number_5 = 0x7f0200a3;
        public static final int number_6 = 0x7f0200a4;
        public static final int number_7 = 0x7f0200a5;
        public static final int number_8 = 0x7f0200a6;
        public static final int number_9 = 0x7f0200a7;
        public static final int colon = 0x7f02005a;
        public static final int man = 0x7f02009d;
        public static final int gvmore_corner_bg = 0x7f02008f;
        public static final int home_gift = 0x7f020096;
        public static final int gvmoreappstop2 = 0x7f020095;
        public static final int stars = 0x7f0200ab;
        public static final int gvmoreapps_b1 = 0x7f020090;
        public static final int gvmoreapps_b1_press = 0x7f020091;
        public static final int gvmoreapps_button_selector = 0x7f020092;
        public static final int gvmoreapps_new_image = 0x7f020093;
        public static final int circle = 0x7f020059;
        public static final int bt_gvclear = 0x7f020043;
        public static final int background_number = 0x7f02003f;
        public static final int gvmoreappsbackground = 0x7f020094;
     }

    public static final class layout {
        public static final int custom_sample = 0x7f03001b;
        public static final int gvdatetime_picker = 0x7f03002c;
        public static final int gridmapps = 0x7f03002a;
        public static final int gvdatehourandminetu_picker = 0x7f03002b;
        public static final int gvmainmoreapps = 0x7f03002d;
        public static final int gvmoreapp_icon = 0x7f03002e;
    
    }

    public static final class id {
        public static final int btnClose = 0x7f0e0088;
        public static final int indetail = 0x7f0e008b;
        public static final int git_new_icon = 0x7f0e0083;
        public static final int itemImagegv = 0x7f0e0081;
        public static final int gvitemText = 0x7f0e0082;
        public static final int gridview = 0x7f0e008d;
        public static final int lny1 = 0x7f0e008a;
        public static final int a_tips = 0x7f0e008c;
        public static final int git_circle_icon = 0x7f0e008e;
        public static final int img1 = 0x7f0e006e;
        public static final int textView1 = 0x7f0e0075;
        public static final int textView2 = 0x7f0e0076;
        public static final int vertyPager1 = 0x7f0e0074;
        public static final int lytop = 0x7f0e0087;
        public static final int lytop2 = 0x7f0e0089;
        public static final int hour = 0x7f0e0085;
        public static final int minute = 0x7f0e0086;
        public static final int date = 0x7f0e0084;
    }

    public static final class string {
        public static final int Spinner_hour = 0x7f070037;
        public static final int Spinner_minute = 0x7f070038;
        public static final int apps_tips = 0x7f07003a;
        public static final int gamehelper_app_misconfigured = 0x7f070055;
        public static final int gamehelper_license_failed = 0x7f070056;
        public static final int gamehelper_sign_in_failed = 0x7f070057;
        public static final int gamehelper_unknown_error = 0x7f070058;
        public static final int gvdatetime_dialog_cancel = 0x7f07003b;
        public static final int gvdatetime_dialog_ok = 0x7f07003c;
        public static final int gvdatetime_dialog_un = 0x7f07003d;
        
         
        public static final int app_misconfigured = 0x7f070053;
        public static final int license_failed = 0x7f070059;
        public static final int unknown_error = 0x7f07005b;
        public static final int sign_in_failed = 0x7f07005a;
    }

    public static final class attr {
        public static final int gifViewStyle = 0x7f01004d;
		public static final int gif = 0x7f01005a;
		public static final int paused = 0x7f01005b;
    }

    public static final class styleable {
        public static final int[] CustomTheme = {0x7f01004d};
        public static final int GifView_paused = 0x00000001;
		public static final int GifView_gif = 0x00000000;
		public static final int CustomTheme_gifViewStyle=0x00000000;
		public  static final int[] GifView={0x7f01005a,0x7f01005b};
    }

    public static final class style {
        public static final int Widget_GifView = 0x7f090146;
    }
}
