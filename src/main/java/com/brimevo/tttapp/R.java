package com.brimevo.tttapp;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int boardtable=0x7f060000;
        public static final int button0=0x7f060001;
        public static final int button1=0x7f060002;
        public static final int button2=0x7f060003;
        public static final int button3=0x7f060004;
        public static final int button4=0x7f060005;
        public static final int button5=0x7f060006;
        public static final int button6=0x7f060007;
        public static final int button7=0x7f060008;
        public static final int button8=0x7f060009;
        public static final int playerscore=0x7f06000b;
        public static final int computerscore=0x7f06000c;
        public static final int drawscore=0x7f06000d;
        public static final int difficulty=0x7f06000e;
        public static final int resetboard=0x7f06000f;
        public static final int resetscore=0x7f060010;
        public static final int changedifficulty=0x7f060011;
        public static final int scoretable=0x7f06000a;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class menu {
        public static final int options_menu=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int menuResetBoard=0x7f040002;
        public static final int menuResetScore=0x7f040003;
        public static final int menuChangeDifficulty=0x7f040004;
        public static final int messageWin=0x7f040005;
        public static final int messageLose=0x7f040006;
        public static final int messageDraw=0x7f040007;
        public static final int difficultyEasy=0x7f040008;
        public static final int difficultyNormal=0x7f040009;
        public static final int difficultyHard=0x7f04000a;
        public static final int difficultyGenius=0x7f04000b;
        public static final int difficultyMenuTitle=0x7f04000c;
    }
}
