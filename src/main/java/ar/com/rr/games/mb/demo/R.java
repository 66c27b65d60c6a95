package ar.com.rr.games.mb.demo;

public final class R {

    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
    }

    public static final class drawable {
        public static final int amazon=0x7f020000;
        public static final int back_pressed_text=0x7f020001;
        public static final int back_selector=0x7f020002;
        public static final int back_text=0x7f020003;
        public static final int background1=0x7f020004;
        public static final int button_large=0x7f020005;
        public static final int button_menu=0x7f020006;
        public static final int button_small=0x7f020007;
        public static final int fruit1=0x7f020008;
        public static final int fruit2=0x7f020009;
        public static final int fruit3=0x7f02000a;
        public static final int fruit4=0x7f02000b;
        public static final int fruit5=0x7f02000c;
        public static final int fruit6=0x7f02000d;
        public static final int fruit7=0x7f02000e;
        public static final int game_completed_text=0x7f02000f;
        public static final int game_over_text=0x7f020010;
        public static final int generic_screen_large=0x7f020011;
        public static final int generic_screen_small=0x7f020012;
        public static final int googleplay=0x7f020013;
        public static final int help_btn_pressed_text=0x7f020014;
        public static final int help_btn_text=0x7f020015;
        public static final int help_screen_text=0x7f020016;
        public static final int help_selector=0x7f020017;
        public static final int icon=0x7f020018;
        public static final int main_screen=0x7f020019;
        public static final int monkey1=0x7f02001a;
        public static final int monkey_fruit=0x7f02001b;
        public static final int monkey_left=0x7f02001c;
        public static final int monkey_right=0x7f02001d;
        public static final int monkey_stone=0x7f02001e;
        public static final int monkey_throw=0x7f02001f;
        public static final int music=0x7f020020;
        public static final int off_text=0x7f020021;
        public static final int on_text=0x7f020022;
        public static final int options2=0x7f020023;
        public static final int options2_pressed=0x7f020024;
        public static final int options2_pressed_text=0x7f020025;
        public static final int options2_selector=0x7f020026;
        public static final int options2_text=0x7f020027;
        public static final int options_btn_pressed_text=0x7f020028;
        public static final int options_btn_text=0x7f020029;
        public static final int options_screen_section=0x7f02002a;
        public static final int options_screen_text=0x7f02002b;
        public static final int options_selector=0x7f02002c;
        public static final int quit2_pressed_text=0x7f02002d;
        public static final int quit2_selector=0x7f02002e;
        public static final int quit2_text=0x7f02002f;
        public static final int quit_btn_pressed_text=0x7f020030;
        public static final int quit_btn_text=0x7f020031;
        public static final int quit_game_text=0x7f020032;
        public static final int quit_selector=0x7f020033;
        public static final int slideme=0x7f020034;
        public static final int sound=0x7f020035;
        public static final int stage_completed_text=0x7f020036;
        public static final int start_btn_pressed_text=0x7f020037;
        public static final int start_btn_text=0x7f020038;
        public static final int start_selector=0x7f020039;
        public static final int stone1=0x7f02003a;
    }

    public static final class layout {
        public static final int demo=0x7f030000;
        public static final int game_completed=0x7f030001;
        public static final int game_over=0x7f030002;
        public static final int help=0x7f030003;
        public static final int in_game_menu=0x7f030004;
        public static final int main=0x7f030005;
        public static final int options=0x7f030006;
        public static final int stage_completed=0x7f030007;
    }


    public static final class id {
        public static final int BANNER=0x7f050000;
        public static final int IAB_BANNER=0x7f050002;
        public static final int IAB_LEADERBOARD=0x7f050003;
        public static final int IAB_MRECT=0x7f050001;
        public static final int backBtn=0x7f05000d;
        public static final int backButton=0x7f050018;
        public static final int btn_demo_amazon=0x7f050007;
        public static final int btn_demo_close=0x7f050009;
        public static final int btn_demo_continue=0x7f05000b;
        public static final int btn_demo_googleplay=0x7f050006;
        public static final int btn_demo_slideme=0x7f050008;
        public static final int demo_screen=0x7f050004;
        public static final int gameBackButton=0x7f050010;
        public static final int gameEndButton=0x7f050012;
        public static final int gameHelpButton=0x7f050014;
        public static final int gameOptionsButton=0x7f050011;
        public static final int gameStartButton=0x7f050013;
        public static final int game_completed_screen=0x7f05000a;
        public static final int game_over_root=0x7f05000c;
        public static final int help_screen=0x7f05000e;
        public static final int in_game_menu_root=0x7f05000f;
        public static final int options_game_root=0x7f050015;
        public static final int stage_completed_screen=0x7f050019;
        public static final int textView1=0x7f050005;
        public static final int toggleMusic=0x7f050016;
        public static final int toggleSound=0x7f050017;
    }

 
    public static final class raw {
        public static final int fruit_eaten=0x7f040000;
        public static final int fruit_falls=0x7f040001;
        public static final int music=0x7f040002;
        public static final int stone_hits=0x7f040003;
    }

    public static final class string {
        public static final int app_name=0x7f060002;
        public static final int demo_text=0x7f060003;
        public static final int level=0x7f060001;
        public static final int score=0x7f060000;
        public static final int as_close=0x7f060004;
    }

    public static final class style {
        public static final int transparentBackground=0x7f070000;
    }
    
    
    
    public static final class styleable {
        public static final int[] com_google_ads_AdView = { 0x7f010000, 0x7f010001 };
        public static final int com_google_ads_AdView_adSize = 0;
        public static final int com_google_ads_AdView_adUnitId = 1;
    };
}
