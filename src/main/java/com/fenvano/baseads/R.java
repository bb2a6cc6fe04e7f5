package com.fenvano.baseads;

public final class R
{
    public static final class layout
    {
        public static int collapsible_banner_ads = 2131558449;
        public static int dialog_loading_ads = 2131558475;
        public static int full_ir_native_ads = 2131558506;
        public static int full_native_ads = 2131558507;
        public static int tmp_layout = 2131558603;
        public static int waterfall_banner_ads = 2131558604;
    }
    
    public static final class id
    {
        public static int adNativeContainer = 2131361873;
        public static int adViewContainer = 2131361874;
        public static int ad_advertiser = 2131361875;
        public static int ad_app_icon = 2131361876;
        public static int ad_badge = 2131361877;
        public static int ad_body = 2131361878;
        public static int ad_call_to_action = 2131361879;
        public static int ad_headline = 2131361880;
        public static int ad_media = 2131361882;
        public static int ad_price = 2131361883;
        public static int ad_stars = 2131361884;
        public static int ad_unit_content = 2131361885;
        public static int banner_ad = 2131361914;
        public static int loading_ads_progress = 2131362181;
        public static int loading_dialog_tv = 2131362184;
        public static int native_ad_view = 2131362261;
        public static int shimmerViewContainer = 2131362396;
        public static int shimmer_view_container = 2131362397;
        public static int view_d = 2131362531;
    }
    
    public static final class string
    {
        public static int loading_ads = 2131951772;
        public static int loading_content = 2131951773;
        public static int sponsored_content = 2131951920;
    }
    
    public static final class style
    {
        public static int BaseAdsButton = 2132017425;
        public static int CTAButton = 2132017428;
    }
    
    public static final class xml
    {
        public static int remote_config_defaults = 2132148230;
    }
    
    public static final class color
    {
        public static int adBadgeBackground = 2131099675;
        public static int adBadgeTextColor = 2131099676;
    }
}
