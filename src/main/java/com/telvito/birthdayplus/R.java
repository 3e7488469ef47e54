package com.telvito.birthdayplus;

public final class R {

    private R() {}

    public static final class color {

        public static final int GreyWhite = 0x7f060000;

        public static final int a1 = 0x7f060001;

        public static final int a1_50 = 0x7f060002;

        public static final int a1_80 = 0x7f060003;

        public static final int a1_90 = 0x7f060004;

        public static final int abc_background_cache_hint_selector_material_dark = 0x7f060005;

        public static final int abc_background_cache_hint_selector_material_light = 0x7f060006;

        public static final int abc_btn_colored_borderless_text_material = 0x7f060007;

        public static final int abc_btn_colored_text_material = 0x7f060008;

        public static final int abc_color_highlight_material = 0x7f060009;

        public static final int abc_decor_view_status_guard = 0x7f06000a;

        public static final int abc_decor_view_status_guard_light = 0x7f06000b;

        public static final int abc_hint_foreground_material_dark = 0x7f06000c;

        public static final int abc_hint_foreground_material_light = 0x7f06000d;

        public static final int abc_primary_text_disable_only_material_dark = 0x7f06000e;

        public static final int abc_primary_text_disable_only_material_light = 0x7f06000f;

        public static final int abc_primary_text_material_dark = 0x7f060010;

        public static final int abc_primary_text_material_light = 0x7f060011;

        public static final int abc_search_url_text = 0x7f060012;

        public static final int abc_search_url_text_normal = 0x7f060013;

        public static final int abc_search_url_text_pressed = 0x7f060014;

        public static final int abc_search_url_text_selected = 0x7f060015;

        public static final int abc_secondary_text_material_dark = 0x7f060016;

        public static final int abc_secondary_text_material_light = 0x7f060017;

        public static final int abc_tint_btn_checkable = 0x7f060018;

        public static final int abc_tint_default = 0x7f060019;

        public static final int abc_tint_edittext = 0x7f06001a;

        public static final int abc_tint_seek_thumb = 0x7f06001b;

        public static final int abc_tint_spinner = 0x7f06001c;

        public static final int abc_tint_switch_track = 0x7f06001d;

        public static final int accent_material_dark = 0x7f06001e;

        public static final int accent_material_light = 0x7f06001f;

        public static final int action_bar_black_title_1f1f1f = 0x7f060020;

        public static final int action_bar_black_title_color = 0x7f060021;

        public static final int ad_download_bg_progress_textview_downloading = 0x7f060022;

        public static final int aliuser_color_dark_gray = 0x7f060023;

        public static final int aliuser_color_light_gray = 0x7f060024;

        public static final int aliuser_default_text_color = 0x7f060025;

        public static final int aliuser_edittext_bg_color_activated = 0x7f060026;

        public static final int aliuser_edittext_bg_color_normal = 0x7f060027;

        public static final int aliuser_func_text_color = 0x7f060028;

        public static final int aliuser_global_background = 0x7f060029;

        public static final int aliuser_send_sms_disable_textcolor = 0x7f06002a;

        public static final int aliuser_send_sms_text_color_new = 0x7f06002b;

        public static final int aliuser_text_color_hint = 0x7f06002c;

        public static final int alpha_10 = 0x7f06002d;

        public static final int alpha_10_red = 0x7f06002e;

        public static final int alpha_20 = 0x7f06002f;

        public static final int alpha_red = 0x7f060030;

        public static final int androidx_core_ripple_material_light = 0x7f060031;

        public static final int androidx_core_secondary_text_default_material_light = 0x7f060032;

        public static final int app_background_color = 0x7f060033;

        public static final int audio_speak_off_color = 0x7f060034;

        public static final int audio_speak_on_color = 0x7f060035;

        public static final int background_floating_material_dark = 0x7f060036;

        public static final int background_floating_material_light = 0x7f060037;

        public static final int background_material_dark = 0x7f060038;

        public static final int background_material_light = 0x7f060039;

        public static final int background_tab_pressed = 0x7f06003a;

        public static final int bg_1_f7f4ed = 0x7f06003b;

        public static final int bg_A2A7B1 = 0x7f06003c;

        public static final int bg_F7F7FA = 0x7f06003d;

        public static final int bg_answer_position = 0x7f06003e;

        public static final int bg_answer_position_border = 0x7f06003f;

        public static final int bg_color = 0x7f060040;

        public static final int bg_progress_completed = 0x7f060041;

        public static final int black = 0x7f060042;

        public static final int black_0 = 0x7f060043;

        public static final int black_04040f = 0x7f060044;

        public static final int black_04040f_30 = 0x7f060045;

        public static final int black_04040f_85 = 0x7f060046;

        public static final int black_0D0D0D = 0x7f060047;

        public static final int black_0D0D0D_87 = 0x7f060048;

        public static final int black_0d111b = 0x7f060049;

        public static final int black_10 = 0x7f06004a;

        public static final int black_100 = 0x7f06004b;

        public static final int black_15 = 0x7f06004c;

        public static final int black_16 = 0x7f06004d;

        public static final int black_1A1A1A = 0x7f06004e;

        public static final int black_1_707070 = 0x7f06004f;

        public static final int black_20 = 0x7f060050;

        public static final int black_242426 = 0x7f060051;

        public static final int black_25 = 0x7f060052;

        public static final int black_262626 = 0x7f060053;

        public static final int black_2_121316 = 0x7f060054;

        public static final int black_30 = 0x7f060055;

        public static final int black_303033 = 0x7f060056;

        public static final int black_303033_50 = 0x7f060057;

        public static final int black_35 = 0x7f060058;

        public static final int black_3C3C40 = 0x7f060059;

        public static final int black_3_1b1c1e = 0x7f06005a;

        public static final int black_3d3d40 = 0x7f06005b;

        public static final int black_4 = 0x7f06005c;

        public static final int black_40 = 0x7f06005d;

        public static final int black_4040 = 0x7f06005e;

        public static final int black_404040 = 0x7f06005f;

        public static final int black_45 = 0x7f060060;

        public static final int black_4D4400 = 0x7f060061;

        public static final int black_4_757575 = 0x7f060062;

        public static final int black_4_757575_40 = 0x7f060063;

        public static final int black_50 = 0x7f060064;

        public static final int black_55 = 0x7f060065;

        public static final int black_5F5A5A = 0x7f060066;

        public static final int black_6 = 0x7f060067;

        public static final int black_60 = 0x7f060068;

        public static final int black_65 = 0x7f060069;

        public static final int black_70 = 0x7f06006a;

        public static final int black_75 = 0x7f06006b;

        public static final int black_8 = 0x7f06006c;

        public static final int black_80 = 0x7f06006d;

        public static final int black_85 = 0x7f06006e;

        public static final int black_90 = 0x7f06006f;

        public static final int black_95 = 0x7f060070;

        public static final int black_al_45 = 0x7f060071;

        public static final int black_al_50 = 0x7f060072;

        public static final int black_al_80 = 0x7f060073;

        public static final int blue = 0x7f060074;

        public static final int blue_00092A = 0x7f060075;

        public static final int blue_007AFF = 0x7f060076;

        public static final int blue_007AFF_16 = 0x7f060077;

        public static final int blue_007AFF_24 = 0x7f060078;

        public static final int blue_007AFF_60 = 0x7f060079;

        public static final int blue_1B66AA = 0x7f06007a;

        public static final int blue_1_4693ff = 0x7f06007b;

        public static final int blue_1b66aa = 0x7f06007c;

        public static final int blue_2_1b76f7 = 0x7f06007d;

        public static final int blue_2c3a58 = 0x7f06007e;

        public static final int blue_3_4da6ff = 0x7f06007f;

        public static final int blue_4D86FA = 0x7f060080;

        public static final int blue_4_45b0fc = 0x7f060081;

        public static final int blue_5_3189f5 = 0x7f060082;

        public static final int blue_749099 = 0x7f060083;

        public static final int blue_99d5ff = 0x7f060084;

        public static final int blue_99defe = 0x7f060085;

        public static final int blue_B16EF3FE = 0x7f060086;

        public static final int blue_BFE0FF = 0x7f060087;

        public static final int blue_C1DFFE = 0x7f060088;

        public static final int blue_C4DCF5 = 0x7f060089;

        public static final int blue_anni = 0x7f06008a;

        public static final int blue_audio = 0x7f06008b;

        public static final int blue_dice = 0x7f06008c;

        public static final int blue_dice_0C0A45 = 0x7f06008d;

        public static final int blue_dice_0C0B4D = 0x7f06008e;

        public static final int blue_dice_1A0C0B4D = 0x7f06008f;

        public static final int blue_dice_new = 0x7f060090;

        public static final int blue_invite_text = 0x7f060091;

        public static final int blue_light = 0x7f060092;

        public static final int blue_list = 0x7f060093;

        public static final int blue_male = 0x7f060094;

        public static final int blue_progress = 0x7f060095;

        public static final int bright_foreground_disabled_material_dark = 0x7f060096;

        public static final int bright_foreground_disabled_material_light = 0x7f060097;

        public static final int bright_foreground_inverse_material_dark = 0x7f060098;

        public static final int bright_foreground_inverse_material_light = 0x7f060099;

        public static final int bright_foreground_material_dark = 0x7f06009a;

        public static final int bright_foreground_material_light = 0x7f06009b;

        public static final int btn_filled_blue_bg_disabled = 0x7f06009c;

        public static final int btn_filled_blue_bg_normal = 0x7f06009d;

        public static final int btn_filled_blue_bg_pressed = 0x7f06009e;

        public static final int btn_ghost_blue_border_disabled = 0x7f06009f;

        public static final int btn_ghost_blue_border_normal = 0x7f0600a0;

        public static final int btn_ghost_blue_border_pressed = 0x7f0600a1;

        public static final int btn_ghost_blue_text_disabled = 0x7f0600a2;

        public static final int btn_ghost_blue_text_normal = 0x7f0600a3;

        public static final int btn_ghost_blue_text_pressed = 0x7f0600a4;

        public static final int button_material_dark = 0x7f0600a5;

        public static final int button_material_light = 0x7f0600a6;

        public static final int button_red = 0x7f0600a7;

        public static final int c1 = 0x7f0600a8;

        public static final int c1_20 = 0x7f0600a9;

        public static final int c2 = 0x7f0600aa;

        public static final int c2_20 = 0x7f0600ab;

        public static final int c3 = 0x7f0600ac;

        public static final int c4 = 0x7f0600ad;

        public static final int c5 = 0x7f0600ae;

        public static final int card_blue = 0x7f0600af;

        public static final int cardview_dark_background = 0x7f0600b0;

        public static final int cardview_light_background = 0x7f0600b1;

        public static final int cardview_shadow_end_color = 0x7f0600b2;

        public static final int cardview_shadow_start_color = 0x7f0600b3;

        public static final int cc = 0x7f0600b4;

        public static final int cc000000 = 0x7f0600b5;

        public static final int checkbox_themeable_attribute_color = 0x7f0600b6;

        public static final int clickBg = 0x7f0600b7;

        public static final int colorAccent = 0x7f0600b8;

        public static final int colorBgHouse = 0x7f0600b9;

        public static final int colorBgPlanet = 0x7f0600ba;

        public static final int colorBgSign = 0x7f0600bb;

        public static final int colorHouse = 0x7f0600bc;

        public static final int colorLine = 0x7f0600bd;

        public static final int colorMain = 0x7f0600be;

        public static final int colorPlanet = 0x7f0600bf;

        public static final int colorPrimary = 0x7f0600c0;

        public static final int colorPrimaryDark = 0x7f0600c1;

        public static final int colorSign = 0x7f0600c2;

        public static final int colorWhite = 0x7f0600c3;

        public static final int color_000000 = 0x7f0600c4;

        public static final int color_07 = 0x7f0600c5;

        public static final int color_074D81 = 0x7f0600c6;

        public static final int color_080B41_90 = 0x7f0600c7;

        public static final int color_091F38 = 0x7f0600c8;

        public static final int color_0e0f1a = 0x7f0600c9;

        public static final int color_0f101c_90 = 0x7f0600ca;

        public static final int color_121316 = 0x7f0600cb;

        public static final int color_151515 = 0x7f0600cc;

        public static final int color_165788 = 0x7f0600cd;

        public static final int color_1A000000 = 0x7f0600ce;

        public static final int color_1AFF3939 = 0x7f0600cf;

        public static final int color_1af44336 = 0x7f0600d0;

        public static final int color_1d1f4a = 0x7f0600d1;

        public static final int color_1dc5bd = 0x7f0600d2;

        public static final int color_221e1e_60 = 0x7f0600d3;

        public static final int color_282828 = 0x7f0600d4;

        public static final int color_292929 = 0x7f0600d5;

        public static final int color_292929_10 = 0x7f0600d6;

        public static final int color_292929_14 = 0x7f0600d7;

        public static final int color_292929_20 = 0x7f0600d8;

        public static final int color_292929_40 = 0x7f0600d9;

        public static final int color_292929_60 = 0x7f0600da;

        public static final int color_292929_90 = 0x7f0600db;

        public static final int color_2d = 0x7f0600dc;

        public static final int color_322200 = 0x7f0600dd;

        public static final int color_332770 = 0x7f0600de;

        public static final int color_333333 = 0x7f0600df;

        public static final int color_33454d = 0x7f0600e0;

        public static final int color_3C3C40 = 0x7f0600e1;

        public static final int color_3D3D3D = 0x7f0600e2;

        public static final int color_3b4de9 = 0x7f0600e3;

        public static final int color_40_80 = 0x7f0600e4;

        public static final int color_449DEF = 0x7f0600e5;

        public static final int color_4A4A4A = 0x7f0600e6;

        public static final int color_4b4c4d = 0x7f0600e7;

        public static final int color_4c4e9a = 0x7f0600e8;

        public static final int color_4d000000 = 0x7f0600e9;

        public static final int color_50091F38 = 0x7f0600ea;

        public static final int color_5069ad = 0x7f0600eb;

        public static final int color_5c5c5c = 0x7f0600ec;

        public static final int color_653dc9_30 = 0x7f0600ed;

        public static final int color_653dc9_60 = 0x7f0600ee;

        public static final int color_66000000 = 0x7f0600ef;

        public static final int color_66625e = 0x7f0600f0;

        public static final int color_666666 = 0x7f0600f1;

        public static final int color_666666_80 = 0x7f0600f2;

        public static final int color_66ffffff = 0x7f0600f3;

        public static final int color_69bdf5 = 0x7f0600f4;

        public static final int color_6F7173 = 0x7f0600f5;

        public static final int color_737C84 = 0x7f0600f6;

        public static final int color_73_80 = 0x7f0600f7;

        public static final int color_7990de = 0x7f0600f8;

        public static final int color_7B7A77 = 0x7f0600f9;

        public static final int color_7b = 0x7f0600fa;

        public static final int color_7f7f7f = 0x7f0600fb;

        public static final int color_80000000 = 0x7f0600fc;

        public static final int color_84807B = 0x7f0600fd;

        public static final int color_8bd25b = 0x7f0600fe;

        public static final int color_8e6421_15 = 0x7f0600ff;

        public static final int color_979FAC = 0x7f060100;

        public static final int color_99000A1E = 0x7f060101;

        public static final int color_9984807B = 0x7f060102;

        public static final int color_999999 = 0x7f060103;

        public static final int color_999999_80 = 0x7f060104;

        public static final int color_A3 = 0x7f060105;

        public static final int color_B3000000 = 0x7f060106;

        public static final int color_BCC0C9 = 0x7f060107;

        public static final int color_D1822C = 0x7f060108;

        public static final int color_D7E0FF_50 = 0x7f060109;

        public static final int color_D8D8D8 = 0x7f06010a;

        public static final int color_E1E6FF = 0x7f06010b;

        public static final int color_E7E8EE = 0x7f06010c;

        public static final int color_EBE7DD = 0x7f06010d;

        public static final int color_F5F2EB = 0x7f06010e;

        public static final int color_F5F5F5 = 0x7f06010f;

        public static final int color_F6F8FB = 0x7f060110;

        public static final int color_FE3D6C = 0x7f060111;

        public static final int color_FFFAED = 0x7f060112;

        public static final int color_a1_40 = 0x7f060113;

        public static final int color_a8a8a8 = 0x7f060114;

        public static final int color_aaaaaa_content_text = 0x7f060115;

        public static final int color_activity_blue_bg = 0x7f060116;

        public static final int color_adb3b9 = 0x7f060117;

        public static final int color_astro_blue = 0x7f060118;

        public static final int color_astro_blue_50 = 0x7f060119;

        public static final int color_astro_eaefff = 0x7f06011a;

        public static final int color_astro_edeeef = 0x7f06011b;

        public static final int color_astro_green = 0x7f06011c;

        public static final int color_astro_green_50 = 0x7f06011d;

        public static final int color_astro_yellow = 0x7f06011e;

        public static final int color_astro_yellow_50 = 0x7f06011f;

        public static final int color_b3b3b3 = 0x7f060120;

        public static final int color_b3ffffff = 0x7f060121;

        public static final int color_b4bac8 = 0x7f060122;

        public static final int color_b5b7b9 = 0x7f060123;

        public static final int color_background = 0x7f060124;

        public static final int color_bdc1c9 = 0x7f060125;

        public static final int color_be8b42 = 0x7f060126;

        public static final int color_bfbfbf = 0x7f060127;

        public static final int color_black_000000_88_transparent = 0x7f060128;

        public static final int color_black_333333 = 0x7f060129;

        public static final int color_black_333333_90_transparent = 0x7f06012a;

        public static final int color_black_b3000000 = 0x7f06012b;

        public static final int color_black_ff333333 = 0x7f06012c;

        public static final int color_black_ff666666 = 0x7f06012d;

        public static final int color_black_ff999999 = 0x7f06012e;

        public static final int color_blue1 = 0x7f06012f;

        public static final int color_blue_0888ff = 0x7f060130;

        public static final int color_blue_409fff = 0x7f060131;

        public static final int color_blue_58baff = 0x7f060132;

        public static final int color_blue_5ea2e6 = 0x7f060133;

        public static final int color_blue_99ccff = 0x7f060134;

        public static final int color_blue_eaf6ff = 0x7f060135;

        public static final int color_c1 = 0x7f060136;

        public static final int color_c1dffe = 0x7f060137;

        public static final int color_c6c6c6 = 0x7f060138;

        public static final int color_c9 = 0x7f060139;

        public static final int color_cause = 0x7f06013a;

        public static final int color_cause_80 = 0x7f06013b;

        public static final int color_cc9e3d = 0x7f06013c;

        public static final int color_d0ecff = 0x7f06013d;

        public static final int color_d4d6d9 = 0x7f06013e;

        public static final int color_d69b3d = 0x7f06013f;

        public static final int color_d7e0ff = 0x7f060140;

        public static final int color_dbdbdb_20 = 0x7f060141;

        public static final int color_double_astro_bg = 0x7f060142;

        public static final int color_double_astro_type_selector = 0x7f060143;

        public static final int color_e0efff = 0x7f060144;

        public static final int color_e8ecff = 0x7f060145;

        public static final int color_e9e9e9 = 0x7f060146;

        public static final int color_e9e9eb = 0x7f060147;

        public static final int color_eb7e59 = 0x7f060148;

        public static final int color_ebebe1 = 0x7f060149;

        public static final int color_ebebed = 0x7f06014a;

        public static final int color_ededef = 0x7f06014b;

        public static final int color_f3f3f3 = 0x7f06014c;

        public static final int color_f3f3f3_10 = 0x7f06014d;

        public static final int color_f3f3f3_15 = 0x7f06014e;

        public static final int color_f5f5f5 = 0x7f06014f;

        public static final int color_f5f5f7 = 0x7f060150;

        public static final int color_f5f6f7 = 0x7f060151;

        public static final int color_f6ce17 = 0x7f060152;

        public static final int color_f6f6f6 = 0x7f060153;

        public static final int color_f7 = 0x7f060154;

        public static final int color_f8f8fa = 0x7f060155;

        public static final int color_f9f5eb = 0x7f060156;

        public static final int color_f9f9f9 = 0x7f060157;

        public static final int color_faf3f0 = 0x7f060158;

        public static final int color_fafafa = 0x7f060159;

        public static final int color_fcde15_80 = 0x7f06015a;

        public static final int color_fe6257 = 0x7f06015b;

        public static final int color_feb033 = 0x7f06015c;

        public static final int color_feb526 = 0x7f06015d;

        public static final int color_fec526 = 0x7f06015e;

        public static final int color_fec526_40 = 0x7f06015f;

        public static final int color_fed257 = 0x7f060160;

        public static final int color_ff3939 = 0x7f060161;

        public static final int color_ff4093ff = 0x7f060162;

        public static final int color_ff4d4d = 0x7f060163;

        public static final int color_ff5252 = 0x7f060164;

        public static final int color_ffb866 = 0x7f060165;

        public static final int color_ffc629 = 0x7f060166;

        public static final int color_ffd45e = 0x7f060167;

        public static final int color_ffd899 = 0x7f060168;

        public static final int color_ffd91616 = 0x7f060169;

        public static final int color_ffdfc3 = 0x7f06016a;

        public static final int color_ffebcc = 0x7f06016b;

        public static final int color_ffec00 = 0x7f06016c;

        public static final int color_ffedbd = 0x7f06016d;

        public static final int color_fff1ed = 0x7f06016e;

        public static final int color_fff6f8fa = 0x7f06016f;

        public static final int color_fff8c3 = 0x7f060170;

        public static final int color_fffaeb = 0x7f060171;

        public static final int color_ffffff = 0x7f060172;

        public static final int color_fit_degree = 0x7f060173;

        public static final int color_gray_bfc2c5 = 0x7f060174;

        public static final int color_gray_cbd0d8 = 0x7f060175;

        public static final int color_gray_d9d9d9 = 0x7f060176;

        public static final int color_green1 = 0x7f060177;

        public static final int color_green_00d3a9 = 0x7f060178;

        public static final int color_green_00ee79 = 0x7f060179;

        public static final int color_green_01d9ae = 0x7f06017a;

        public static final int color_green_disable = 0x7f06017b;

        public static final int color_green_text_view_selector = 0x7f06017c;

        public static final int color_grey_555555 = 0x7f06017d;

        public static final int color_grey_999999 = 0x7f06017e;

        public static final int color_grey_ababab = 0x7f06017f;

        public static final int color_grey_e9e9e9 = 0x7f060180;

        public static final int color_grey_eaeaea = 0x7f060181;

        public static final int color_grey_f5f5f5 = 0x7f060182;

        public static final int color_guide_status_bar = 0x7f060183;

        public static final int color_h1_40 = 0x7f060184;

        public static final int color_home_question_divider = 0x7f060185;

        public static final int color_huangli_j = 0x7f060186;

        public static final int color_login_btn_normal_bg = 0x7f060187;

        public static final int color_login_divider = 0x7f060188;

        public static final int color_message_default_bg = 0x7f060189;

        public static final int color_open = 0x7f06018a;

        public static final int color_params_text = 0x7f06018b;

        public static final int color_perfect_info_bg = 0x7f06018c;

        public static final int color_perfect_text = 0x7f06018d;

        public static final int color_perfect_top_bg = 0x7f06018e;

        public static final int color_perfect_top_bg_10 = 0x7f06018f;

        public static final int color_perfect_top_bg_50 = 0x7f060190;

        public static final int color_picker_preview_selector = 0x7f060191;

        public static final int color_red_ccfa3c55 = 0x7f060192;

        public static final int color_share_bg = 0x7f060193;

        public static final int color_split_line_cccccc = 0x7f060194;

        public static final int color_split_line_d9d9d9 = 0x7f060195;

        public static final int color_time_selector = 0x7f060196;

        public static final int color_toast_bg = 0x7f060197;

        public static final int color_user_protocol_content = 0x7f060198;

        public static final int color_wealth_80 = 0x7f060199;

        public static final int color_yellow = 0x7f06019a;

        public static final int color_yellow_796413 = 0x7f06019b;

        public static final int color_yellow_b39729 = 0x7f06019c;

        public static final int contact_letter_idx_bg = 0x7f06019d;

        public static final int contact_list_hover = 0x7f06019e;

        public static final int contact_search_hit = 0x7f06019f;

        public static final int contacts_letters_color = 0x7f0601a0;

        public static final int contents_text = 0x7f0601a1;

        public static final int coral_red = 0x7f0601a2;

        public static final int crop__button_bar = 0x7f0601a3;

        public static final int crop__button_text = 0x7f0601a4;

        public static final int crop__selector_focused = 0x7f0601a5;

        public static final int crop__selector_pressed = 0x7f0601a6;

        public static final int cyan = 0x7f0601a7;

        public static final int dark = 0x7f0601a8;

        public static final int dark_light = 0x7f0601a9;

        public static final int dark_light_444 = 0x7f0601aa;

        public static final int dark_mid_light = 0x7f0601ab;

        public static final int defaultTextColor = 0x7f0601ac;

        public static final int default_circle_indicator_fill_color = 0x7f0601ad;

        public static final int default_circle_indicator_page_color = 0x7f0601ae;

        public static final int default_circle_indicator_stroke_color = 0x7f0601af;

        public static final int default_line_indicator_selected_color = 0x7f0601b0;

        public static final int default_line_indicator_unselected_color = 0x7f0601b1;

        public static final int default_title_indicator_footer_color = 0x7f0601b2;

        public static final int default_title_indicator_selected_color = 0x7f0601b3;

        public static final int default_title_indicator_text_color = 0x7f0601b4;

        public static final int default_underline_indicator_selected_color = 0x7f0601b5;

        public static final int design_bottom_navigation_shadow_color = 0x7f0601b6;

        public static final int design_box_stroke_color = 0x7f0601b7;

        public static final int design_dark_default_color_background = 0x7f0601b8;

        public static final int design_dark_default_color_error = 0x7f0601b9;

        public static final int design_dark_default_color_on_background = 0x7f0601ba;

        public static final int design_dark_default_color_on_error = 0x7f0601bb;

        public static final int design_dark_default_color_on_primary = 0x7f0601bc;

        public static final int design_dark_default_color_on_secondary = 0x7f0601bd;

        public static final int design_dark_default_color_on_surface = 0x7f0601be;

        public static final int design_dark_default_color_primary = 0x7f0601bf;

        public static final int design_dark_default_color_primary_dark = 0x7f0601c0;

        public static final int design_dark_default_color_primary_variant = 0x7f0601c1;

        public static final int design_dark_default_color_secondary = 0x7f0601c2;

        public static final int design_dark_default_color_secondary_variant = 0x7f0601c3;

        public static final int design_dark_default_color_surface = 0x7f0601c4;

        public static final int design_default_color_background = 0x7f0601c5;

        public static final int design_default_color_error = 0x7f0601c6;

        public static final int design_default_color_on_background = 0x7f0601c7;

        public static final int design_default_color_on_error = 0x7f0601c8;

        public static final int design_default_color_on_primary = 0x7f0601c9;

        public static final int design_default_color_on_secondary = 0x7f0601ca;

        public static final int design_default_color_on_surface = 0x7f0601cb;

        public static final int design_default_color_primary = 0x7f0601cc;

        public static final int design_default_color_primary_dark = 0x7f0601cd;

        public static final int design_default_color_primary_variant = 0x7f0601ce;

        public static final int design_default_color_secondary = 0x7f0601cf;

        public static final int design_default_color_secondary_variant = 0x7f0601d0;

        public static final int design_default_color_surface = 0x7f0601d1;

        public static final int design_error = 0x7f0601d2;

        public static final int design_fab_shadow_end_color = 0x7f0601d3;

        public static final int design_fab_shadow_mid_color = 0x7f0601d4;

        public static final int design_fab_shadow_start_color = 0x7f0601d5;

        public static final int design_fab_stroke_end_inner_color = 0x7f0601d6;

        public static final int design_fab_stroke_end_outer_color = 0x7f0601d7;

        public static final int design_fab_stroke_top_inner_color = 0x7f0601d8;

        public static final int design_fab_stroke_top_outer_color = 0x7f0601d9;

        public static final int design_icon_tint = 0x7f0601da;

        public static final int design_snackbar_background_color = 0x7f0601db;

        public static final int detail_download_bg = 0x7f0601dc;

        public static final int detail_download_blue = 0x7f0601dd;

        public static final int detail_download_blue_pressed = 0x7f0601de;

        public static final int detail_download_divider = 0x7f0601df;

        public static final int detail_download_gray = 0x7f0601e0;

        public static final int detail_download_white = 0x7f0601e1;

        public static final int detail_download_white_pressed = 0x7f0601e2;

        public static final int dice_bg = 0x7f0601e3;

        public static final int dim_foreground_disabled_material_dark = 0x7f0601e4;

        public static final int dim_foreground_disabled_material_light = 0x7f0601e5;

        public static final int dim_foreground_material_dark = 0x7f0601e6;

        public static final int dim_foreground_material_light = 0x7f0601e7;

        public static final int ditransparent = 0x7f0601e8;

        public static final int dracula_album_dropdown_count_text = 0x7f0601e9;

        public static final int dracula_album_dropdown_thumbnail_placeholder = 0x7f0601ea;

        public static final int dracula_album_dropdown_title_text = 0x7f0601eb;

        public static final int dracula_album_empty_view = 0x7f0601ec;

        public static final int dracula_album_popup_bg = 0x7f0601ed;

        public static final int dracula_bottom_toolbar_apply = 0x7f0601ee;

        public static final int dracula_bottom_toolbar_apply_text = 0x7f0601ef;

        public static final int dracula_bottom_toolbar_apply_text_disable = 0x7f0601f0;

        public static final int dracula_bottom_toolbar_bg = 0x7f0601f1;

        public static final int dracula_bottom_toolbar_preview = 0x7f0601f2;

        public static final int dracula_bottom_toolbar_preview_text = 0x7f0601f3;

        public static final int dracula_bottom_toolbar_preview_text_disable = 0x7f0601f4;

        public static final int dracula_capture = 0x7f0601f5;

        public static final int dracula_item_checkCircle_backgroundColor = 0x7f0601f6;

        public static final int dracula_item_checkCircle_borderColor = 0x7f0601f7;

        public static final int dracula_item_placeholder = 0x7f0601f8;

        public static final int dracula_page_bg = 0x7f0601f9;

        public static final int dracula_preview_bottom_toolbar_apply = 0x7f0601fa;

        public static final int dracula_preview_bottom_toolbar_apply_text = 0x7f0601fb;

        public static final int dracula_preview_bottom_toolbar_apply_text_disable = 0x7f0601fc;

        public static final int dracula_preview_bottom_toolbar_back_text = 0x7f0601fd;

        public static final int dracula_primary = 0x7f0601fe;

        public static final int dracula_primary_dark = 0x7f0601ff;

        public static final int drak_50 = 0x7f060200;

        public static final int dynamic_tab_name_default_color = 0x7f060201;

        public static final int e9 = 0x7f060202;

        public static final int emui_color_gray_1 = 0x7f060203;

        public static final int emui_color_gray_10 = 0x7f060204;

        public static final int emui_color_gray_7 = 0x7f060205;

        public static final int encode_view = 0x7f060206;

        public static final int errorColor = 0x7f060207;

        public static final int error_color_material_dark = 0x7f060208;

        public static final int error_color_material_light = 0x7f060209;

        public static final int ffd8d8d8 = 0x7f06020a;

        public static final int fluorescent_orange = 0x7f06020b;

        public static final int fluorescent_orange_pressed = 0x7f06020c;

        public static final int foreground_material_dark = 0x7f06020d;

        public static final int foreground_material_light = 0x7f06020e;

        public static final int full_alpha = 0x7f06020f;

        public static final int global_bg = 0x7f060210;

        public static final int glod_answer = 0x7f060211;

        public static final int gold = 0x7f060212;

        public static final int gold_F5F0E5 = 0x7f060213;

        public static final int gold_live = 0x7f060214;

        public static final int gold_vip = 0x7f060215;

        public static final int gold_yellow = 0x7f060216;

        public static final int gray7 = 0x7f060217;

        public static final int gray_565656 = 0x7f060218;

        public static final int gray_64_50 = 0x7f060219;

        public static final int gray_6A6A6A = 0x7f06021a;

        public static final int gray_B3B3B3 = 0x7f06021b;

        public static final int gray_B3BAC8 = 0x7f06021c;

        public static final int gray_B3BAC9 = 0x7f06021d;

        public static final int gray_C1C4C9 = 0x7f06021e;

        public static final int gray_CCD0D8 = 0x7f06021f;

        public static final int gray_F0F0F0 = 0x7f060220;

        public static final int gray_F0F1F5 = 0x7f060221;

        public static final int gray_F7F7FA = 0x7f060222;

        public static final int gray_c = 0x7f060223;

        public static final int gray_c3c4c9 = 0x7f060224;

        public static final int gray_default_10_eeeeee = 0x7f060225;

        public static final int gray_default_11_b1b3b7 = 0x7f060226;

        public static final int gray_default_12_b5b6be = 0x7f060227;

        public static final int gray_default_13_f9fafc = 0x7f060228;

        public static final int gray_default_14_969799 = 0x7f060229;

        public static final int gray_default_15_f4f8ff = 0x7f06022a;

        public static final int gray_default_16_f1f3f7 = 0x7f06022b;

        public static final int gray_default_17_464646 = 0x7f06022c;

        public static final int gray_default_18_8a8a8a = 0x7f06022d;

        public static final int gray_default_19_8a8b8d = 0x7f06022e;

        public static final int gray_default_1_DFE1E6 = 0x7f06022f;

        public static final int gray_default_20_f0eeeb = 0x7f060230;

        public static final int gray_default_21_dbd6c3 = 0x7f060231;

        public static final int gray_default_22_a7a29b = 0x7f060232;

        public static final int gray_default_23_b8b8b8 = 0x7f060233;

        public static final int gray_default_24_e6e2d8 = 0x7f060234;

        public static final int gray_default_2_BCC0C9 = 0x7f060235;

        public static final int gray_default_3_d4d7e0 = 0x7f060236;

        public static final int gray_default_4_f2f2f4 = 0x7f060237;

        public static final int gray_default_5_a1aaba = 0x7f060238;

        public static final int gray_default_6_ededed = 0x7f060239;

        public static final int gray_default_7_c7ced9 = 0x7f06023a;

        public static final int gray_default_8_f7fafc = 0x7f06023b;

        public static final int gray_default_9_c2c5cd = 0x7f06023c;

        public static final int gray_line_1_f1f4f7 = 0x7f06023d;

        public static final int gray_line_2_ebebeb = 0x7f06023e;

        public static final int gray_line_DFE1E6 = 0x7f06023f;

        public static final int green_1_27ae60 = 0x7f060240;

        public static final int green_2_47d1a0 = 0x7f060241;

        public static final int green_4DC0A4 = 0x7f060242;

        public static final int grey = 0x7f060243;

        public static final int grey_2a = 0x7f060244;

        public static final int grey_808080 = 0x7f060245;

        public static final int grey_808080_al50 = 0x7f060246;

        public static final int grey_a65 = 0x7f060247;

        public static final int grey_bg = 0x7f060248;

        public static final int grey_black = 0x7f060249;

        public static final int grey_da = 0x7f06024a;

        public static final int grey_dark = 0x7f06024b;

        public static final int grey_detail = 0x7f06024c;

        public static final int grey_dialog = 0x7f06024d;

        public static final int grey_dice = 0x7f06024e;

        public static final int grey_ececec = 0x7f06024f;

        public static final int grey_event = 0x7f060250;

        public static final int grey_f5 = 0x7f060251;

        public static final int grey_light = 0x7f060252;

        public static final int grey_line = 0x7f060253;

        public static final int grey_main = 0x7f060254;

        public static final int grey_space = 0x7f060255;

        public static final int grey_strategy = 0x7f060256;

        public static final int grey_tab = 0x7f060257;

        public static final int grgray = 0x7f060258;

        public static final int gt_one_login_auth_dialog_disagree_btn_normal = 0x7f060259;

        public static final int gt_one_login_auth_dialog_disagree_btn_pressed = 0x7f06025a;

        public static final int gt_one_login_bg_color = 0x7f06025b;

        public static final int gt_one_login_btn_normal_color = 0x7f06025c;

        public static final int gt_one_login_btn_pressed_color = 0x7f06025d;

        public static final int gt_one_login_btn_unchecked_normal_color = 0x7f06025e;

        public static final int gt_one_login_btn_unchecked_pressed_color = 0x7f06025f;

        public static final int gt_one_login_nav_color = 0x7f060260;

        public static final int gt_one_login_nav_text_color = 0x7f060261;

        public static final int gt_one_login_number_color = 0x7f060262;

        public static final int gt_one_login_slogan_text_color = 0x7f060263;

        public static final int gt_one_login_switch_text_color = 0x7f060264;

        public static final int guide_mask_bg = 0x7f060265;

        public static final int guide_mask_bg_60 = 0x7f060266;

        public static final int h1 = 0x7f060267;

        public static final int h10 = 0x7f060268;

        public static final int h10_50 = 0x7f060269;

        public static final int h10_80 = 0x7f06026a;

        public static final int h1_20 = 0x7f06026b;

        public static final int h1_50 = 0x7f06026c;

        public static final int h2 = 0x7f06026d;

        public static final int h2_50 = 0x7f06026e;

        public static final int h2_60 = 0x7f06026f;

        public static final int h3 = 0x7f060270;

        public static final int h4 = 0x7f060271;

        public static final int h5 = 0x7f060272;

        public static final int h6 = 0x7f060273;

        public static final int h7 = 0x7f060274;

        public static final int h8 = 0x7f060275;

        public static final int h9 = 0x7f060276;

        public static final int h9f = 0x7f060277;

        public static final int half_alpha = 0x7f060278;

        public static final int half_red = 0x7f060279;

        public static final int header = 0x7f06027a;

        public static final int header_default_dark = 0x7f06027b;

        public static final int header_default_light = 0x7f06027c;

        public static final int help_button_view = 0x7f06027d;

        public static final int help_view = 0x7f06027e;

        public static final int highlighted_text_material_dark = 0x7f06027f;

        public static final int highlighted_text_material_light = 0x7f060280;

        public static final int im_list_select_hover = 0x7f060281;

        public static final int image_default_dark = 0x7f060282;

        public static final int image_default_light = 0x7f060283;

        public static final int infoColor = 0x7f060284;

        public static final int input_panel_text_color_757572 = 0x7f060285;

        public static final int item_hover = 0x7f060286;

        public static final int left_ball_color = 0x7f060287;

        public static final int light = 0x7f060288;

        public static final int light_gray = 0x7f060289;

        public static final int line = 0x7f06028a;

        public static final int line2_F0F1F5 = 0x7f06028b;

        public static final int line3_F0F2F5 = 0x7f06028c;

        public static final int line4_BCC0C9 = 0x7f06028d;

        public static final int line5_ebedf2 = 0x7f06028e;

        public static final int line_e3e4e6 = 0x7f06028f;

        public static final int linearlayout_border = 0x7f060290;

        public static final int main_bg_color = 0x7f060291;

        public static final int main_bg_color_0 = 0x7f060292;

        public static final int material_blue_grey_800 = 0x7f060293;

        public static final int material_blue_grey_900 = 0x7f060294;

        public static final int material_blue_grey_950 = 0x7f060295;

        public static final int material_cursor_color = 0x7f060296;

        public static final int material_deep_teal_200 = 0x7f060297;

        public static final int material_deep_teal_500 = 0x7f060298;

        public static final int material_grey_100 = 0x7f060299;

        public static final int material_grey_300 = 0x7f06029a;

        public static final int material_grey_50 = 0x7f06029b;

        public static final int material_grey_600 = 0x7f06029c;

        public static final int material_grey_800 = 0x7f06029d;

        public static final int material_grey_850 = 0x7f06029e;

        public static final int material_grey_900 = 0x7f06029f;

        public static final int material_on_background_disabled = 0x7f0602a0;

        public static final int material_on_background_emphasis_high_type = 0x7f0602a1;

        public static final int material_on_background_emphasis_medium = 0x7f0602a2;

        public static final int material_on_primary_disabled = 0x7f0602a3;

        public static final int material_on_primary_emphasis_high_type = 0x7f0602a4;

        public static final int material_on_primary_emphasis_medium = 0x7f0602a5;

        public static final int material_on_surface_disabled = 0x7f0602a6;

        public static final int material_on_surface_emphasis_high_type = 0x7f0602a7;

        public static final int material_on_surface_emphasis_medium = 0x7f0602a8;

        public static final int material_on_surface_stroke = 0x7f0602a9;

        public static final int material_slider_active_tick_marks_color = 0x7f0602aa;

        public static final int material_slider_active_track_color = 0x7f0602ab;

        public static final int material_slider_halo_color = 0x7f0602ac;

        public static final int material_slider_inactive_tick_marks_color = 0x7f0602ad;

        public static final int material_slider_inactive_track_color = 0x7f0602ae;

        public static final int material_slider_thumb_color = 0x7f0602af;

        public static final int material_timepicker_button_background = 0x7f0602b0;

        public static final int material_timepicker_button_stroke = 0x7f0602b1;

        public static final int material_timepicker_clock_text_color = 0x7f0602b2;

        public static final int material_timepicker_clockface = 0x7f0602b3;

        public static final int material_timepicker_modebutton_tint = 0x7f0602b4;

        public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0602b5;

        public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0602b6;

        public static final int mtrl_bottom_nav_item_tint = 0x7f0602b7;

        public static final int mtrl_bottom_nav_ripple_color = 0x7f0602b8;

        public static final int mtrl_btn_bg_color_selector = 0x7f0602b9;

        public static final int mtrl_btn_ripple_color = 0x7f0602ba;

        public static final int mtrl_btn_stroke_color_selector = 0x7f0602bb;

        public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0602bc;

        public static final int mtrl_btn_text_btn_ripple_color = 0x7f0602bd;

        public static final int mtrl_btn_text_color_disabled = 0x7f0602be;

        public static final int mtrl_btn_text_color_selector = 0x7f0602bf;

        public static final int mtrl_btn_transparent_bg_color = 0x7f0602c0;

        public static final int mtrl_calendar_item_stroke_color = 0x7f0602c1;

        public static final int mtrl_calendar_selected_range = 0x7f0602c2;

        public static final int mtrl_card_view_foreground = 0x7f0602c3;

        public static final int mtrl_card_view_ripple = 0x7f0602c4;

        public static final int mtrl_chip_background_color = 0x7f0602c5;

        public static final int mtrl_chip_close_icon_tint = 0x7f0602c6;

        public static final int mtrl_chip_surface_color = 0x7f0602c7;

        public static final int mtrl_chip_text_color = 0x7f0602c8;

        public static final int mtrl_choice_chip_background_color = 0x7f0602c9;

        public static final int mtrl_choice_chip_ripple_color = 0x7f0602ca;

        public static final int mtrl_choice_chip_text_color = 0x7f0602cb;

        public static final int mtrl_error = 0x7f0602cc;

        public static final int mtrl_fab_bg_color_selector = 0x7f0602cd;

        public static final int mtrl_fab_icon_text_color_selector = 0x7f0602ce;

        public static final int mtrl_fab_ripple_color = 0x7f0602cf;

        public static final int mtrl_filled_background_color = 0x7f0602d0;

        public static final int mtrl_filled_icon_tint = 0x7f0602d1;

        public static final int mtrl_filled_stroke_color = 0x7f0602d2;

        public static final int mtrl_indicator_text_color = 0x7f0602d3;

        public static final int mtrl_navigation_item_background_color = 0x7f0602d4;

        public static final int mtrl_navigation_item_icon_tint = 0x7f0602d5;

        public static final int mtrl_navigation_item_text_color = 0x7f0602d6;

        public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0602d7;

        public static final int mtrl_on_surface_ripple_color = 0x7f0602d8;

        public static final int mtrl_outlined_icon_tint = 0x7f0602d9;

        public static final int mtrl_outlined_stroke_color = 0x7f0602da;

        public static final int mtrl_popupmenu_overlay_color = 0x7f0602db;

        public static final int mtrl_scrim_color = 0x7f0602dc;

        public static final int mtrl_tabs_colored_ripple_color = 0x7f0602dd;

        public static final int mtrl_tabs_icon_color_selector = 0x7f0602de;

        public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0602df;

        public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0602e0;

        public static final int mtrl_tabs_ripple_color = 0x7f0602e1;

        public static final int mtrl_text_btn_text_color_selector = 0x7f0602e2;

        public static final int mtrl_textinput_default_box_stroke_color = 0x7f0602e3;

        public static final int mtrl_textinput_disabled_color = 0x7f0602e4;

        public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0602e5;

        public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0602e6;

        public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0602e7;

        public static final int name_default_hint = 0x7f0602e8;

        public static final int navpage = 0x7f0602e9;

        public static final int normalColor = 0x7f0602ea;

        public static final int notification_action_color_filter = 0x7f0602eb;

        public static final int notification_icon_bg_color = 0x7f0602ec;

        public static final int notification_material_background_color = 0x7f0602ed;

        public static final int notification_material_background_media_default_color = 0x7f0602ee;

        public static final int notification_title = 0x7f0602ef;

        public static final int orange = 0x7f0602f0;

        public static final int orange_2_efa022 = 0x7f0602f1;

        public static final int orange_fans_sign = 0x7f0602f2;

        public static final int pickerview_bgColor_default = 0x7f0602f3;

        public static final int pickerview_bgColor_overlay = 0x7f0602f4;

        public static final int pickerview_bg_topbar = 0x7f0602f5;

        public static final int pickerview_timebtn_nor = 0x7f0602f6;

        public static final int pickerview_timebtn_pre = 0x7f0602f7;

        public static final int pickerview_topbar_title = 0x7f0602f8;

        public static final int pickerview_wheelview_textcolor_center = 0x7f0602f9;

        public static final int pickerview_wheelview_textcolor_divider = 0x7f0602fa;

        public static final int pickerview_wheelview_textcolor_out = 0x7f0602fb;

        public static final int pink = 0x7f0602fc;

        public static final int pink_FFECEC = 0x7f0602fd;

        public static final int pink_dice = 0x7f0602fe;

        public static final int possible_result_points = 0x7f0602ff;

        public static final int press_mask = 0x7f060300;

        public static final int preview_bottom_size = 0x7f060301;

        public static final int preview_bottom_toolbar_bg = 0x7f060302;

        public static final int primary_dark_material_dark = 0x7f060303;

        public static final int primary_dark_material_light = 0x7f060304;

        public static final int primary_material_dark = 0x7f060305;

        public static final int primary_material_light = 0x7f060306;

        public static final int primary_text_default_material_dark = 0x7f060307;

        public static final int primary_text_default_material_light = 0x7f060308;

        public static final int primary_text_disabled_material_dark = 0x7f060309;

        public static final int primary_text_disabled_material_light = 0x7f06030a;

        public static final int progress_normal = 0x7f06030b;

        public static final int progress_select = 0x7f06030c;

        public static final int purple = 0x7f06030d;

        public static final int purple_AA84F9 = 0x7f06030e;

        public static final int purple_btn = 0x7f06030f;

        public static final int purple_dice = 0x7f060310;

        public static final int qmui_btn_blue_bg = 0x7f060311;

        public static final int qmui_btn_blue_border = 0x7f060312;

        public static final int qmui_btn_blue_text = 0x7f060313;

        public static final int qmui_config_color_10_pure_black = 0x7f060314;

        public static final int qmui_config_color_10_white = 0x7f060315;

        public static final int qmui_config_color_15_pure_black = 0x7f060316;

        public static final int qmui_config_color_15_white = 0x7f060317;

        public static final int qmui_config_color_25_pure_black = 0x7f060318;

        public static final int qmui_config_color_25_white = 0x7f060319;

        public static final int qmui_config_color_50_blue = 0x7f06031a;

        public static final int qmui_config_color_50_pure_black = 0x7f06031b;

        public static final int qmui_config_color_50_white = 0x7f06031c;

        public static final int qmui_config_color_60_pure_black = 0x7f06031d;

        public static final int qmui_config_color_75_pure_black = 0x7f06031e;

        public static final int qmui_config_color_75_white = 0x7f06031f;

        public static final int qmui_config_color_background = 0x7f060320;

        public static final int qmui_config_color_background_pressed = 0x7f060321;

        public static final int qmui_config_color_black = 0x7f060322;

        public static final int qmui_config_color_blue = 0x7f060323;

        public static final int qmui_config_color_gray_1 = 0x7f060324;

        public static final int qmui_config_color_gray_2 = 0x7f060325;

        public static final int qmui_config_color_gray_3 = 0x7f060326;

        public static final int qmui_config_color_gray_4 = 0x7f060327;

        public static final int qmui_config_color_gray_5 = 0x7f060328;

        public static final int qmui_config_color_gray_6 = 0x7f060329;

        public static final int qmui_config_color_gray_7 = 0x7f06032a;

        public static final int qmui_config_color_gray_8 = 0x7f06032b;

        public static final int qmui_config_color_gray_9 = 0x7f06032c;

        public static final int qmui_config_color_link = 0x7f06032d;

        public static final int qmui_config_color_pressed = 0x7f06032e;

        public static final int qmui_config_color_pure_black = 0x7f06032f;

        public static final int qmui_config_color_red = 0x7f060330;

        public static final int qmui_config_color_separator = 0x7f060331;

        public static final int qmui_config_color_separator_darken = 0x7f060332;

        public static final int qmui_config_color_transparent = 0x7f060333;

        public static final int qmui_config_color_white = 0x7f060334;

        public static final int qmui_drawable_color_list_pressed = 0x7f060335;

        public static final int qmui_drawable_color_list_separator = 0x7f060336;

        public static final int qmui_s_link_color = 0x7f060337;

        public static final int qmui_s_list_item_text_color = 0x7f060338;

        public static final int qmui_s_switch_text_color = 0x7f060339;

        public static final int qmui_s_transparent = 0x7f06033a;

        public static final int qmui_topbar_text_color = 0x7f06033b;

        public static final int radio_textcolor_selector = 0x7f06033c;

        public static final int radiobutton_themeable_attribute_color = 0x7f06033d;

        public static final int record_bg_circle1 = 0x7f06033e;

        public static final int record_bg_circle2 = 0x7f06033f;

        public static final int record_line_default = 0x7f060340;

        public static final int record_line_on = 0x7f060341;

        public static final int record_text_color = 0x7f060342;

        public static final int red = 0x7f060343;

        public static final int red_1_eb5757 = 0x7f060344;

        public static final int red_1_fa4b5f = 0x7f060345;

        public static final int red_C51D57 = 0x7f060346;

        public static final int red_DE4076 = 0x7f060347;

        public static final int red_FF144A = 0x7f060348;

        public static final int red_FFB2CD_bg = 0x7f060349;

        public static final int red_al_10 = 0x7f06034a;

        public static final int red_al_50 = 0x7f06034b;

        public static final int red_c21e57 = 0x7f06034c;

        public static final int red_feb2cd = 0x7f06034d;

        public static final int red_female = 0x7f06034e;

        public static final int red_ff6c5c = 0x7f06034f;

        public static final int red_light = 0x7f060350;

        public static final int red_organge = 0x7f060351;

        public static final int result_image_border = 0x7f060352;

        public static final int result_minor_text = 0x7f060353;

        public static final int result_points = 0x7f060354;

        public static final int result_text = 0x7f060355;

        public static final int result_view = 0x7f060356;

        public static final int right_ball_color = 0x7f060357;

        public static final int ripple_material_dark = 0x7f060358;

        public static final int ripple_material_light = 0x7f060359;

        public static final int robot_link_element_text_blue = 0x7f06035a;

        public static final int s1 = 0x7f06035b;

        public static final int s13 = 0x7f06035c;

        public static final int s18 = 0x7f06035d;

        public static final int s4 = 0x7f06035e;

        public static final int s8 = 0x7f06035f;

        public static final int sbc_header_text = 0x7f060360;

        public static final int sbc_header_view = 0x7f060361;

        public static final int sbc_layout_view = 0x7f060362;

        public static final int sbc_list_item = 0x7f060363;

        public static final int sbc_page_number_text = 0x7f060364;

        public static final int sbc_snippet_text = 0x7f060365;

        public static final int sc_transparent_background = 0x7f060366;

        public static final int secondary_text_default_material_dark = 0x7f060367;

        public static final int secondary_text_default_material_light = 0x7f060368;

        public static final int secondary_text_disabled_material_dark = 0x7f060369;

        public static final int secondary_text_disabled_material_light = 0x7f06036a;

        public static final int shape_astro_color_selector = 0x7f06036b;

        public static final int shape_black = 0x7f06036c;

        public static final int share_text = 0x7f06036d;

        public static final int share_view = 0x7f06036e;

        public static final int sl_cardview_dark_background = 0x7f06036f;

        public static final int sl_cardview_light_background = 0x7f060370;

        public static final int sl_cardview_shadow_end_color = 0x7f060371;

        public static final int sl_cardview_shadow_start_color = 0x7f060372;

        public static final int split_line_grey_color_d9d9d9 = 0x7f060373;

        public static final int ssxinbaise4 = 0x7f060374;

        public static final int ssxinheihui1 = 0x7f060375;

        public static final int ssxinheihui1_press = 0x7f060376;

        public static final int ssxinheihui3 = 0x7f060377;

        public static final int ssxinheihui3_press = 0x7f060378;

        public static final int ssxinheihui4 = 0x7f060379;

        public static final int ssxinyejianheise1 = 0x7f06037a;

        public static final int ssxinyejianheise1_press = 0x7f06037b;

        public static final int ssxinyejianheise2 = 0x7f06037c;

        public static final int ssxinzi3 = 0x7f06037d;

        public static final int ssxinzi3_press = 0x7f06037e;

        public static final int ssxinzi3_selected = 0x7f06037f;

        public static final int status_text = 0x7f060380;

        public static final int status_view = 0x7f060381;

        public static final int stroke_d4d6d9 = 0x7f060382;

        public static final int successColor = 0x7f060383;

        public static final int switch_thumb_disabled_material_dark = 0x7f060384;

        public static final int switch_thumb_disabled_material_light = 0x7f060385;

        public static final int switch_thumb_material_dark = 0x7f060386;

        public static final int switch_thumb_material_light = 0x7f060387;

        public static final int switch_thumb_normal_material_dark = 0x7f060388;

        public static final int switch_thumb_normal_material_light = 0x7f060389;

        public static final int tarot_orange = 0x7f06038a;

        public static final int test_mtrl_calendar_day = 0x7f06038b;

        public static final int test_mtrl_calendar_day_selected = 0x7f06038c;

        public static final int text10_354981 = 0x7f06038d;

        public static final int text11_D9D9D9 = 0x7f06038e;

        public static final int text12_0b304d = 0x7f06038f;

        public static final int text1_888F9E = 0x7f060390;

        public static final int text1_888F9E_20 = 0x7f060391;

        public static final int text1_888F9E_50 = 0x7f060392;

        public static final int text2_A2A7B1 = 0x7f060393;

        public static final int text3_C1C4C9 = 0x7f060394;

        public static final int text4_B3BAC8 = 0x7f060395;

        public static final int text5_888F9E = 0x7f060396;

        public static final int text5_888F9E_50 = 0x7f060397;

        public static final int text6_364A81 = 0x7f060398;

        public static final int text6_78849e = 0x7f060399;

        public static final int text7_454f63 = 0x7f06039a;

        public static final int text7_4d4d4d = 0x7f06039b;

        public static final int text8_737780 = 0x7f06039c;

        public static final int text8_78849e = 0x7f06039d;

        public static final int text9_737380 = 0x7f06039e;

        public static final int text_hint = 0x7f06039f;

        public static final int theme_red_primary_pressed = 0x7f0603a0;

        public static final int title_color_01d9ae = 0x7f0603a1;

        public static final int title_font_action_color = 0x7f0603a2;

        public static final int title_font_color = 0x7f0603a3;

        public static final int tooltip_background_dark = 0x7f0603a4;

        public static final int tooltip_background_light = 0x7f0603a5;

        public static final int transparent = 0x7f0603a6;

        public static final int transparent_background = 0x7f0603a7;

        public static final int tt_cancle_bg = 0x7f0603a8;

        public static final int tt_divider = 0x7f0603a9;

        public static final int tt_download_action_active = 0x7f0603aa;

        public static final int tt_download_action_pause = 0x7f0603ab;

        public static final int tt_download_app_name = 0x7f0603ac;

        public static final int tt_download_bar_background = 0x7f0603ad;

        public static final int tt_download_bar_background_new = 0x7f0603ae;

        public static final int tt_download_text_background = 0x7f0603af;

        public static final int tt_full_screen_skip_bg = 0x7f0603b0;

        public static final int tt_header_font = 0x7f0603b1;

        public static final int tt_heise3 = 0x7f0603b2;

        public static final int tt_light_gray = 0x7f0603b3;

        public static final int tt_listview = 0x7f0603b4;

        public static final int tt_listview_press = 0x7f0603b5;

        public static final int tt_rating_comment = 0x7f0603b6;

        public static final int tt_rating_comment_vertical = 0x7f0603b7;

        public static final int tt_rating_star = 0x7f0603b8;

        public static final int tt_skip_red = 0x7f0603b9;

        public static final int tt_ssxinbaise4 = 0x7f0603ba;

        public static final int tt_ssxinbaise4_press = 0x7f0603bb;

        public static final int tt_ssxinheihui3 = 0x7f0603bc;

        public static final int tt_ssxinheihui3_press = 0x7f0603bd;

        public static final int tt_ssxinhongse1 = 0x7f0603be;

        public static final int tt_ssxinhongse1_press = 0x7f0603bf;

        public static final int tt_ssxinmian1 = 0x7f0603c0;

        public static final int tt_ssxinmian11 = 0x7f0603c1;

        public static final int tt_ssxinmian15 = 0x7f0603c2;

        public static final int tt_ssxinmian6 = 0x7f0603c3;

        public static final int tt_ssxinmian6_press = 0x7f0603c4;

        public static final int tt_ssxinmian7 = 0x7f0603c5;

        public static final int tt_ssxinmian70 = 0x7f0603c6;

        public static final int tt_ssxinmian70_press = 0x7f0603c7;

        public static final int tt_ssxinmian7_press = 0x7f0603c8;

        public static final int tt_ssxinmian8 = 0x7f0603c9;

        public static final int tt_ssxinxian11 = 0x7f0603ca;

        public static final int tt_ssxinxian11_press = 0x7f0603cb;

        public static final int tt_ssxinxian11_selected = 0x7f0603cc;

        public static final int tt_ssxinxian3 = 0x7f0603cd;

        public static final int tt_ssxinxian3_press = 0x7f0603ce;

        public static final int tt_ssxinzi11 = 0x7f0603cf;

        public static final int tt_ssxinzi12 = 0x7f0603d0;

        public static final int tt_ssxinzi15 = 0x7f0603d1;

        public static final int tt_ssxinzi4 = 0x7f0603d2;

        public static final int tt_ssxinzi9 = 0x7f0603d3;

        public static final int tt_text_font = 0x7f0603d4;

        public static final int tt_titlebar_background_dark = 0x7f0603d5;

        public static final int tt_titlebar_background_ffffff = 0x7f0603d6;

        public static final int tt_titlebar_background_light = 0x7f0603d7;

        public static final int tt_trans_black = 0x7f0603d8;

        public static final int tt_trans_half_black = 0x7f0603d9;

        public static final int tt_transparent = 0x7f0603da;

        public static final int tt_video_player_bottom_bg_color = 0x7f0603db;

        public static final int tt_video_player_text = 0x7f0603dc;

        public static final int tt_video_player_text_withoutnight = 0x7f0603dd;

        public static final int tt_video_playerbg_color = 0x7f0603de;

        public static final int tt_video_shadow_color = 0x7f0603df;

        public static final int tt_video_shaoow_color_fullscreen = 0x7f0603e0;

        public static final int tt_video_time_color = 0x7f0603e1;

        public static final int tt_video_traffic_tip_background_color = 0x7f0603e2;

        public static final int tt_video_transparent = 0x7f0603e3;

        public static final int tt_white = 0x7f0603e4;

        public static final int tuhuangse = 0x7f0603e5;

        public static final int upsdk_blue_text_007dff = 0x7f0603e6;

        public static final int upsdk_category_button_select_pressed = 0x7f0603e7;

        public static final int upsdk_white = 0x7f0603e8;

        public static final int viewfinder_frame = 0x7f0603e9;

        public static final int viewfinder_laser = 0x7f0603ea;

        public static final int viewfinder_mask = 0x7f0603eb;

        public static final int vpi__background_holo_dark = 0x7f0603ec;

        public static final int vpi__background_holo_light = 0x7f0603ed;

        public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0603ee;

        public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0603ef;

        public static final int vpi__bright_foreground_holo_dark = 0x7f0603f0;

        public static final int vpi__bright_foreground_holo_light = 0x7f0603f1;

        public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0603f2;

        public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0603f3;

        public static final int vpi__dark_theme = 0x7f0603f4;

        public static final int vpi__light_theme = 0x7f0603f5;

        public static final int warningColor = 0x7f0603f6;

        public static final int weekend = 0x7f0603f7;

        public static final int wheel_black = 0x7f0603f8;

        public static final int wheel_default_background = 0x7f0603f9;

        public static final int wheel_text_color_1 = 0x7f0603fa;

        public static final int wheel_text_color_2 = 0x7f0603fb;

        public static final int wheel_text_color_3 = 0x7f0603fc;

        public static final int wheel_text_color_4 = 0x7f0603fd;

        public static final int wheel_title_bar_background_color = 0x7f0603fe;

        public static final int wheel_title_bar_cancel_color = 0x7f0603ff;

        public static final int wheel_title_bar_ok_color = 0x7f060400;

        public static final int wheel_title_bar_title_color = 0x7f060401;

        public static final int wheel_white = 0x7f060402;

        public static final int white = 0x7f060403;

        public static final int white_0 = 0x7f060404;

        public static final int white_10 = 0x7f060405;

        public static final int white_100 = 0x7f060406;

        public static final int white_15 = 0x7f060407;

        public static final int white_1_f4f2eb = 0x7f060408;

        public static final int white_20 = 0x7f060409;

        public static final int white_24 = 0x7f06040a;

        public static final int white_25 = 0x7f06040b;

        public static final int white_30 = 0x7f06040c;

        public static final int white_35 = 0x7f06040d;

        public static final int white_4 = 0x7f06040e;

        public static final int white_40 = 0x7f06040f;

        public static final int white_45 = 0x7f060410;

        public static final int white_50 = 0x7f060411;

        public static final int white_55 = 0x7f060412;

        public static final int white_6 = 0x7f060413;

        public static final int white_60 = 0x7f060414;

        public static final int white_65 = 0x7f060415;

        public static final int white_70 = 0x7f060416;

        public static final int white_75 = 0x7f060417;

        public static final int white_7B7B7C = 0x7f060418;

        public static final int white_8 = 0x7f060419;

        public static final int white_80 = 0x7f06041a;

        public static final int white_85 = 0x7f06041b;

        public static final int white_888888 = 0x7f06041c;

        public static final int white_888888_96 = 0x7f06041d;

        public static final int white_90 = 0x7f06041e;

        public static final int white_92 = 0x7f06041f;

        public static final int white_95 = 0x7f060420;

        public static final int white_9E9E9E = 0x7f060421;

        public static final int white_B4B4B4 = 0x7f060422;

        public static final int white_BFBFBF = 0x7f060423;

        public static final int white_DFE1E6 = 0x7f060424;

        public static final int white_F2F4F7 = 0x7f060425;

        public static final int white_al = 0x7f060426;

        public static final int white_al_10 = 0x7f060427;

        public static final int white_al_15 = 0x7f060428;

        public static final int white_al_20 = 0x7f060429;

        public static final int white_al_30 = 0x7f06042a;

        public static final int white_al_40 = 0x7f06042b;

        public static final int white_al_50 = 0x7f06042c;

        public static final int white_al_80 = 0x7f06042d;

        public static final int white_boild = 0x7f06042e;

        public static final int white_d5d6d9 = 0x7f06042f;

        public static final int white_e6 = 0x7f060430;

        public static final int white_f7f7fa = 0x7f060431;

        public static final int white_light = 0x7f060432;

        public static final int white_lilac = 0x7f060433;

        public static final int x_recycler_color_loading_color1 = 0x7f060434;

        public static final int x_recycler_color_loading_color2 = 0x7f060435;

        public static final int x_recycler_color_loading_color3 = 0x7f060436;

        public static final int x_recycler_color_text_gray = 0x7f060437;

        public static final int yellow = 0x7f060438;

        public static final int yellow_1_FFE200 = 0x7f060439;

        public static final int yellow_2_ffd91a = 0x7f06043a;

        public static final int yellow_3_ffd500 = 0x7f06043b;

        public static final int yellow_9B8A00 = 0x7f06043c;

        public static final int yellow_E6CD28 = 0x7f06043d;

        public static final int yellow_F8DC00 = 0x7f06043e;

        public static final int yellow_F9DE04 = 0x7f06043f;

        public static final int yellow_FECC00 = 0x7f060440;

        public static final int yellow_FFE000 = 0x7f060441;

        public static final int yellow_FFE305 = 0x7f060442;

        public static final int yellow_FFE305_50 = 0x7f060443;

        public static final int yellow_a08100 = 0x7f060444;

        public static final int yellow_dice = 0x7f060445;

        public static final int yellow_faad14 = 0x7f060446;

        public static final int yellow_fde423 = 0x7f060447;

        public static final int yellow_ffa940 = 0x7f060448;

        public static final int yellow_ffe305 = 0x7f060449;

        public static final int yellow_fff180_20 = 0x7f06044a;

        public static final int yellow_gold = 0x7f06044b;

        public static final int yellow_invite_text = 0x7f06044c;

        public static final int yellow_light = 0x7f06044d;

        public static final int yellow_progress = 0x7f06044e;

        public static final int zhihu_album_dropdown_count_text = 0x7f06044f;

        public static final int zhihu_album_dropdown_thumbnail_placeholder = 0x7f060450;

        public static final int zhihu_album_dropdown_title_text = 0x7f060451;

        public static final int zhihu_album_empty_view = 0x7f060452;

        public static final int zhihu_album_popup_bg = 0x7f060453;

        public static final int zhihu_bottom_toolbar_apply = 0x7f060454;

        public static final int zhihu_bottom_toolbar_apply_text = 0x7f060455;

        public static final int zhihu_bottom_toolbar_apply_text_disable = 0x7f060456;

        public static final int zhihu_bottom_toolbar_bg = 0x7f060457;

        public static final int zhihu_bottom_toolbar_preview = 0x7f060458;

        public static final int zhihu_bottom_toolbar_preview_text = 0x7f060459;

        public static final int zhihu_bottom_toolbar_preview_text_disable = 0x7f06045a;

        public static final int zhihu_capture = 0x7f06045b;

        public static final int zhihu_check_original_radio_disable = 0x7f06045c;

        public static final int zhihu_item_checkCircle_backgroundColor = 0x7f06045d;

        public static final int zhihu_item_checkCircle_borderColor = 0x7f06045e;

        public static final int zhihu_item_placeholder = 0x7f06045f;

        public static final int zhihu_page_bg = 0x7f060460;

        public static final int zhihu_preview_bottom_toolbar_apply = 0x7f060461;

        public static final int zhihu_preview_bottom_toolbar_apply_text = 0x7f060462;

        public static final int zhihu_preview_bottom_toolbar_apply_text_disable = 0x7f060463;

        public static final int zhihu_preview_bottom_toolbar_back_text = 0x7f060464;

        public static final int zhihu_primary = 0x7f060465;

        public static final int zhihu_primary_dark = 0x7f060466;

    }

}
