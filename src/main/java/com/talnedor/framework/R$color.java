/*
 * Holds int constants, one per named colour, that callers pass where an Android colour resource id
 * is expected; the class has no methods and no mutable state. Most fields get their value from a
 * literal, while seven are declared blank and are set once by the static block at the end when the
 * class is first initialised. Read down the file, the values strictly increase and follow the
 * character-code order of the names, so no two fields share a value. Neighbouring values are often
 * one apart but not always, so the numbers carry no meaning beyond identity.
 */
package com.talnedor.framework;

/**
 * Final, with only a private constructor, so the class can be neither subclassed nor instantiated,
 * and its fields are reached only as static members, for example R$color.black.
 */
public final class R$color {

    /**
     * Nothing in the class calls this constructor. Making it private replaces the implicit public
     * one, so no code elsewhere can create an instance.
     */
    private R$color() {}

    public static final int a1 = 2131099649;
    public static final int a1_50 = 2131099650;
    public static final int a1_80 = 2131099651;
    public static final int a1_90 = 2131099652;
    /**
     * Fields given a literal, like this one, are constant variables under Java's rules. A caller
     * that reads abc_background_cache_hint_selector_material_dark has 2131099653 copied into its
     * own compiled code, so changing a literal here does not reach callers until they are compiled
     * again. Reading such a field also does not start this class's initialisation. The _dark and
     * _light pair hold consecutive values, 2131099653 and 2131099654, but nothing here links them,
     * so code choosing between them must name each field.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099653;
    public static final int abc_background_cache_hint_selector_material_light = 2131099654;
    public static final int abc_btn_colored_borderless_text_material = 2131099655;
    public static final int abc_btn_colored_text_material = 2131099656;
    public static final int abc_color_highlight_material = 2131099657;
    public static final int abc_decor_view_status_guard = 2131099658;
    public static final int abc_decor_view_status_guard_light = 2131099659;
    public static final int abc_hint_foreground_material_dark = 2131099660;
    public static final int abc_hint_foreground_material_light = 2131099661;
    public static final int abc_primary_text_disable_only_material_dark = 2131099662;
    public static final int abc_primary_text_disable_only_material_light = 2131099663;
    public static final int abc_primary_text_material_dark = 2131099664;
    public static final int abc_primary_text_material_light = 2131099665;
    public static final int abc_search_url_text = 2131099666;
    public static final int abc_search_url_text_normal = 2131099667;
    public static final int abc_search_url_text_pressed = 2131099668;
    public static final int abc_search_url_text_selected = 2131099669;
    public static final int abc_secondary_text_material_dark = 2131099670;
    public static final int abc_secondary_text_material_light = 2131099671;
    public static final int abc_tint_btn_checkable = 2131099672;
    public static final int abc_tint_default = 2131099673;
    public static final int abc_tint_edittext = 2131099674;
    public static final int abc_tint_seek_thumb = 2131099675;
    public static final int abc_tint_spinner = 2131099676;
    public static final int abc_tint_switch_track = 2131099677;
    public static final int accent_material_dark = 2131099678;
    public static final int accent_material_light = 2131099679;
    /**
     * Values jump here from 2131099679 on the line above to 2131099697, so ids are not packed one
     * after another. An id must never be obtained by adding an offset to another field, since the
     * sum may belong to no field at all.
     */
    public static final int androidx_core_ripple_material_light = 2131099697;
    public static final int androidx_core_secondary_text_default_material_light = 2131099698;
    public static final int audio_speak_off_color = 2131099700;
    public static final int audio_speak_on_color = 2131099701;
    public static final int background_floating_material_dark = 2131099702;
    public static final int background_floating_material_light = 2131099703;
    public static final int background_material_dark = 2131099704;
    public static final int background_material_light = 2131099705;
    /**
     * The hex-looking part of names such as bg_1_f7f4ed is only text: this field holds 2131099707,
     * not a colour, and that int is what any caller receives.
     */
    public static final int bg_1_f7f4ed = 2131099707;
    public static final int bg_A2A7B1 = 2131099708;
    public static final int bg_F7F7FA = 2131099709;
    /**
     * The numeric suffixes in black, black_0, black_10, black_100 and the rest are part of each
     * name only. Nothing in this class reads them, and black_0 simply holds 2131099715, one above
     * black at 2131099714.
     */
    public static final int black = 2131099714;
    public static final int black_0 = 2131099715;
    public static final int black_04040f = 2131099716;
    public static final int black_04040f_30 = 2131099717;
    public static final int black_04040f_85 = 2131099718;
    /**
     * Declared without an initialiser, so this is a blank final that only the static block sets.
     * Unlike the literal-initialised fields it is not a constant variable: it cannot serve as a
     * switch case label or an annotation value, reading it runs this class's static
     * initialisation, and callers read the stored value at run time instead of a copied literal.
     */
    public static final int black_0D0D0D;
    public static final int black_0D0D0D_87 = 2131099720;
    public static final int black_0d111b = 2131099721;
    /**
     * Names sort by character code, so black_10, black_100 and black_15 come in that order and
     * hold 2131099722, 2131099723 and 2131099724, because '0' sorts before '5'.
     */
    public static final int black_10 = 2131099722;
    public static final int black_100 = 2131099723;
    public static final int black_15 = 2131099724;
    public static final int black_16 = 2131099725;
    public static final int black_1A1A1A = 2131099726;
    public static final int black_1_707070 = 2131099727;
    public static final int black_20 = 2131099728;
    public static final int black_242426 = 2131099729;
    public static final int black_25 = 2131099730;
    public static final int black_262626 = 2131099731;
    public static final int black_2_121316 = 2131099732;
    public static final int black_30 = 2131099733;
    public static final int black_303033 = 2131099734;
    public static final int black_303033_50 = 2131099735;
    public static final int black_35 = 2131099736;
    public static final int black_3C3C40 = 2131099737;
    public static final int black_3_1b1c1e = 2131099738;
    public static final int black_3d3d40 = 2131099739;
    public static final int black_4 = 2131099740;
    public static final int black_40 = 2131099741;
    public static final int black_4040 = 2131099742;
    public static final int black_404040 = 2131099743;
    public static final int black_45 = 2131099744;
    public static final int black_4D4400 = 2131099745;
    public static final int black_4_757575 = 2131099746;
    public static final int black_4_757575_40 = 2131099747;
    public static final int black_50 = 2131099748;
    public static final int black_55 = 2131099749;
    /**
     * One value is skipped between black_55 (2131099749) and black_6 (2131099751), which shows a
     * gap can be as small as one.
     */
    public static final int black_6 = 2131099751;
    public static final int black_60 = 2131099752;
    public static final int black_65 = 2131099753;
    public static final int black_70 = 2131099754;
    public static final int black_75 = 2131099755;
    public static final int black_8 = 2131099756;
    public static final int black_80 = 2131099757;
    public static final int black_85 = 2131099758;
    public static final int black_90 = 2131099759;
    public static final int black_95 = 2131099760;
    public static final int blue_007AFF = 2131099766;
    public static final int blue_007AFF_16 = 2131099767;
    public static final int blue_007AFF_24 = 2131099768;
    public static final int blue_007AFF_60 = 2131099769;
    /**
     * Upper-case letters sort before '_', and '_' sorts before lower-case letters, which sets the
     * order of these three: blue_1B66AA holds 2131099770, blue_1_4693ff 2131099771 and blue_1b66aa
     * 2131099772.
     */
    public static final int blue_1B66AA = 2131099770;
    public static final int blue_1_4693ff = 2131099771;
    /**
     * Java names are case-sensitive, so blue_1b66aa and blue_1B66AA two lines up are separate
     * fields with different values (2131099772 against 2131099770). Changing the case of a
     * reference silently picks the other id, and the compiler raises no error.
     */
    public static final int blue_1b66aa = 2131099772;
    public static final int blue_2_1b76f7 = 2131099773;
    public static final int blue_2c3a58 = 2131099774;
    public static final int blue_3_4da6ff = 2131099775;
    public static final int blue_4D86FA = 2131099776;
    public static final int blue_4_45b0fc = 2131099777;
    public static final int blue_5_3189f5 = 2131099778;
    public static final int blue_749099 = 2131099779;
    public static final int blue_99d5ff = 2131099780;
    public static final int blue_BFE0FF = 2131099783;
    public static final int blue_C1DFFE = 2131099784;
    public static final int blue_C4DCF5 = 2131099785;
    public static final int blue_invite_text = 2131099793;
    public static final int blue_male = 2131099796;
    public static final int bright_foreground_disabled_material_dark = 2131099798;
    public static final int bright_foreground_disabled_material_light = 2131099799;
    public static final int bright_foreground_inverse_material_dark = 2131099800;
    public static final int bright_foreground_inverse_material_light = 2131099801;
    public static final int bright_foreground_material_dark = 2131099802;
    public static final int bright_foreground_material_light = 2131099803;
    public static final int btn_filled_blue_bg_disabled = 2131099804;
    public static final int btn_filled_blue_bg_normal = 2131099805;
    public static final int btn_filled_blue_bg_pressed = 2131099806;
    public static final int btn_ghost_blue_border_disabled = 2131099807;
    public static final int btn_ghost_blue_border_normal = 2131099808;
    public static final int btn_ghost_blue_border_pressed = 2131099809;
    public static final int btn_ghost_blue_text_disabled = 2131099810;
    public static final int btn_ghost_blue_text_normal = 2131099811;
    public static final int btn_ghost_blue_text_pressed = 2131099812;
    public static final int button_material_dark = 2131099813;
    public static final int button_material_light = 2131099814;
    public static final int c1 = 2131099816;
    public static final int c1_20 = 2131099817;
    public static final int c2 = 2131099818;
    public static final int c2_20 = 2131099819;
    public static final int c3 = 2131099820;
    public static final int c4 = 2131099821;
    public static final int c5 = 2131099822;
    public static final int cardview_dark_background = 2131099824;
    public static final int cardview_light_background = 2131099825;
    public static final int cardview_shadow_end_color = 2131099826;
    public static final int cardview_shadow_start_color = 2131099827;
    /**
     * Although the name reads like a packed ARGB number, the field holds 2131099829. Handing it to
     * code that expects a colour value rather than an id would use that number as the colour.
     */
    public static final int cc000000 = 2131099829;
    public static final int checkbox_themeable_attribute_color = 2131099830;
    public static final int clickBg = 2131099831;
    /**
     * colorAccent holds 2131099832 and colorPrimaryDark two lines down holds 2131099841. The blank
     * colorPrimary between them takes a value inside that range, which keeps the run ascending.
     */
    public static final int colorAccent = 2131099832;
    /**
     * Another blank final, assigned in the static block. The same limits as for black_0D0D0D
     * apply, so any place that needs a compile-time constant, such as a case label, cannot use it.
     */
    public static final int colorPrimary;
    public static final int colorPrimaryDark = 2131099841;
    public static final int color_07 = 2131099845;
    public static final int color_074D81 = 2131099846;
    public static final int color_091F38 = 2131099848;
    public static final int color_0e0f1a = 2131099849;
    public static final int color_0f101c_90 = 2131099850;
    public static final int color_121316 = 2131099851;
    public static final int color_165788 = 2131099853;
    /**
     * Digits sort before letters, and upper-case letters sort before lower-case ones. That is why
     * color_1A000000 (2131099854) follows color_165788 (2131099853) and precedes color_1dc5bd
     * (2131099858).
     */
    public static final int color_1A000000 = 2131099854;
    public static final int color_1dc5bd = 2131099858;
    public static final int color_221e1e_60 = 2131099859;
    public static final int color_282828 = 2131099860;
    public static final int color_292929 = 2131099861;
    public static final int color_292929_10 = 2131099862;
    public static final int color_292929_14 = 2131099863;
    public static final int color_292929_20 = 2131099864;
    public static final int color_292929_40 = 2131099865;
    public static final int color_292929_60 = 2131099866;
    public static final int color_292929_90 = 2131099867;
    public static final int color_2d = 2131099868;
    public static final int color_322200 = 2131099869;
    public static final int color_33454d = 2131099872;
    public static final int color_3C3C40 = 2131099873;
    public static final int color_3D3D3D = 2131099874;
    public static final int color_40_80 = 2131099876;
    public static final int color_4A4A4A = 2131099878;
    public static final int color_4b4c4d = 2131099879;
    /**
     * color_4d000000 (2131099881) sorts after color_4b4c4d (2131099879) because 'd' follows 'b',
     * and before color_50091F38 (2131099882) because '4' precedes '5'.
     */
    public static final int color_4d000000 = 2131099881;
    public static final int color_50091F38 = 2131099882;
    public static final int color_5069ad = 2131099883;
    public static final int color_5c5c5c = 2131099884;
    public static final int color_66000000 = 2131099887;
    public static final int color_66625e = 2131099888;
    public static final int color_666666 = 2131099889;
    public static final int color_666666_80 = 2131099890;
    public static final int color_66ffffff = 2131099891;
    public static final int color_69bdf5 = 2131099892;
    public static final int color_6F7173 = 2131099893;
    public static final int color_737C84 = 2131099894;
    public static final int color_73_80 = 2131099895;
    public static final int color_7B7A77 = 2131099897;
    public static final int color_7b = 2131099898;
    public static final int color_7f7f7f = 2131099899;
    public static final int color_80000000 = 2131099900;
    public static final int color_84807B = 2131099901;
    public static final int color_8bd25b = 2131099902;
    public static final int color_8e6421_15 = 2131099903;
    public static final int color_979FAC = 2131099904;
    public static final int color_99000A1E = 2131099905;
    /**
     * color_9984807B (2131099906) and color_84807B (2131099901) share the digits 84807B but are
     * unrelated fields with distinct values; the shared text implies no link.
     */
    public static final int color_9984807B = 2131099906;
    public static final int color_999999 = 2131099907;
    public static final int color_999999_80 = 2131099908;
    public static final int color_A3 = 2131099909;
    public static final int color_B3000000 = 2131099910;
    public static final int color_BCC0C9 = 2131099911;
    public static final int color_D1822C = 2131099912;
    public static final int color_D8D8D8 = 2131099914;
    public static final int color_E7E8EE = 2131099916;
    public static final int color_EBE7DD = 2131099917;
    public static final int color_F5F2EB = 2131099918;
    public static final int color_F5F5F5 = 2131099919;
    public static final int color_F6F8FB = 2131099920;
    public static final int color_FE3D6C = 2131099921;
    public static final int color_FFFAED = 2131099922;
    public static final int color_a1_40 = 2131099923;
    public static final int color_adb3b9 = 2131099927;
    public static final int color_b3ffffff = 2131099937;
    public static final int color_b4bac8 = 2131099938;
    public static final int color_bdc1c9 = 2131099941;
    public static final int color_bfbfbf = 2131099943;
    public static final int color_blue1 = 2131099951;
    public static final int color_blue_409fff = 2131099953;
    public static final int color_blue_58baff = 2131099954;
    public static final int color_blue_5ea2e6 = 2131099955;
    public static final int color_blue_99ccff = 2131099956;
    public static final int color_blue_eaf6ff = 2131099957;
    public static final int color_c1 = 2131099958;
    public static final int color_c1dffe = 2131099959;
    public static final int color_c6c6c6 = 2131099960;
    public static final int color_c9 = 2131099961;
    public static final int color_d0ecff = 2131099965;
    public static final int color_d4d6d9 = 2131099966;
    public static final int color_dbdbdb_20 = 2131099969;
    public static final int color_e0efff = 2131099972;
    public static final int color_e9e9e9 = 2131099974;
    public static final int color_e9e9eb = 2131099975;
    public static final int color_ebebe1 = 2131099977;
    public static final int color_ebebed = 2131099978;
    public static final int color_ededef = 2131099979;
    /**
     * Differs from color_F5F5F5 only by letter case. It holds 2131099983 against that field's
     * 2131099919, and the upper-case name comes first because upper-case letters sort before
     * lower-case ones.
     */
    public static final int color_f5f5f5 = 2131099983;
    public static final int color_f5f5f7 = 2131099984;
    public static final int color_f6ce17 = 2131099986;
    public static final int color_f6f6f6 = 2131099987;
    public static final int color_f7 = 2131099988;
    public static final int color_f8f8fa = 2131099989;
    public static final int color_fe6257 = 2131099995;
    public static final int color_feb033 = 2131099996;
    public static final int color_feb526 = 2131099997;
    public static final int color_fec526 = 2131099998;
    public static final int color_fec526_40 = 2131099999;
    public static final int color_fed257 = 2131100000;
    public static final int color_ff3939 = 2131100001;
    public static final int color_ff4093ff = 2131100002;
    public static final int color_ff5252 = 2131100004;
    public static final int color_ffb866 = 2131100005;
    public static final int color_ffc629 = 2131100006;
    public static final int color_ffd45e = 2131100007;
    public static final int color_ffd899 = 2131100008;
    public static final int color_ffebcc = 2131100011;
    public static final int color_ffec00 = 2131100012;
    public static final int color_ffedbd = 2131100013;
    public static final int color_fff6f8fa = 2131100015;
    public static final int color_fff8c3 = 2131100016;
    public static final int color_fffaeb = 2131100017;
    public static final int color_green1 = 2131100023;
    public static final int color_h1_40 = 2131100036;
    public static final int color_toast_bg = 2131100055;
    public static final int color_user_protocol_content = 2131100056;
    public static final int contents_text = 2131100065;
    /**
     * A blank final whose value comes from the static block. It sorts between contents_text and
     * design_bottom_navigation_shadow_color because 'e' follows 'o' and precedes 'i' only in the
     * second letter comparison: "de" comes after "co" and before "des".
     */
    public static final int defaultTextColor;
    public static final int design_bottom_navigation_shadow_color = 2131100086;
    public static final int design_box_stroke_color = 2131100087;
    /**
     * The design_dark_default_ run (2131100088 to 2131100100) and the design_default_ run below
     * (2131100101 to 2131100113) each have thirteen fields in the same role order. For example,
     * design_dark_default_color_background is 2131100088 and design_default_color_background is
     * 2131100101, thirteen apart. That gap exists only through naming and position, so code must
     * pick the field by name rather than add 13.
     */
    public static final int design_dark_default_color_background = 2131100088;
    public static final int design_dark_default_color_error = 2131100089;
    public static final int design_dark_default_color_on_background = 2131100090;
    public static final int design_dark_default_color_on_error = 2131100091;
    public static final int design_dark_default_color_on_primary = 2131100092;
    public static final int design_dark_default_color_on_secondary = 2131100093;
    public static final int design_dark_default_color_on_surface = 2131100094;
    public static final int design_dark_default_color_primary = 2131100095;
    public static final int design_dark_default_color_primary_dark = 2131100096;
    public static final int design_dark_default_color_primary_variant = 2131100097;
    public static final int design_dark_default_color_secondary = 2131100098;
    public static final int design_dark_default_color_secondary_variant = 2131100099;
    public static final int design_dark_default_color_surface = 2131100100;
    public static final int design_default_color_background = 2131100101;
    public static final int design_default_color_error = 2131100102;
    public static final int design_default_color_on_background = 2131100103;
    public static final int design_default_color_on_error = 2131100104;
    public static final int design_default_color_on_primary = 2131100105;
    public static final int design_default_color_on_secondary = 2131100106;
    public static final int design_default_color_on_surface = 2131100107;
    public static final int design_default_color_primary = 2131100108;
    public static final int design_default_color_primary_dark = 2131100109;
    public static final int design_default_color_primary_variant = 2131100110;
    public static final int design_default_color_secondary = 2131100111;
    public static final int design_default_color_secondary_variant = 2131100112;
    public static final int design_default_color_surface = 2131100113;
    public static final int design_error = 2131100114;
    public static final int design_fab_shadow_end_color = 2131100115;
    public static final int design_fab_shadow_mid_color = 2131100116;
    public static final int design_fab_shadow_start_color = 2131100117;
    public static final int design_fab_stroke_end_inner_color = 2131100118;
    public static final int design_fab_stroke_end_outer_color = 2131100119;
    public static final int design_fab_stroke_top_inner_color = 2131100120;
    public static final int design_fab_stroke_top_outer_color = 2131100121;
    public static final int design_icon_tint = 2131100122;
    public static final int design_snackbar_background_color = 2131100123;
    public static final int dim_foreground_disabled_material_dark = 2131100132;
    public static final int dim_foreground_disabled_material_light = 2131100133;
    public static final int dim_foreground_material_dark = 2131100134;
    public static final int dim_foreground_material_light = 2131100135;
    /**
     * The run jumps from dim_foreground_material_light at 2131100135 to 2131100161 here, a gap of
     * 26.
     */
    public static final int dynamic_tab_name_default_color = 2131100161;
    public static final int e9 = 2131100162;
    public static final int encode_view = 2131100166;
    public static final int errorColor = 2131100167;
    public static final int error_color_material_dark = 2131100168;
    public static final int error_color_material_light = 2131100169;
    public static final int ffd8d8d8 = 2131100170;
    public static final int foreground_material_dark = 2131100173;
    public static final int foreground_material_light = 2131100174;
    public static final int gray_565656 = 2131100184;
    public static final int gray_64_50 = 2131100185;
    public static final int gray_6A6A6A = 2131100186;
    public static final int gray_B3B3B3 = 2131100187;
    public static final int gray_B3BAC8 = 2131100188;
    public static final int gray_B3BAC9 = 2131100189;
    public static final int gray_C1C4C9 = 2131100190;
    public static final int gray_CCD0D8 = 2131100191;
    public static final int gray_F0F0F0 = 2131100192;
    public static final int gray_F0F1F5 = 2131100193;
    public static final int gray_F7F7FA = 2131100194;
    public static final int gray_c = 2131100195;
    public static final int gray_c3c4c9 = 2131100196;
    /**
     * Because '0' through '9' sort before '_', gray_default_10_eeeeee through
     * gray_default_19_8a8b8d (2131100197 to 2131100206) come before gray_default_1_DFE1E6
     * (2131100207). gray_default_2_BCC0C9 (2131100213) likewise follows gray_default_24_e6e2d8
     * (2131100212).
     */
    public static final int gray_default_10_eeeeee = 2131100197;
    public static final int gray_default_11_b1b3b7 = 2131100198;
    public static final int gray_default_12_b5b6be = 2131100199;
    public static final int gray_default_13_f9fafc = 2131100200;
    public static final int gray_default_14_969799 = 2131100201;
    public static final int gray_default_15_f4f8ff = 2131100202;
    public static final int gray_default_16_f1f3f7 = 2131100203;
    public static final int gray_default_17_464646 = 2131100204;
    public static final int gray_default_18_8a8a8a = 2131100205;
    public static final int gray_default_19_8a8b8d = 2131100206;
    public static final int gray_default_1_DFE1E6 = 2131100207;
    public static final int gray_default_20_f0eeeb = 2131100208;
    public static final int gray_default_21_dbd6c3 = 2131100209;
    public static final int gray_default_22_a7a29b = 2131100210;
    public static final int gray_default_23_b8b8b8 = 2131100211;
    public static final int gray_default_24_e6e2d8 = 2131100212;
    public static final int gray_default_2_BCC0C9 = 2131100213;
    public static final int gray_default_3_d4d7e0 = 2131100214;
    public static final int gray_default_4_f2f2f4 = 2131100215;
    public static final int gray_default_5_a1aaba = 2131100216;
    public static final int gray_default_6_ededed = 2131100217;
    public static final int gray_default_7_c7ced9 = 2131100218;
    public static final int gray_default_8_f7fafc = 2131100219;
    public static final int gray_default_9_c2c5cd = 2131100220;
    public static final int gray_line_1_f1f4f7 = 2131100221;
    public static final int gray_line_2_ebebeb = 2131100222;
    /**
     * The text DFE1E6 also appears in gray_default_1_DFE1E6 (2131100207) and white_DFE1E6
     * (2131100708). These are three separate ids, and code must not assume they resolve to the
     * same colour just from their names.
     */
    public static final int gray_line_DFE1E6 = 2131100223;
    public static final int green_1_27ae60 = 2131100224;
    public static final int green_2_47d1a0 = 2131100225;
    /**
     * Values jump from 2131100225 on the line above to 2131100261, a gap of 36.
     */
    public static final int guide_mask_bg = 2131100261;
    public static final int guide_mask_bg_60 = 2131100262;
    public static final int h1 = 2131100263;
    public static final int h10 = 2131100264;
    public static final int h10_50 = 2131100265;
    public static final int h10_80 = 2131100266;
    public static final int h1_20 = 2131100267;
    public static final int h1_50 = 2131100268;
    public static final int h2 = 2131100269;
    public static final int h2_50 = 2131100270;
    public static final int h2_60 = 2131100271;
    public static final int h3 = 2131100272;
    public static final int h4 = 2131100273;
    public static final int h5 = 2131100274;
    public static final int h6 = 2131100275;
    public static final int h7 = 2131100276;
    public static final int h8 = 2131100277;
    public static final int h9 = 2131100278;
    public static final int h9f = 2131100279;
    public static final int header_default_dark = 2131100283;
    public static final int header_default_light = 2131100284;
    public static final int highlighted_text_material_dark = 2131100287;
    public static final int highlighted_text_material_light = 2131100288;
    public static final int image_default_dark = 2131100290;
    public static final int image_default_light = 2131100291;
    public static final int infoColor = 2131100292;
    /**
     * line2_F0F1F5 (2131100299) sorts before line_e3e4e6 (2131100303) because '2' through '5'
     * precede '_'. That places the numbered line fields ahead of the unnumbered one.
     */
    public static final int line2_F0F1F5 = 2131100299;
    public static final int line3_F0F2F5 = 2131100300;
    public static final int line4_BCC0C9 = 2131100301;
    public static final int line5_ebedf2 = 2131100302;
    public static final int line_e3e4e6 = 2131100303;
    public static final int main_bg_color = 2131100305;
    public static final int main_bg_color_0 = 2131100306;
    public static final int material_blue_grey_800 = 2131100307;
    public static final int material_blue_grey_900 = 2131100308;
    public static final int material_blue_grey_950 = 2131100309;
    public static final int material_deep_teal_200 = 2131100311;
    public static final int material_deep_teal_500 = 2131100312;
    public static final int material_grey_100 = 2131100313;
    public static final int material_grey_300 = 2131100314;
    public static final int material_grey_50 = 2131100315;
    public static final int material_grey_600 = 2131100316;
    public static final int material_grey_800 = 2131100317;
    public static final int material_grey_850 = 2131100318;
    public static final int material_grey_900 = 2131100319;
    public static final int material_on_background_disabled = 2131100320;
    public static final int material_on_background_emphasis_high_type = 2131100321;
    public static final int material_on_background_emphasis_medium = 2131100322;
    public static final int material_on_primary_disabled = 2131100323;
    public static final int material_on_primary_emphasis_high_type = 2131100324;
    public static final int material_on_primary_emphasis_medium = 2131100325;
    public static final int material_on_surface_disabled = 2131100326;
    public static final int material_on_surface_emphasis_high_type = 2131100327;
    public static final int material_on_surface_emphasis_medium = 2131100328;
    public static final int material_on_surface_stroke = 2131100329;
    public static final int material_slider_active_tick_marks_color = 2131100330;
    public static final int material_slider_active_track_color = 2131100331;
    public static final int material_slider_halo_color = 2131100332;
    public static final int material_slider_inactive_tick_marks_color = 2131100333;
    public static final int material_slider_inactive_track_color = 2131100334;
    public static final int material_slider_thumb_color = 2131100335;
    /**
     * Inside this run, values climb by one per field, except for one skipped value between
     * mtrl_on_primary_text_btn_text_color_selector (2131100375) and mtrl_outlined_icon_tint
     * (2131100377).
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131100341;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131100342;
    public static final int mtrl_bottom_nav_item_tint = 2131100343;
    public static final int mtrl_bottom_nav_ripple_color = 2131100344;
    public static final int mtrl_btn_bg_color_selector = 2131100345;
    public static final int mtrl_btn_ripple_color = 2131100346;
    public static final int mtrl_btn_stroke_color_selector = 2131100347;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100348;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100349;
    public static final int mtrl_btn_text_color_disabled = 2131100350;
    public static final int mtrl_btn_text_color_selector = 2131100351;
    public static final int mtrl_btn_transparent_bg_color = 2131100352;
    public static final int mtrl_calendar_item_stroke_color = 2131100353;
    public static final int mtrl_calendar_selected_range = 2131100354;
    public static final int mtrl_card_view_foreground = 2131100355;
    public static final int mtrl_card_view_ripple = 2131100356;
    public static final int mtrl_chip_background_color = 2131100357;
    public static final int mtrl_chip_close_icon_tint = 2131100358;
    public static final int mtrl_chip_surface_color = 2131100359;
    public static final int mtrl_chip_text_color = 2131100360;
    public static final int mtrl_choice_chip_background_color = 2131100361;
    public static final int mtrl_choice_chip_ripple_color = 2131100362;
    public static final int mtrl_choice_chip_text_color = 2131100363;
    public static final int mtrl_error = 2131100364;
    public static final int mtrl_fab_bg_color_selector = 2131100365;
    public static final int mtrl_fab_icon_text_color_selector = 2131100366;
    public static final int mtrl_fab_ripple_color = 2131100367;
    public static final int mtrl_filled_background_color = 2131100368;
    public static final int mtrl_filled_icon_tint = 2131100369;
    public static final int mtrl_filled_stroke_color = 2131100370;
    public static final int mtrl_indicator_text_color = 2131100371;
    public static final int mtrl_navigation_item_background_color = 2131100372;
    public static final int mtrl_navigation_item_icon_tint = 2131100373;
    public static final int mtrl_navigation_item_text_color = 2131100374;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100375;
    public static final int mtrl_outlined_icon_tint = 2131100377;
    public static final int mtrl_outlined_stroke_color = 2131100378;
    public static final int mtrl_popupmenu_overlay_color = 2131100379;
    public static final int mtrl_scrim_color = 2131100380;
    public static final int mtrl_tabs_colored_ripple_color = 2131100381;
    public static final int mtrl_tabs_icon_color_selector = 2131100382;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100383;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100384;
    public static final int mtrl_tabs_ripple_color = 2131100385;
    public static final int mtrl_text_btn_text_color_selector = 2131100386;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100387;
    public static final int mtrl_textinput_disabled_color = 2131100388;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100389;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100390;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100391;
    public static final int name_default_hint = 2131100392;
    public static final int navpage = 2131100393;
    public static final int normalColor = 2131100394;
    public static final int notification_action_color_filter = 2131100395;
    public static final int notification_icon_bg_color = 2131100396;
    public static final int notification_material_background_media_default_color = 2131100398;
    public static final int orange_2_efa022 = 2131100401;
    /**
     * possible_result_points holds 2131100415, fourteen above orange_2_efa022, while the five
     * result_ fields further down sit at 2131100499 to 2131100502. Similar names do not imply
     * nearby values.
     */
    public static final int possible_result_points = 2131100415;
    public static final int primary_dark_material_dark = 2131100419;
    public static final int primary_dark_material_light = 2131100420;
    public static final int primary_material_dark = 2131100421;
    public static final int primary_material_light = 2131100422;
    public static final int primary_text_default_material_dark = 2131100423;
    public static final int primary_text_default_material_light = 2131100424;
    public static final int primary_text_disabled_material_dark = 2131100425;
    public static final int primary_text_disabled_material_light = 2131100426;
    public static final int qmui_btn_blue_bg = 2131100433;
    public static final int qmui_btn_blue_border = 2131100434;
    public static final int qmui_btn_blue_text = 2131100435;
    public static final int qmui_config_color_10_pure_black = 2131100436;
    public static final int qmui_config_color_10_white = 2131100437;
    public static final int qmui_config_color_15_pure_black = 2131100438;
    public static final int qmui_config_color_15_white = 2131100439;
    public static final int qmui_config_color_25_pure_black = 2131100440;
    public static final int qmui_config_color_25_white = 2131100441;
    public static final int qmui_config_color_50_blue = 2131100442;
    public static final int qmui_config_color_50_pure_black = 2131100443;
    public static final int qmui_config_color_50_white = 2131100444;
    public static final int qmui_config_color_60_pure_black = 2131100445;
    public static final int qmui_config_color_75_pure_black = 2131100446;
    public static final int qmui_config_color_75_white = 2131100447;
    public static final int qmui_config_color_background = 2131100448;
    public static final int qmui_config_color_background_pressed = 2131100449;
    public static final int qmui_config_color_black = 2131100450;
    public static final int qmui_config_color_blue = 2131100451;
    public static final int qmui_config_color_gray_1 = 2131100452;
    public static final int qmui_config_color_gray_2 = 2131100453;
    public static final int qmui_config_color_gray_3 = 2131100454;
    public static final int qmui_config_color_gray_4 = 2131100455;
    public static final int qmui_config_color_gray_5 = 2131100456;
    public static final int qmui_config_color_gray_6 = 2131100457;
    public static final int qmui_config_color_gray_7 = 2131100458;
    public static final int qmui_config_color_gray_8 = 2131100459;
    public static final int qmui_config_color_gray_9 = 2131100460;
    public static final int qmui_config_color_link = 2131100461;
    public static final int qmui_config_color_pressed = 2131100462;
    public static final int qmui_config_color_pure_black = 2131100463;
    public static final int qmui_config_color_red = 2131100464;
    public static final int qmui_config_color_separator = 2131100465;
    public static final int qmui_config_color_separator_darken = 2131100466;
    public static final int qmui_config_color_transparent = 2131100467;
    public static final int qmui_config_color_white = 2131100468;
    public static final int qmui_drawable_color_list_pressed = 2131100469;
    public static final int qmui_drawable_color_list_separator = 2131100470;
    public static final int qmui_s_link_color = 2131100471;
    public static final int qmui_s_list_item_text_color = 2131100472;
    public static final int qmui_s_switch_text_color = 2131100473;
    public static final int qmui_s_transparent = 2131100474;
    public static final int qmui_topbar_text_color = 2131100475;
    public static final int radiobutton_themeable_attribute_color = 2131100477;
    public static final int record_bg_circle1 = 2131100478;
    public static final int record_bg_circle2 = 2131100479;
    public static final int record_line_default = 2131100480;
    public static final int record_line_on = 2131100481;
    public static final int record_text_color = 2131100482;
    /**
     * Fields with upper-case hex digits in their names (red_C51D57 to red_FFB2CD_bg) come before
     * those with lower-case ones (red_c21e57 onwards), which keeps the values ascending from
     * 2131100484 to 2131100495.
     */
    public static final int red_1_eb5757 = 2131100484;
    public static final int red_1_fa4b5f = 2131100485;
    public static final int red_C51D57 = 2131100486;
    public static final int red_DE4076 = 2131100487;
    public static final int red_FF144A = 2131100488;
    public static final int red_FFB2CD_bg = 2131100489;
    public static final int red_c21e57 = 2131100492;
    public static final int red_feb2cd = 2131100493;
    public static final int red_female = 2131100494;
    public static final int red_ff6c5c = 2131100495;
    public static final int result_minor_text = 2131100499;
    public static final int result_points = 2131100500;
    public static final int result_text = 2131100501;
    public static final int result_view = 2131100502;
    public static final int ripple_material_dark = 2131100504;
    public static final int ripple_material_light = 2131100505;
    public static final int secondary_text_default_material_dark = 2131100519;
    public static final int secondary_text_default_material_light = 2131100520;
    public static final int secondary_text_disabled_material_dark = 2131100521;
    public static final int secondary_text_disabled_material_light = 2131100522;
    /**
     * One value, 2131100545, is skipped before stroke_d4d6d9 (2131100546). The blank successColor
     * then takes 2131100547, the slot after it.
     */
    public static final int status_text = 2131100544;
    public static final int stroke_d4d6d9 = 2131100546;
    /**
     * A blank final set by the static block, so it has the run-time behaviour described for
     * black_0D0D0D. Its value sits between the literals on the lines around it.
     */
    public static final int successColor;
    public static final int switch_thumb_disabled_material_dark = 2131100548;
    public static final int switch_thumb_disabled_material_light = 2131100549;
    public static final int switch_thumb_material_dark = 2131100550;
    public static final int switch_thumb_material_light = 2131100551;
    public static final int switch_thumb_normal_material_dark = 2131100552;
    public static final int switch_thumb_normal_material_light = 2131100553;
    public static final int test_mtrl_calendar_day = 2131100555;
    public static final int test_mtrl_calendar_day_selected = 2131100556;
    /**
     * text10_354981, text11_D9D9D9 and text12_0b304d (2131100557 to 2131100559) come before
     * text1_888F9E (2131100560) because digits sort before '_'. The numeric prefixes therefore do
     * not give the order the values take.
     */
    public static final int text10_354981 = 2131100557;
    public static final int text11_D9D9D9 = 2131100558;
    public static final int text12_0b304d = 2131100559;
    public static final int text1_888F9E = 2131100560;
    public static final int text1_888F9E_20 = 2131100561;
    public static final int text1_888F9E_50 = 2131100562;
    public static final int text2_A2A7B1 = 2131100563;
    public static final int text3_C1C4C9 = 2131100564;
    public static final int text4_B3BAC8 = 2131100565;
    public static final int text5_888F9E = 2131100566;
    public static final int text5_888F9E_50 = 2131100567;
    public static final int text6_364A81 = 2131100568;
    public static final int text6_78849e = 2131100569;
    public static final int text7_454f63 = 2131100570;
    public static final int text7_4d4d4d = 2131100571;
    public static final int text8_737780 = 2131100572;
    public static final int text8_78849e = 2131100573;
    public static final int text9_737380 = 2131100574;
    public static final int tooltip_background_dark = 2131100580;
    public static final int tooltip_background_light = 2131100581;
    public static final int transparent = 2131100582;
    public static final int transparent_background = 2131100583;
    /**
     * At 67, this is the largest jump between neighbours in the file, from transparent_background
     * (2131100583) to 2131100650.
     */
    public static final int viewfinder_laser = 2131100650;
    public static final int viewfinder_mask = 2131100651;
    /**
     * A blank final that sorts after viewfinder_mask. Its static-block value 2131100662 lies
     * between viewfinder_mask (2131100651) and white_0 (2131100676), leaving gaps on both sides.
     */
    public static final int warningColor;
    /**
     * A blank final. The static block gives it 2131100675, one below white_0, so the bare name
     * still precedes every suffixed white_ field in value.
     */
    public static final int white;
    /**
     * white_0, white_10, white_100 and white_15 hold 2131100676 to 2131100679 in that order,
     * sorted by character code as with the black_ fields.
     */
    public static final int white_0 = 2131100676;
    public static final int white_10 = 2131100677;
    public static final int white_100 = 2131100678;
    public static final int white_15 = 2131100679;
    public static final int white_1_f4f2eb = 2131100680;
    public static final int white_20 = 2131100681;
    public static final int white_24 = 2131100682;
    public static final int white_25 = 2131100683;
    public static final int white_30 = 2131100684;
    public static final int white_35 = 2131100685;
    public static final int white_4 = 2131100686;
    public static final int white_40 = 2131100687;
    public static final int white_45 = 2131100688;
    public static final int white_50 = 2131100689;
    public static final int white_55 = 2131100690;
    public static final int white_6 = 2131100691;
    public static final int white_60 = 2131100692;
    public static final int white_65 = 2131100693;
    public static final int white_70 = 2131100694;
    public static final int white_75 = 2131100695;
    /**
     * white_7B7B7C (2131100696) follows white_75 (2131100695) because '5' precedes 'B'. It sorts
     * before white_8 (2131100697) because '7' precedes '8'.
     */
    public static final int white_7B7B7C = 2131100696;
    public static final int white_8 = 2131100697;
    /**
     * A blank final whose static-block value must fall between white_8 (2131100697) and white_85
     * (2131100699) to keep the run ascending.
     */
    public static final int white_80;
    public static final int white_85 = 2131100699;
    public static final int white_888888 = 2131100700;
    public static final int white_888888_96 = 2131100701;
    public static final int white_90 = 2131100702;
    public static final int white_92 = 2131100703;
    public static final int white_95 = 2131100704;
    public static final int white_9E9E9E = 2131100705;
    public static final int white_B4B4B4 = 2131100706;
    public static final int white_BFBFBF = 2131100707;
    public static final int white_DFE1E6 = 2131100708;
    public static final int white_F2F4F7 = 2131100709;
    /**
     * After white_F2F4F7 at 2131100709 the values skip to 2131100719. Lower-case names such as
     * white_d5d6d9 come after all upper-case ones.
     */
    public static final int white_d5d6d9 = 2131100719;
    public static final int white_e6 = 2131100720;
    public static final int white_f7f7fa = 2131100721;
    public static final int x_recycler_color_loading_color1 = 2131100724;
    public static final int x_recycler_color_loading_color2 = 2131100725;
    public static final int x_recycler_color_loading_color3 = 2131100726;
    public static final int x_recycler_color_text_gray = 2131100727;
    public static final int yellow_1_FFE200 = 2131100729;
    public static final int yellow_2_ffd91a = 2131100730;
    public static final int yellow_3_ffd500 = 2131100731;
    public static final int yellow_9B8A00 = 2131100732;
    public static final int yellow_F8DC00 = 2131100734;
    public static final int yellow_F9DE04 = 2131100735;
    public static final int yellow_FECC00 = 2131100736;
    public static final int yellow_FFE000 = 2131100737;
    public static final int yellow_FFE305 = 2131100738;
    public static final int yellow_FFE305_50 = 2131100739;
    public static final int yellow_a08100 = 2131100740;
    public static final int yellow_faad14 = 2131100742;
    public static final int yellow_fde423 = 2131100743;
    public static final int yellow_ffa940 = 2131100744;
    /**
     * Differs from yellow_FFE305 only in letter case and holds 2131100745 against that field's
     * 2131100738, so the two are not interchangeable.
     */
    public static final int yellow_ffe305 = 2131100745;
    public static final int yellow_fff180_20 = 2131100746;
    /**
     * The highest value in the file, 2131100748. It stays well under Integer.MAX_VALUE
     * (2147483647), so every value here is a positive int.
     */
    public static final int yellow_invite_text = 2131100748;

    static {
        // 2131099719 lies between black_04040f_85 (2131099718) and black_0D0D0D_87 (2131099720),
        // the names that bracket black_0D0D0D in sort order.
        black_0D0D0D = 2131099719;
        // 2131099840 sits above colorAccent (2131099832) and one below colorPrimaryDark
        // (2131099841).
        colorPrimary = 2131099840;
        // 2131100076 falls between contents_text (2131100065) and
        // design_bottom_navigation_shadow_color (2131100086), matching where the name sorts.
        defaultTextColor = 2131100076;
        // 2131100547 is one above stroke_d4d6d9 (2131100546) and one below
        // switch_thumb_disabled_material_dark (2131100548).
        successColor = 2131100547;
        // 2131100662 sits between viewfinder_mask (2131100651) and white (2131100675).
        warningColor = 2131100662;
        // 2131100675 is one below white_0 (2131100676). The bare name white sorts before white_0
        // because it is a prefix of it.
        white = 2131100675;
        // 2131100698 fills the slot between white_8 (2131100697) and white_85 (2131100699), so the
        // values keep strictly increasing.
        white_80 = 2131100698;
    }
}
