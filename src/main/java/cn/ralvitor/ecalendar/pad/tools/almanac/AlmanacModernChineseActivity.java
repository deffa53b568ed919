/*
 * Shows the Chinese almanac for one day as a vertical list of sections, with a side tab bar of
 * short titles and a share button. onCreate reads the year, month and day from the intent, then
 * initViews runs buildSections. buildSections converts the date to lunar indices and fills
 * sections and sectionTitles in step, so the tab at index i, section i and the i-th item view all
 * match. updateSelectedIndex maps a scroll offset to a section index through sectionOffsets and
 * reports changes to the handler, while scrollToSection goes the other way. showRightNav and
 * hideRightNav slide the side nav in and out, guarded by navVisible.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.view.ETScrollView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class AlmanacModernChineseActivity extends EFragmentActivity implements View.OnClickListener {
    ETScrollView scrollView;
    LinearLayout contentLayout;
    ETScrollView rightNavScroll;
    TabBar navView;

    private int selectedIndex = 0;
    private int year, month, day;
    private AlmanacDataManager lunarProvider;
    /**
     * Index passed in the "jumpToItem" intent extra, or -1 when the extra is absent.
     */
    int jumpToItem;
    /**
     * Top offset of each section, in the same order as sections; it stays null until assigned, and
     * updateSelectedIndex does nothing while it is null.
     */
    int[] sectionOffsets;

    private TranslateAnimation navShowAnim, navHideAnim;
    private SharePopupDialog shareDialog;

    Activity activity;

	/**
	 * Guards both slide animations so that repeated show or hide calls do not restart the
	 * animation.
	 */
	private boolean navVisible = false;

    ArrayList<AlmanacGroup> sections = new ArrayList<>();

    /**
     * Short tab labels kept parallel to sections; both lists must get one add per section, in the
     * same order.
     */
    private ArrayList<String> sectionTitles = new ArrayList<>();

    /**
     * One listener is shared by the content scroll view and the side nav scroll view.
     */
    private View.OnTouchListener touchListener = new ScrollTouchListener(this);

    /**
     * Sent with the new selectedIndex as the message object.
     */
    private final int MSG_SELECTION_CHANGED = 1000;
    private final int MSG_ALT_1001 = 1001;
    private final int MSG_ALT_1002 = 1002;
    /**
     * Posted 50 ms after the item views are added to contentLayout.
     */
    private final int MSG_SCROLL_INIT = 1003;

    Handler handler = new AlmanacHandler(this);

    private TabBar.OnTabSelectListener navListener = new AlmanacTabListener(this);

    /**
     * Fills sections and sectionTitles from year, month and day, so it must run before the tab bar
     * is populated and before addSections. Each AlmanacEntry keeps names and details as parallel
     * lists, so detail i explains name i. From how buildShareText labels them, nongliArrays[4] is
     * the month stem-branch index and nongliArrays[5] is the day index.
     */
    private void buildSections() {
        // A -1 left by a missing intent extra in any field makes the whole date fall back to
        // today.
        if (year == -1 || month == -1 || day == -1) {
            Calendar now = Calendar.getInstance();
            year = now.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based; adding 1 keeps month 1 to 12, as the lunar conversion
            // and the share text expect.
            month = now.get(Calendar.MONTH) + 1;
            day = now.get(Calendar.DATE);
        }
        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        long[] nongliArrays = cnNongLiManager.calGongliToNongli(year, month, day);

        // 干支及属相（构建但不加入列表）
        AlmanacGroup group = new AlmanacGroup();
        group.title = "干支及属相";
        group.description = "农历又称阴历、夏历，是一种阴阳合历。农历中的干支纪年和属相均以春节为分界点，民间和官方属相\u5747以农历为准，2017年已颁布农历国家标准干支纪年和属相均已春节为准。\n干支历又称节气历、中国阳历，以二十四节气为分界点，以立春为岁首。干支历中干支纪年和属相以立春为分界点，在命理学中均已干支历为准排八字四柱。\n中华万年历根据民众的习惯结合两种历法，所以干支使用干支历，属相则依旧保持以农历为准。";

        // 黄帝
        group = new AlmanacGroup();
        group.title = "黄帝纪元";
        group.description = "";

        // Type 0 is a plain entry; the yi-ji group below uses type 1 for its first list and type 2
        // for its second.
        AlmanacEntry aet = new AlmanacEntry();
        aet.type = 0;
        String date = "公元" + NoteTextFormatter.formatDate(year, month, day, true) + " = " + "黄帝纪元" + AlmanacUtils.getHuangdiYearNumber(year, month, day) + "年";
        aet.names.add(date);
        aet.details.add("黄帝纪年是根据黄帝历和天干地支，以及帝王世系表推算的华夏人文初祖黄帝即位，以及创制历法的时间开始纪年。公元前2697年是干支纪年的开始，华夏族是最早创制历法的三大民族之一。黄帝纪年影响深远，农历、道教历法均始于皇帝纪年为元年，为中国传统历法开始之年史开元。");

        group.entries.add(aet);
        sections.add(group);
        sectionTitles.add("黄帝");

        // 宜忌
        AlmanacManager almanac = AlmanacManager.getInstance(activity);
        String[] yiJi = almanac.getYiJi((int) nongliArrays[4], (int) nongliArrays[5]);
        group = new AlmanacGroup();
        group.title = "宜忌";
        group.description = "";

        aet = new AlmanacEntry();
        aet.type = 1;
        // The space-separated names from yiJi[0] each become a name, and the loop then looks up
        // one explanation per name, keeping the two lists aligned.
        Collections.addAll(aet.names, yiJi[0].split(" "));
        for (String s : aet.names) {
            aet.details.add(almanac.getExplanation(s));
        }
        group.entries.add(aet);

        aet = new AlmanacEntry();
        aet.type = 2;
        Collections.addAll(aet.names, yiJi[1].split(" "));
        for (String s : aet.names) {
            aet.details.add(almanac.getExplanation(s));
        }
        group.entries.add(aet);

        sections.add(group);
        sectionTitles.add("宜忌");

        // 冲煞
        group = new AlmanacGroup();
        group.title = "冲煞";
        group.description = "";

        aet = new AlmanacEntry();
        aet.type = 0;
        String s = lunarProvider.getChongSha((int) nongliArrays[5]);
        // Keeps characters 0 to 1 and 6 to 7 of the provider string. A string shorter than 8
        // characters throws StringIndexOutOfBoundsException here.
        s = s.substring(0, 2) + s.substring(6, 8);
        aet.names.add(s);
        aet.details.add(lunarProvider.getChongShaDescription((int) nongliArrays[5]));

        group.entries.add(aet);
        sections.add(group);
        sectionTitles.add("冲煞");

        // 值神
        group = new AlmanacGroup();
        group.title = "值神";
        group.description = "古人认为每天都有一个星神值日，如果遇到青龙、明堂、金匮、天德、玉堂、司命六个吉神值日，诸事皆宜，称为黄道吉日。\n如果遇到天刑、朱雀、白虎、天牢、玄武、勾陈六个凶神当道，或遇到天象异常如日食、月食、日中黑子、彗星见、变星见、陨石坠落等，这一天就是不吉利的，称为黑道凶日。";

        aet = new AlmanacEntry();
        aet.type = 0;
        s = lunarProvider.getZhiShen((int) nongliArrays[4], (int) nongliArrays[5]);
        aet.names.add(s);
        aet.details.add(almanac.getExplanation(s));

        group.entries.add(aet);
        sections.add(group);
        sectionTitles.add("值神");

        // 五行
        group = new AlmanacGroup();
        group.title = "五行";
        group.description = "今日的日柱干支。";

        aet = new AlmanacEntry();
        aet.type = 0;
        s = lunarProvider.getWuXing((int) nongliArrays[4], (int) nongliArrays[5]);
        // Only the first space-separated token is kept, and it also serves as the key for the
        // explanation lookup.
        s = s.split(" ")[0];
        aet.names.add(s);
        aet.details.add(almanac.getExplanation(s));

        group.entries.add(aet);
        sections.add(group);
        sectionTitles.add("五行");

        // 吉神
        group = new AlmanacGroup();
        group.title = "吉神宜趋";
        group.description = "宜接近，会有吉利的神明，吉神或凶神通称为神煞，一般代表的是天干地支特殊组合的关系，有年、月、日、时四类神煞。";
        aet = new AlmanacEntry();
        aet.type = 0;

        // Element 0 supplies the auspicious-spirit names here, and the same array's element 1 is
        // reused by the next section without a second lookup.
        String[] jiShenArrs = almanac.getJiShenXiongShen((int) nongliArrays[4], (int) nongliArrays[5]);
        Collections.addAll(aet.names, jiShenArrs[0].split(" "));
        for (String s2 : aet.names) {
            aet.details.add(almanac.getExplanation(s2));
        }

        group.entries.add(aet);
        sections.add(group);
        sectionTitles.add("吉神");

        // 凶神
        group = new AlmanacGroup();
        group.title = "凶神宜忌";
        group.description = "应远离，会有冲犯不好的事发生的神明，吉神或凶神通称为神煞，一般代表的是天干地支特殊组合的关系，有年、月、日、时四类神煞。";
        aet = new AlmanacEntry();
        aet.type = 0;

        Collections.addAll(aet.names, jiShenArrs[1].split(" "));
        for (String s2 : aet.names) {
            aet.details.add(almanac.getExplanation(s2));
        }

        group.entries.add(aet);
        sections.add(group);
        sectionTitles.add("凶神");

        // 胎神
        group = new AlmanacGroup();
        group.title = "今日胎神";
        group.description = "古老的传说中，一直有所谓的胎神存在，黄历上可见胎神的项目，胎神是保护胎儿的神明，与胎儿的成长安危息息相关，因此胎神每日的位置所在，就不可以随意敲打或者移动物件，会让胎神不高兴，使得胎儿不利，甚至造成胎儿流产。";
        aet = new AlmanacEntry();
        aet.type = 0;
        String tai = lunarProvider.getTaiShen((int) nongliArrays[5]);
        aet.names.add(tai);
        aet.details.add(almanac.getExplanation(tai));

        group.entries.add(aet);
        sections.add(group);
        sectionTitles.add("胎神");

        // 彭祖百忌
        group = new AlmanacGroup();
        group.title = "彭祖百忌";
        group.description = "指天干地支记日中的某日或者当日里的某时不要做某事否则会发生某事。";

        aet = new AlmanacEntry();
        aet.type = 0;
        String pengzu = lunarProvider.getPengZuBaiJi((int) nongliArrays[5]);
        // Each space-separated phrase becomes its own name, with its explanation fetched below.
        Collections.addAll(aet.names, pengzu.split(" "));
        for (String s2 : aet.names) {
            aet.details.add(almanac.getExplanation(s2));
        }

        group.entries.add(aet);
        sections.add(group);
        sectionTitles.add("彭祖");

        // 建除十二神
        group = new AlmanacGroup();
        group.title = "建除十二神";
        group.description = "指建、除、满、平、定、执、破、危、成、收、开、闭。在农历中值星即以此十二字为序，周而复始。";

        aet = new AlmanacEntry();
        aet.type = 0;
        String jianchu = lunarProvider.getJianChu((int) nongliArrays[4], (int) nongliArrays[5]);
        aet.names.add(jianchu);
        aet.details.add(almanac.getExplanation(jianchu));

        group.entries.add(aet);
        sections.add(group);
        sectionTitles.add("建除");

        // 二十八星宿
        group = new AlmanacGroup();
        group.title = "二十八星宿";
        group.description = "二十八星宿又名二十八舍或二十八星，它把南中天的恒星分为二十八群，且其沿黄道或天球赤道（地球赤道延伸到天上）所分布的一圈星宿。它分为四组，又称为四象、四兽、四维、四方神，每组各有七个星宿，其起源至今尚不完全清楚。";

        aet = new AlmanacEntry();
        aet.type = 0;
        // Unlike the other lookups, this one takes the Gregorian date directly rather than a
        // stem-branch index.
        String xiu = lunarProvider.getXingXiu(year, month, day);
        aet.names.add(xiu);
        aet.details.add(almanac.getExplanation(xiu));

        group.entries.add(aet);
        sections.add(group);
        sectionTitles.add("星宿");
    }

    /**
     * Cache for buildShareText. Once it is non-empty, later calls return it unchanged even if the
     * date fields change.
     */
    private String shareText = "";

    /**
     * Builds the share message as the Gregorian date, the lunar month and day, the stem-branch
     * year, month and day, and the yi list, then caches it.
     */
    private String buildShareText() {
        if (TextUtils.isEmpty(shareText)) {
            StringBuffer result = new StringBuffer();
            CnNongLiManager cnNongLiManager = new CnNongLiManager();
            long[] nongliArrays = cnNongLiManager.calGongliToNongli(year, month, day);
            // Lunar month and day in nongliArrays are 1-based, hence the -1 when indexing the name
            // tables.
            String lunarDate = CnNongLiManager.lunarMonth[(int) nongliArrays[1] - 1]
                    + CnNongLiManager.lunarDate[(int) nongliArrays[2] - 1];
            String tempStr = cnNongLiManager.AnimalsYear((int) nongliArrays[0]) + "年";
            // The year stem-branch text is followed by the zodiac animal plus "年". The month and
            // day parts that follow each get their own suffix.
            String gzDate = cnNongLiManager.cyclicalm((int) nongliArrays[3]) + tempStr;
            tempStr = cnNongLiManager.cyclicalm((int) nongliArrays[4]) + "月";
            gzDate += tempStr;
            tempStr = cnNongLiManager.cyclicalm((int) nongliArrays[5]) + "日";
            gzDate += tempStr;

            AlmanacManager almanac = AlmanacManager.getInstance(activity);
            String[] yiJi = almanac.getYiJi((int) nongliArrays[4], (int) nongliArrays[5]);

            result.append(year + "年" + month + "月" + day + "日");
            result.append(" ");
            result.append(lunarDate)
                    .append("\n")
                    .append(gzDate)
                    .append("\n" + activity.getString(R.string.about0) + "：")
                    .append(yiJi[0])
                    .append("\n")
                    .append("\n@万年历");

            shareText = result.toString();
        }

        return shareText;
    }

    /**
     * The animation slides the side nav 30 dp to the right over 500 ms and is built once, on first
     * use. fillAfter keeps the view at the end position after it finishes.
     */
    final void hideRightNav() {
        if (navVisible) {
            navVisible = false;
            if (navHideAnim == null) {
                int width = ViewUtils.dip2px(activity, 30.0F);
                navHideAnim = new TranslateAnimation(0, width, 0, 0);
                navHideAnim.setDuration(500);
                navHideAnim.setFillAfter(true);
                navHideAnim.setAnimationListener(new HideOnEndListener(this));

            }

            rightNavScroll.startAnimation(navHideAnim);
        }
    }

    /**
     * The order matters here: buildSections must fill sectionTitles before populate, and the
     * sections before addSections turns them into views.
     */
    private void initViews() {

        // The window style is applied to the root layout before any child views are looked up.
        applyWindowStyle((LinearLayout) findViewById(R.id.ll_root));

        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

        scrollView = (ETScrollView) findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(touchListener);
        scrollView.setScrollViewListener(new ScrollListener(this));

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        rightNavScroll = (ETScrollView) findViewById(R.id.scroll_right_nav);
        rightNavScroll.setOnTouchListener(touchListener);

        LinearLayout navContaner = (LinearLayout) findViewById(R.id.ll_right_nav);
        buildSections();

        navView = new TabBar(activity);
        navView.setListener(navListener);
        navView.populate(sectionTitles);
        navContaner.addView(navView.getContainer());

        // 添加分区内容
        addSections();

        ViewUtils.applyTheme((ETIconButtonTextView) findViewById(R.id.button_back), this);
        ViewUtils.applyTheme((ETIconButtonTextView) findViewById(R.id.iv_share), this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
    }

    /**
     * One AlmanacItemView per section is appended in list order, so view order matches the tab
     * order.
     */
    private void addSections() {
        int size = sections.size();
        AlmanacItemView aiv;
        for (int i = 0; i < size; i++) {
            aiv = new AlmanacItemView(activity);
            aiv.setData(sections.get(i));
            contentLayout.addView(aiv.getView());
        }

        // MSG_SCROLL_INIT is sent only after every item view has been added.
        handler.sendEmptyMessageDelayed(MSG_SCROLL_INIT,50);
    }

    /**
     * This mirrors hideRightNav: it slides the nav from 30 dp to the right back to 0 over 500 ms
     * and holds it in place with fillAfter.
     */
    final void showRightNav() {
        if (!navVisible) {
            navVisible = true;
            if (navHideAnim == null) {
                int width = ViewUtils.dip2px(activity, 30.0F);
                navShowAnim = new TranslateAnimation(width, 0, 0, 0);
                navShowAnim.setDuration(500);
                navShowAnim.setFillAfter(true);
                navShowAnim.setAnimationListener(new ShowOnStartListener(this));
            }

            rightNavScroll.startAnimation(navShowAnim);
        }
    }

    /**
     * Picks the last section whose start offset is at or below scrollY. With offsets {0, 300,
     * 700}, scrollY 450 stops at i = 2 and selects 1, while scrollY 800 matches nothing and falls
     * back to the last index, 2. An empty array yields 0. A message goes out only when the index
     * actually changes.
     */
    final void updateSelectedIndex(final int scrollY) {
        final int[] offsets = this.sectionOffsets;
        if (offsets == null) {
            return;
        }

        int newSelectedIndex = -1;
        final int len = offsets.length;

        // The loop starts at 1 because offsets[0] only opens the first section; a scrollY below
        // offsets[1] means section 0.
        for (int i = 1; i < len; i++) {
            int tmp = offsets[i];
            if (scrollY < tmp) {
                newSelectedIndex = i - 1;
                break;
            }
        }

        if (newSelectedIndex == -1) {
            newSelectedIndex = offsets.length > 0 ? offsets.length - 1 : 0;
        }

        if (newSelectedIndex != selectedIndex) {
            selectedIndex = newSelectedIndex;
            handler.obtainMessage(MSG_SELECTION_CHANGED, selectedIndex).sendToTarget();
        }
    }

    /**
     * Out-of-range indices are ignored. sectionOffsets must already be set when this is called.
     */
    final void scrollToSection(final int index) {
        if (index >= 0 && index < sectionOffsets.length) {
            scrollView.smoothScrollTo(0, sectionOffsets[index]);
        }
    }

    /**
     * The dialog and its content are created on the first call only; later calls reopen the same
     * dialog. The link query is the year followed by a two-digit month and day, so month 3 becomes
     * "03".
     */
    public void shareDay() {
        if (shareDialog == null) {
            shareDialog = new SharePopupDialog(activity);
            shareDialog.shareWithContent("万年历——黄历", buildShareText(),AppConfig.imageDir + "shot.jpg",
                    "http://share.example/wnl/index.html?d=" + year + ViewUtils.formatTwoDigits(month)
                            + ViewUtils.formatTwoDigits(day));
        }
        shareDialog.show();

        // An ActivityRefreshTask is posted 100 ms after the dialog is shown.
        handler.postDelayed(new ActivityRefreshTask(this), 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                shareDay();
                break;
            case R.id.button_back:
                exitActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almanac_modern_chinese);
        activity = this;
        lunarProvider = AlmanacDataManager.getInstance();

        // The day arrives under the key "date". A missing extra leaves -1, which buildSections
        // replaces with today.
        year = getIntent().getIntExtra("year", -1);
        month = getIntent().getIntExtra("month", -1);
        day = getIntent().getIntExtra("date", -1);
        jumpToItem = getIntent().getIntExtra("jumpToItem", -1);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This logs a page-view event each time the activity resumes, not only when it is first
        // created.
        StatisticsUtil.logEvent("page_view", -11201L, 4, 0, "", "");
    }

}
