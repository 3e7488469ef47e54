/*
 * Holds a flat table of named int constants, each set to a fixed hexadecimal literal, with no
 * methods, no instance state and nothing computed at run time. Every field is public, static and
 * final with a literal initializer, so each is a compile-time constant: other classes copy the
 * value into their own compiled code and may use it as a switch case label. Across the table the
 * values run one apart in name order, from 0x7f0901e6 up to 0x7f0903ec, so no two fields share a
 * value. Changing a literal here only reaches callers once they are recompiled.
 */
package com.telvito.birthdayplus;

/**
 * 定义UI控件
 */
public final class R$id {
    /**
     * Although it is listed first, this value sits between btn_power (0x7f0901ea) and
     * btn_q_history (0x7f0901ec), which is exactly where this name falls in sorted order. The
     * numbering therefore has no gap: the fields from btn_order_wifi_download to btn_power take
     * 0x7f0901e6 through 0x7f0901ea. Moving this line changes no value, but editing its literal to
     * a number already in use would give two fields the same id.
     */
    public static final int btn_pre_action = 0x7f0901eb;//上一步操作按钮
    /**
     * This is the lowest value in the table, and each field after it in name order adds one. For
     * example, btn_past_answer is 0x7f0901e6 + 1 = 0x7f0901e7, and btn_pay is 0x7f0901e6 + 2 =
     * 0x7f0901e8.
     */
    public static final int btn_order_wifi_download = 0x7f0901e6;
    public static final int btn_past_answer = 0x7f0901e7;// 往期答案
    public static final int btn_pay = 0x7f0901e8;// 支付按钮
    public static final int btn_pc = 0x7f0901e9;
    public static final int btn_power = 0x7f0901ea;
    /**
     * From this field to the end of the table, each value is the previous one plus one. So any
     * later field equals 0x7f0901ec plus the count of fields after this one. For example, button
     * is the 24th field after this one, giving 0x7f0901ec + 0x18 = 0x7f090204. Inserting a field
     * with a new literal keeps the others unchanged, but it breaks this one-apart pattern unless
     * the later values are renumbered.
     */
    public static final int btn_q_history = 0x7f0901ec;
    public static final int btn_race_answer = 0x7f0901ed;
    public static final int btn_refresh = 0x7f0901ee;
    public static final int btn_reget = 0x7f0901ef;
    public static final int btn_register = 0x7f0901f0;
    public static final int btn_reset = 0x7f0901f1;
    public static final int btn_right = 0x7f0901f2;
    public static final int btn_save = 0x7f0901f3;
    public static final int btn_sellOut = 0x7f0901f4;
    public static final int btn_sms = 0x7f0901f5;
    public static final int btn_start = 0x7f0901f6;
    public static final int btn_text = 0x7f0901f7;
    public static final int btn_tip_off = 0x7f0901f8;
    public static final int btn_tosms = 0x7f0901f9;
    public static final int btn_voice1 = 0x7f0901fa;
    public static final int btn_voice2 = 0x7f0901fb;
    public static final int btn_voice3 = 0x7f0901fc;
    public static final int btn_vote = 0x7f0901fd;
    public static final int btn_weixin = 0x7f0901fe;
    public static final int btn_wish = 0x7f0901ff;
    public static final int btn_wonder = 0x7f090200;
    public static final int btn_wx = 0x7f090201;
    public static final int btn_yes = 0x7f090202;
    /**
     * Names are ordered by character code, and the underscore (0x5F) comes before any lowercase
     * letter. That is why btn_yes (0x7f090202) precedes btnlayout (0x7f090203), even though
     * btnlayout is the shorter name.
     */
    public static final int btnlayout = 0x7f090203;
    public static final int button = 0x7f090204;
    /**
     * Uppercase letters have lower character codes than the underscore, so buttonAudioMessage
     * through buttonTextMessage (0x7f090205 to 0x7f09020b) come before button_apply (0x7f09020c).
     * The plain name button, being a prefix of all of these, takes the value just below them,
     * 0x7f090204.
     */
    public static final int buttonAudioMessage = 0x7f090205;
    public static final int buttonLayout = 0x7f090206;
    public static final int buttonMoreFuntionInText = 0x7f090207;
    public static final int buttonPanel = 0x7f090208;
    public static final int buttonSend = 0x7f090209;
    public static final int buttonSendMessage = 0x7f09020a;
    public static final int buttonTextMessage = 0x7f09020b;
    public static final int button_apply = 0x7f09020c;
    public static final int button_area = 0x7f09020d;
    public static final int button_back = 0x7f09020e;
    public static final int button_layout = 0x7f09020f;
    public static final int button_preview = 0x7f090210;
    /**
     * The buy-prefixed names take seven consecutive values, 0x7f090211 through 0x7f090217. Because
     * the lowercase b in buy sorts after every letter and digit that follows "butto" in the button
     * names, these come after button_preview at 0x7f090210.
     */
    public static final int buyIcon = 0x7f090211;
    public static final int buyLayout = 0x7f090212;
    public static final int buyLayoutContainer = 0x7f090213;
    public static final int buyText = 0x7f090214;
    public static final int buyTime = 0x7f090215;
    public static final int buyTipLayout = 0x7f090216;
    public static final int buy_service_status = 0x7f090217;
    public static final int cImg = 0x7f090218;
    public static final int cName = 0x7f090219;
    public static final int cacheHint = 0x7f09021a;
    public static final int cache_measures = 0x7f09021b;
    public static final int cakeImgLayout = 0x7f09021c;
    public static final int cakeLayout = 0x7f09021d;
    public static final int calendar = 0x7f09021e;
    public static final int callLayout = 0x7f09021f;
    public static final int callPriceTv = 0x7f090220;
    public static final int callTipLayout = 0x7f090221;
    public static final int call_info_recommend_body = 0x7f090222;
    public static final int call_info_recycler_view = 0x7f090223;
    /**
     * Several names share the cancel prefix but are independent fields with distinct values:
     * cancel is 0x7f090224, cancel_action is 0x7f090226, cancel_btn is 0x7f090228 and
     * cancel_button is 0x7f090229. Every field is a plain int, so the compiler accepts any of them
     * wherever one is expected; using the wrong one yields a different id without any error.
     */
    public static final int cancel = 0x7f090224;
    public static final int cancelImg = 0x7f090225;
    public static final int cancel_action = 0x7f090226;
    public static final int cancel_bg = 0x7f090227;
    public static final int cancel_btn = 0x7f090228;
    public static final int cancel_button = 0x7f090229;
    public static final int cancel_imageview = 0x7f09022a;
    public static final int cancle = 0x7f09022b;
    public static final int canjuLine = 0x7f09022c;
    public static final int card = 0x7f09022d;
    public static final int cardId = 0x7f09022e;
    public static final int cardLayout = 0x7f09022f;
    public static final int cardMsg = 0x7f090230;
    public static final int cardName = 0x7f090231;
    public static final int cardNo = 0x7f090232;
    public static final int cardPager = 0x7f090233;
    /**
     * Names ending in a digit take consecutive values in digit order, so cardPosition1,
     * cardPosition2 and cardPosition3 are 0x7f090234, 0x7f090235 and 0x7f090236. The card_iv1 to
     * card_iv3 fields (0x7f09023b to 0x7f09023d) and card_tv1 to card_tv3 fields (0x7f09024d to
     * 0x7f09024f) follow the same rule.
     */
    public static final int cardPosition1 = 0x7f090234;
    public static final int cardPosition2 = 0x7f090235;
    public static final int cardPosition3 = 0x7f090236;
    public static final int cardView = 0x7f090237;
    public static final int card_camera = 0x7f090238;
    public static final int card_down = 0x7f090239;
    public static final int card_grid = 0x7f09023a;
    public static final int card_iv1 = 0x7f09023b;
    public static final int card_iv2 = 0x7f09023c;
    public static final int card_iv3 = 0x7f09023d;
    public static final int card_loading_iv1 = 0x7f09023e;
    public static final int card_loading_iv2 = 0x7f09023f;
    public static final int card_loading_iv3 = 0x7f090240;
    public static final int card_loading_view = 0x7f090241;
    public static final int card_mask = 0x7f090242;
    public static final int card_not_click_view = 0x7f090243;
    public static final int card_parent_view = 0x7f090244;
    public static final int card_photoview = 0x7f090245;
    public static final int card_root = 0x7f090246;
    /**
     * The six card_share names run from 0x7f090247 to 0x7f09024c in alphabetical order of their
     * endings. Adding another ending between them with a new literal would leave these six values
     * unchanged.
     */
    public static final int card_share_friend = 0x7f090247;
    public static final int card_share_friends = 0x7f090248;
    public static final int card_share_msg = 0x7f090249;
    public static final int card_share_qq = 0x7f09024a;
    public static final int card_share_renren = 0x7f09024b;
    public static final int card_share_sina = 0x7f09024c;
    public static final int card_tv1 = 0x7f09024d;
    public static final int card_tv2 = 0x7f09024e;
    public static final int card_tv3 = 0x7f09024f;
    public static final int cb = 0x7f090250;
    public static final int cbOne = 0x7f090251;
    public static final int cbTwo = 0x7f090252;
    /**
     * cb_SH (0x7f090253) and cb_ZT (0x7f090254) come ahead of cb_all (0x7f090255) because
     * uppercase letters sort before lowercase ones. A new lowercase-suffixed cb_ name would
     * therefore belong after these two.
     */
    public static final int cb_SH = 0x7f090253;
    public static final int cb_ZT = 0x7f090254;
    public static final int cb_all = 0x7f090255;
    public static final int cb_black = 0x7f090256;
    public static final int cb_delete_cloud = 0x7f090257;
    public static final int cb_magic = 0x7f090258;
    public static final int cb_privilege = 0x7f090259;
    public static final int cb_select = 0x7f09025a;
    public static final int cb_service = 0x7f09025b;
    public static final int cb_shop = 0x7f09025c;
    public static final int cellView = 0x7f09025d;
    public static final int center = 0x7f09025e;
    public static final int centerActionLayout = 0x7f09025f;
    /**
     * center (0x7f09025e), center_horizontal (0x7f090260) and center_vertical (0x7f090261) are
     * three separate constants, with centerActionLayout taking 0x7f09025f between them. This is
     * because the uppercase A sorts before the underscore.
     */
    public static final int center_horizontal = 0x7f090260;
    public static final int center_vertical = 0x7f090261;
    public static final int certifyLayout = 0x7f090262;
    public static final int chageNumGrid = 0x7f090263;
    public static final int chain = 0x7f090264;
    public static final int chains = 0x7f090265;
    public static final int change = 0x7f090266;
    public static final int changeCamera = 0x7f090267;
    public static final int changeEardPsd = 0x7f090268;
    public static final int changeWords = 0x7f090269;
    public static final int change_code = 0x7f09026a;
    public static final int change_code_re = 0x7f09026b;
    public static final int change_old = 0x7f09026c;
    public static final int change_password = 0x7f09026d;
    public static final int changing = 0x7f09026e;
    public static final int channelLayout = 0x7f09026f;
    public static final int characterLayout = 0x7f090270;
    public static final int chargeCardButton = 0x7f090271;
    public static final int chargeCardLayout = 0x7f090272;
    public static final int chargeCardPrice = 0x7f090273;
    public static final int chargeChocolateButton = 0x7f090274;
    public static final int chargeChocolatePrice = 0x7f090275;
    public static final int chargeChocolateTitleLayout = 0x7f090276;
    public static final int chargeLayout = 0x7f090277;
    public static final int chartView = 0x7f090278;
    public static final int chatLayout = 0x7f090279;
    public static final int chat_action = 0x7f09027a;
    public static final int chat_ban_list = 0x7f09027b;
    public static final int chat_bottom_layout = 0x7f09027c;
    public static final int chat_iv_back = 0x7f09027d;
    public static final int chatban = 0x7f09027e;
    public static final int check = 0x7f09027f;
    /**
     * Java identifiers are case-sensitive, so names that differ only in letter case are separate
     * fields with separate values. checkAll is 0x7f090280 but checkall is 0x7f090289, and checkBox
     * is 0x7f090282 but checkbox is 0x7f09028a. Referring to the wrong spelling compiles without
     * complaint and silently yields the other id.
     */
    public static final int checkAll = 0x7f090280;
    public static final int checkAllArea = 0x7f090281;
    public static final int checkBox = 0x7f090282;
    public static final int checkExpress = 0x7f090283;
    public static final int checkImg = 0x7f090284;
    public static final int checkIn = 0x7f090285;
    public static final int checkLayout = 0x7f090286;
    public static final int check_area = 0x7f090287;
    public static final int check_view = 0x7f090288;
    public static final int checkall = 0x7f090289;
    public static final int checkbox = 0x7f09028a;
    public static final int checkbox_editor = 0x7f09028b;
    public static final int checked = 0x7f09028c;
    public static final int checkupdate = 0x7f09028d;
    public static final int chenghaoContainer = 0x7f09028e;
    public static final int chevron = 0x7f09028f;
    public static final int child = 0x7f090290;
    public static final int child_list = 0x7f090291;
    public static final int chip = 0x7f090292;
    public static final int chip1 = 0x7f090293;
    public static final int chip2 = 0x7f090294;
    public static final int chip3 = 0x7f090295;
    public static final int chip_group = 0x7f090296;
    public static final int chocolateLayout = 0x7f090297;
    public static final int chocolateMsg = 0x7f090298;
    public static final int chooseAddress = 0x7f090299;
    public static final int chooseCity = 0x7f09029a;
    public static final int chooseCityLayout = 0x7f09029b;
    public static final int chooseCityName = 0x7f09029c;
    public static final int chooseDate = 0x7f09029d;
    public static final int chooseMediaLayout = 0x7f09029e;
    public static final int chooseStyleTitle = 0x7f09029f;
    public static final int chronometer = 0x7f0902a0;
    public static final int circleAvatar = 0x7f0902a1;
    public static final int circleLayout = 0x7f0902a2;
    public static final int circle_center = 0x7f0902a3;
    public static final int city = 0x7f0902a4;
    public static final int cityLv = 0x7f0902a5;
    public static final int cityName = 0x7f0902a6;
    public static final int city_index = 0x7f0902a7;
    public static final int city_name = 0x7f0902a8;
    public static final int civ = 0x7f0902a9;
    public static final int civAvatar = 0x7f0902aa;
    public static final int civChatHead = 0x7f0902ab;
    public static final int civHead = 0x7f0902ac;
    public static final int civReplyHead = 0x7f0902ad;
    /**
     * civ_avatar, which has no numeric suffix, takes 0x7f0902ae. The suffixed civ_avatar_2,
     * civ_avatar_3 and civ_avatar_4 follow at 0x7f0902af, 0x7f0902b0 and 0x7f0902b1, because a
     * name that is a prefix of another sorts first.
     */
    public static final int civ_avatar = 0x7f0902ae;
    public static final int civ_avatar_2 = 0x7f0902af;
    public static final int civ_avatar_3 = 0x7f0902b0;
    public static final int civ_avatar_4 = 0x7f0902b1;
    public static final int civ_cahting_avatar_of_user = 0x7f0902b2;
    public static final int civ_follow_avatar = 0x7f0902b3;
    public static final int civ_head = 0x7f0902b4;
    public static final int civ_left = 0x7f0902b5;
    public static final int civ_mid = 0x7f0902b6;
    public static final int civ_rank = 0x7f0902b7;
    public static final int civ_right = 0x7f0902b8;
    public static final int clBottom = 0x7f0902b9;
    public static final int clChat = 0x7f0902ba;
    public static final int clContainer = 0x7f0902bb;
    public static final int clResponse = 0x7f0902bc;
    /**
     * The three cl_first_recharge names hold 0x7f0902bd, 0x7f0902be and 0x7f0902bf, ordered
     * content, countdown, preview. They sort after clResponse (0x7f0902bc) because the uppercase R
     * comes before the underscore.
     */
    public static final int cl_first_recharge_content = 0x7f0902bd;
    public static final int cl_first_recharge_countdown = 0x7f0902be;
    public static final int cl_first_recharge_preview = 0x7f0902bf;
    public static final int cl_match_sheet = 0x7f0902c0;
    public static final int cl_root = 0x7f0902c1;
    public static final int cl_title = 0x7f0902c2;
    public static final int cl_week_bar = 0x7f0902c3;
    public static final int cl_xinyu_bottom_tip = 0x7f0902c4;
    public static final int clamp = 0x7f0902c5;
    public static final int clean = 0x7f0902c6;
    public static final int cleanUp = 0x7f0902c7;
    public static final int clean_record_commit = 0x7f0902c8;
    public static final int clean_record_commit_content = 0x7f0902c9;
    public static final int clean_record_empty = 0x7f0902ca;
    public static final int clean_record_list = 0x7f0902cb;
    public static final int clean_record_loading = 0x7f0902cc;
    public static final int clear = 0x7f0902cd;
    public static final int clearHistory = 0x7f0902ce;
    public static final int clearParams = 0x7f0902cf;
    public static final int clearVerifyCode = 0x7f0902d0;
    public static final int clearVerifyCodeLayout = 0x7f0902d1;
    public static final int clear_btn = 0x7f0902d2;
    public static final int clear_text = 0x7f0902d3;
    public static final int clickView = 0x7f0902d4;
    public static final int clip_horizontal = 0x7f0902d5;
    public static final int clip_vertical = 0x7f0902d6;
    public static final int clockwise = 0x7f0902d7;
    public static final int close = 0x7f0902d8;
    public static final int closeLayout = 0x7f0902d9;
    public static final int cloud_birth = 0x7f0902da;
    public static final int cntComments = 0x7f0902db;
    public static final int cntViews = 0x7f0902dc;
    public static final int cntZan = 0x7f0902dd;
    public static final int code = 0x7f0902de;
    public static final int codeImg = 0x7f0902df;
    public static final int codeTv = 0x7f0902e0;
    public static final int collapseActionView = 0x7f0902e1;
    public static final int collect = 0x7f0902e2;
    public static final int collectCnt = 0x7f0902e3;
    public static final int collectLayout = 0x7f0902e4;
    public static final int column = 0x7f0902e5;
    public static final int column_reverse = 0x7f0902e6;
    public static final int commentLayout = 0x7f0902e7;
    public static final int commentScoreLayout = 0x7f0902e8;
    public static final int commentTitle = 0x7f0902e9;
    public static final int company = 0x7f0902ea;
    public static final int companyLayout = 0x7f0902eb;
    public static final int companyLine = 0x7f0902ec;
    public static final int complete = 0x7f0902ed;
    public static final int configIv = 0x7f0902ee;
    public static final int confirm = 0x7f0902ef;
    public static final int confirmBtn = 0x7f0902f0;
    public static final int confirm_button = 0x7f0902f1;
    public static final int consigneeLayout = 0x7f0902f2;
    public static final int constelLayout = 0x7f0902f3;
    public static final int constellation_iv = 0x7f0902f4;
    public static final int constellation_result_iv = 0x7f0902f5;
    public static final int consult_content = 0x7f0902f6;
    public static final int consult_name = 0x7f0902f7;
    public static final int consume_time = 0x7f0902f8;
    public static final int consume_value = 0x7f0902f9;
    public static final int contact = 0x7f0902fa;
    public static final int contactAvatar = 0x7f0902fb;
    public static final int contactAvatarLayout = 0x7f0902fc;
    public static final int contactCountText = 0x7f0902fd;
    public static final int contactLayout = 0x7f0902fe;
    public static final int contactLine = 0x7f0902ff;
    public static final int contactName = 0x7f090300;
    public static final int contactNumerology = 0x7f090301;
    public static final int contactNumerologyName = 0x7f090302;
    public static final int contact_list_view = 0x7f090303;
    public static final int contact_loading_frame = 0x7f090304;
    public static final int contact_select_area = 0x7f090305;
    public static final int contact_select_area_grid = 0x7f090306;
    public static final int contact_select_area_head = 0x7f090307;
    public static final int contact_select_area_image = 0x7f090308;
    public static final int contact_select_back = 0x7f090309;
    public static final int contactsLayout = 0x7f09030a;
    public static final int contacts_item_desc = 0x7f09030b;
    public static final int contacts_item_head = 0x7f09030c;
    public static final int contacts_item_name = 0x7f09030d;
    public static final int contacts_item_name_layout = 0x7f09030e;
    public static final int contacts_item_time = 0x7f09030f;
    /**
     * container (0x7f090310), containerLayout (0x7f090311) and container_layout (0x7f090312)
     * differ only in case and separator, yet each holds its own value. The same holds for
     * content_layout versus contentLayout and for content_tv versus contentTv.
     */
    public static final int container = 0x7f090310;
    public static final int containerLayout = 0x7f090311;
    public static final int container_layout = 0x7f090312;
    public static final int content = 0x7f090313;
    public static final int contentLayout = 0x7f090314;
    public static final int contentPanel = 0x7f090315;
    public static final int contentTv = 0x7f090316;
    public static final int content_container = 0x7f090317;
    public static final int content_evaluate = 0x7f090318;
    public static final int content_layout = 0x7f090319;
    public static final int content_textview = 0x7f09031a;
    public static final int content_tv = 0x7f09031b;
    public static final int content_view = 0x7f09031c;
    public static final int contiguous = 0x7f09031d;
    public static final int control_download_btn = 0x7f09031e;
    public static final int control_layout = 0x7f09031f;
    public static final int controllerView = 0x7f090320;
    public static final int conver1 = 0x7f090321;
    public static final int conver2 = 0x7f090322;
    public static final int convert_layout = 0x7f090323;
    public static final int coordinator = 0x7f090324;
    public static final int cos = 0x7f090325;
    public static final int count = 0x7f090326;
    public static final int countDownLayout = 0x7f090327;
    public static final int countDownView = 0x7f090328;
    public static final int countLayout = 0x7f090329;
    public static final int countNum = 0x7f09032a;
    public static final int countWord = 0x7f09032b;
    public static final int countdayLayout = 0x7f09032c;
    public static final int counterclockwise = 0x7f09032d;
    public static final int country = 0x7f09032e;
    public static final int countryLv = 0x7f09032f;
    /**
     * The coupon fields form three groups of three, and each group's Layout, Name and Value fields
     * are consecutive. So coupon1Layout is 0x7f090330, coupon2Layout is 0x7f090333 and
     * coupon3Layout is 0x7f090336, three apart each time. That spacing holds only while no field
     * is added between the groups.
     */
    public static final int coupon1Layout = 0x7f090330;
    public static final int coupon1Name = 0x7f090331;
    public static final int coupon1Value = 0x7f090332;
    public static final int coupon2Layout = 0x7f090333;
    public static final int coupon2Name = 0x7f090334;
    public static final int coupon2Value = 0x7f090335;
    public static final int coupon3Layout = 0x7f090336;
    public static final int coupon3Name = 0x7f090337;
    public static final int coupon3Value = 0x7f090338;
    public static final int couponDot = 0x7f090339;
    public static final int couponLayout = 0x7f09033a;
    public static final int couponName = 0x7f09033b;
    public static final int couponPrice = 0x7f09033c;
    public static final int couponTips = 0x7f09033d;
    public static final int couponsLayout = 0x7f09033e;
    public static final int couponselect = 0x7f09033f;
    public static final int courierArrow = 0x7f090340;
    public static final int courierDivider = 0x7f090341;
    public static final int courierId = 0x7f090342;
    public static final int courierLayout = 0x7f090343;
    public static final int courierName = 0x7f090344;
    public static final int cover = 0x7f090345;
    public static final int coverLayout = 0x7f090346;
    public static final int crop_image = 0x7f090347;
    public static final int cropable_image_view = 0x7f090348;
    public static final int cube = 0x7f090349;
    public static final int currentLevel = 0x7f09034a;
    public static final int custom = 0x7f09034b;
    public static final int customCircleProgressBar = 0x7f09034c;
    public static final int customInfo = 0x7f09034d;
    public static final int customLayout = 0x7f09034e;
    public static final int customPanel = 0x7f09034f;
    public static final int customToggle = 0x7f090350;
    public static final int customWebView = 0x7f090351;
    public static final int custom_border = 0x7f090352;
    public static final int custom_dialog_text_view = 0x7f090353;
    public static final int custom_loading = 0x7f090354;
    public static final int cut = 0x7f090355;
    public static final int danwei = 0x7f090356;
    public static final int data = 0x7f090357;
    public static final int dataBinding = 0x7f090358;
    public static final int dataHint = 0x7f090359;
    public static final int dataLayout = 0x7f09035a;
    public static final int data_attention = 0x7f09035b;
    public static final int data_birth_layout = 0x7f09035c;
    public static final int data_emotional_layout = 0x7f09035d;
    public static final int data_list = 0x7f09035e;
    public static final int data_one = 0x7f09035f;
    public static final int data_two = 0x7f090360;
    public static final int date = 0x7f090361;
    public static final int dateLayout = 0x7f090362;
    public static final int dateLine = 0x7f090363;
    public static final int date_layout = 0x7f090364;
    public static final int date_picker_actions = 0x7f090365;
    public static final int date_tip = 0x7f090366;
    public static final int day = 0x7f090367;
    public static final int deadlineLayout = 0x7f090368;
    public static final int decelerate = 0x7f090369;
    public static final int decelerateAndComplete = 0x7f09036a;
    /**
     * decode, decode_failed and decode_succeeded take 0x7f09036b, 0x7f09036c and 0x7f09036d.
     * Because the values are distinct, each can serve as its own case label in a single switch;
     * sharing a value would make that switch fail to compile.
     */
    public static final int decode = 0x7f09036b;
    public static final int decode_failed = 0x7f09036c;
    public static final int decode_succeeded = 0x7f09036d;
    public static final int decor_content_parent = 0x7f09036e;
    public static final int defaultLayout = 0x7f09036f;
    public static final int default_activity_button = 0x7f090370;
    public static final int default_star = 0x7f090371;
    public static final int del = 0x7f090372;
    public static final int delLast = 0x7f090373;
    public static final int delete = 0x7f090374;
    public static final int delete_btn = 0x7f090375;
    public static final int delete_layout = 0x7f090376;
    public static final int delete_record = 0x7f090377;
    public static final int deliverHint = 0x7f090378;
    public static final int deliverLayout = 0x7f090379;
    public static final int deliverNum = 0x7f09037a;
    public static final int deliverPrice = 0x7f09037b;
    public static final int deliveryLayout = 0x7f09037c;
    public static final int deliveryPrice = 0x7f09037d;
    public static final int deltaRelative = 0x7f09037e;
    public static final int dependency_ordering = 0x7f09037f;
    public static final int desc = 0x7f090380;
    public static final int descContent = 0x7f090381;
    public static final int descLayout = 0x7f090382;
    public static final int descRating = 0x7f090383;
    public static final int descTv = 0x7f090384;
    public static final int desc_layout = 0x7f090385;
    public static final int design_bottom_sheet = 0x7f090386;
    public static final int design_menu_item_action_area = 0x7f090387;
    public static final int design_menu_item_action_area_stub = 0x7f090388;
    public static final int design_menu_item_text = 0x7f090389;
    public static final int design_navigation_view = 0x7f09038a;
    public static final int detail = 0x7f09038b;
    public static final int detailLayout = 0x7f09038c;
    /**
     * The four dialog_ names run from 0x7f09038d (dialog_button) to 0x7f090390
     * (dialog_del_single). Within the dialog_del group, the endings batch, cancel and single set
     * the order.
     */
    public static final int dialog_button = 0x7f09038d;
    public static final int dialog_del_batch = 0x7f09038e;
    public static final int dialog_del_cancel = 0x7f09038f;
    public static final int dialog_del_single = 0x7f090390;
    public static final int diamond1 = 0x7f090391;
    public static final int diamond2 = 0x7f090392;
    public static final int diceLayout = 0x7f090393;
    public static final int dice_btn = 0x7f090394;
    public static final int dice_desc = 0x7f090395;
    public static final int dice_image = 0x7f090396;
    public static final int dice_title = 0x7f090397;
    public static final int dictionaryLayout = 0x7f090398;
    public static final int digitalNum = 0x7f090399;
    public static final int digitalNumEdit = 0x7f09039a;
    public static final int dikouTv = 0x7f09039b;
    public static final int dimensions = 0x7f09039c;
    public static final int direct = 0x7f09039d;
    public static final int disable = 0x7f09039e;
    public static final int disableHome = 0x7f09039f;
    public static final int disablePostScroll = 0x7f0903a0;
    public static final int disableScroll = 0x7f0903a1;
    public static final int disabled = 0x7f0903a2;
    public static final int discard = 0x7f0903a3;
    public static final int discontingLayout = 0x7f0903a4;
    public static final int discountValue = 0x7f0903a5;
    public static final int discounting = 0x7f0903a6;
    public static final int discountingIntro = 0x7f0903a7;
    public static final int discussion_name = 0x7f0903a8;
    public static final int disgusting = 0x7f0903a9;
    public static final int disjoint = 0x7f0903aa;
    public static final int dislike_cancle_tv = 0x7f0903ab;
    public static final int dislike_header_tv = 0x7f0903ac;
    public static final int dislike_unlike_tv = 0x7f0903ad;
    public static final int disposable = 0x7f0903ae;
    /**
     * The divider names take twelve consecutive values, 0x7f0903af through 0x7f0903ba. Bare
     * divider comes first, dividerLine is second because the uppercase L sorts before the
     * underscore, and the divider_ forms follow alphabetically. In that order divider_priceTrend
     * comes before divider_privilege, since "c" sorts before "v" at the point where the two names
     * first differ.
     */
    public static final int divider = 0x7f0903af;
    public static final int dividerLine = 0x7f0903b0;
    public static final int divider_activity = 0x7f0903b1;
    public static final int divider_comment = 0x7f0903b2;
    public static final int divider_end = 0x7f0903b3;
    public static final int divider_float = 0x7f0903b4;
    public static final int divider_gift = 0x7f0903b5;
    public static final int divider_hide = 0x7f0903b6;
    public static final int divider_line = 0x7f0903b7;
    public static final int divider_priceTrend = 0x7f0903b8;
    public static final int divider_privilege = 0x7f0903b9;
    public static final int divider_start = 0x7f0903ba;
    public static final int diyLayout = 0x7f0903bb;
    public static final int done_cancel_bar = 0x7f0903bc;
    public static final int dontUse = 0x7f0903bd;
    public static final int dontUseCB = 0x7f0903be;
    public static final int dontremind = 0x7f0903bf;
    public static final int dontuse = 0x7f0903c0;
    public static final int dot = 0x7f0903c1;
    public static final int dot_add = 0x7f0903c2;
    public static final int dot_state = 0x7f0903c3;
    public static final int doubleRipple = 0x7f0903c4;
    public static final int double_people_no_data_view = 0x7f0903c5;
    public static final int double_people_parent_view = 0x7f0903c6;
    public static final int double_people_tv1 = 0x7f0903c7;
    public static final int double_people_tv2 = 0x7f0903c8;
    public static final int double_people_view = 0x7f0903c9;
    public static final int down = 0x7f0903ca;
    public static final int down_pb = 0x7f0903cb;
    /**
     * downloadProgressBackground, downloadProgressForeground and downloadProgressText are
     * 0x7f0903cc, 0x7f0903cd and 0x7f0903ce. They come before download_info_progress (0x7f0903cf)
     * because the uppercase P sorts before the underscore.
     */
    public static final int downloadProgressBackground = 0x7f0903cc;
    public static final int downloadProgressForeground = 0x7f0903cd;
    public static final int downloadProgressText = 0x7f0903ce;
    public static final int download_info_progress = 0x7f0903cf;
    public static final int download_progress = 0x7f0903d0;
    public static final int download_size = 0x7f0903d1;
    public static final int download_status = 0x7f0903d2;
    public static final int download_success = 0x7f0903d3;
    public static final int download_success_size = 0x7f0903d4;
    public static final int download_success_status = 0x7f0903d5;
    public static final int download_text = 0x7f0903d6;
    /**
     * The six drag direction names take 0x7f0903d7 through 0x7f0903dc in the order Down, End,
     * Left, Right, Start, Up. These values follow alphabetical order rather than any spatial
     * pairing, so no arithmetic between them yields an opposite direction.
     */
    public static final int dragDown = 0x7f0903d7;
    public static final int dragEnd = 0x7f0903d8;
    public static final int dragLeft = 0x7f0903d9;
    public static final int dragRight = 0x7f0903da;
    public static final int dragStart = 0x7f0903db;
    public static final int dragUp = 0x7f0903dc;
    public static final int drag_item_imageview = 0x7f0903dd;
    public static final int drag_item_mask_view = 0x7f0903de;
    public static final int drag_square = 0x7f0903df;
    public static final int drawable = 0x7f0903e0;
    public static final int dropdown_menu = 0x7f0903e1;
    public static final int duihuan = 0x7f0903e2;
    public static final int duration = 0x7f0903e3;
    public static final int duration_image_tip = 0x7f0903e4;
    public static final int duration_progressbar = 0x7f0903e5;
    /**
     * easeIn, easeInOut and easeOut are 0x7f0903e6, 0x7f0903e7 and 0x7f0903e8. easeIn precedes
     * easeInOut because it is a prefix of that name.
     */
    public static final int easeIn = 0x7f0903e6;
    public static final int easeInOut = 0x7f0903e7;
    public static final int easeOut = 0x7f0903e8;
    public static final int easy_alert_dialog_edit_text = 0x7f0903e9;
    public static final int easy_alert_dialog_layout = 0x7f0903ea;
    public static final int easy_dialog_btn_divide_view = 0x7f0903eb;
    /**
     * This is the highest value in the table, 0x7f0903ec. A field appended after it in name order
     * would take 0x7f0903ed to keep the values one apart.
     */
    public static final int easy_dialog_list_view = 0x7f0903ec;
}
