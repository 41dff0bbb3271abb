package com.syrinix.mlys;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int loading=0x7f040000;
    }
    public static final class array {
        public static final int backimage=0x7f050000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int updatetextcolor=0x7f070000;
    }
    public static final class drawable {
        public static final int data=0x7f02000a;
        public static final int icon=0x7f020000;
        public static final int load001=0x7f020001;
        public static final int load002=0x7f020002;
        public static final int load003=0x7f020003;
        public static final int load004=0x7f020004;
        public static final int load005=0x7f020005;
        public static final int load006=0x7f020006;
        public static final int load007=0x7f020007;
        public static final int load008=0x7f020008;
        public static final int splash=0x7f020009;
    }
    public static final class id {
        public static final int app_logo=0x7f09001d;
        public static final int app_logo_province=0x7f09001e;
        public static final int app_name=0x7f09001f;
        public static final int app_name_title=0x7f09001c;
        public static final int app_need_size=0x7f090022;
        public static final int app_progress=0x7f090023;
        public static final int app_size=0x7f090021;
        public static final int app_version=0x7f090020;
        public static final int click_down=0x7f09002f;
        public static final int click_down_img=0x7f090030;
        public static final int maybe=0x7f090031;
        public static final int maybe_list=0x7f090032;
        public static final int other_operation=0x7f09002b;
        public static final int rec_install1=0x7f090035;
        public static final int rec_install2=0x7f09003b;
        public static final int rec_install3=0x7f090041;
        public static final int rec_install4=0x7f090047;
        public static final int recommend1=0x7f090038;
        public static final int recommend2=0x7f09003e;
        public static final int recommend3=0x7f090044;
        public static final int recommend4=0x7f09004a;
        public static final int recommend_lin1=0x7f090033;
        public static final int recommend_lin2=0x7f090039;
        public static final int recommend_lin3=0x7f09003f;
        public static final int recommend_lin4=0x7f090045;
        public static final int recommend_logo1=0x7f090034;
        public static final int recommend_logo2=0x7f09003a;
        public static final int recommend_logo3=0x7f090040;
        public static final int recommend_logo4=0x7f090046;
        public static final int recommend_pro1=0x7f090036;
        public static final int recommend_pro2=0x7f09003c;
        public static final int recommend_pro3=0x7f090042;
        public static final int recommend_pro4=0x7f090048;
        public static final int status1=0x7f090037;
        public static final int status2=0x7f09003d;
        public static final int status3=0x7f090043;
        public static final int status4=0x7f090049;
        public static final int update=0x7f090026;
        public static final int update_msg=0x7f090027;
        public static final int update_msg1=0x7f090028;
        public static final int update_msg2=0x7f090029;
        public static final int upload_status=0x7f090025;
        public static final int wifi_download=0x7f09002d;
        public static final int next_time=0x7f09002e;
        public static final int linearLayout1=0x7f090001;
        public static final int linearLayout2=0x7f090002;
        public static final int manage_app=0x7f09002c;
        public static final int down_click_linearLayout=0x7f09002a;

        public static final int download_app_name=0x7f09005d;
        public static final int download_app_version=0x7f09005e;
        public static final int status=0x7f09005a;
        public static final int status_img=0x7f09005b;
        public static final int status_txt=0x7f09005c;

        public static final int downlaod_progress_horizontal=0x7f09005f;
        
        public static final int click_upload=0x7f090024;
        
        public static final int relativeLayout2=0x7f09000a;
        public static final int imageView=0x7f09000b;
        public static final int textViewInfo=0x7f090009;
        public static final int textViewPercent=0x7f09000c;
        public static final int getui_notification_icon=0x7f09000e;
        public static final int m_background=0x7f09001b;
        public static final int getui_notification_bg=0x7f09000d;
        public static final int getui_notification_icon2=0x7f090010;
        public static final int getui_notification_date=0x7f09000f;
        public static final int getui_notification_style1=0x7f090011;
        public static final int getui_notification_style1_title=0x7f090012;
        public static final int getui_notification_style1_content=0x7f090013;
        public static final int getui_notification_style2=0x7f090014;
        public static final int getui_notification__style2_title=0x7f090015;
        public static final int getui_notification_style3=0x7f090016;
        public static final int getui_notification_style3_content=0x7f090017;
        public static final int getui_notification_style4=0x7f090018;
        public static final int getui_notification_download_content=0x7f090019;
        public static final int getui_notification_download_progressbar=0x7f09001a;
        
        public static final int notification_background=0x7f09004c;
        public static final int notification_layout=0x7f09004d;
        public static final int notification_icon=0x7f09004e;
        public static final int notification_right=0x7f09004f;
        public static final int notification_right_left=0x7f090050;
        public static final int notification_right_top_left=0x7f090051;
        public static final int notification_name=0x7f090052;
        public static final int notification_version=0x7f090053;
        public static final int notification_right_under_left=0x7f090054;
        public static final int notification_fullsize=0x7f090055;
        public static final int notification_diffsize=0x7f090056;	
        public static final int notification_update_icon=0x7f090057;
        public static final int notification_update_text=0x7f090058;
        public static final int download_layout=0x7f090059;
        public static final int setup_layout=0x7f090060;
        public static final int setup_app_name=0x7f090061;
        public static final int setup_app_version=0x7f090062;
        public static final int setup_message=0x7f090063; 
        public static final int setup_icon=0x7f090064;
        public static final int setup_text=0x7f090065;

    	public static final int close = 0x7f09004b;

        public static final int image=0x7f090000;
        public static final int linearLayout3=0x7f090005;
        public static final int linearLayout4=0x7f090008;
        public static final int textViewCurVerLabel=0x7f090003;
        public static final int textViewCurVer=0x7f090004;
        public static final int textViewNewVerLabel=0x7f090006;
        public static final int textViewNewVer=0x7f090007;
    }
    public static final class layout {
    	public static final int updateengine=0x7f030000;
        public static final int getui_notification=0x7f030001;
        public static final int increment_popup_dialog=0x7f030002;
        public static final int notification_inc = 0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int splash_time=0x7f080001;
        public static final int copytip=0x7f080002;
        public static final int copyfinishtip=0x7f080003;
        public static final int exittip=0x7f080004;
        public static final int exityes=0x7f080005;
        public static final int exitno=0x7f080006;
        public static final int currentres=0x7f080007;
        public static final int latestres=0x7f080008;
        public static final int updatetips=0x7f080009;
        public static final int update_url=0x7f08000a;
        public static final int verfile_name=0x7f08000b;
        public static final int apkName=0x7f08000c;
        public static final int channel_id=0x7f08000d;
        public static final int channel_id_tiger=0x7f08000e;
        public static final int verfile_select_name=0x7f080010;
        public static final int update_select_url=0x7f08000f;
        public static final int update_default_select_url=0x7f080011;
        public static final int update_need_select=0x7f080012;
        public static final int strinfo_year=0x7f080013;
        public static final int strinfo_month=0x7f080014;
        public static final int strinfo_day=0x7f080015;
        public static final int strinfo_tian=0x7f080016;
        public static final int strinfo_hour=0x7f080017;
        public static final int strinfo_minute=0x7f080018;
        public static final int strinfo_detail_hour=0x7f080019;
        public static final int strinfo_detail_minute=0x7f08001a;
        public static final int strinfo_start_download=0x7f08001b;
        public static final int strinfo_game_name=0x7f08001c;
        public static final int strinfo_download_fail_tip=0x7f08001e;
        public static final int strinfo_download_finish_tip=0x7f08001d;
        public static final int strinfo_downloading_tip=0x7f08001f;
        public static final int strinfo_update_fail_tip=0x7f080020;
        public static final int strinfo_update_retry_tip=0x7f080021;
        public static final int strinfo_retry=0x7f080022;
        public static final int strinfo_exit=0x7f080023;
        public static final int strinfo_big_update_tip=0x7f080024;
        public static final int strinfo_go_on=0x7f080025;
        public static final int strinfo_software_update=0x7f080026;
        public static final int strinfo_update_immediate=0x7f080027;
        public static final int strinfo_update=0x7f080028;
        public static final int strinfo_download_finish_tip2=0x7f080029;
        public static final int strinfo_sure=0x7f08002a;
        public static final int strinfo_download_fail=0x7f08002b;
        public static final int strinfo_net_connect_retry_tip=0x7f08002c;
        public static final int strinfo_updating_tip=0x7f08002d;
        public static final int update_log_url=0x7f08002e;
        public static final int no_space_tip=0x7f08002f;
        public static final int crash_log_url=0x7f080030;
        public static final int strinfo_res_error=0x7f080031;
        public static final int strinfo_res_error_verify=0x7f080032;
        public static final int flurryid=0x7f080033;
        public static final int flurryEnable=0x7f080034;
        
        public static final int curversion = 0x7f080035;
        public static final int initversion = 0x7f080036;
        public static final int userName = 0x7f080037;
        public static final int enterUserCenter = 0x7f080038;
        public static final int enterBBS = 0x7f080039;
        public static final int channel = 0x7f08003a;
        public static final int speechapp_id = 0x7f08003b;
       
        public static final int notification1 = 0x7f08003c;
    	public static final int notification2 = 0x7f08003d;
    	public static final int notification3 = 0x7f08003e;
    	public static final int notification4 = 0x7f08003f;
    	public static final int notification5 = 0x7f080040;
    	public static final int notification6 = 0x7f080041;
        public static final int notification7 = 0x7f080042;
        public static final int notification8 = 0x7f080043;
        public static final int notification9 = 0x7f080044;
        public static final int notification10 = 0x7f080045;
        public static final int notification11 = 0x7f080046;
    }
    public static final class style {
        public static final int startup=0x7f060000;
    }
}
