/*
 * Wraps a fixed three-row adapter in LoadMoreAdapter and checks its footer, which sits after the
 * wrapped rows at position 3. One test records observer events while the footer is switched from
 * no-more to hidden to loading. The other attaches the adapter to a RecyclerView, lays it out in a
 * 480 by 800 area and reads the footer's text and height.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.viewholder.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    /**
     * Rows are blank views with nothing to bind; only the count of 3 matters, because it puts the
     * footer at position 3.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> threeRows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    };

    @Test
    public void switchingTheFooterReportsTheFooterRow() {
        LoadMoreAdapter adapter = new LoadMoreAdapter(RuntimeEnvironment.getApplication(), threeRows);
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                // Other observer callbacks keep their default no-op, so any notification without a
                // range leaves no entry in told.
                told.add("changed " + start);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start);
            }
        });

        // showNoMore changes the footer already at 3; showLoading after the footer was hidden
        // inserts it back at 3.
        adapter.showNoMore();
        adapter.hideFooter();
        adapter.showLoading();

        // Row 3 is the footer; hideFooter reports its change of the whole list with no range.
        assertEquals("[changed 3, inserted 3]", told.toString());
    }

    @Test
    public void theNoMoreFooterShowsItsMessage() {
        LoadMoreAdapter adapter = new LoadMoreAdapter(RuntimeEnvironment.getApplication(), threeRows);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        adapter.showNoMore();
        // Exact specs give the list a real size; without measure and layout it creates no child
        // views and getChildAt(3) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Child 3 follows the three wrapped rows; the cast relies on the no-more footer being a
        // TextView.
        TextView footer = (TextView) list.getChildAt(3);
        assertEquals("没有更多了", footer.getText().toString());
        assertTrue("the footer has room for its message", footer.getHeight() > 0);
    }
}
