/*
 * Screen that lists skins in a ListView and lets the user switch to one. initViews looks up the
 * views and then starts SkinScanThread to build skinList. SkinAdapter binds each SkinItem and
 * shows either a use button or an in-use marker, depending on the item's download state and the
 * current version tag. Use-button clicks go to SkinItemClickListener, and long clicks go to
 * SkinItemLongClickListener. startSkinDownload and startSkinLoad start SkinInstallThread and
 * SDCardSkinDeleteThread respectively.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class SDCardSkinActivity extends EFragmentActivity implements View.OnClickListener {

    private RelativeLayout bgLayout = null;
    private LayoutInflater inflater;
    /**
     * After initViews these hold portrait dimensions: screenWidth is the shorter side and
     * screenHeight is the longer one.
     */
    int screenWidth;
    int screenHeight;
    SkinAdapter adapter;
    ListView listView;
    /**
     * Rows are backed directly by this list, so adapter calls read whatever it holds at that
     * moment.
     */
    ArrayList<SkinItem> skinList = new ArrayList<SkinItem>();

    Handler handler = new SkinHandler(this);
    private ETIconButtonTextView backButton;

    LoadingView loadingView;

    LinearLayout noDataLayout;

    public void initViews() {
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        // 竖向的分辨率
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 横向的分辨率
        if (screenWidth > screenHeight) {
            int x = screenWidth;
            screenWidth = screenHeight;
            screenHeight = x;
        }
        inflater = LayoutInflater.from(this);
        bgLayout = (RelativeLayout) findViewById(R.id.LinearLayout_bg);
        backButton = (ETIconButtonTextView) findViewById(R.id.button1);
        backButton.setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.layout_loading);
        listView = (ListView) findViewById(R.id.listView1);
        // The loading view is made visible before the scan thread starts.
        loadingView.setVisibility(View.VISIBLE);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        listView.setOnItemLongClickListener(new SkinItemLongClickListener(this));
        // The scan starts only after every view field has been looked up.
        fetchSkinList(getApplicationContext());

        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button1:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdcard_skin_activity);
        initViews();

        // Must follow initViews, which is where bgLayout is assigned. Before that
        // call it is still null.
        applyWindowStyle(bgLayout);

    }

    class SkinAdapter extends BaseAdapter {

        final SDCardSkinActivity activity = SDCardSkinActivity.this;
        /**
         * The holder is reassigned on every getView call, from a new inflation or from the
         * recycled row's tag.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            return skinList.size();
        }

        @Override
        public Object getItem(int position) {
            return skinList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.widget_select_item, null);
                holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_icon_area);
                holder.previewImage = (ETNetworkImageView) convertView.findViewById(R.id.imageView1);
                holder.userCountView = (TextView) convertView.findViewById(R.id.tv_how_many_user);
                holder.titleView = (TextView) convertView.findViewById(R.id.textView_title);
                holder.useButton = (TextView) convertView.findViewById(R.id.tv_to_use);
                holder.useTagLayout = (LinearLayout) convertView.findViewById(R.id.ll_now_use);
                ViewUtils.applyButtonStyle(holder.useButton);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SkinItem item = skinList.get(position);
            holder.titleView.setText(item.title);
            // A count of 0 hides the label. Otherwise the formatted number is userCount doubled,
            // e.g. 150 shows as 300.
            if (item.userCount == 0) {
                holder.userCountView.setVisibility(View.GONE);
            } else {
                holder.userCountView.setVisibility(View.VISIBLE);
                holder.userCountView.setText(String.format(getResources().getString(R.string.how_many_user),
                        item.userCount * 2));
            }
            // The default skin uses a bundled preview and a fixed colour; other skins load
            // imageUrl with a blank placeholder.
            if (item.isDefault) {
                holder.background.setBackgroundColor(getResources().getColor(R.color.color_007e8c));
                holder.previewImage.setImageResource(R.drawable.widget_4_2);
            } else {
                holder.background.setBackgroundColor(getResources().getColor(R.color.trans));
                holder.previewImage.loadImage(item.imageUrl, R.drawable.blank);
            }
            // Items that are not downloaded or are downloading show neither control. Only
            // downloaded items reach the comparison with the current version tag.
            if (item.state == SkinItem.DownloadState.NOT_DOWNLOAD) {
                holder.useButton.setVisibility(View.GONE);
                holder.useTagLayout.setVisibility(View.GONE);
            } else if (item.state == SkinItem.DownloadState.DOWNLOADING) {
                holder.useButton.setVisibility(View.GONE);
                holder.useTagLayout.setVisibility(View.GONE);
            } else if (item.skinKey.equals(themeManager.getVersionTag())) {
                holder.useButton.setVisibility(View.GONE);
                holder.useTagLayout.setVisibility(View.VISIBLE);
            } else {
                holder.useButton.setVisibility(View.VISIBLE);
                holder.useTagLayout.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind, so a recycled row always carries its
            // current item and position.
            holder.useButton.setOnClickListener(new SkinItemClickListener(this, item, position));
            return convertView;
        }

        class ViewHolder {
            ETNetworkImageView previewImage;
            TextView titleView;
            TextView userCountView;
            TextView useButton;
            RelativeLayout background;
            LinearLayout useTagLayout;
        }
    }

    /**
     * Runs SDCardSkinDeleteThread for skinPath on its own thread.
     */
    final void startSkinLoad(String skinPath) {
        new SDCardSkinDeleteThread(this, skinPath).start();
    }

    /**
     * Each call starts a separate SkinInstallThread for the given url and skinId.
     */
    public void startSkinDownload(String url, int skinId) {
        new SkinInstallThread(this, url, skinId).start();
    }

    private void fetchSkinList(Context context) {
        new SkinScanThread(this, context).start();
    }

}
