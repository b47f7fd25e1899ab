package org.cymenia;

public final class R {
    public static final class array {
        public static int donations__google_android_market_promt_array=0x7f040000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static int about_img=0x7f020000;
        public static int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static int donations__flattr=0x7f060002;
        public static int donations__flattr_stub=0x7f060001;
        public static int donations__flattr_url=0x7f060009;
        public static int donations__flattr_webview=0x7f060007;
        public static int donations__fragment=0x7f060000;
        public static int donations__google=0x7f060004;
        public static int donations__google_android_market_donate_button=0x7f06000b;
        public static int donations__google_android_market_spinner=0x7f06000a;
        public static int donations__google_stub=0x7f060003;
        public static int donations__loading_frame=0x7f060008;
        public static int donations__paypal=0x7f060006;
        public static int donations__paypal_donate_button=0x7f06000c;
        public static int donations__paypal_stub=0x7f060005;
    }
    public static final class layout {
        public static int donations__activity=0x7f030000;
        public static int donations__fragment=0x7f030001;
        public static int donations__fragment_flattr=0x7f030002;
        public static int donations__fragment_google=0x7f030003;
        public static int donations__fragment_paypal=0x7f030004;
        public static int main=0x7f030005;
    }
    public static final class string {
        public static int app_name=0x7f050000;
        public static int donations__button_close=0x7f050001;
        public static int donations__description=0x7f050002;
        public static int donations__flattr=0x7f050003;
        public static int donations__flattr_description=0x7f050004;
        public static int donations__google_android_market=0x7f050005;
        public static int donations__google_android_market_description=0x7f050006;
        public static int donations__google_android_market_donate_button=0x7f050007;
        public static int donations__google_android_market_not_supported=0x7f050008;
        public static int donations__google_android_market_not_supported_title=0x7f050009;
        public static int donations__google_android_market_text=0x7f05000a;
        public static int donations__paypal=0x7f05000b;
        public static int donations__paypal_description=0x7f05000c;
        public static int donations__thanks_dialog=0x7f05000d;
        public static int donations__thanks_dialog_title=0x7f05000e;
    }
}
