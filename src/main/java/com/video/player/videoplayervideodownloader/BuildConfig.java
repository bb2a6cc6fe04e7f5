package com.video.player.videoplayervideodownloader;

public final class BuildConfig
{
    public static final String ADS_APP_OPEN = "<ADMOB_APP_OPEN_UNIT_ID>";
    public static final String ADS_BOTTOM_BANNER_HOME = "<ADMOB_BOTTOM_BANNER_HOME_UNIT_ID>";
    public static final String ADS_BOTTOM_BANNER_OTHERS = "<ADMOB_BOTTOM_BANNER_OTHERS_UNIT_ID>";
    public static final String ADS_INTERSTITIAL_SPLASH = "<ADMOB_INTERSTITIAL_SPLASH_UNIT_ID>";
    public static final String ADS_INTERS_DOWNLOAD_VIDEO = "<ADMOB_INTERS_DOWNLOAD_VIDEO_UNIT_ID>";
    public static final String ADS_INTERS_VIDEO_PLAY = "<ADMOB_INTERS_VIDEO_PLAY_UNIT_ID>";
    public static final String ADS_NATIVE_DOWNLOAD = "<ADMOB_NATIVE_DOWNLOAD_UNIT_ID>";
    public static final String ADS_NATIVE_HOME = "<ADMOB_NATIVE_HOME_UNIT_ID>";
    public static final String ADS_NATIVE_LANGUAGE = "<ADMOB_NATIVE_LANGUAGE_UNIT_ID>";
    public static final String ADS_NATIVE_LANGUAGE_FROM_SETTING = "<ADMOB_NATIVE_LANGUAGE_FROM_SETTING_UNIT_ID>";
    public static final String APPLICATION_ID = "com.video.player.videoplayervideodownloader";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 29;
    public static final String VERSION_NAME = "1.1.4";
}
