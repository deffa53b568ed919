/*
 * Shows a pageable list of users with a shield or unshield toggle. onCreate inflates the layout,
 * builds the list with two header views and a loading footer, wires MessageShieldManager to the
 * shared shieldData bean and a PrivateMsgShieldCallback, then requests page 1; the presenter must
 * exist before requestPage runs. The requesting flag allows one page request at a time.
 * refreshList binds the adapter to shieldData.data.list on its first call and only notifies it
 * afterwards. Each row's button opens a confirmation dialog whose positive button performs the
 * toggle.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageShieldBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class PrivateMsgShieldActivity extends EFragmentActivity implements View.OnClickListener {
   int pageCount;
   Activity activity;
   /**
    * Shared with the presenter through setShieldBean; refreshList reads its data.list.
    */
   PrivateMessageShieldBean shieldData = new PrivateMessageShieldBean();
   private ShieldListAdapter adapter;
   boolean loading = false;
   TextView emptyView;
   int maxPage;
   LoadingViewBottom footerView;
   PullToRefreshRelativeLayout refreshLayout;
   LoadingView loadingView;
   private ListView listView;
   /**
    * Starts at 1, the page requested from onCreate.
    */
   int page = 1;
   /**
    * Set by requestPage; while it is true, further requestPage calls are ignored until something
    * resets it.
    */
   boolean requesting = false;
   MessageShieldManager presenter;

   private void initPresenter() {
      this.presenter = new MessageShieldManager(this.activity);
      this.presenter.setShieldBean(this.shieldData);
      this.presenter.setCallback(new PrivateMsgShieldCallback(this));
   }

   private void initViews() {
      RelativeLayout rl_root = (RelativeLayout)this.findViewById(R.id.rl_root);
      this.applyWindowStyle(rl_root);
      ETIconButtonTextView btn_back = (ETIconButtonTextView)this.findViewById(R.id.tv_back);
      btn_back.setOnClickListener(this);
      TextView tv_title = (TextView)this.findViewById(R.id.tv_title);
      this.refreshLayout = (PullToRefreshRelativeLayout)this.findViewById(R.id.pull_to_refresh_layout);
      this.loadingView = (LoadingView)this.findViewById(R.id.loadingView);
      this.listView = (ListView)this.findViewById(R.id.lv_list);
      this.refreshLayout.setListView(this.listView);
      // A 1-pixel header sits above emptyView, making emptyView the second header row.
      TextView tv_header = new TextView(this.activity);
      tv_header.setHeight(1);
      this.listView.addHeaderView(tv_header);
      this.emptyView = new TextView(this.activity);
      this.emptyView.setText(R.string.not_receive_shield_private_msg);
      // 16 is Gravity.CENTER_VERTICAL; the row is 35 dp high with 13 dp left padding.
      this.emptyView.setGravity(16);
      this.emptyView.setHeight(ViewUtils.dip2px(this.activity, 35.0F));
      this.emptyView.setTextColor(this.getResources().getColor(R.color.gray2));
      this.emptyView.setPadding(ViewUtils.dip2px(this.activity, 13.0F), 0, 0, 0);
      this.emptyView.setTextSize(15.0F);
      this.emptyView.setMaxLines(1);
      // 8 is View.GONE: the hint row stays hidden until something shows it.
      this.emptyView.setVisibility(8);
      this.listView.addHeaderView(this.emptyView);
      this.listView.setOnScrollListener(new ShieldListScrollListener(this));
      this.refreshLayout.setOnRefreshListener(new PrivateMsgRefreshListener(this));
      this.footerView = new LoadingViewBottom(this.activity);
      // The footer's content starts hidden (8, View.GONE).
      this.footerView.setContentVisibility(8);
      this.listView.addFooterView(this.footerView);
      ViewUtils.applyTheme(btn_back, this);
      ViewUtils.applyTheme(tv_title, this);
   }

   final void refreshList() {
      // The first call creates the adapter around the shieldData.data.list object itself; later
      // calls only notify, so new rows must go into that same list, as a replacement list would
      // not be seen.
      if (this.adapter == null) {
         this.adapter = new ShieldListAdapter();
         this.adapter.setItems(this.shieldData.data.list);
         this.listView.setAdapter(this.adapter);
      } else {
         this.adapter.notifyDataSetChanged();
      }

   }

   @Override
   public void onClick(View v) {
      // Only the back button is handled; other clicks do nothing.
      if (v.getId() == R.id.tv_back) {
         this.exitActivity();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_private_msg_shield);
      this.activity = this;
      this.initViews();
      this.initPresenter();
      // Runs after initPresenter, since requestPage calls into presenter.
      this.requestPage(this.page, false);
   }

   final void requestPage(int page, boolean isLoadMore) {
      if (!this.requesting) {
         this.requesting = true;
         // isLoadMore is passed to the presenter unchanged; onCreate passes false for page 1.
         this.presenter.loadPage(page, isLoadMore);
      }

   }

   public class ShieldListAdapter extends BaseAdapter {
      final PrivateMsgShieldActivity activity = PrivateMsgShieldActivity.this;
      private ArrayList<PrivateMessageShieldBean.List> items = new ArrayList<>();

      @Override
      public int getCount() {
         // A null list reports zero rows, so the ListView never asks getItem or getView for it.
         return this.items == null ? 0 : this.items.size();
      }

      @Override
      public Object getItem(int position) {
         return this.items.get(position);
      }

      @Override
      public long getItemId(int position) {
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder = null;
         // Rows are inflated once and reused; the holder kept in the tag holds their child views
         // so later binds skip findViewById.
         if (convertView == null) {
            convertView = LayoutInflater.from(PrivateMsgShieldActivity.this.activity).inflate(R.layout.item_private_msg_shield, null);
            holder = new ViewHolder();
            holder.avatar = (ETNetworkImageView)convertView.findViewById(R.id.iv_avatar);
            holder.avatar.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.fansCountView = (TextView)convertView.findViewById(R.id.tv_fans_count);
            holder.postCountView = (TextView)convertView.findViewById(R.id.tv_post_count);
            holder.shieldButton = (TextView)convertView.findViewById(R.id.tv_shield);
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.pb_loading);
            holder.progressBar.setOnClickListener(new ItemClickNoOpListener(this));
            // The progress bar starts hidden; hideLoading hides it again and shows the button.
            holder.progressBar.setVisibility(8);
            convertView.setTag(holder);
         } else {
            holder = (ViewHolder)convertView.getTag();
         }

         PrivateMessageShieldBean.List item = this.items.get(position);
         holder.avatar.loadImage(item.avatar, R.drawable.person_default);
         // Listeners are created on every bind because recycled rows move between positions, so
         // each must carry the current item.
         holder.avatar.setOnClickListener(new AvatarClickListener(this, item));
         holder.nameView.setText(item.name);
         String fansCountStr = "";
         // Counts above 0 go through ViewUtils.formatCount; 0 or a negative count shows a literal
         // 0 before the fans label.
         if (item.fansCount > 0) {
            fansCountStr = ViewUtils.formatCount((long)item.fansCount) + PrivateMsgShieldActivity.this.getString(R.string.fans);
         } else {
            fansCountStr = "0" + PrivateMsgShieldActivity.this.getString(R.string.fans);
         }

         holder.fansCountView.setText(fansCountStr);
         String postCountStr = "";
         // Post counts show the raw number, so 1234 becomes "1234" before the post label, without
         // formatCount.
         if (item.postCount > 0) {
            postCountStr = item.postCount + PrivateMsgShieldActivity.this.getString(R.string.post);
         } else {
            postCountStr = "0" + PrivateMsgShieldActivity.this.getString(R.string.post);
         }

         holder.postCountView.setText(postCountStr);
         this.bindShieldState(item.isShield, holder);
         holder.shieldButton.setOnClickListener(new ShieldClickListener(position, holder));
         return convertView;
      }

      public void setItems(ArrayList<PrivateMessageShieldBean.List> items) {
         this.items = items;
      }

      private void bindShieldState(boolean isShield, ViewHolder holder) {
         // Shielded rows are drawn in the theme color with the cancel label, so the button offers
         // to undo the shield; others use color_999999 with the shield label.
         if (isShield) {
            ViewUtils.setRoundBackground(holder.shieldButton, 1, AppConfig.themeColor, AppConfig.themeColor, PrivateMsgShieldActivity.this.getResources().getColor(R.color.trans), PrivateMsgShieldActivity.this.getResources().getColor(R.color.trans), ViewUtils.dip2px(PrivateMsgShieldActivity.this.activity, 4.0F));
            holder.shieldButton.setText(R.string.btn_cancel);
            holder.shieldButton.setTextColor(AppConfig.themeColor);
         } else {
            ViewUtils.setRoundBackground(holder.shieldButton, 1, PrivateMsgShieldActivity.this.getResources().getColor(R.color.color_999999), PrivateMsgShieldActivity.this.getResources().getColor(R.color.color_999999), PrivateMsgShieldActivity.this.getResources().getColor(R.color.trans), PrivateMsgShieldActivity.this.getResources().getColor(R.color.trans), ViewUtils.dip2px(PrivateMsgShieldActivity.this.activity, 4.0F));
            holder.shieldButton.setText(R.string.shield);
            holder.shieldButton.setTextColor(PrivateMsgShieldActivity.this.getResources().getColor(R.color.color_999999));
         }

      }

      class ViewHolder {
         private ETNetworkImageView avatar;
         private TextView nameView;
         private TextView postCountView;
         private TextView fansCountView;
         TextView shieldButton;
         ProgressBar progressBar;
      }

      // 屏蔽/取消屏蔽按钮：先弹出确认框
      class ShieldClickListener implements View.OnClickListener {
         final ShieldListAdapter owner = ShieldListAdapter.this;
         private int position;
         ViewHolder holder;

         ShieldClickListener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
         }

         @Override
         public void onClick(View v) {
            // The item is looked up by position at click time, so the dialog text reflects its
            // isShield value at that moment.
            PrivateMessageShieldBean.List item = ShieldListAdapter.this.items.get(this.position);
            ConfirmDialog dialog = new ConfirmDialog(PrivateMsgShieldActivity.this.activity);
            dialog.setTitleText(PrivateMsgShieldActivity.this.getString(R.string.wenxintishi));
            // An already shielded user is asked to confirm unshielding, any other user to confirm
            // shielding.
            int messageRes = item.isShield ? R.string.sure_un_shield_this_people : R.string.sure_shield_this_people;
            dialog.setMessageText(PrivateMsgShieldActivity.this.getString(messageRes));
            dialog.setNegativeButton(PrivateMsgShieldActivity.this.getString(R.string.btn_cancel), null);
            // The toggle runs only from the positive button, through ShieldToggleClickListener
            // with this listener and the item.
            dialog.setPositiveButton(PrivateMsgShieldActivity.this.getString(R.string.btn_ok), new ShieldToggleClickListener(this, item));
            dialog.show();
         }

         /**
          * Uses the holder passed in rather than the holder field, so a caller can target any
          * row's views.
          */
         void hideLoading(ViewHolder holder) {
            holder.progressBar.setVisibility(8);
            holder.shieldButton.setVisibility(0);
         }
      }
   }
}
