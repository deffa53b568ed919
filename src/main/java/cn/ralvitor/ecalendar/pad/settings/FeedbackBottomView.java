/*
 * Builds a three-column grid of selectable feedback categories and tracks the single chosen
 * category id. The view inflates its own layout into root, which callers fetch with getRoot and
 * attach themselves. setType passes the categories to the inner adapter, which pre-selects the one
 * whose id matches the type given to the constructor. The chosen id lives in selected:
 * FeedbackTypeClickListener updates it through the adapter's outer reference, and getSelect
 * reports it, with -1 meaning none.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookDataManager;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class FeedbackBottomView extends View {

    private Context context;
    private View root;
    private FeedbackTypeAdapter adapter;
    /**
     * Id of the chosen category, not its position, with -1 meaning nothing is chosen. It is
     * package-visible so the click listener can change it.
     */
    int selected = -1;
    /**
     * Category id to pre-select when the types arrive; it is set once, by the constructor.
     */
    private int selectedType = -1;

    public FeedbackBottomView(Context context, int type) {
        super(context);
        this.context = context;
        this.selectedType = type;
        initView();
    }

    public View getRoot() {
        return root;
    }

    public int getSelect() {
        return selected;
    }

    /**
     * Replaces the list shown in the grid; setTypes applies the initial choice.
     */
    public void setType(ArrayList<NotebookDataManager.Category> types) {
        adapter.setTypes(types);
    }

    private void initView() {
        root = LayoutInflater.from(context).inflate(R.layout.view_feedback_bottom, null);
        RecyclerView rvFeedType = (RecyclerView) root.findViewById(R.id.rv_feed_type);
        rvFeedType.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Three cells per row.
        rvFeedType.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new FeedbackTypeAdapter();
        rvFeedType.setAdapter(adapter);
    }

    public class FeedbackTypeAdapter extends RecyclerView.Adapter<FeedbackTypeAdapter.FeedbackTypeViewHolder> {

        // enclosing view, used by the click listener to update the selection
        final FeedbackBottomView outer = FeedbackBottomView.this;
        ArrayList<NotebookDataManager.Category> types;
        /**
         * Position of the chosen category within types. It is kept beside selected so the listener
         * can clear the old entry's flag without searching.
         */
        int selectedPosition = -1;

        @Override
        public FeedbackTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_feedback_bottom, null);
            return new FeedbackTypeViewHolder(view);
        }

        public void setTypes(ArrayList<NotebookDataManager.Category> types) {
            this.types = types;
            if (this.types != null) {
                for (int i = 0; i < this.types.size(); i++) {
                    NotebookDataManager.Category type = this.types.get(i);
                    // A matching entry becomes both the chosen id and the chosen position, and is
                    // flagged so binding draws it checked. For example, constructor type 4
                    // matching the entry at index 2 sets selected to 4 and selectedPosition to 2.
                    if (selectedType == type.id) {
                        selected = type.id;
                        selectedPosition = i;
                        type.selected = true;
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final FeedbackTypeViewHolder holder, final int position) {
            // Holders are recycled, so the check mark is cleared first and then set from the
            // category's own selected flag.
            holder.setChecked(false);
            if (types != null && types.get(position) != null) {
                final NotebookDataManager.Category feedbackType = types.get(position);
                holder.label.setText(feedbackType.name);
                holder.setChecked(feedbackType.selected);
                // Each bind creates a new listener that captures this position and holder.
                holder.itemView.setOnClickListener(new FeedbackTypeClickListener(this, feedbackType, position, holder));
            }
        }

        @Override
        public int getItemCount() {
            return types == null ? 0 : types.size();
        }

        public class FeedbackTypeViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private ImageView icon;
            private TextView label;

            public FeedbackTypeViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                icon = (ImageView) itemView.findViewById(R.id.iv_feed);
                label = (TextView) itemView.findViewById(R.id.tv_type);
            }

            public void setChecked(boolean isChecked) {
                if (isChecked) {
                    icon.setImageResource(R.drawable.multiple_true);
                    // The checked state adds an 8dp stroke style in the theme color around the
                    // icon.
                    ViewUtils.setStrokeStyle(icon, ViewUtils.dip2px(context, 8), AppConfig.themeColor, AppConfig.themeColor);
                } else {
                    icon.setImageResource(R.drawable.multiple_false);
                    // View.setBackground exists only from API 16 (Jelly Bean); older versions use
                    // the deprecated setBackgroundDrawable.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        icon.setBackgroundDrawable(null);
                    } else {
                        icon.setBackground(null);
                    }
                }
            }
        }
    }
}
