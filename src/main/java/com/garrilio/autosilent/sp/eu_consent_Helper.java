package com.garrilio.autosilent.sp;

/**
 * Ad, billing and font settings. The ad ids are placeholders of no real account: the first
 * commit's switches keep ads off.
 */
public class eu_consent_Helper {

    /**
     * Passed to requestConsentInfoUpdate, which takes the bare pub- id. The ad unit ids below
     * carry the ca-app- prefix and a slash.
     */
    public static final String admob_pub_id = "pub-0000000000000000";
    public static final String admob_banner_ad_unit = "ca-app-pub-0000000000000000/0000000001";
    public static final String admob_interstial_ad_id = "ca-app-pub-0000000000000000/0000000002";
    public static final String ad_mob_native_ad_id = "ca-app-pub-0000000000000000/0000000003";
    public static final String remove_ads_sku = "remove_ads";
    public static final String roboto_font_path = "fonts/Roboto-Regular.ttf";
}
