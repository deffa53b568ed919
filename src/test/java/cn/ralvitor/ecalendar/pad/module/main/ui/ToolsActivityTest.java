/*
 * Tests the tools screen and the tool-entry view it is built from. With no tools config, the first
 * group after the list's headers must be the default common group with six cells, and tapping one
 * starts that tool's activity. The right-hand header entry must open usage history. An ETADLayout
 * built directly checks that jumpToAd opens the screen for a known inner type and returns false,
 * starting nothing, for an unknown one.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.tools.almanac.QueryYiJiActivity;
import cn.ralvitor.ecalendar.pad.tools.find.HistoryToolsRecordActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.todo.TodoActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {

    /**
     * Builds the smallest bean jumpToAd routes on: returnType "inner" plus the given innerType,
     * with every other field left at its default.
     */
    private static AdDexBean tool(String innerType) {
        AdDexBean bean = new AdDexBean();
        bean.returnType = "inner";
        bean.innerType = innerType;
        return bean;
    }

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void theToolsPageListsTheCommonToolsOpensUsageHistoryAndEachToolTypeOpensItsScreen() {
        ToolsActivity screen = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView groups = screen.findViewById(R.id.tools_list_view);
        // Header views come first in a ListView, so index getHeaderViewsCount() is the first real
        // group row.
        View common = groups.getChildAt(groups.getHeaderViewsCount());
        assertEquals("without a tools config the default group shows", screen.getString(R.string.more_tools_common),
                Fixtures.text(common, R.id.tv_title));
        RecyclerView cells = common.findViewById(R.id.rv_ads);
        assertEquals("the six tools are laid out in the group", 6, cells.getChildCount());
        // The fourth cell of the default group is expected to be the almanac query tool.
        cells.getChildAt(3).performClick();
        assertEquals("a tapped tool opens its screen", QueryYiJiActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.tools_collect_txt).performClick();
        ShadowLooper.idleMainLooper();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertNotNull("outside the tab, the right-hand entry opens usage history", history);
        assertEquals(HistoryToolsRecordActivity.class.getName(), history.getComponent().getClassName());

        // Created outside the list so that jumpToAd can be tried with types the default group
        // lacks.
        ETADLayout entry = new ETADLayout(screen);
        assertTrue(entry.jumpToAd(tool("ETTodo")));
        assertEquals(TodoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse("an unknown type opens nothing", entry.jumpToAd(tool("ETNoSuchTool")));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
