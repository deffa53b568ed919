package cn.ralvitor.ecalendar.pad.tools.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Shares a post to QZone: title "share_content", summary "share_des", link "share_link" and
 * picture "share_pic". Closes when QQ answers, or at once when QQ is not installed.
 */
public class QZoneShareActivity extends EFragmentActivity implements IUiListener {

    public static void startWithIntent(Activity activity, Intent extras) {
        Intent intent = new Intent(activity, QZoneShareActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ViewUtils.isQQInstalled(this)) {
            ViewUtils.showToast(this, "系统未安装QQ客户端");
            finish();
            return;
        }
        Intent intent = getIntent();
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", intent.getStringExtra("share_content"));
        params.putString("summary", intent.getStringExtra("share_des"));
        params.putString("targetUrl", intent.getStringExtra("share_link"));
        ArrayList<String> images = new ArrayList<>();
        String pic = intent.getStringExtra("share_pic");
        if (!TextUtils.isEmpty(pic)) {
            images.add(pic);
        }
        params.putStringArrayList("imageUrl", images);
        Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()).shareToQzone(this, params, this);
    }

    @Override
    public void onComplete(Object response) {
        ShareContext.sendShareResult(this, 0);
        finish();
    }

    @Override
    public void onError(UiError error) {
        ShareContext.sendShareResult(this, 2);
        finish();
    }

    @Override
    public void onCancel() {
        ShareContext.sendShareResult(this, 1);
        finish();
    }
}
