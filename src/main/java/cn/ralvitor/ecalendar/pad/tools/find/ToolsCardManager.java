/*
 * Holds the tool-card data for the find page as a singleton bound to the application context.
 * updateFromConfig sorts each parsed AdDexBean by key into welfare, big-picture, life-circle and
 * tool lists, puts the first welfare and big-picture sections in front of the tool sections, makes
 * sure a common-tools section exists and posts a LifeToolsEvent. Callers read the live lists,
 * which the next update clears. loadQuickAccessItems works apart from this: each call reads the
 * quick-access ad list and wraps each bean in a ToolEnterItem.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bus.event.LifeToolsEvent;
import cn.ralvitor.ecalendar.pad.calendar.cache.bean.ToolEnterItem;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.List;

public class ToolsCardManager {
    public static ToolsCardManager instance;

    private ToolsCardManager(Context context) {
        this.appContext = context;
    }

    public static ToolsCardManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no Activity.
            instance = new ToolsCardManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Callers read this list directly. updateFromConfig clears and refills the same list objects
     * rather than replacing them.
     */
    public ArrayList<ToolGroup> cardSections = new ArrayList<ToolGroup>();
    private ArrayList<ToolGroup> welfareSections = new ArrayList<ToolGroup>();
    private ArrayList<ToolGroup> bigPicSections = new ArrayList<ToolGroup>();
    private ArrayList<AdDexBean> lifeCircleItems = new ArrayList<AdDexBean>();
    public ArrayList<AdDexBean> toolItems = new ArrayList<AdDexBean>();
    private Context appContext;


    public ArrayList<AdDexBean> getLifeCircleItems() {
        return lifeCircleItems;
    }

    public List<ToolEnterItem> loadQuickAccessItems() {
        List<ToolEnterItem> eItems = new ArrayList<>();
        // Reads slot 67 with the key quick_access. The same 67 is stamped as dexId in
        // updateFromConfig.
        String adBuf = PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.adAppKey).getCommonADJSONData(ApplicationManager.appContext, 67, "quick_access");
        base.util.log.Logger.info("Tool quick access list is [" + adBuf + "]");
        AdParser adParser = AdParser.parseAdList(adBuf, CalendarPreferences.getInstance(ApplicationManager.appContext));
        // When the parser or its list is null or empty, an empty list is returned, never null.
        if (adParser != null && adParser.adList != null && !adParser.adList.isEmpty()) {
            for (AdDexBean adInfo : adParser.adList) {
                eItems.add(new ToolEnterItem(1, adInfo));
            }
        }
        return eItems;
    }

    public ArrayList<AdDexBean> getToolItems() {
        return toolItems;
    }

    /**
     * Rebuilds every list from scratch. In simple display mode or when parser is null, only the
     * default common-tools section remains. A LifeToolsEvent is posted after every rebuild.
     */
    public void updateFromConfig(AdParser parser) {
        // Clearing in place keeps the list references held by callers valid.
        cardSections.clear();
        toolItems.clear();
        welfareSections.clear();
        bigPicSections.clear();
        lifeCircleItems.clear();
        if (!cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache.getInstance().isSimpleMode()) {
            if (parser != null && parser.adList != null) {
                int size = parser.adList.size();
                for (int i = 0; i < size; i++) {
                    AdDexBean dex = parser.adList.get(i);
                    // Every bean is stamped with dexId 67, including beans whose key matches no
                    // branch.
                    dex.dexId = "67";
                    if (TextUtils.equals(dex.key, "normal_welfare")) {
                        addToSection(welfareSections, dex);
                    } else if (TextUtils.equals(dex.key, "ads_big_pic")) {
                        addToSection(bigPicSections, dex);
                    } else if (TextUtils.equals(dex.key, "life_circle")) {
                        lifeCircleItems.add(dex);
                    } else if (TextUtils.equals(dex.key, "user_normal_tool") || TextUtils.equals(dex.key, "user_fortune_calculation") || (!TextUtils.isEmpty(dex.key) && (dex.key.startsWith("user_") || dex.key.startsWith("find_game")))) {
                        addToSection(cardSections, dex);
                        // toolItems gets the tool beans in parse order. Big-picture and welfare
                        // beans are appended after them below.
                        toolItems.add(dex);
                    }
                }
            }
            // the first big-picture and welfare sections are placed in front of the tool sections
            if (bigPicSections != null && bigPicSections.size() > 0) {
                // Only ads_big_pic beans reach bigPicSections, and addToSection groups by key, so
                // it holds at most one section.
                cardSections.add(0, bigPicSections.get(0));
                ToolGroup bpTool = bigPicSections.get(0);
                if (!(bpTool == null || bpTool.tools == null)) {
                    int size2 = bpTool.tools.size();
                    for (int j = 0; j < size2; j++) {
                        FindCardItem si = bpTool.tools.get(j);
                        toolItems.add(si.bean);
                    }
                }
            }
            if (welfareSections != null && welfareSections.size() > 0) {
                // This is inserted at 0 after the big-picture section, so the final order is
                // welfare, big-picture, then the tool sections in first-seen key order.
                cardSections.add(0, welfareSections.get(0));
                ToolGroup fsTool = welfareSections.get(0);
                if (!(fsTool == null || fsTool.tools == null)) {
                    int size3 = fsTool.tools.size();
                    for (int j2 = 0; j2 < size3; j2++) {
                        FindCardItem si2 = fsTool.tools.get(j2);
                        toolItems.add(si2.bean);
                    }
                }
            }
        }
        // The lookup runs after the insertions. If no user_normal_tool section came from the
        // config, as in simple mode, a default one of type 8 with built-in tools is appended last.
        ToolGroup commonTools = ToolUtils.findTool((ArrayList) cardSections, "user_normal_tool");
        if (commonTools == null) {
            commonTools = new ToolGroup();
            commonTools.type = 8;
            commonTools.key = "user_normal_tool";
            commonTools.title = appContext.getString(R.string.more_tools_common);
            commonTools.addDefaultTools();
            cardSections.add(commonTools);
        }
        LifeToolsEvent event = new LifeToolsEvent();
        // Subscribers are notified only after all lists hold their final contents.
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    /**
     * Puts a bean into the section with the same key, creating that section from the bean when it
     * is missing. totalPage becomes sortOrder, keyName the title, and pageSize the type, kept
     * between 1 and 12 with 0 or less becoming 3. For example, pageSize 16 gives 12, 0 gives 3 and
     * 4 stays 4.
     */
    private void addToSection(ArrayList<ToolGroup> sectionList, AdDexBean dex) {
        if (sectionList.isEmpty()) {
            ToolGroup section = new ToolGroup();
            section.sortOrder = dex.totalPage;
            section.type = dex.pageSize;
            // kept at most 12, falls back to 3 when not set
            if (section.type > 12) {
                section.type = 12;
            }
            if (section.type <= 0) {
                section.type = 3;
            }
            section.key = dex.key;
            section.title = dex.keyName;
            // The tile takes its name from the bean's title, its tag from the icon URL and its
            // type from dex.sequence.
            FindCardItem si = new FindCardItem(dex.title, dex.iconUrl, dex, dex.sequence);
            si.showRedPoint = ToolUtils.isStale(dex);
            section.tools.add(si);
            sectionList.add(section);
            return;
        }
        // The empty case above adds its section directly. Otherwise the lookup and any insert run
        // while holding the list's lock.
        synchronized (sectionList) {
            ToolGroup section2 = ToolUtils.findTool((ArrayList) sectionList, dex.key);
            if (section2 == null) {
                section2 = new ToolGroup();
                section2.sortOrder = dex.totalPage;
                section2.type = dex.pageSize;
                if (section2.type > 12) {
                    section2.type = 12;
                }
                if (section2.type <= 0) {
                    section2.type = 3;
                }
                section2.key = dex.key;
                section2.title = dex.keyName;
                sectionList.add(section2);
            }
            // Tiles keep the order in which their beans appear in the parser list.
            FindCardItem si2 = new FindCardItem(dex.title, dex.iconUrl, dex, dex.sequence);
            si2.showRedPoint = ToolUtils.isStale(dex);
            section2.tools.add(si2);
        }
    }
}
