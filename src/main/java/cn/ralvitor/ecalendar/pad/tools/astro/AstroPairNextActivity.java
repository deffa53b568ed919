/*
 * Shows a compatibility result for two people's star signs, with each person's profile from the
 * launching intent on one side and four scores, a combined percentage and three optional text
 * sections below. For non-members, onCreate first looks for an ad item, and if one exists the text
 * sections stay locked until a reward video returns RESULT_OK for request code 258. initViews
 * reads the extras and binds both headers, then loadPairData shows the loading view and starts
 * AstroPairSubmitThread with this activity. PairHandler turns RESULT_SUC into updateResultViews.
 * updateLockState runs after each result update and after an unlock, and it decides which sections
 * end up visible.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.PairResult;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.RewardVideoActivity;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * The activity handles clicks on the back button and on both share controls, and onClick tells
 * them apart by object identity.
 */
public class AstroPairNextActivity extends EFragmentActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private ImageView leftBg, rightBg;
    private ETNetworkImageView leftAvatar, rightAvatar;
    private ScrollView scrollView;
    private ETIconButtonTextView backButton, shareTitleButton;
    private Button shareButton;

    /**
     * astroKeys, astroNames and astroDates are parallel arrays with one index per sign, and
     * bindHoroscopeViews uses the matched index in all three.
     */
    private String[] astroKeys, astroNames, astroDates, pairTitles, pairContents;
    /**
     * The twelve default header images are picked with the same index as astroKeys, so their order
     * has to follow the astro_key array.
     */
    private int[] headResIds = new int[] { R.drawable.ic_astro_default_head_baiyang, R.drawable.ic_astro_default_head_jinniu, R.drawable.ic_astro_default_head_shuangzi, R.drawable.ic_astro_default_head_juxie,
            R.drawable.ic_astro_default_head_shizi, R.drawable.ic_astro_default_head_chunv, R.drawable.ic_astro_default_head_tianping, R.drawable.ic_astro_default_head_tianxie, R.drawable.ic_astro_default_head_sheshou,
            R.drawable.ic_astro_default_head_mojie, R.drawable.ic_astro_default_head_shuiping, R.drawable.ic_astro_default_head_shuangyu };
    /**
     * Each is the position of a person's sign in astroKeys; it stays 0 when the sign is null or
     * unmatched, so the first entry is used.
     */
    private int indexA, indexB;
    private TextView nameLeft, nameRight, astroLeft, astroRight, timeLeft, timeRight, yuanfenPercent;
    private TextView loveText, auoText, wedText, kinshipText;
    private AstroProgressView progressLove, progressAuo, progressWed, progressKinship;

    private LinearLayout starLayout, loveLayout, zhenyanLayout;
    private TextView starText, loveYuanfenText, zhenyanText;

    private LoadingView loadingView;
    private View line1, line2;
    private ImageView pairImage;
    private SharePopupDialog shareDialog;
    private boolean isMember;
    /**
     * This is the first entry of the parsed ad list, and its actionUrl is what openRewardVideo
     * opens.
     */
    private AdDexBean adItem;
    /**
     * It is true only for a non-member with a parsed ad item, and it is set once in onCreate
     * before initViews runs.
     */
    private boolean hasLockedContent = false;
    /**
     * Only onActivityResult sets this, after the reward video comes back with RESULT_OK.
     */
    private boolean unlocked = false;
    private RelativeLayout lockLayout;

    /**
     * The keys match those written by putPairExtras. An extra that was not supplied reads as null,
     * and bindHoroscopeViews checks for that before each use.
     */
    private void readIntentExtras() {
        horoscopeA = getIntent().getStringExtra("aHoroscope");
        sexA = getIntent().getStringExtra("aSex");
        nameA = getIntent().getStringExtra("aName");
        avatarA = getIntent().getStringExtra("aAvatar");
        horoscopeB = getIntent().getStringExtra("bHoroscope");
        sexB = getIntent().getStringExtra("bSex");
        nameB = getIntent().getStringExtra("bName");
        avatarB = getIntent().getStringExtra("bAvatar");
    }

    /**
     * Without a network connection nothing is requested and the loading view stays as it was.
     */
    private void loadPairData() {
        if (!ViewUtils.isNetworkAvailable(this)) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // The loading view is made visible before the thread starts, so it is already showing
        // before any reply can be handled.
        new AstroPairSubmitThread(this).start();
    }

    private void initViews() {

        pairTitles = getResources().getStringArray(R.array.astro_pair_title);
        pairContents = getResources().getStringArray(R.array.astro_pair_content);
        // An empty PairResult exists from the start, so updateLockState can read its fields even
        // when onActivityResult calls it before any reply.
        pairResult = new PairResult();

        // The extras must be read and the key, name and date arrays loaded before
        // bindHoroscopeViews runs, because it needs both.
        readIntentExtras();
        // The handler is created before loadPairData starts the thread and before onClick can post
        // to it.
        handler = new PairHandler(AstroPairNextActivity.this);
        astroKeys = getResources().getStringArray(R.array.astro_key);
        astroNames = getResources().getStringArray(R.array.astro_name);
        astroDates = getResources().getStringArray(R.array.astro_date);

        rootLayout = findViewById(R.id.root_layout);
        applyFitsSystemWindows(rootLayout);

        scrollView = findViewById(R.id.scrollView);

        backButton = findViewById(R.id.button_back);
        shareButton = findViewById(R.id.btn_share);
        shareTitleButton = findViewById(R.id.btn_share_title);
        pairImage = findViewById(R.id.img_pair);

        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);
        // From API 11 on, the two divider views use software layers, which takes them out of
        // hardware acceleration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            line1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            line2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        leftBg = findViewById(R.id.img_left_bg);
        rightBg = findViewById(R.id.img_right_bg);
        leftAvatar = findViewById(R.id.img_astro_left);
        rightAvatar = findViewById(R.id.img_astro_right);
        leftAvatar.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        rightAvatar.setDisplayMode(ETImageView.DisplayMode.CIRCLE);

        nameLeft = findViewById(R.id.tv_left_name);
        nameRight = findViewById(R.id.tv_right_name);

        astroLeft = findViewById(R.id.tv_astro_name_left);
        astroRight = findViewById(R.id.tv_astro_name_right);

        timeLeft = findViewById(R.id.tv_astro_time_left);
        timeRight = findViewById(R.id.tv_astro_time_right);
        yuanfenPercent = findViewById(R.id.tv_yuanfen);
        progressLove = findViewById(R.id.progress_love);
        progressAuo = findViewById(R.id.progress_auo);
        progressWed = findViewById(R.id.progress_wed);
        progressKinship = findViewById(R.id.progress_kinship);
        starLayout = findViewById(R.id.ll_astro_star);
        loveLayout = findViewById(R.id.ll_astro_love_yuanfen);
        zhenyanLayout = findViewById(R.id.ll_astro_zhenyan);
        starText = findViewById(R.id.tv_astro_star);
        loveYuanfenText = findViewById(R.id.tv_love_yuanfen);
        zhenyanText = findViewById(R.id.tv_astro_zhenyan);
        loveText = findViewById(R.id.tv_love);
        auoText = findViewById(R.id.tv_auo);
        wedText = findViewById(R.id.tv_wed);
        kinshipText = findViewById(R.id.tv_kinship);
        loadingView = findViewById(R.id.ll_progress);

        // This runs only after every view it writes to has been looked up.
        bindHoroscopeViews();

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareTitleButton.setOnClickListener(this);
        // lockLayout is used only by updateLockState, which does not run until a result or an
        // unlock arrives, so looking it up last is enough.
        lockLayout = findViewById(R.id.lock_layout);

    }

    /**
     * Request code 258 is the one onActivityResult checks; with no ad item, nothing is launched.
     */
    private void openRewardVideo() {
        if (adItem != null) {
            RewardVideoActivity.openFromUrl(this, adItem.actionUrl, 258);
        }
    }

    /**
     * These are the message codes PairHandler switches on: 1 to show a result and 2 for a failure.
     */
    private static final int RESULT_SUC = 1;
    PairResult pairResult;
    PairHandler handler;
    private static final int RESULT_FAI = 2;

    /**
     * The handler holds the activity weakly so a queued message does not keep a finished activity
     * alive. Each case checks the reference and does nothing once it has been cleared, and
     * onDestroy also drops every pending message.
     */
    static class PairHandler extends Handler {
        private WeakReference<AstroPairNextActivity> activity;
        public PairHandler(AstroPairNextActivity activity){
            this.activity = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESULT_FAI:
                    if (activity.get() != null) {
                        activity.get().loadingView.setVisibility(View.GONE);
                    }
                    break;
                case RESULT_SUC:
                    if (activity.get() != null) {
                        activity.get().updateResultViews();
                    }
                    break;
            }
        }
    }

    /**
     * The loading view is hidden first. If a score is null or not a number, parsing throws inside
     * the try and the later views are left as they were, but updateLockState still runs
     * afterwards.
     */
    private void updateResultViews() {
        loadingView.setVisibility(View.GONE);
        try {
            if (pairResult.scores != null) {
                loveText.setText(pairResult.scores.love);
                auoText.setText(pairResult.scores.auo);
                wedText.setText(pairResult.scores.wed);
                kinshipText.setText(pairResult.scores.kinship);

                // The four scores arrive as strings, and percent is their mean times 10. For
                // scores of 8, 6, 7 and 9, the mean is 7.5, so the text reads 75.0% and the ok
                // image is used because 75 is at least 50.
                double percent = (Float.parseFloat(pairResult.scores.love) + Float.parseFloat(pairResult.scores.auo) + Float.parseFloat(pairResult.scores.wed) + Float.parseFloat(pairResult.scores.kinship)) / 4.0 * 10;
                if (percent >= 50) {
                    pairImage.setImageResource(R.drawable.ic_astro_pair_ok);
                } else {
                    pairImage.setImageResource(R.drawable.ic_astro_pair_no);
                }

                // The ".0" pattern always prints exactly one decimal place, so 75 becomes "75.0".
                DecimalFormat df = new DecimalFormat(".0");
                yuanfenPercent.setText(df.format(percent) + "%");
                // Each ring receives the raw score and turns it into degrees itself.
                progressLove.setProgress(getResources().getColor(R.color.color_F6987A), Float.parseFloat(pairResult.scores.love));
                progressAuo.setProgress(getResources().getColor(R.color.color_B4DCEA), Float.parseFloat(pairResult.scores.auo));
                progressWed.setProgress(getResources().getColor(R.color.color_FEB66B), Float.parseFloat(pairResult.scores.wed));
                progressKinship.setProgress(getResources().getColor(R.color.color_AA8CBC), Float.parseFloat(pairResult.scores.kinship));
            }

            // These three visibility choices are provisional, because updateLockState, called at
            // the end, hides all three again while content is locked.
            if (!TextUtils.isEmpty(pairResult.astroStar)) {
                starLayout.setVisibility(View.VISIBLE);
                starText.setText(pairResult.astroStar);
            } else {
                starLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(pairResult.loveYuanfen)) {
                loveLayout.setVisibility(View.VISIBLE);
                loveYuanfenText.setText(pairResult.loveYuanfen);
            } else {
                loveLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(pairResult.zhenyan)) {
                zhenyanLayout.setVisibility(View.VISIBLE);
                zhenyanText.setText(pairResult.zhenyan);
            } else {
                zhenyanLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateLockState();
    }

    /**
     * This depends on pairResult being non-null, which initViews guarantees before any call can
     * arrive.
     */
    private void updateLockState() {
        // 有广告且未解锁：锁定内容，否则全部展示
        if (hasLockedContent && !unlocked) {
            // While content is locked, the share button is the unlock trigger (see onClick), which
            // is why its background changes.
            lockLayout.setVisibility(View.VISIBLE);

            starLayout.setVisibility(View.GONE);
            loveLayout.setVisibility(View.GONE);
            zhenyanLayout.setVisibility(View.GONE);

            shareButton.setBackgroundResource(R.drawable.ic_astro_pair_share_unlock);
            shareTitleButton.setVisibility(View.GONE);
        } else {
            lockLayout.setVisibility(View.GONE);
            // The unlocked branch applies the same non-empty checks as updateResultViews.
            starLayout.setVisibility(TextUtils.isEmpty(pairResult.astroStar) ? View.GONE : View.VISIBLE);
            loveLayout.setVisibility(TextUtils.isEmpty(pairResult.loveYuanfen) ? View.GONE : View.VISIBLE);
            zhenyanLayout.setVisibility(TextUtils.isEmpty(pairResult.zhenyan) ? View.GONE : View.VISIBLE);


            shareButton.setBackgroundResource(R.drawable.ic_astro_pair_share);
            shareTitleButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matching ignores case on both sides, and the first match wins. When a horoscope is null, its
     * sign texts are left alone, but the background still uses headResIds at the current index,
     * which is 0 by default. Any exception skips the remaining bindings.
     */
    private void bindHoroscopeViews() {
        try {
            if (horoscopeA != null) {
                for (int i = 0; i < astroKeys.length; i++) {
                    if (astroKeys[i].toLowerCase().equals(horoscopeA.toLowerCase())) {
                        indexA = i;
                        break;
                    }
                }
                // If nothing matched, indexA is still 0 here, so the first sign's name and dates
                // are shown.
                astroLeft.setText(astroNames[indexA]);
                timeLeft.setText(astroDates[indexA]);
            }
            leftBg.setImageResource(headResIds[indexA]);

            if (avatarA != null) {
                leftAvatar.loadImage(avatarA, R.drawable.blank);
            }
            if (nameA != null) {
                nameLeft.setText(nameA);
            }

            if (horoscopeB != null) {
                for (int i = 0; i < astroKeys.length; i++) {
                    if (astroKeys[i].toLowerCase().equals(horoscopeB.toLowerCase())) {
                        indexB = i;
                        break;
                    }
                }
                astroRight.setText(astroNames[indexB]);
                timeRight.setText(astroDates[indexB]);
            }
            rightBg.setImageResource(headResIds[indexB]);
            if (avatarB != null) {
                rightAvatar.loadImage(avatarB, R.drawable.blank);
            }
            if (nameB != null) {
                nameRight.setText(nameB);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 258 ties this to openRewardVideo; any other code, or a cancelled video, leaves the
        // content locked.
        if (resultCode == RESULT_OK && requestCode == 258) {
            ViewUtils.showToast(this, R.string.lock_success_tips);
            StatisticsUtil.logEvent("view", -3001, 5, 0, "", "");
            unlocked = true;
            updateLockState();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            exitActivity();
        } else if (v == shareButton || v == shareTitleButton) {
            // While content is locked, either share control launches the reward video instead of
            // sharing and returns early.
            if (hasLockedContent && !unlocked) {
                openRewardVideo();
                StatisticsUtil.logEvent("click", -301, 5, 0, "", "");
                return;
            }
            try {
                if (v == shareButton) {
                    StatisticsUtil.logEvent("share", -5002, 5, 0, "", "");
                } else {
                    StatisticsUtil.logEvent("share", -5001, 5, 0, "", "");
                }
                // A random share text is picked on each tap.
                int index = new Random().nextInt(pairTitles.length);
                // The dialog is built once and reused on later taps.
                if (shareDialog == null) {
                    shareDialog = new SharePopupDialog(this);
                }
                // AstroPairNextTask runs 100 ms later on the handler's thread, so it runs after
                // the dialog has been asked to show below.
                handler.postDelayed(new AstroPairNextTask(this), 100);
                // The title stays empty unless both names are present, and the format string
                // receives nameA first and then nameB.
                String title = "";
                if (!TextUtils.isEmpty(nameA) && !TextUtils.isEmpty(nameB)) {
                    title = String.format(getString(R.string.astro_pair_share_title), nameA, nameB);
                }
                shareDialog.shareWithType(title, pairContents[index], R.drawable.ic_astro_pair_share_img, pairResult.shareUrl);
                shareDialog.setShareTitleAndDesc(title, pairContents[index]);
                shareDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_astro_pair_next);
        // Membership is read once here; members never get an ad item, so nothing is locked for
        // them.
        isMember = CalendarCardCache.getInstance().isMemberActive();
        if (!isMember) {
            String adJsonData = PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockKey).getCommonADJSONData(ApplicationManager.appContext, 69, "xzpd");

            // Locking depends on the parse below yielding an ad item, not only on the raw ad data
            // being non-empty.
            if (!StringUtils.isEmpty(adJsonData)) {
                AdParser adParse = AdParser.parseAdList(adJsonData, CalendarPreferences.getInstance(this));
                if (adParse != null && adParse.adList != null && !adParse.adList.isEmpty()) {
                    adItem = adParse.adList.get(0);
                }
            }
            hasLockedContent = adItem != null;
        }
        // initViews has to run before loadPairData, because loadPairData uses loadingView.
        initViews();
        loadPairData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every queued message and the delayed share task are removed, so none of them run after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page view is logged on every resume, including the return from the reward video.
        StatisticsUtil.logEvent("page_view", -5, 5, 0, "", "");
    }

    /**
     * readIntentExtras fills these fields; the a fields feed the left side and the b fields the
     * right.
     */
    String horoscopeA;
    String sexA;
    String nameA;
    String avatarA;
    String horoscopeB;
    String sexB;
    String nameB;
    String avatarB;

    /**
     * Writes the eight extras under the same keys readIntentExtras reads, so an intent built here
     * matches this activity.
     */
    public static void putPairExtras(Intent intent, String horoscopeA, String sexA, String nameA,
                                     String avatarA, String horoscopeB, String sexB, String nameB,
                                     String avatarB) {
        intent.putExtra("aHoroscope", horoscopeA);
        intent.putExtra("aSex", sexA);
        intent.putExtra("aName", nameA);
        intent.putExtra("aAvatar", avatarA);
        intent.putExtra("bHoroscope", horoscopeB);
        intent.putExtra("bSex", sexB);
        intent.putExtra("bName", nameB);
        intent.putExtra("bAvatar", avatarB);
    }

}
