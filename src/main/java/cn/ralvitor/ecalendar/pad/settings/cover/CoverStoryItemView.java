/*
 * Shows one cover story as a pager page. It sizes the image to the largest 9:16 portrait box that
 * fits the screen margins, loads the cover into it, and registers the story with the ad layout. A
 * tap opens the story's action, and a long press offers to save the image. The save dialog is
 * built once per view. Its positive button starts SaveImageThread, which reads coverImage and
 * posts its result toast through this view's handler.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

public class CoverStoryItemView extends RelativeLayout implements View.OnLongClickListener, View.OnClickListener {
    ETNetworkImageView coverImage;
    Context context;
    private CoverStory data;
    /**
     * Built on the main thread with the view, so runnables posted here from SaveImageThread run
     * there.
     */
    Handler handler = new Handler();
    private ConfirmDialog saveDialog;
    private ETADLayout adLayout;

    CoverStoryItemView(Context context) {
        super(context);
        initView(context);
    }

    @Override public void onClick(View view) {
        if (view == adLayout) {
            // A tap acts only when the story has an action URL.
            if (data != null && !TextUtils.isEmpty(data.actionUrl)) {
                openItem(data);
            }
        }
    }

    /**
     * Opening the save dialog consumes the long press, so lifting the finger delivers no click.
     */
    @Override public boolean onLongClick(View view) {
        if (view == adLayout) {
            if (data != null && !TextUtils.isEmpty(data.cover)) {
                showSaveDialog();
                return true;
            }
        }
        return false;
    }

    public void setData(CoverStory fortuneCoverBean) {
        // A null story is ignored, and any earlier data stays in place.
        if (fortuneCoverBean == null) {
            return;
        }
        data = fortuneCoverBean;
        coverImage.loadImage(data.cover, -1);
        // The (int) cast keeps only the low 32 bits of the id.
        adLayout.setAdInfo((int) data.id, 15, 0);
        adLayout.setPosInfo(data.contentModel, "", "");
    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_cover_story_item, this);
        int maxWidth =
                AppConfig.screenWidth - ViewUtils.dip2px(context, 56) * 2;
        int maxHeight =
                AppConfig.screenHeight - ViewUtils.dip2px(context, 164) - ViewUtils.getStatusBarHeight(context);
        // Same fit as in the activity, but here both sides are settled. If the 9:16 height fits,
        // the height takes that value; otherwise the width shrinks. For example, width 900 gives
        // height 1600 under a limit of 1700.
        int scaledHeight = maxWidth * 16 / 9;
        if (scaledHeight > maxHeight) {
            maxWidth = maxHeight * 9 / 16;
        } else {
            maxHeight = scaledHeight;
        }
        adLayout = (ETADLayout) rootView.findViewById(R.id.rl_image);
        LayoutParams adLayoutParams = (LayoutParams) adLayout.getLayoutParams();
        // The ad container is 16dp taller than the image.
        adLayoutParams.height = ViewUtils.dip2px(context, 16) + maxHeight;
        ImageView shadow = (ImageView) rootView.findViewById(R.id.image_shadow);
        if (shadow.getBackground() != null) {
            // Alpha 178 of 255 makes the shadow about 70% opaque.
            shadow.getBackground().setAlpha(178);
        }
        coverImage = (ETNetworkImageView) rootView.findViewById(R.id.iv_cover);
        LayoutParams lp = (LayoutParams) coverImage.getLayoutParams();
        lp.width = maxWidth;
        lp.height = maxHeight;
        adLayout.setOnLongClickListener(this);
        adLayout.setOnClickListener(this);
    }

    private void showSaveDialog() {
        // The dialog is created on the first long press and reused afterwards.
        if (saveDialog == null) {
            saveDialog = new ConfirmDialog(context);
            saveDialog.setMessageResId(R.string.pic_save_to_photo);
            saveDialog.setPositiveButton(R.string.note_save, new SaveClickListener(this));
            saveDialog.setNegativeButton(R.string.btn_cancel, new CancelClickListener(this));
        }
        saveDialog.show();
    }

    /**
     * Resolves a media content URI to its file path. A null URI gives null and a null cursor
     * throws. A path is read only when exactly one row matches, and the cursor is closed in every
     * case.
     */
    final String getImagePath(Context context, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            throw new IllegalArgumentException("Query on " + contentUri + " returns null result.");
        }
        try {
            String imagePath = null;
            if ((cursor.getCount() == 1) && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                imagePath = cursor.getString(columnIndex);
            }
            return imagePath;
        } finally {
            cursor.close();
        }
    }

    /**
     * The click is reported before anything else. "post" opens the detail screen with actionUrl as
     * tid. "webview" opens the in-app browser unless ViewUtils.isDownloadedApk returns true or the
     * URL is empty. Any other action type does nothing more.
     */
    private void openItem(CoverStory data) {
        adLayout.reportClick();
        if ("post".equals(data.actionType)) {
            Intent intent = new Intent(context, LifeDetailsActivity.class);
            intent.putExtra("tid", data.actionUrl + "");
            context.startActivity(intent);
        } else if ("webview".equals(data.actionType)) {
            if (ViewUtils.isDownloadedApk(context, data.actionUrl)) {
                return;
            }
            String url = data.actionUrl;
            if (TextUtils.isEmpty(url)) {
                return;
            }

            Intent intent = new Intent(context, WebViewActivity.class);
            // For URLs containing this host, the saved longitude and latitude are appended, joined
            // with & when a query already exists and with ? otherwise. Missing values are added as
            // empty strings.
            if (url.contains("58.com")) {
                JSONObject jsonObject = AppSettings.getInstance(context).getAddressJson();
                String lon = jsonObject.optString("lon", "");
                String lat = jsonObject.optString("lat", "");
                if (url.contains("?")) {
                    url += "&lon=" + lon + "&lat=" + lat;
                } else {
                    url += "?lon=" + lon + "&lat=" + lat;
                }
            }
            intent.putExtra("webUrl", url);
            context.startActivity(intent);
        }
    }
}
