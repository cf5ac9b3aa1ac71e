package chat.websocket.com.resource_zjlm;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2130968608;
        public static final int blue = 2130968609;
        public static final int broken = 2130968616;
        public static final int broken2 = 2130968617;
        public static final int diamonds = 2130968625;
        public static final int gay = 2130968637;
        public static final int pink = 2130968723;
        public static final int translucent = 2130968746;
        public static final int white = 2130968753;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ad_close_bn = 2131099732;
        public static final int bg2 = 2131099736;
        public static final int diamonds = 2131099754;
        public static final int eldes = 2131099755;
        public static final int font_background = 2131099757;
        public static final int nobutton = 2131099808;
        public static final int play = 2131099821;
        public static final int rateusnotext = 2131099822;
        public static final int start = 2131099826;
        public static final int stop = 2131099827;
        public static final int yesryutton = 2131099837;

        private drawable() {
        }
    }

    public static final class id {
        public static final int addition = 2131165233;
        public static final int background = 2131165243;
        public static final int close = 2131165261;
        public static final int customer = 2131165269;
        public static final int gold_size = 2131165292;
        public static final int luckyPan = 2131165391;
        public static final int mall_title = 2131165392;
        public static final int no_thanks = 2131165410;
        public static final int pri_alert_dialog_message = 2131165417;
        public static final int pri_alert_dialog_pri = 2131165418;
        public static final int pri_alert_dialog_yes = 2131165419;
        public static final int priv_web = 2131165420;
        public static final int prize_count = 2131165421;
        public static final int promote = 2131165424;
        public static final int rl = 2131165430;
        public static final int start = 2131165466;
        public static final int start_to_lucky = 2131165467;
        public static final int sure = 2131165470;
        public static final int yes_ido = 2131165501;

        private id() {
        }
    }

    public static final class layout {
        public static final int customer_service = 2131296299;
        public static final int getgold_layout = 2131296304;
        public static final int layout = 2131296336;
        public static final int luckyfragment = 2131296338;
        public static final int priv_alert = 2131296351;
        public static final int priv_alert_web = 2131296352;
        public static final int start_reward = 2131296357;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131427381;
        public static final int count = 2131427407;
        public static final int customer = 2131427408;
        public static final int diamonds = 2131427409;
        public static final int diamonds1 = 2131427410;
        public static final int diamonds2 = 2131427411;
        public static final int diamonds3 = 2131427412;
        public static final int diamonds4 = 2131427413;
        public static final int diamonds5 = 2131427414;
        public static final int next = 2131427524;
        public static final int next1 = 2131427525;
        public static final int next2 = 2131427526;
        public static final int next3 = 2131427527;
        public static final int next4 = 2131427528;
        public static final int next5 = 2131427529;
        public static final int now = 2131427531;
        public static final int this_time = 2131427537;
        public static final int this_time1 = 2131427538;
        public static final int this_time2 = 2131427539;
        public static final int this_time3 = 2131427540;
        public static final int this_time4 = 2131427541;
        public static final int this_time5 = 2131427542;
        public static final int wlound = 2131427567;

        private string() {
        }
    }

    public static final class style {
        public static final int Splash = 2131493066;
        public static final int myStyle = 2131493227;

        private style() {
        }
    }
}
