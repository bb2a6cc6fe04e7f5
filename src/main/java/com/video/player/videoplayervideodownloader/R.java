package com.video.player.videoplayervideodownloader;

public final class R {
  public static final class array {
    public static int search_engines = 2130903041;

    public static int search_engines_values = 2130903042;

    public static int video_containers = 2130903043;

    public static int video_containers_values = 2130903044;

    public static int video_formats = 2130903045;
  }

  public static final class attr {
    public static int defaultFooterColor = 2130968918;

    public static int lineHeightHint = 2130969239;

    public static int lineHeightMultiplierHint = 2130969240;

    public static int maxLinesByHeight = 2130969305;

    public static int permissionButtonTitle = 2130969398;

    public static int permissionIcon = 2130969399;

    public static int permissionTitle = 2130969400;

    public static int permissionTitleNumber = 2130969401;

    public static int permissionTitleSubTitle = 2130969402;

    public static int rectSelector = 2130969446;

    public static int roundSelector = 2130969461;

    public static int toolbarPopupTheme = 2130969729;

    public static int url_link = 2130969763;
  }

  public static final class color {
    public static int bgNativeAds = 2131099683;

    public static int black = 2131099684;

    public static int bottom_nav_color = 2131099686;

    public static int colorBgText = 2131099704;

    public static int colorBgText2 = 2131099705;

    public static int colorBgView = 2131099706;

    public static int colorDanger = 2131099707;

    public static int colorFace = 2131099708;

    public static int colorOnBgText = 2131099709;

    public static int colorOnPrimary = 2131099710;

    public static int colorOnSecondary = 2131099711;

    public static int colorOnVideoDownloaded = 2131099712;

    public static int colorPrimary = 2131099713;

    public static int colorPrimaryVariant = 2131099714;

    public static int colorSecondary = 2131099715;

    public static int colorSecondaryVariant = 2131099716;

    public static int colorStatusBar = 2131099717;

    public static int colorSubText = 2131099718;

    public static int colorText = 2131099719;

    public static int colorWhatsApp = 2131099720;

    public static int dark_red = 2131099732;

    public static int gnt_outline = 2131099792;

    public static int gray = 2131099793;

    public static int ic_launcher_background = 2131099796;

    public static int light_red = 2131099797;

    public static int open_app_bg = 2131100267;

    public static int tabSelected = 2131100289;

    public static int tabUnSelected = 2131100290;

    public static int white = 2131100296;
  }

  public static final class dimen {
    public static int activity_horizontal_margin = 2131165266;

    public static int activity_vertical_margin = 2131165267;

    public static int chart_height = 2131165274;

    public static int check_stroke_width = 2131165275;

    public static int chip_min_height = 2131165276;

    public static int fab_margin = 2131165374;

    public static int list_item_spacing = 2131165393;

    public static int list_item_spacing_half = 2131165394;

    public static int m3_card_corner_radius = 2131165452;

    public static int padding_round_button = 2131165799;

    public static int padding_round_button_instagram = 2131165800;

    public static int round_button = 2131165802;

    public static int space_recycler_view_footer = 2131165804;

    public static int spacing_grid_column = 2131165805;

    public static int spacing_l = 2131165806;

    public static int spacing_m = 2131165807;

    public static int spacing_m2 = 2131165808;

    public static int spacing_s = 2131165809;

    public static int spacing_xl = 2131165810;

    public static int spacing_xs = 2131165811;

    public static int spacing_xxl = 2131165812;

    public static int spacing_xxs = 2131165813;

    public static int text_size_chart = 2131165827;

    public static int text_size_chart_value = 2131165828;

    public static int text_size_l = 2131165829;

    public static int text_size_m = 2131165830;

    public static int text_size_s = 2131165831;

    public static int text_size_type = 2131165832;

    public static int text_size_unit = 2131165833;

    public static int text_size_xl = 2131165834;

    public static int text_size_xs = 2131165835;

    public static int text_size_xxl = 2131165836;

    public static int text_size_xxxl = 2131165837;

    public static int thumb_height = 2131165838;

    public static int thumb_height_downloaded = 2131165839;

    public static int thumb_width = 2131165840;
  }

  public static final class drawable {
    public static int back_icon = 2131230811;

    public static int baseline_arrow_circle_left_24 = 2131230812;

    public static int baseline_file_download_24 = 2131230813;

    public static int baseline_video_file_24 = 2131230814;

    public static int bg_back_htu = 2131230815;

    public static int bg_circle_how_to_use = 2131230816;

    public static int bg_circle_how_to_use_facebook = 2131230817;

    public static int bg_circle_how_to_use_whatsapp = 2131230818;

    public static int bg_dialog = 2131230819;

    public static int bg_edit_text = 2131230820;

    public static int bg_facebook = 2131230821;

    public static int bg_home = 2131230822;

    public static int bg_instagram = 2131230823;

    public static int bg_language = 2131230824;

    public static int bg_lock = 2131230825;

    public static int bg_native_ads = 2131230826;

    public static int bg_round_button = 2131230827;

    public static int bg_round_date = 2131230828;

    public static int bg_search_input = 2131230829;

    public static int bg_tab_selected = 2131230830;

    public static int bg_tab_unselected = 2131230831;

    public static int bg_whatsapp = 2131230832;

    public static int border_drawable = 2131230833;

    public static int border_quality = 2131230834;

    public static int border_quality_normal_bg = 2131230835;

    public static int border_quality_selected = 2131230836;

    public static int border_quality_selected_bg = 2131230837;

    public static int bottom_sheet_bg = 2131230838;

    public static int brightness_icon = 2131230839;

    public static int check_mark_in_a_circle = 2131230848;

    public static int close_lock_icon = 2131230849;

    public static int fake_stories = 2131230953;

    public static int fullscreen_exit_icon = 2131230954;

    public static int fullscreen_icon = 2131230955;

    public static int home_banner = 2131230958;

    public static int ic_ad_badge = 2131230959;

    public static int ic_baseline_arrow_back_ios_new_24 = 2131230960;

    public static int ic_baseline_auto_awesome_24 = 2131230961;

    public static int ic_baseline_check_24 = 2131230962;

    public static int ic_baseline_clear_24 = 2131230963;

    public static int ic_baseline_close_24 = 2131230964;

    public static int ic_baseline_delete_24 = 2131230965;

    public static int ic_baseline_delete_forever_24 = 2131230966;

    public static int ic_baseline_download_24 = 2131230967;

    public static int ic_baseline_drive_file_rename_outline_24 = 2131230968;

    public static int ic_baseline_feedback_24 = 2131230969;

    public static int ic_baseline_file_download_24 = 2131230970;

    public static int ic_baseline_folder_24 = 2131230971;

    public static int ic_baseline_help_24 = 2131230972;

    public static int ic_baseline_history_24 = 2131230973;

    public static int ic_baseline_info_24 = 2131230974;

    public static int ic_baseline_keyboard_arrow_down_24 = 2131230975;

    public static int ic_baseline_keyboard_arrow_right_24 = 2131230976;

    public static int ic_baseline_keyboard_arrow_up_24 = 2131230977;

    public static int ic_baseline_language_24 = 2131230978;

    public static int ic_baseline_lock_24 = 2131230979;

    public static int ic_baseline_logout_24 = 2131230980;

    public static int ic_baseline_more_vert_24 = 2131230981;

    public static int ic_baseline_play_circle_filled_24 = 2131230982;

    public static int ic_baseline_privacy_tip_24 = 2131230983;

    public static int ic_baseline_redo_24 = 2131230984;

    public static int ic_baseline_rotate_left_24 = 2131230985;

    public static int ic_baseline_search_24 = 2131230986;

    public static int ic_baseline_settings_24 = 2131230987;

    public static int ic_baseline_share_24 = 2131230988;

    public static int ic_baseline_star_rate_24 = 2131230989;

    public static int ic_baseline_video_camera_back_24 = 2131230990;

    public static int ic_baseline_videocam_24 = 2131230991;

    public static int ic_check_circle = 2131230992;

    public static int ic_clapping = 2131230993;

    public static int ic_cry = 2131230995;

    public static int ic_dashboard_black_24dp = 2131230996;

    public static int ic_download = 2131230998;

    public static int ic_facebook = 2131230999;

    public static int ic_flag_english = 2131231000;

    public static int ic_flag_france = 2131231001;

    public static int ic_flag_india = 2131231002;

    public static int ic_flag_indonesian = 2131231003;

    public static int ic_flag_japanese = 2131231004;

    public static int ic_flag_korean = 2131231005;

    public static int ic_flag_portugal = 2131231006;

    public static int ic_flag_spain = 2131231007;

    public static int ic_history = 2131231008;

    public static int ic_home_black_24dp = 2131231009;

    public static int ic_instagram = 2131231010;

    public static int ic_launcher_background = 2131231012;

    public static int ic_launcher_foreground = 2131231013;

    public static int ic_normal = 2131231021;

    public static int ic_notifications_black_24dp = 2131231022;

    public static int ic_outline_help_outline_24 = 2131231023;

    public static int ic_pdf_place_holder = 2131231024;

    public static int ic_play_video = 2131231026;

    public static int ic_quality_check_circle = 2131231027;

    public static int ic_smile = 2131231028;

    public static int ic_smile_2 = 2131231029;

    public static int ic_tiktok = 2131231030;

    public static int ic_whatsapp = 2131231031;

    public static int lock_open_icon = 2131231032;

    public static int logo = 2131231033;

    public static int menu_icon = 2131231052;

    public static int next_icon = 2131231064;

    public static int orientation_icon = 2131231079;

    public static int outline_cancel_24 = 2131231080;

    public static int outline_drive_file_rename_outline_24 = 2131231081;

    public static int pause_icon = 2131231083;

    public static int play_icon = 2131231084;

    public static int previous_icon = 2131231085;

    public static int primary_round_button = 2131231086;

    public static int rect_selector = 2131231087;

    public static int secondary_round_button = 2131231088;

    public static int tab_indicator_default = 2131231089;

    public static int tab_indicator_selected = 2131231090;

    public static int tab_indicator_selected_facebook = 2131231091;

    public static int tab_indicator_selected_whatsapp = 2131231092;

    public static int tab_selector = 2131231093;

    public static int tab_selector_facebook = 2131231094;

    public static int tab_selector_whatsapp = 2131231095;

    public static int third_round_button = 2131231098;

    public static int volume_icon = 2131231101;
  }

  public static final class id {
    public static int action_facebook = 2131361854;

    public static int action_help = 2131361855;

    public static int action_instagram = 2131361857;

    public static int action_logout = 2131361858;

    public static int action_search_folder = 2131361864;

    public static int action_search_home = 2131361865;

    public static int action_search_recent = 2131361866;

    public static int action_setting_pdf = 2131361867;

    public static int adBottomContainer = 2131361871;

    public static int adContainer = 2131361872;

    public static int adNativeContainer = 2131361873;

    public static int ad_advertiser = 2131361875;

    public static int ad_badge = 2131361877;

    public static int ad_body = 2131361878;

    public static int ad_call_to_action = 2131361879;

    public static int ad_headline = 2131361880;

    public static int ad_logo = 2131361881;

    public static int ad_media = 2131361882;

    public static int ad_price = 2131361883;

    public static int ad_unit_content = 2131361885;

    public static int addressContainer = 2131361887;

    public static int addressInput = 2131361888;

    public static int ads_native_container = 2131361891;

    public static int fenvano_web_view = 2131361897;

    public static int arrow = 2131361904;

    public static int backBtn = 2131361911;

    public static int backHistory = 2131361912;

    public static int back_action = 2131361913;

    public static int bottomController = 2131361925;

    public static int bottom_ads_holder = 2131361926;

    public static int bottom_border = 2131361927;

    public static int brightnessIcon = 2131361933;

    public static int button = 2131361939;

    public static int cancel_action = 2131361943;

    public static int checkImage = 2131361952;

    public static int chip_view = 2131361960;

    public static int closeAction = 2131361968;

    public static int close_action = 2131361969;

    public static int container = 2131361977;

    public static int coordinator = 2131361982;

    public static int decs_text_view = 2131361994;

    public static int desc = 2131361998;

    public static int desc_1_text_view = 2131361999;

    public static int desc_2_text_view = 2131362000;

    public static int design_bottom_sheet = 2131362001;

    public static int detailTV = 2131362006;

    public static int detectVideo = 2131362007;

    public static int disable_download_action = 2131362015;

    public static int done_text_view = 2131362017;

    public static int downloadAction = 2131362018;

    public static int download_action = 2131362019;

    public static int download_icon = 2131362020;

    public static int download_progress_bar = 2131362021;

    public static int duration_text = 2131362031;

    public static int expand_image = 2131362094;

    public static int fabProgressCircle = 2131362096;

    public static int facebook_view = 2131362097;

    public static int feedback = 2131362099;

    public static int finished_button = 2131362104;

    public static int folder_tab = 2131362112;

    public static int frameLayout = 2131362115;

    public static int fullScreenBtn = 2131362117;

    public static int goBrowser = 2131362121;

    public static int go_action = 2131362122;

    public static int guideline_front_margin = 2131362130;

    public static int history_tab = 2131362133;

    public static int homeRecyclerView = 2131362136;

    public static int image = 2131362148;

    public static int indicator = 2131362151;

    public static int input_link = 2131362153;

    public static int instagram_view = 2131362155;

    public static int iv_image = 2131362160;

    public static int language = 2131362164;

    public static int language_accepted = 2131362165;

    public static int layout_action = 2131362167;

    public static int layout_info = 2131362168;

    public static int list = 2131362177;

    public static int loading_ads = 2131362180;

    public static int loading_ads_progress = 2131362181;

    public static int loading_ads_text = 2131362182;

    public static int loading_container = 2131362183;

    public static int loading_dialog_tv = 2131362184;

    public static int lockButton = 2131362186;

    public static int loginAction = 2131362187;

    public static int login_action = 2131362188;

    public static int login_layout = 2131362189;

    public static int logo = 2131362190;

    public static int method_text_view = 2131362219;

    public static int mobile_navigation = 2131362224;

    public static int more = 2131362231;

    public static int moreFeaturesBtn = 2131362232;

    public static int name = 2131362258;

    public static int name_edit_text = 2131362259;

    public static int nativeInfoAds = 2131362260;

    public static int native_ad_view = 2131362261;

    public static int nav_view = 2131362264;

    public static int navigation_dashboard = 2131362271;

    public static int navigation_folder = 2131362272;

    public static int navigation_history = 2131362274;

    public static int navigation_notifications = 2131362275;

    public static int navigation_video = 2131362276;

    public static int nextBtn = 2131362280;

    public static int next_act = 2131362281;

    public static int next_action = 2131362282;

    public static int no_data_text = 2131362285;

    public static int note_edit_text = 2131362289;

    public static int number = 2131362293;

    public static int number_of_videos_text = 2131362294;

    public static int orientationBtn = 2131362302;

    public static int paste_action = 2131362314;

    public static int playPauseBtn = 2131362320;

    public static int playerView = 2131362321;

    public static int player_button = 2131362322;

    public static int prevBtn = 2131362325;

    public static int privacy_policy = 2131362326;

    public static int progress = 2131362327;

    public static int progressBar = 2131362328;

    public static int progressBarHorizontal = 2131362329;

    public static int quality = 2131362332;

    public static int qualityCard = 2131362333;

    public static int qualityContainer = 2131362334;

    public static int rate_us = 2131362337;

    public static int rating_bar = 2131362338;

    public static int rating_button = 2131362339;

    public static int rb_language_en = 2131362341;

    public static int rb_language_french = 2131362342;

    public static int rb_language_india = 2131362343;

    public static int rb_language_indonesian = 2131362344;

    public static int rb_language_japanese = 2131362345;

    public static int rb_language_korean = 2131362346;

    public static int rb_language_portugal = 2131362347;

    public static int rb_language_spanish = 2131362348;

    public static int recyclerView = 2131362350;

    public static int reload_image = 2131362351;

    public static int renameAction = 2131362352;

    public static int repeatBtn = 2131362353;

    public static int rg_language = 2131362357;

    public static int save_action = 2131362367;

    public static int search_view = 2131362387;

    public static int share = 2131362393;

    public static int shimmer_view_container = 2131362397;

    public static int size = 2131362403;

    public static int splash_content = 2131362417;

    public static int star = 2131362428;

    public static int summary = 2131362440;

    public static int swipeRefreshLayout = 2131362443;

    public static int tab_layout = 2131362445;

    public static int textView = 2131362470;

    public static int text_rating_suggestion = 2131362474;

    public static int text_size = 2131362475;

    public static int text_view = 2131362476;

    public static int text_view_no_bookmarks = 2131362477;

    public static int text_view_no_pdf = 2131362478;

    public static int tiktok_view = 2131362489;

    public static int title = 2131362491;

    public static int title_text = 2131362494;

    public static int title_text_view = 2131362495;

    public static int topController = 2131362498;

    public static int top_border = 2131362500;

    public static int touch_outside = 2131362502;

    public static int trash_action = 2131362510;

    public static int tv_name = 2131362513;

    public static int tv_size = 2131362515;

    public static int update_cancel = 2131362520;

    public static int update_ok = 2131362521;

    public static int version_text_view = 2131362523;

    public static int videoAction = 2131362525;

    public static int videoTitle = 2131362526;

    public static int video_desc = 2131362528;

    public static int video_icon = 2131362529;

    public static int video_tab = 2131362530;

    public static int view_pager = 2131362533;

    public static int volumeIcon = 2131362540;

    public static int webView = 2131362541;

    public static int web_view = 2131362542;

    public static int whatsapp_view = 2131362544;

    public static int why_login_text_view_2 = 2131362546;

    public static int why_not_login_action = 2131362547;

    public static int ytOverlay = 2131362556;
  }

  public static final class layout {
    public static int activity_browser = 2131558428;

    public static int activity_facebook = 2131558429;

    public static int activity_finished = 2131558430;

    public static int activity_finished_detail = 2131558431;

    public static int activity_how_to_use = 2131558432;

    public static int activity_instagram = 2131558433;

    public static int activity_language = 2131558434;

    public static int activity_login = 2131558435;

    public static int activity_main = 2131558436;

    public static int activity_player = 2131558437;

    public static int activity_setting = 2131558438;

    public static int activity_splash = 2131558439;

    public static int activity_video_management = 2131558440;

    public static int activity_web_view = 2131558441;

    public static int activity_whats_app = 2131558442;

    public static int adapter_bottom_dialog = 2131558443;

    public static int banner_ads = 2131558445;

    public static int bottom_sheet_video = 2131558446;

    public static int custom_control_view = 2131558451;

    public static int details_view = 2131558468;

    public static int dialog_coming_soon = 2131558469;

    public static int dialog_confirm = 2131558470;

    public static int dialog_detected_link = 2131558471;

    public static int dialog_download_file = 2131558472;

    public static int dialog_feedback = 2131558473;

    public static int dialog_file_setting = 2131558474;

    public static int dialog_notice = 2131558476;

    public static int dialog_property = 2131558477;

    public static int dialog_rating_rename = 2131558478;

    public static int dialog_rating_us = 2131558479;

    public static int dialog_update = 2131558480;

    public static int dialog_video_detected = 2131558481;

    public static int download_native_ads = 2131558482;

    public static int fragment_dialog_prepare_loadingads = 2131558494;

    public static int fragment_download_video = 2131558495;

    public static int fragment_download_video_facebook = 2131558496;

    public static int fragment_folder = 2131558497;

    public static int fragment_history = 2131558498;

    public static int fragment_how_to_use = 2131558499;

    public static int fragment_input_video = 2131558500;

    public static int fragment_input_video_facebook = 2131558501;

    public static int fragment_loading_dialog = 2131558502;

    public static int fragment_login_required = 2131558503;

    public static int fragment_video = 2131558504;

    public static int fragment_why_login = 2131558505;

    public static int item_chip = 2131558508;

    public static int item_download_file_dialog = 2131558509;

    public static int item_finished = 2131558510;

    public static int item_folder = 2131558511;

    public static int item_permission = 2131558512;

    public static int item_tab = 2131558513;

    public static int item_video = 2131558514;

    public static int item_video_detected = 2131558515;

    public static int item_video_downloaded = 2131558516;

    public static int item_video_whatsapp = 2131558517;

    public static int language_native_ads = 2131558518;

    public static int main_native_ads = 2131558523;

    public static int native_ads_list = 2131558567;
  }

  public static final class menu {
    public static int bottom_nav_menu = 2131623936;

    public static int facebook_nav_menu = 2131623937;

    public static int folder_nav_menu = 2131623938;

    public static int home_nav_menu = 2131623939;

    public static int instagram_nav_menu = 2131623940;

    public static int language_nav_menu = 2131623941;

    public static int main_menu = 2131623942;

    public static int not_logged_facebook_nav_menu = 2131623943;

    public static int not_logged_instagram_nav_menu = 2131623944;

    public static int recent_nav_menu = 2131623945;

    public static int whatsapp_nav_menu = 2131623946;
  }

  public static final class mipmap {
    public static int ic_launcher = 2131689472;

    public static int ic_launcher_adaptive_back = 2131689473;

    public static int ic_launcher_foreground = 2131689474;

    public static int ic_launcher_round = 2131689475;
  }

  public static final class navigation {
    public static int mobile_navigation = 2131755008;
  }

  public static final class raw {
    public static int hosts = 2131886082;
  }

  public static final class string {
    public static int app_name = 2131951644;

    public static int apply_lb = 2131951646;

    public static int best_quality = 2131951647;

    public static int button_rate = 2131951650;

    public static int cancel = 2131951651;

    public static int change_language = 2131951652;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131951659;

    public static int confirm_delete = 2131951678;

    public static int dark_mode = 2131951680;

    public static int defaultValue = 2131951681;

    public static int default_web_client_id = 2131951682;

    public static int description_to_share_app = 2131951683;

    public static int dialog_allow_text = 2131951684;

    public static int dialog_cancel_text = 2131951685;

    public static int download_notification_channel_description = 2131951686;

    public static int download_notification_channel_name = 2131951687;

    public static int duration = 2131951688;

    public static int email_admin = 2131951689;

    public static int failed_download = 2131951747;

    public static int feedback_body_email = 2131951752;

    public static int feedback_subject_email = 2131951753;

    public static int gcm_defaultSenderId = 2131951754;

    public static int google_api_key = 2131951755;

    public static int google_app_id = 2131951756;

    public static int google_crash_reporting_api_key = 2131951757;

    public static int google_storage_bucket = 2131951758;

    public static int grant_access = 2131951759;

    public static int hello_first_fragment = 2131951760;

    public static int hello_second_fragment = 2131951761;

    public static int hint_page_video_url = 2131951763;

    public static int i_have_attached_pdfs_to_this_message = 2131951764;

    public static int items_left = 2131951767;

    public static int lang_en = 2131951768;

    public static int lang_vi = 2131951769;

    public static int lets_go = 2131951770;

    public static int loading = 2131951771;

    public static int loading_ads = 2131951772;

    public static int login_require_fb_decs_1 = 2131951774;

    public static int login_require_fb_decs_2 = 2131951775;

    public static int login_require_fb_decs_3 = 2131951776;

    public static int login_require_ig_decs_1 = 2131951777;

    public static int login_require_ig_decs_2 = 2131951778;

    public static int login_require_ig_decs_3 = 2131951779;

    public static int login_required = 2131951780;

    public static int main_title_text = 2131951806;

    public static int metered_network_download_start_info = 2131951827;

    public static int next = 2131951869;

    public static int no_app = 2131951870;

    public static int no_bookmarks = 2131951871;

    public static int no_email_app = 2131951872;

    public static int no_recents = 2131951873;

    public static int notify_channel_id = 2131951877;

    public static int permission_summary = 2131951890;

    public static int permission_title = 2131951891;

    public static int permissions_denied = 2131951892;

    public static int previous = 2131951893;

    public static int privacy_policy = 2131951894;

    public static int project_id = 2131951895;

    public static int rate_us = 2131951896;

    public static int rating_body_email = 2131951897;

    public static int rating_subject_email = 2131951898;

    public static int rename = 2131951899;

    public static int semi_colon = 2131951908;

    public static int send_feedback = 2131951909;

    public static int settings_language_download_done = 2131951910;

    public static int settings_language_network_error = 2131951911;

    public static int settings_language_take_effect = 2131951912;

    public static int share_chooser = 2131951913;

    public static int share_this_app = 2131951914;

    public static int sort_date = 2131951915;

    public static int sort_name = 2131951916;

    public static int sort_order_asc = 2131951917;

    public static int sort_order_des = 2131951918;

    public static int sort_size = 2131951919;

    public static int sponsored_content = 2131951920;

    public static int successfully_download = 2131951922;

    public static int sys_language = 2131951923;

    public static int tex_no_internet = 2131951924;

    public static int text_almost_done = 2131951925;

    public static int text_already_downloaded = 2131951926;

    public static int text_analysing = 2131951927;

    public static int text_ask_notification_permission = 2131951928;

    public static int text_ask_permission = 2131951929;

    public static int text_ask_select_folder = 2131951930;

    public static int text_bookmarked = 2131951931;

    public static int text_button_rate = 2131951932;

    public static int text_cancel = 2131951933;

    public static int text_close = 2131951934;

    public static int text_coming_soon = 2131951935;

    public static int text_confirm_delete_folder = 2131951936;

    public static int text_confirm_logout = 2131951937;

    public static int text_delete = 2131951938;

    public static int text_done = 2131951939;

    public static int text_download = 2131951940;

    public static int text_download_again = 2131951941;

    public static int text_download_from_private_account = 2131951942;

    public static int text_downloaded = 2131951943;

    public static int text_downloading = 2131951944;

    public static int text_enter_valid_url = 2131951945;

    public static int text_export_as_file = 2131951946;

    public static int text_facebook = 2131951947;

    public static int text_feedback_body = 2131951948;

    public static int text_finished = 2131951949;

    public static int text_go = 2131951950;

    public static int text_got_it = 2131951951;

    public static int text_how_to_use = 2131951952;

    public static int text_htu_facebook_done = 2131951953;

    public static int text_htu_facebook_method_1 = 2131951954;

    public static int text_htu_facebook_method_1_desc_1 = 2131951955;

    public static int text_htu_facebook_method_1_desc_2 = 2131951956;

    public static int text_htu_facebook_method_2 = 2131951957;

    public static int text_htu_facebook_method_2_desc_1 = 2131951958;

    public static int text_htu_facebook_method_2_desc_2 = 2131951959;

    public static int text_htu_instagram_done = 2131951960;

    public static int text_htu_instagram_method_1 = 2131951961;

    public static int text_htu_instagram_method_1_desc_1 = 2131951962;

    public static int text_htu_instagram_method_1_desc_2 = 2131951963;

    public static int text_htu_instagram_method_2 = 2131951964;

    public static int text_htu_instagram_method_2_desc_1 = 2131951965;

    public static int text_htu_instagram_method_2_desc_2 = 2131951966;

    public static int text_htu_whatsapp_desc_1 = 2131951967;

    public static int text_htu_whatsapp_desc_2 = 2131951968;

    public static int text_htu_whatsapp_desc_3 = 2131951969;

    public static int text_image_picker_done = 2131951970;

    public static int text_instagram = 2131951971;

    public static int text_invalid_cookie = 2131951972;

    public static int text_language_options = 2131951973;

    public static int text_load_ads_splash = 2131951974;

    public static int text_login = 2131951975;

    public static int text_next = 2131951976;

    public static int text_no = 2131951977;

    public static int text_no_data = 2131951978;

    public static int text_no_video_found = 2131951979;

    public static int text_note_no_search_url = 2131951980;

    public static int text_notice = 2131951981;

    public static int text_ok = 2131951982;

    public static int text_oops = 2131951983;

    public static int text_open = 2131951984;

    public static int text_open_instagram = 2131951985;

    public static int text_paste = 2131951986;

    public static int text_paste_share_url_here = 2131951987;

    public static int text_permission_denied = 2131951988;

    public static int text_permission_explain = 2131951989;

    public static int text_permission_required = 2131951990;

    public static int text_permission_whatsapp_desc = 2131951991;

    public static int text_player = 2131951992;

    public static int text_please_enter_something = 2131951993;

    public static int text_privacy_policy = 2131951994;

    public static int text_progress = 2131951995;

    public static int text_property = 2131951996;

    public static int text_rate = 2131951997;

    public static int text_rate_desc_cry = 2131951998;

    public static int text_rate_desc_default = 2131951999;

    public static int text_rate_desc_smile = 2131952000;

    public static int text_rate_on_gg = 2131952001;

    public static int text_rate_title_cry = 2131952002;

    public static int text_rate_title_default = 2131952003;

    public static int text_rate_title_smile = 2131952004;

    public static int text_rate_us = 2131952005;

    public static int text_rating_us = 2131952006;

    public static int text_remove_recent = 2131952007;

    public static int text_rename = 2131952008;

    public static int text_renamed = 2131952009;

    public static int text_save = 2131952010;

    public static int text_search_hint = 2131952011;

    public static int text_search_or_enter_url = 2131952012;

    public static int text_search_url = 2131952013;

    public static int text_send = 2131952014;

    public static int text_send_feedback = 2131952015;

    public static int text_setting = 2131952016;

    public static int text_share = 2131952017;

    public static int text_share_with_friends = 2131952018;

    public static int text_sort_by = 2131952019;

    public static int text_the_best_we_could_have = 2131952020;

    public static int text_tiktok = 2131952021;

    public static int text_title_ask_permission = 2131952022;

    public static int text_video_detected = 2131952023;

    public static int text_video_list = 2131952024;

    public static int text_videos = 2131952025;

    public static int text_warning_add_link = 2131952026;

    public static int text_what_would_you_like_to_do_with_it = 2131952027;

    public static int text_whatsapp = 2131952028;

    public static int text_why_login = 2131952029;

    public static int text_why_login_required = 2131952030;

    public static int text_why_login_required_no_underline = 2131952031;

    public static int text_yes = 2131952032;

    public static int title_favourite = 2131952033;

    public static int title_folder = 2131952034;

    public static int title_history = 2131952035;

    public static int title_recent = 2131952036;

    public static int title_video = 2131952037;

    public static int toast_delete_all_files = 2131952038;

    public static int toast_deleted = 2131952039;

    public static int toast_duplicated = 2131952040;

    public static int toast_error_not_exists = 2131952041;

    public static int toast_error_same_name = 2131952042;

    public static int try_redetect = 2131952043;

    public static int try_redownload = 2131952044;

    public static int unfound_file = 2131952045;

    public static int update_cancel = 2131952046;

    public static int update_content = 2131952047;

    public static int update_ok = 2131952048;

    public static int update_title = 2131952049;

    public static int video_path = 2131952050;

    public static int why_login_fb_desc_1 = 2131952052;

    public static int why_login_fb_desc_2 = 2131952053;

    public static int why_login_fb_desc_3 = 2131952054;

    public static int why_login_fb_desc_4 = 2131952055;

    public static int why_login_fb_desc_5 = 2131952056;

    public static int why_login_fb_desc_6 = 2131952057;

    public static int why_login_ig_desc_1 = 2131952058;

    public static int why_login_ig_desc_2 = 2131952059;

    public static int why_login_ig_desc_3 = 2131952060;

    public static int why_login_ig_desc_4 = 2131952061;

    public static int why_login_ig_desc_5 = 2131952062;

    public static int why_login_ig_desc_6 = 2131952063;

    public static int worst_quality = 2131952064;

    public static int youtube_warning_content = 2131952065;

    public static int youtube_warning_title = 2131952066;
  }

  public static final class style {
    public static int BottomSheetDialogStyle = 2132017426;

    public static int BottomSheetModalStyle = 2132017427;

    public static int Font_Bold_l = 2132017465;

    public static int Font_Bold_m = 2132017466;

    public static int Font_Bold_xl = 2132017467;

    public static int Font_Bold_xxl = 2132017468;

    public static int Font_Normal_s = 2132017469;

    public static int Font_Normal_xs = 2132017470;

    public static int Font_Setting = 2132017471;

    public static int InstagramRoundButton = 2132017472;

    public static int MarqueeTextView = 2132017473;

    public static int PrimaryRoundButton = 2132017507;

    public static int SecondaryRoundButton = 2132017525;

    public static int Theme_VideoDownloaderPlayer = 2132017778;

    public static int Theme_VideoDownloaderPlayer_AppBarOverlay = 2132017779;

    public static int Theme_VideoDownloaderPlayer_AppThemeNoActionBar_AdTheme = 2132017780;

    public static int Theme_VideoDownloaderPlayer_Button = 2132017781;

    public static int Theme_VideoDownloaderPlayer_NoActionBar = 2132017782;

    public static int Theme_VideoDownloaderPlayer_PopupOverlay = 2132017783;

    public static int ThirdButton = 2132017882;

    public static int WindowAnimationStyle = 2132018230;

    public static int playerActivityTheme = 2132018232;
  }

  public static final class styleable {
    public static int BaselineGridTextView_android_fontFamily = 1;

    public static int BaselineGridTextView_android_textAppearance = 0;

    public static int BaselineGridTextView_lineHeightHint = 2;

    public static int BaselineGridTextView_lineHeightMultiplierHint = 3;

    public static int BaselineGridTextView_maxLinesByHeight = 4;

    public static int NetworkImageView_url_link = 0;

    public static int PermissionItem_permissionButtonTitle = 0;

    public static int PermissionItem_permissionIcon = 1;

    public static int PermissionItem_permissionTitle = 2;

    public static int PermissionItem_permissionTitleNumber = 3;

    public static int PermissionItem_permissionTitleSubTitle = 4;

    public static int[] BaselineGridTextView = new int[] {
        16842804, 16843692, 2130969239, 2130969240, 2130969305
      };

    public static int[] NetworkImageView = new int[] {
        2130969763
      };

    public static int[] PermissionItem = new int[] {
        2130969398, 2130969399, 2130969400, 2130969401, 2130969402
      };
  }

  public static final class xml {
    public static int backup_rules = 2132148224;

    public static int data_extraction_rules = 2132148225;

    public static int provider_paths = 2132148229;

    public static int remote_config_defaults = 2132148230;
  }
}
