package cn.ralvitor.ecalendar.pad.tools.almanac;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The almanac items that follow from the stem-branch indexes (0-59, 0 = 甲子) of a day and of its
 * month: clash and sha, na-yin element, Peng Zu taboos, fetus god, the gods' directions, the
 * twelve duty gods and the twelve officers (建除).
 */
public class AlmanacDataManager {
    private static final String[] GAN = AlmanacConstants.TIAN_GAN;
    private static final String[] ZHI = AlmanacConstants.DI_ZHI;
    private static final String[] SHA = {"南", "东", "北", "西"};
    private static final String[] NAYIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土",
            "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "砂石金", "山下火", "平地木", "壁上土",
            "金箔金", "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    private static final String[] PENGZU_GAN = {"甲不开仓财物耗散", "乙不栽植千株不长", "丙不修灶必见灾殃", "丁不剃头头必生疮",
            "戊不受田田主不祥", "己不破券二比并亡", "庚不经络织机虚张", "辛不合酱主人不尝", "壬不泱水更难提防", "癸不词讼理弱敌强"};
    private static final String[] PENGZU_ZHI = {"子不问卜自惹祸殃", "丑不冠带主不还乡", "寅不祭祀神鬼不尝", "卯不穿井水泉不香",
            "辰不哭泣必主重丧", "巳不远行财物伏藏", "午不苫盖屋主更张", "未不服药毒气入肠", "申不安床鬼祟入房", "酉不会客醉坐颠狂",
            "戌不吃犬作怪上床", "亥不嫁娶不利新郎"};
    private static final String[] TAISHEN = {"占门碓外东南", "碓磨厕外东南", "厨灶炉外正南", "仓库门外正南", "房床栖外正南",
            "占门床外正南", "占碓磨外正南", "厨灶厕外西南", "仓库炉外西南", "房床门外西南", "门鸡栖外西南", "碓磨床外西南",
            "厨灶碓外西南", "仓库厕外正西", "房床炉外正西", "占大门外正西", "碓磨栖外正西", "厨灶床外正西", "仓库碓外西北",
            "房床厕外西北", "占门炉外西北", "碓磨门外西北", "厨灶栖外西北", "仓库床外西北", "房床碓外正北", "占门厕外正北",
            "碓磨炉外正北", "厨灶门外正北", "仓库栖外正北", "占房床房内北", "占门碓房内北", "碓磨厕房内北", "厨灶炉房内北",
            "仓库门房内北", "房床栖房内中", "占门床房内中", "占碓磨房内南", "厨灶厕房内南", "仓库炉房内南", "房床门房内南",
            "门鸡栖房内东", "碓磨床房内东", "厨灶碓房内东", "仓库厕房内东", "房床炉房内东", "占大门外东北", "碓磨栖外东北",
            "厨灶床外东北", "仓库碓外东北", "房床厕外东北", "占门炉外东北", "碓磨门外正东", "厨灶栖外正东", "仓库床外正东",
            "房床碓外正东", "占门厕外正东", "碓磨炉外东南", "厨灶门外东南", "仓库栖外东南", "占房床外东南"};
    /** Directions of the gods by day stem: wealth, joy, fortune. */
    private static final String[] CAI = {"东北", "东北", "西南", "西南", "正北", "正北", "正东", "正东", "正南", "正南"};
    private static final String[] XI = {"东北", "西北", "西南", "正南", "东南", "东北", "西北", "西南", "正南", "东南"};
    private static final String[] FU = {"东南", "东南", "正东", "正东", "正北", "正南", "西南", "西南", "西北", "正西"};
    /** Branches of the day and night noblemen by day stem. */
    private static final int[] YANG_GUI = {7, 8, 9, 11, 1, 0, 1, 2, 3, 5};
    private static final int[] YIN_GUI = {1, 0, 11, 9, 7, 8, 7, 6, 5, 3};
    private static final String[] BRANCH_DIRECTION = {"正北", "东北", "东北", "正东", "东南", "东南", "正南", "西南", "西南",
            "正西", "西北", "西北"};
    private static final String[] ZHISHEN = {"青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武",
            "司命", "勾陈"};
    private static final String[] JIANCHU = {"建", "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭"};

    private static final String[] XIU = {"角木蛟", "亢金龙", "氐土貉", "房日兔", "心月狐", "尾火虎", "箕水豹", "斗木獬", "牛金牛",
            "女土蝠", "虚日鼠", "危月燕", "室火猪", "壁水貐", "奎木狼", "娄金狗", "胃土雉", "昴日鸡", "毕月乌", "觜火猴", "参水猿",
            "井木犴", "鬼金羊", "柳土獐", "星日马", "张月鹿", "翼火蛇", "轸水蚓"};
    /** 1986-05-29 as days since 1970-01-01. */
    private static final long XIU_REFERENCE_DAY = 5992;

    private static AlmanacDataManager instance;

    public static synchronized AlmanacDataManager getInstance() {
        if (instance == null) {
            instance = new AlmanacDataManager();
        }
        return instance;
    }

    /** e.g. 冲马(戊午)煞南 for a 甲子 day: the clashing day is the one whose stem the day's overcomes. */
    public String getChongSha(int day) {
        int zhi = day % 12;
        int clashZhi = (zhi + 6) % 12;
        return "冲" + AlmanacConstants.SHENG_XIAO[clashZhi] + "(" + GAN[(day % 10 + 4) % 10] + ZHI[clashZhi] + ")煞"
                + SHA[zhi % 4];
    }

    public String getChong(int day) {
        return getChongSha(day);
    }

    public String getChongShaDescription(int day) {
        int zhi = day % 12;
        String animal = AlmanacConstants.SHENG_XIAO[(zhi + 6) % 12];
        return "冲" + animal + "：今日与属" + animal + "的人相冲，宜避免冲突。煞" + SHA[zhi % 4] + "：今日煞神在" + SHA[zhi % 4]
                + "方，宜避开该方位。";
    }

    /** The day's na-yin element and its officer, e.g. 海中金 建执位. */
    public String getWuXing(int month, int day) {
        return NAYIN[day / 2] + " " + getJianChu(month, day) + "执位";
    }

    public String getWuxing(int month, int day) {
        return getWuXing(month, day);
    }

    /** The stem taboo and the branch taboo, separated by a space. */
    public String getPengZuBaiJi(int day) {
        return PENGZU_GAN[day % 10] + " " + PENGZU_ZHI[day % 12];
    }

    public String getPengzuBaiji(int day) {
        return getPengZuBaiJi(day);
    }

    public String getTaiShen(int day) {
        return TAISHEN[day];
    }

    public String getSuitableSummary(int day) {
        return getTaiShen(day);
    }

    /** 财神—X&喜神—X&福神—X&阳贵—X&阴贵—X by the day stem. */
    public String getZhushenFangwei(int day) {
        int gan = day % 10;
        return "财神—" + CAI[gan] + "&喜神—" + XI[gan] + "&福神—" + FU[gan] + "&阳贵—" + BRANCH_DIRECTION[YANG_GUI[gan]]
                + "&阴贵—" + BRANCH_DIRECTION[YIN_GUI[gan]];
    }

    public String getDayFortune(int day) {
        return getZhushenFangwei(day);
    }

    /** The duty god: 青龙 starts on 子 in 寅/申 months and two branches later per month after. */
    public String getZhiShen(int month, int day) {
        int start = ((month % 12 - 2 + 12) % 6) * 2;
        return ZHISHEN[(day % 12 - start + 12) % 12];
    }

    public String getZodiac(int month, int day) {
        return getZhiShen(month, day);
    }

    /** The officer: 建 falls on the day whose branch is the month's. */
    public String getJianChu(int month, int day) {
        return JIANCHU[(day % 12 - month % 12 + 12) % 12];
    }

    public String getFestival(int month, int day) {
        return getJianChu(month, day);
    }

    /** The hour's gods by its stem: 喜神X&财神X&福神X&贵神X (the nobleman of the day or night half). */
    public String getShiChenJiXiong(int hour) {
        int gan = hour % 10;
        int gui = hour % 12 >= 3 && hour % 12 <= 8 ? YANG_GUI[gan] : YIN_GUI[gan];
        return "喜神" + XI[gan] + "&财神" + CAI[gan] + "&福神" + FU[gan] + "&贵神" + BRANCH_DIRECTION[gui];
    }

    /** The lunar mansion of a date: one a day in a 28-day cycle; 1986-05-29 was a 斗 day. */
    public String getXingXiu(int year, int month, int day) {
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        date.clear();
        date.set(year, month - 1, day);
        long days = date.getTimeInMillis() / 86400000L - XIU_REFERENCE_DAY;
        return XIU[(int) (((days + 7) % 28 + 28) % 28)];
    }
}
