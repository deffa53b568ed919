/*
 * Full-screen photo viewer: it reads image paths from the launching intent and shows each one as a
 * swipeable PhotoPageView page, with a horizontal thumbnail strip that highlights the current
 * index. Page changes store currentPosition and then post messages to the handler, and thumbnail
 * taps go through ThumbItemClickListener. The action button either asks to delete the current
 * picture in add mode or saves the displayed bitmap in a background task. When hasDeleted is set
 * on exit, delPositions is sorted in descending order and returned as the activity result.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.CustomRecyclerView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.RecyclerItemTouchListener;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.eloader.image.ETNetImageView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImageViewer2 extends EFragmentActivity implements View.OnClickListener {

    HackyViewPager pager;
    CustomRecyclerView thumbnailList;
    PhotoPagerAdapter pagerAdapter;
    ThumbnailAdapter thumbnailAdapter;
    /**
     * Only when this is true does onExit build a result intent.
     */
    boolean hasDeleted;
    /**
     * Not assigned in this class's shown methods, yet onExit sorts it whenever hasDeleted is true,
     * so it must be assigned by then.
     */
    ArrayList<Integer> delPositions;
    TextView countText;
    private Activity activity;
    private ImageView deleteButton;
    /**
     * Read from the "isAddData" extra; it picks both the button icon in initViews and the branch
     * in onClick.
     */
    private boolean addMode = false;
    private int thumbWidth;
    /**
     * Index into picItems of the visible page. It starts from the "position" extra without bounds
     * checks, and both the counter text and the thumbnail highlight read it.
     */
    int currentPosition = 0;
    /**
     * Set by PhotoPagerAdapter.setPrimaryItem; it stays null until the pager has chosen a primary
     * page, and saving is skipped while it is null.
     */
    PhotoPageView currentPage;

    ArrayList<PicItem> picItems = new ArrayList<PicItem>();
    /**
     * Message codes handled by ImageHandler; they are posted rather than handled inline, so the
     * work runs on a later pass of the main looper.
     */
    private final int MSG_RETRY_LOAD = 1;
    private final int MSG_INIT_THUMBS = 2;
    private final int MSG_UPDATE_PAGE = 3;
    private final int MSG_SAVE_DONE = 4;
    private final int MSG_REFRESH_THUMBS = 5;
    Handler handler = new ImageHandler(this);

    /**
     * Needs picItems filled and activity set first, because the counter text and the dip2px call
     * both use them.
     */
    private void initViews() {
        applyWindowStyle((LinearLayout) findViewById(R.id.ll_root));
        ETIconButtonTextView gifImageView = (ETIconButtonTextView) findViewById(R.id.tv_back);
        gifImageView.setOnClickListener(this);

        countText = (TextView) findViewById(R.id.textView_count);
        pager = (HackyViewPager) findViewById(R.id.hackyViewPager1);
        ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener();
        pager.addOnPageChangeListener(pageChangeListener);

        // The counter is 1-based, so index 0 of 3 pictures reads "1/3".
        countText.setText(currentPosition + 1 + "/" + picItems.size());

        deleteButton = (ImageView) findViewById(R.id.iv_del);
        deleteButton.setOnClickListener(this);

        // spacing between thumbnails, derived from the screen width
        thumbWidth = (int) ((AppConfig.screenWidth - ViewUtils.dip2px(activity, 68.0F) * 4.5) / 6);

        thumbnailList = (CustomRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false);
        thumbnailList.setLayoutManager(llm);
        thumbnailList.addOnItemTouchListener(new RecyclerItemTouchListener(this, new ThumbItemClickListener(this)));
        // The thumbnail strip is populated only when the handler processes this message, after
        // initViews returns.
        handler.sendEmptyMessage(MSG_INIT_THUMBS);

        ViewUtils.applyTheme(gifImageView, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_nav_title), this);
        Bitmap imgBitmap;
        // The icon matches the onClick branch: a delete icon in add mode, a download icon
        // otherwise.
        if (addMode) {
            imgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_delete);
        } else {
            imgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_fun_download);
        }
        // Skin versions tint the icon with AppConfig.iconTint; every other version tints it white.
        if (AppSettings.getInstance(this).getVersionTag().toLowerCase().startsWith("bg_skin_")) {
            deleteButton.setImageBitmap(ViewUtils.tintBitmap(imgBitmap, AppConfig.iconTint));
        } else {
            deleteButton.setImageBitmap(ViewUtils.tintBitmap(imgBitmap, getResources().getColor(R.color.white)));
        }
        // The source bitmap is recycled after tinting, which relies on tintBitmap having handed
        // the view a different bitmap.
        if (imgBitmap != null) {
            imgBitmap.recycle();
        }
    }

    /**
     * The position field records the index in the original launch array, independent of later
     * changes to the list.
     */
    class PicItem {
        public String path = "";
        public int position = 0;
    }

    /**
     * Parses each argument's toString as an int and puts higher values first, so [2, 5, 3] sorts
     * to [5, 3, 2]. A value that fails to parse prints its trace and compares as equal.
     */
    class DescendingIntComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            try {
                int n1 = Integer.valueOf(arg0.toString()), n2 = Integer.valueOf(arg1.toString());
                if (n1 > n2)
                    return -1;
                else if (n1 < n2)
                    return 1;
                else
                    return 0;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }
    }

    @Override
    protected void onExit() {
        super.onExit();
        // In descending order, a receiver that removes the entries one by one from its own list
        // never shifts an index it has yet to remove.
        if (hasDeleted) {
            // report deleted positions from highest to lowest
            Collections.sort(delPositions, new DescendingIntComparator());
            Intent result = new Intent();
            result.putIntegerArrayListExtra("DelPositionArray", delPositions);
            setResult(RESULT_OK, result);
        }
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    /**
     * Exceptions in the save branch are printed and swallowed, so a failed save leaves the viewer
     * open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            exitActivity();
            break;
        case R.id.iv_del:
            if (addMode) {
                Resources res = ImageViewer2.this.getResources();
                ConfirmDialog dialog = new ConfirmDialog(ImageViewer2.this);
                dialog.setTitleText(res.getString(R.string.notice));
                dialog.setMessageText(res.getString(R.string.confirm_delete_pic));
                // The cancel button gets no listener, so it only dismisses the dialog.
                dialog.setPositiveButton(res.getString(R.string.delete), new DeleteConfirmListener(ImageViewer2.this));
                dialog.setNegativeButton(res.getString(R.string.btn_cancel), null);
                dialog.show();
            } else {
                try {
                    PhotoPageView ppv;
                    ppv = currentPage;
                    if (ppv != null) {
                        // A page that has not finished loading is not saved; instead
                        // MSG_RETRY_LOAD is posted so the handler can try again.
                        if (ppv.isLoaded()) {
                            saveBitmap(ppv.getImageBitmap());
                        } else {
                            handler.sendEmptyMessage(MSG_RETRY_LOAD);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Only onPageSelected acts; scroll progress and scroll state changes are ignored.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // The index is stored before posting, so both queued messages see the new page, and
            // they run in order: page update first, then the thumbnail refresh.
            currentPosition = arg0;
            handler.sendEmptyMessage(MSG_UPDATE_PAGE);
            handler.sendEmptyMessage(MSG_REFRESH_THUMBS);
        }

    }

    /**
     * Each page is a fresh PhotoPageView built in instantiateItem and removed in destroyItem, and
     * detaching a page recycles its bitmap.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return picItems.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoPageView page = new PhotoPageView(container.getContext());
            PicItem picItem = picItems.get(position);
            page.showImage(picItem.path);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return page;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Tracks the page the pager currently treats as primary, which is what the save button
            // acts on.
            currentPage = (PhotoPageView) object;
        }

        @Override
        public int getItemPosition(Object object) {
            // always recreate pages so deletions are reflected
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return arg0 == arg1;
        }

    }

    class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(activity).inflate(R.layout.view_item_img, viewGroup, false);
            return new ThumbnailHolder(v);
        }

        @Override
        public int getItemCount() {
            return picItems.size();
        }

        @Override
        public void onBindViewHolder(ThumbnailHolder holder, int position) {
            // The highlight is a 2dp stroke in the accent colour at alpha 127 with 3dp corners.
            // Every other holder is cleared explicitly because holders are reused, and a recycled
            // one would otherwise keep a stale border.
            if (position == currentPosition) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setStroke(ViewUtils.dip2px(activity, 2.0F), ViewUtils.withAlpha(127, AppConfig.accentColor));
                drawable.setCornerRadius(ViewUtils.dip2px(activity, 3.0F));
                holder.contentLayout.setBackgroundDrawable(drawable);
            } else {
                holder.contentLayout.setBackgroundDrawable(null);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            // thumbWidth is zero or negative when 4.5 times 68dp exceeds the screen width, and
            // fixed 20dp/10dp margins are used then. For example, a 1080px screen at 3x density
            // gives (1080 - 918) / 6 = 27px, and the first item gets twice that.
            if (thumbWidth > 0) {
                layoutParams.leftMargin = (position == 0) ? thumbWidth * 2 : thumbWidth;
            } else {
                layoutParams.leftMargin = (position == 0) ? ViewUtils.dip2px(activity, 20.0F) : ViewUtils.dip2px(activity, 10.0F);
            }

            // Only the last item gets a 15dp trailing margin; the others are reset to 0 because
            // holders are reused.
            if (position == picItems.size() - 1) {
                layoutParams.rightMargin = ViewUtils.dip2px(activity, 15.0F);
            } else {
                layoutParams.rightMargin = 0;
            }

            holder.avatarView.loadImage(picItems.get(position).path, -1);
        }

        class ThumbnailHolder extends RecyclerView.ViewHolder {
            RelativeLayout contentLayout;
            ETNetworkImageView avatarView;

            /**
             * Thumbnails are drawn with 3dp rounded corners, the same radius as the highlight
             * border in onBindViewHolder.
             */
            ThumbnailHolder(View view) {
                super(view);
                contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
                avatarView = (ETNetworkImageView) view.findViewById(R.id.iv_avatar);
                avatarView.setDisplayMode(ETImageView.DisplayMode.ROUNDED);
                avatarView.setImageRoundedPixel(ViewUtils.dip2px(activity, 3.0F));
            }
        }
    }

    /**
     * Stacks a placeholder, a progress bar and a PhotoView that starts invisible. showImage starts
     * the PhotoView's own load with imageCallback and also runs a LoadImageTask in the background
     * for the same path. The loaded flag starts false and is what isLoaded reports to the save
     * path.
     */
    class PhotoPageView extends RelativeLayout {
        private Context context;
        PhotoView photoView;
        ImageView placeholderView;
        ProgressBar progressBar;
        Bitmap bitmap = null;
        View.OnClickListener clickListener;
        boolean loaded = false;
        ETNetImageView.LoadCallback imageCallback = new ImageLoadCallback(this);
        LongPressHost.OnPhotoTapListener tapListener = new ViewTapListener(this);

        PhotoPageView(Context context) {
            super(context);
            initChildViews(context);
        }

        @Override
        protected void onDetachedFromWindow() {
            // Recycling on detach frees the memory of pages the pager has dropped.
            recycleBitmap();
            super.onDetachedFromWindow();
        }

        @Override
        public void setOnClickListener(OnClickListener l) {
            // The listener is forwarded to photoView because it fills the page on top of the other
            // children and receives the touches.
            clickListener = l;
            photoView.setOnClickListener(clickListener);
            super.setOnClickListener(l);
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void recycleBitmap() {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                // Nulling the field makes a second call a no-op.
                bitmap = null;
            }
        }

        /**
         * This recycles the previous bitmap without nulling the field and requests a GC before
         * queueing the load on appManager's background executor.
         */
        private void loadFullImage(String fullUrl) {
            placeholderView.setImageBitmap(null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            appManager.executeBackground(new LoadImageTask(this, fullUrl));
        }

        /**
         * Z-order after setup, bottom to top: the placeholder (inserted at index 0 after the
         * progress bar), the progress bar, then photoView appended last.
         */
        private void initChildViews(Context c) {
            context = c;

            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            LayoutParams pvLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            pvLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            this.addView(progressBar, pvLayout);

            LayoutParams contentLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            placeholderView = new ImageView(context);
            this.addView(placeholderView, 0, contentLayout);

            photoView = new PhotoView(context);
            photoView.setOnPhotoTapListener(tapListener);
            photoView.setVisibility(View.INVISIBLE);
            this.addView(photoView, contentLayout);
        }

        public void showImage(String imageUrl) {
            progressBar.setVisibility(View.VISIBLE);
            // R.drawable.blank is shown while the PhotoView load runs, and imageCallback receives
            // the result.
            photoView.loadImage(imageUrl, R.drawable.blank, imageCallback);
            loadFullImage(imageUrl);
        }

        /**
         * Returns the PhotoView's current bitmap, not the bitmap field.
         */
        public Bitmap getImageBitmap() {
            return photoView.getImageBitmap();
        }
    }

    /**
     * The layout is set before the extras are checked, and when "pic_paths" is missing or empty
     * the activity exits before initViews runs. activity must be assigned before initViews, which
     * uses it for sizes and inflation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer2);
        activity = this;
        String[] picPaths = getIntent().getStringArrayExtra("pic_paths");
        if (picPaths == null || picPaths.length < 1) {
            exitActivity();
            return;
        }
        addMode = getIntent().getBooleanExtra("isAddData", false);
        currentPosition = getIntent().getIntExtra("position", 0);
        PicItem picItem;
        // Each path becomes a PicItem carrying its array index, so paths ["a", "b"] give items at
        // positions 0 and 1.
        for (int i = 0; i < picPaths.length; i++) {
            picItem = new PicItem();
            picItem.path = picPaths[i];
            picItem.position = i;
            picItems.add(picItem);
        }

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exitActivity path as the title-bar back button, and the
        // event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A null bitmap shows the save error toast; otherwise a SaveImageTask runs on appManager's
     * background executor.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            appManager.executeBackground(new SaveImageTask(this, bitmap));
        } else {
            ViewUtils.showToast(this, R.string.save_to_photo_error);
        }
    }

    /**
     * Returns null for a null uri and throws IllegalArgumentException when the query yields no
     * cursor. A path is read from the DATA column only when there is exactly one row, and
     * getColumnIndexOrThrow throws if that column is absent. The finally block closes the cursor
     * even when reading fails.
     */
    final String getPathFromUri(Context context, Uri uri) {
        if (uri == null)
            return null;
        String path = null;

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            throw new IllegalArgumentException("Query on " + uri + " returns null result.");
        }
        try {
            if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            }
        } finally {
            cursor.close();
        }

        return path;
    }
}
