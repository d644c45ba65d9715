package valdano.modulemenu;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int color_333333 = 0x7f060036;
        public static int color_7fffffff = 0x7f060037;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 0x7f070051;
        public static int activity_vertical_margin = 0x7f070052;
        public static int appbar_padding_top = 0x7f070053;
    }

    public static final class drawable {
        private drawable() {}

        public static int _ic_email_black_24dp = 0x7f080006;
        public static int _ic_home_black_24dp = 0x7f080007;
        public static int _ic_more_black_24dp = 0x7f080008;
        public static int _ic_share_black_24dp = 0x7f080009;
        public static int _ic_star_black_24dp = 0x7f08000a;
        public static int button_menu = 0x7f08006d;
        public static int button_menu_hidden = 0x7f08006e;
        public static int glyphicons_21_home = 0x7f08008e;
        public static int glyphicons_246_chat = 0x7f08008f;
        public static int glyphicons_309_share_alt = 0x7f080090;
        public static int glyphicons_433_plus = 0x7f080091;
        public static int glyphicons_50_star = 0x7f080092;
        public static int ic_action_ic_palmera = 0x7f080096;
        public static int ic_action_ic_palmera_black = 0x7f080097;
        public static int ic_email_black_12dp = 0x7f080099;
        public static int ic_email_black_18dp = 0x7f08009a;
        public static int ic_email_black_24dp = 0x7f08009b;
        public static int ic_email_black_36dp = 0x7f08009c;
        public static int ic_email_black_48dp = 0x7f08009d;
        public static int ic_email_white_12dp = 0x7f08009e;
        public static int ic_email_white_18dp = 0x7f08009f;
        public static int ic_email_white_24dp = 0x7f0800a0;
        public static int ic_email_white_36dp = 0x7f0800a1;
        public static int ic_email_white_48dp = 0x7f0800a2;
        public static int ic_home_black_18dp = 0x7f0800a3;
        public static int ic_home_black_24dp = 0x7f0800a4;
        public static int ic_home_black_36dp = 0x7f0800a5;
        public static int ic_home_black_48dp = 0x7f0800a6;
        public static int ic_home_white_18dp = 0x7f0800a7;
        public static int ic_home_white_24dp = 0x7f0800a8;
        public static int ic_home_white_36dp = 0x7f0800a9;
        public static int ic_home_white_48dp = 0x7f0800aa;
        public static int ic_more_black_18dp = 0x7f0800ab;
        public static int ic_more_black_24dp = 0x7f0800ac;
        public static int ic_more_black_36dp = 0x7f0800ad;
        public static int ic_more_black_48dp = 0x7f0800ae;
        public static int ic_more_white_18dp = 0x7f0800af;
        public static int ic_more_white_24dp = 0x7f0800b0;
        public static int ic_more_white_36dp = 0x7f0800b1;
        public static int ic_more_white_48dp = 0x7f0800b2;
        public static int ic_share_black_16dp = 0x7f0800b6;
        public static int ic_share_black_18dp = 0x7f0800b7;
        public static int ic_share_black_24dp = 0x7f0800b8;
        public static int ic_share_black_36dp = 0x7f0800b9;
        public static int ic_share_black_48dp = 0x7f0800ba;
        public static int ic_share_white_16dp = 0x7f0800bb;
        public static int ic_share_white_18dp = 0x7f0800bc;
        public static int ic_share_white_24dp = 0x7f0800bd;
        public static int ic_share_white_36dp = 0x7f0800be;
        public static int ic_share_white_48dp = 0x7f0800bf;
        public static int ic_star_black_16dp = 0x7f0800c0;
        public static int ic_star_black_18dp = 0x7f0800c1;
        public static int ic_star_black_24dp = 0x7f0800c2;
        public static int ic_star_black_36dp = 0x7f0800c3;
        public static int ic_star_black_38dp = 0x7f0800c4;
        public static int ic_star_black_48dp = 0x7f0800c5;
        public static int icon_contact = 0x7f0800cd;
        public static int icon_home = 0x7f0800d2;
        public static int icon_plus = 0x7f0800d9;
        public static int icon_share = 0x7f0800da;
        public static int icon_star = 0x7f0800dc;
        public static int loading_spinner = 0x7f0800e1;
    }

    public static final class id {
        private id() {}

        public static int am_container = 0x7f0a0044;
        public static int fab_action_main_menu = 0x7f0a008a;
        public static int fab_action_palmera = 0x7f0a008b;
        public static int fab_action_rate = 0x7f0a008c;
        public static int fab_action_share = 0x7f0a008d;
        public static int fab_container = 0x7f0a008e;
        public static int fab_menu = 0x7f0a008f;
    }

    public static final class layout {
        private layout() {}

        public static int activity_menu = 0x7f0c001e;
        public static int fab = 0x7f0c0033;
    }

    public static final class string {
        private string() {}

        public static int PLM_url_add_view = 0x7f0f0000;
        public static int app_name = 0x7f0f0022;
        public static int hello_blank_fragment = 0x7f0f0046;
        public static int main_app  = 0x7f0f0049;
        public static int more_apps = 0x7f0f004a;
        public static int valdano = 0x7f0f005a;
        public static int valdano_ads = 0x7f0f005c;
        public static int rate_me  = 0x7f0f006a;
        public static int share_app  = 0x7f0f0077;
        public static int url_app_palmera  = 0x7f0f0080;
    }

    public static final class style {
        private style() {}

        public static int FloatingActionButton = 0x7f1000c6;
        public static int FloatingActionButton_Mini = 0x7f1000c7;
        public static int GaleriaActionBar = 0x7f1000c8;
        public static int TemplateEmojis = 0x7f1000e9;
        public static int TemplateEmojis_NoActionBar = 0x7f1000ea;
    }
}
