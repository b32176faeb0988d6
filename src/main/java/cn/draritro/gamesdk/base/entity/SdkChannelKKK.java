/*
 * Gives each distribution channel a fixed int id, held in public static final constants with no
 * behaviour of their own. The ids run from 0 to 229 and no two constants share a value. The
 * sequence has holes at 7, 185, 219 and 227, and a few entries are declared out of numeric order,
 * so the last line is no guide to the next free id.
 */
package cn.draritro.gamesdk.base.entity;

/**
 * Each field is a compile-time int constant, so Java inlines its value into every class that reads
 * it and allows it as a switch case label. A changed value only reaches those classes once they
 * are rebuilt.
 */
public class SdkChannelKKK {
    /**
     * KKK holds 0, the lowest id; every other constant here is positive.
     */
    public static final int KKK = 0;
    /**
     * 91联运平台
     */
    public static final int BAIDU91 = 1;
    public static final int WANDOUJIA = 2;
    /**
     * 360联运平台
     */
    public static final int QIHU360 = 3;
    /**
     * 3g子渠道
     */
    public static final int GAME3G = 4;
    /**
     * 安帆平台
     */
    public static final int ANFAN = 5;

    /**
     * After 6 the numbering skips 7: HUAWEI takes 8 and no constant holds 7, so an id of 7 matches
     * none of these names.
     */
    public static final int DANGLE = 6;

    /**
     * 华为子渠道
     */
    public static final int HUAWEI = 8;

    /**
     * 金立子渠道
     */
    public static final int JINLI = 9;
    /**
     * keno子渠道
     */
    public static final int KENO = 10;
    /**
     * 小米平台
     */
    public static final int XIAOMI = 11;
    /**
     * OPPO子渠道
     */
    public static final int OPPO = 12;
    /**
     * UC子渠道
     */
    public static final int UC = 13;
    /**
     * 百度子渠道
     */
    public static final int BAIDU = 14;
    /**
     * 联想子渠道
     **/
    public static final int LENOVO = 15;
    /**
     * 联通子渠道
     */
    public static final int UNION = 16;
    /**
     * HTC子渠道
     **/
    public static final int HTC = 17;
    public static final int SYZJ = 18;

    /**
     * 安智子渠道
     **/
    public static final int ANZHI = 19;
    /**
     * 腾讯应用宝子渠道
     **/
    public static final int TENGXUN = 20;
    /**
     * MOGOO子渠道
     **/
    public static final int MOGOO = 21;
    /**
     * VIVO 平台
     */
    public static final int VIVO = 22;
    /**
     * 迅雷平台
     */
    public static final int XUNLEI = 23;
    /**
     * YOULE平台
     */
    public static final int YOULE = 24;
    /**
     * 有米平台
     */
    public static final int YOUMI = 25;
    public static final int YYWAN = 26;
    public static final int GS = 27;
    /**
     * DDle平台
     */
    public static final int DDLE = 28;
    /**
     * Ywan平台
     */
    public static final int YWAN = 29;
    /**
     * 天完平台
     */
    public static final int TianWan = 30;
    /**
     * 畅游平台
     */
    public static final int CHANYOU = 31;
    /**
     * 魅族平台
     */
    public static final int MEIZU = 32;
    /**
     * KKK腾讯平台
     */
    public static final int KKK_TENGXUN = 33;
    /**
     * 悠悠村平台
     */
    public static final int UUCUN = 34;
    public static final int ZHIDIAN = 35;
    /**
     * 百纳平台
     */
    public static final int BAINA = 36;
    /**
     * 繁悦平台
     */
    public static final int FANYUE = 37;
    /**
     * 酷派
     */
    public static final int COOLPAD = 38;
    /**
     * 益果平台
     */
    public static final int YIGUO = 39;
    /**
     * Case7平台
     */
    public static final int CASE7 = 40;
    /**
     * 卓动平台
     */
    public static final int ZHUODONG = 41;
    public static final int YYHUI = 42;
    /**
     * 吉风平台
     */
    public static final int JIFENG = 43;
    /**
     * 安居宝平台
     */
    public static final int ANJUBAO = 44;
    /**
     * 斗斗平台
     */
    public static final int DOUDOU = 45;
    public static final int LEWAN = 46;
    public static final int FANYUEDUOWAN = 47;
    /**
     * MOMO平台
     */
    public static final int MOMO = 48;
    public static final int HUANLIU = 49;
    /**
     * 360mogoo平台
     */
    public static final int MOGOO360 = 50;
    /**
     * 4399平台
     */
    public static final int SDK4399 = 51;
    /**
     * 游酷平台
     */
    public static final int YOUKU = 52;
    /**
     * XMW, YOUZISDK and SDK65 take 53 to 55. The digits in SDK65 belong to its name, not its
     * value, just as SDK4399 above is 51.
     */
    public static final int XMW = 53;
    public static final int YOUZISDK = 54;
    public static final int SDK65 = 55;
    /**
     * 有龙平台
     */
    public static final int YouLong = 56;
    /**
     * pps平台
     */
    public static final int PPS = 57;
    /**
     * 酷狗平台
     */
    public static final int KUGOU = 58;
    public static final int TENG3k = 59;
    /**
     * QTLD at 60 closes the unprefixed run; the ten ids 61 to 70 below are all named with an IOS_
     * prefix.
     */
    public static final int QTLD = 60;
    /**
     * iOS PP助手平台
     */
    public static final int IOS_PP = 61;
    /**
     * iOS酷应渠道
     */
    public static final int IOS_KY = 62;
    /**
     * iOS同步推渠道
     */
    public static final int IOS_TBT = 63;
    /**
     * iOS iTools渠道
     */
    public static final int IOS_iTools = 64;
    /**
     * iOS 爱思助手
     */
    public static final int IOS_AISI = 65;
    /**
     * IOS_XY is 66. IOS_HAIMA (67) and IOS_HAIMA_NEW (68) below share the same doc text, yet they
     * are distinct ids, so a check against one does not match the other.
     */
    public static final int IOS_XY = 66;
    /**
     * iOS 海马助手渠道
     */
    public static final int IOS_HAIMA = 67;
    /**
     * iOS 海马助手渠道
     */
    public static final int IOS_HAIMA_NEW = 68;
    /**
     * iOS I接入渠道
     */
    public static final int IOS_I_IPHONE = 69;
    /**
     * IOS 福佳渠道
     */
    public static final int IOS_FUJIA = 70;
    /**
     * 草花网渠道
     */
    public static final int CAOHUA = 71;
    /**
     * CAOHUA_MSDK is declared beside CAOHUA (71) but holds 86, fifteen higher. Ids 72 to 85
     * continue below it, so 86 is already taken.
     */
    public static final int CAOHUA_MSDK = 86;
    public static final int LinYouYJ = 72;
    public static final int JDKJ = 73;
    /**
     * iOS KKK渠道
     */
    public static final int IOS_KKK_SOTRE = 74;
    /**
     * 灵游渠道
     */
    public static final int LinYou = 75;
    /**
     * 搜狗渠道
     */
    public static final int SoGou = 76;
    /**
     * 第一区渠道
     */
    public static final int DIYIQU_AB = 77;
    /**
     * 掌阅平台
     */
    public static final int ZHANGYUE = 78;
    /**
     * 新浪渠道
     */
    public static final int SINA = 79;
    /**
     * 37游戏 平台
     */
    public static final int GAME_37 = 80;
    public static final int JRTT = 81;
    /**
     * 艾玩渠道
     */
    public static final int EWan = 82;

    /**
     * 卓易渠道
     */
    public static final int ZhuoYi = 83;

    public static final int MZYW = 84;

    /**
     * 360社会化数据sdk
     */
    public static final int M360_SOCIAL_DATA = 85;
    /**
     * From here the modifiers are written public final static, which Java treats the same as
     * public static final.
     */
    public final static int CC_SDK = 87;
    public final static int PaoJiao = 88;

    /**
     * 手游邦渠道
     */
    public final static int ShouYouBang = 89;

    /**
     * 安趣渠道
     */
    public final static int AnQu = 90;

    /**
     * SDK_07073 holds 91. In Java an int literal with a leading 0 is read as octal, so the digits
     * in the name could not serve as the value directly anyway.
     */
    public final static int SDK_07073 = 91;

    /**
     * 猎豹平台
     */
    public final static int LieBao = 92;

    /**
     * 快用渠道
     */
    public final static int KuaiYong = 93;

    /**
     * 度玩渠道
     */
    public final static int DuWan = 94;

    /**
     * 靠谱平台渠道
     */
    public final static int KaoPu = 95;

    public final static int Sdk_49you = 96;
    public final static int ShouMeng = 97;
    public final static int DianDian = 98;

    public final static int chacha1 = 99;
    /**
     * MoPin_IOS (100) is the first id spelled with an _IOS suffix. Earlier iOS ids use an IOS_
     * prefix, changxiang_ios uses lower case, and from 188 an iOS_ prefix appears, so a search by
     * one spelling misses the others.
     */
    public final static int MoPin_IOS = 100;

    public final static int huasuo = 101;

    public final static int shunwang = 102;
    public final static int BenShouJi = 103;
    public final static int ZLZS = 104;
    public final static int DianDianLeGou = 105;
    public final static int Iphone51 = 106;
    public final static int xscm = 107;
    public final static int qianbao = 108;
    public final static int ll = 109;
    public final static int leshi = 110;
    public final static int changmeng = 111;
    /**
     * 昂达渠道
     */
    public final static int AngDa = 112;
    public final static int QMYX = 113;
    /**
     * 日报渠道
     */
    public final static int ribao = 114;
    public final static int shxj = 115;
    /**
     * 爱约玩渠道
     */
    public final static int AiYueWan = 116;

    /**
     * 腾讯ysdk渠道
     */
    public final static int YSDK = 117;
    public final static int QMZS = 118;

    public final static int MoLi = 119;
    public final static int Mzw = 120;

    /**
     * 三星爱贝渠道
     */
    public final static int Samsung_AIBEI = 121;
    /**
     * PPTV渠道
     */
    public final static int PPTV = 122;
    /**
     * 蘑果渠道
     */
    public final static int MGuo = 123;
    /**
     * Nubiya渠道
     */
    public final static int Nubiya = 124;
    /**
     * GaoShouYou渠道
     */
    public final static int GaoShouYou = 125;
    /**
     * BiBiYouXi渠道
     */
    public final static int BiBiYouXi = 126;
    /**
     * Samsung_YX渠道
     */
    public final static int Samsung_YX = 127;
    public final static int baidu_3K = 128;
    public final static int SZMY = 129;

    /**
     * FISH (130) and FISH_IOS (131) begin a set of pairs where the _IOS twin is one higher: JCPlay
     * 133/134, wan11 135/136, SongShu 137/138 and FeiMiao 143/144.
     */
    public final static int FISH = 130;

    public final static int FISH_IOS = 131;

    /**
     * MaYa is 132 but MaYa_IOS is 142, ten apart, so the one-higher rule of the neighbouring pairs
     * does not hold here.
     */
    public final static int MaYa = 132;

    public final static int JCPlay = 133;

    public final static int JCPlay_IOS = 134;
    /**
     *  玩11游戏
     */
    public final static int wan11 = 135;

    public final static int wan11_IOS = 136;
    /**
     * 松鼠游戏
     */
    public final static int SongShu = 137;

    public final static int SongShu_IOS = 138;

    /**
     * KeYi is 139 and KeYi_IOS is 141, two apart, with changxiang_ios at 140 between them.
     * MaYa_IOS (142) is declared before KeYi_IOS (141).
     */
    public final static int KeYi = 139;

    public final static int changxiang_ios = 140;

    public final static int MaYa_IOS = 142;
    public final static int KeYi_IOS = 141;

    public final static int FeiMiao = 143;
    public final static int FeiMiao_IOS = 144;
    public final static int XiaoQi = 145;

    /**
     * H5_GameDog at 146 opens a run of H5_-prefixed ids that continues without a gap to
     * H5_himalayas at 170.
     */
    public final static int H5_GameDog = 146;

    public final static int H5_3500 = 147;

    /**
     * 小熊玩游戏
     */
    public final static int H5_XiaoXiong = 148;

    public final static int H5_16Game = 149;

    public final static int H5_WantPlay = 150;

    public final static int H5_WhaleGame = 151;


    /**
     * H5流连游戏
     */
    public final static int H5_LiuLian = 152;


    /**
     * H5-511wan游戏
     */

    public final static int H5_511wan = 153;

    /**
     * H5-游约游戏
     */

    public final static int H5_YouYue = 154;


    /**
     * H5-1758游戏
     */
    public final static int H5_1758 = 155;

    /**
     * H5-7724游戏
     */
    public final static int H5_7724 = 156;

    /**
     * H5-333游戏
     */
    public final static int H5_333Game = 157;


    /**
     * H5-仙侠游戏
     */
    public final static int H5_XianXia = 158;

    /**
     * H5-4177游戏
     */
    public final static int H5_4177Game = 159;


    /**
     * H5-群嘿游戏
     */
    public final static int H5_QunHeiGame = 160;

    /**
     * H5-7724Game游戏
     */
    public final static int H5_7724Game = 161;

    /**
     * H5-1758Game游戏
     */
    public final static int H5_1758Game = 162;

    /**
     * H5-NUKE游戏
     */
    public final static int H5_NUKE = 163;

    /**
     * H5-RAZOR游戏
     */
    public final static int H5_RAZOR = 164;

    /**
     * H5-CHANGDU游戏
     */
    public final static int H5_CHANGDU = 165;

    /**
     * H5-jssina游戏
     */
    public final static int H5_jssina = 166;
    /**
     * H5-8090游戏
     */
    public final static int H5_8090 = 167;
    public final static int H5_aidiangame = 168;
    /**
     * H5-课玩游戏
     */
    public final static int H5_kewan = 169;

    /**
     * H5-himalayas游戏
     */
    public final static int H5_himalayas = 170;

    /**
     * 斗鱼
     */
    public final static int douyu = 171;


    /**
     * H5-51qu游戏
     */
    public final static int H5_51qu = 172;

    /**
     * H5-168game游戏
     */
    public final static int H5_168game = 173;

    /**
     * bilibili
     */
    public final static int bilibili = 174;

    /**
     * H5-5144game游戏
     */
    public final static int H5_game5144 = 175;

    /**
     * H5-haoy666游戏
     */
    public final static int H5_haoy666 = 176;

    /**
     * H5-wufan游戏
     */
    public final static int H5_wufan = 177;


    /**
     * H5-qqkongjian游戏
     */
    public final static int H5_qqkongjian = 178;

    /**
     * H5-yxjb游戏
     */
    public final static int H5_yxjb = 179;
    /**
     * 猎豹移动
     */
    public final static int liebaoyidong = 180;
    /**
     * From 171 onward H5_ ids are mixed among the others, for example H5_51qu at 172 and H5_yunwa
     * at 187. The name prefix, not a numeric range, is what marks them.
     */
    public final static int ShiYue = 181;
    public final static int tt = 182;
    public final static int wifikey = 183;
    /**
     * 雷电
     */
    public final static int LeiDian = 184;
    public final static int yxfan = 186;
    public final static int H5_yunwa = 187;
    public final static int iOS_qiwan = 188;
    /**
     * h5_921game (189) writes its prefix in lower case, so a case-sensitive match on H5_ misses
     * it.
     */
    public final static int h5_921game = 189;
    /**
     * QuXuan (190) and iOS_QuXuan (206) are sixteen apart, unlike the adjacent _IOS pairs earlier.
     */
    public final static int QuXuan = 190;

    public final static int iOS_tianyu = 191;

    public final static int iOS_zhijin = 192;

    public final static int H5_maimeng = 193;

    public final static int iOS_shiyue = 194;

    public final static int H5_jd = 195;

    public final static int H5_aoyou = 196;

    public final static int iOS_ShenHai = 197;

    public final static int LeYou = 198;

    /**
     * LeHiHi (199) and iOS_LeHiHi (200) sit one apart like the earlier _IOS pairs, but with iOS_
     * as a prefix.
     */
    public final static int LeHiHi = 199;

    public final static int iOS_LeHiHi = 200;

    public final static int douyin = 201;

    public final static int BlueStacks = 202;

    public final static int yuewen = 203;

    public final static int NetEaseCloud = 204;
    public final static int YeShen = 205;

    public final static int iOS_QuXuan = 206;

    /**
     * KUYOU is 207 and iOS_KUYOU is 208. i9 and iOS_i9 below follow the same one-apart pattern at
     * 211 and 212.
     */
    public final static int KUYOU = 207;

    public final static int iOS_KUYOU = 208;

    public final static int ZHILE = 209;
    public final static int iOS_PPS = 210;
    public final static int i9 = 211;

    public final static int iOS_i9 = 212;

    /**
     * iOS_QF takes 213 while QF comes later at 216, so the iOS id can be the lower one.
     */
    public final static int iOS_QF = 213;

    public final static int JMSHT = 214;

    public final static int iOS_JMSHT_YY = 215;
    public final static int QF = 216;

    public final static int JueFeng = 217;

    /**
     * tianyu at 218 pairs by name with iOS_tianyu at 191, twenty-seven lower.
     */
    public final static int tianyu = 218;

    /**
     * iOS_you99yy (221) is declared before you99 (220), and no constant holds 219.
     */
    public final static int iOS_you99yy = 221;

    public final static int you99 = 220;

    public final static int you99bb = 222;

    public final static int iOS_you99bbyy = 223;

    public final static int MuShao = 224;

    public final static int iOS_MuShaoyy = 225;

    public final static int you99huo = 226;

    /**
     * el holds 228; no constant holds 227, which lies between it and you99huo at 226. BaiDuYX
     * below, at 229, is the highest id here.
     */
    public final static int el = 228;
    /**
     * 百度游戏中心
     */
    public final static int BaiDuYX = 229;

}
