/*
 * Lets the user set up two people for a zodiac pairing, each side with a name field, a round
 * avatar and a wheel of sign names, and opens AstroPairNextActivity with both sides when the pair
 * button is pressed. The sides start from the intent's userInfo plus the logged-in account when
 * the launch type is 1, otherwise from the pair last saved through calendarSettings. A list of
 * pairs is shown first from the cache and then from the network; parsePairList fills pairItems and
 * posts message 1 or 2 to MainHandler, which redraws or hides the list on the UI thread. Tapping
 * an avatar runs pick, then crop into photoPath, then uploadPhoto, and message 4 puts the returned
 * URL on the side held in photoTarget.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.PairItem;
import cn.ralvitor.ecalendar.pad.bean.PairInfo;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.astro.wheelview.WheelView;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AstroPairActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Also used as the CacheManager key in both loadCachedPairs and parsePairList, so changing it
     * leaves the earlier cached list unreadable.
     */
    private final String TAG = "AstroPairActivity";
    /**
     * Created in initViews during onCreate, so its messages are handled on the UI thread; pending
     * messages are dropped in onDestroy.
     */
    MainHandler handler;
    /**
     * Set by pickPhoto before the picker opens and used by cropPhoto as the file the cropped image
     * is written to.
     */
    String photoPath = "";
    private RelativeLayout rootLayout;
    private LoadingProgressDialog loadingDialog;
    // 头像的位置标识，0左1右
    private int photoTarget = -1;
    /**
     * Saved as aAvatar/bAvatar and passed to the next screen; replaced by the restore methods, by
     * swapPairs and by an upload success.
     */
    private String leftAvatarUrl = "";
    private String rightAvatarUrl = "";
    /**
     * These values are stored in photoTarget, but MainHandler compares photoTarget with the
     * literals 0 and 1, so they have to stay 0 and 1.
     */
    private final int defaultLeft = 0;
    private final int defaultRight = 1;
    // 启动类型，为1时根据传入的 userInfo 初始化
    private int pairType = 0;
    private ETIconButtonTextView backButton;
    private ETIconButtonTextView shareButton;
    private RelativeLayout leftHeadLayout;
    private RelativeLayout rightHeadLayout;
    private ETNetworkImageView leftAvatarView;
    private ETNetworkImageView rightAvatarView;
    private EditText leftNameEdit;
    private EditText rightNameEdit;
    private Button pairButton;
    private LinearLayout pairListLayout;
    private LayoutInflater layoutInflater;

    /**
     * Parallel resource arrays: a wheel position indexes signNames and signDates, and the same
     * number picks the key from signKeys, so the code relies on all three having the same order
     * and length.
     */
    private String[] signKeys;
    private String[] signNames;
    private String[] signDates;
    /**
     * Copied from the wheels only when the pair button is pressed or the sides are swapped;
     * otherwise set by the restore methods and then pushed to the wheels.
     */
    private int leftSignIndex;
    private int rightSignIndex;

    private WheelView leftWheel;
    private WheelView rightWheel;
    private ArrayWheelAdapter leftAdapter;
    private ArrayWheelAdapter rightAdapter;
    private ImageView switchImage;
    /**
     * Filled by parsePairList and read by refreshPairList and by onClick through each row's tag
     * index.
     */
    private ArrayList<PairItem> pairItems;
    /**
     * Full width and 1dp high, shared by every divider added between list rows.
     */
    private LinearLayout.LayoutParams dividerParams;

    /**
     * Inflated with no parent, so the layout root's own params are ignored and addView gives the
     * row default LinearLayout params.
     */
    private View createPairItemView() {
        return layoutInflater.inflate(R.layout.layout_astro_pair_item, null);
    }

    private View createDivider() {
        // 横向虚线
        View view = new View(AstroPairActivity.this);
        view.setBackgroundResource(R.drawable.astro_dash_line_bg);
        // Layer types exist only from API 11, so only there is the dashed background forced to the
        // software renderer.
        if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return view;
    }

    /**
     * Takes the sign positions from the wheels, not from the index fields, so a wheel scrolled
     * since the last save is carried over; e.g. left wheel at 7 and right at 5 become left 5 and
     * right 7.
     */
    private void swapPairs() {
        // 导存再赋值
        String nameTmp = leftNameEdit.getText().toString().trim();
        int signTmp = leftWheel.getCurrentItem();
        String avatarTmp = leftAvatarUrl;

        leftNameEdit.setText(rightNameEdit.getText().toString().trim());
        leftAvatarUrl = rightAvatarUrl;
        leftAvatarView.loadImage(leftAvatarUrl,R.drawable.blank);
        leftSignIndex = rightWheel.getCurrentItem();

        rightNameEdit.setText(nameTmp);
        rightAvatarUrl = avatarTmp;
        rightAvatarView.loadImage(rightAvatarUrl,R.drawable.blank);
        rightSignIndex = signTmp;

        // Both wheels are given their adapters again with the full sign count before being moved
        // to the swapped positions.
        leftWheel.setAdapter(leftAdapter, signNames.length);
        rightWheel.setAdapter(rightAdapter, signNames.length);
        leftWheel.setCurrentItem(leftSignIndex);
        rightWheel.setCurrentItem(rightSignIndex);

        // Puts each cursor at the end of its new name.
        leftNameEdit.setSelection(leftNameEdit.getText().toString().length());
        rightNameEdit.setSelection(rightNameEdit.getText().toString().length());
    }

    private void uploadPhoto() {
        AstroPairUploadThread uploadThread = new AstroPairUploadThread(this);
        uploadThread.start();
    }

    /**
     * Reads the first row stored under TAG, takes column 2 as the raw response and parses it with
     * saveToCache false so it is not written back; any failure is only logged and the list is left
     * as it was.
     */
    private void loadCachedPairs() {
        try {
            CacheManager cacheManager = CacheManager.getInstance(this);
            Cursor cursor = cacheManager.query(TAG);
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    String data = cursor.getString(2);
                    parsePairList(data, false);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchPairs() {
        // With no network a toast is shown and the cached list, if any, stays on screen.
        if (!ViewUtils.isNetworkAvailable(this)) {
            ViewUtils.showToast((Context) this, R.string.checknet);
            return;
        }
        AstroPairLoadThread pairLoadThread = new AstroPairLoadThread(this);
        pairLoadThread.start();
    }


    private void showToast(int resId) {
        ViewUtils.showToast(this, getString(resId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_astro_pair);

        pairType = getIntent().getIntExtra("type", 0);

        // Views, wheels and sign arrays must exist before either restore method runs, since both
        // write to them.
        initViews();
        if (pairType == 1) {
            restoreFromIntent();
        } else {
            restoreSavedPair();
        }
        // The cached list is shown first and is replaced when the network result is parsed.
        loadCachedPairs();
        fetchPairs();
    }


    private void initViews() {
        // Created once here; MainHandler shows it on message 3 and dismisses it on 4 and 5.
        loadingDialog = ViewUtils.createLoadingDialog(this, getString(R.string.uploading_photo), true);

        dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(this, 1));
        pairItems = new ArrayList<>();
        signKeys = getResources().getStringArray(R.array.astro_key);
        signNames = getResources().getStringArray(R.array.astro_name);
        signDates = getResources().getStringArray(R.array.astro_date_2);
        layoutInflater = LayoutInflater.from(getApplicationContext());
        handler = new MainHandler(this);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        setupRootView(rootLayout);
        leftWheel = (WheelView) findViewById(R.id.left_wheelView);
        rightWheel = (WheelView) findViewById(R.id.right_wheelView);
        leftAdapter = new ArrayWheelAdapter(this);
        leftAdapter.setData(signNames, signDates);
        leftWheel.setAdapter(leftAdapter, signNames.length);
        rightAdapter = new ArrayWheelAdapter(this);
        rightAdapter.setData(signNames, signDates);
        rightWheel.setAdapter(rightAdapter, signNames.length);


        backButton = (ETIconButtonTextView) findViewById(R.id.button_back);
        shareButton = (ETIconButtonTextView) findViewById(R.id.btn_share);
        leftHeadLayout = (RelativeLayout) findViewById(R.id.rl_left_head);
        rightHeadLayout = (RelativeLayout) findViewById(R.id.rl_right_head);
        leftAvatarView = (ETNetworkImageView) findViewById(R.id.img_astro_left);
        rightAvatarView = (ETNetworkImageView) findViewById(R.id.img_astro_right);
        leftAvatarView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        rightAvatarView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        leftNameEdit = (EditText) findViewById(R.id.edit_left);
        rightNameEdit = (EditText) findViewById(R.id.edit_right);
        pairButton = (Button) findViewById(R.id.btn_pair);
        pairListLayout = (LinearLayout) findViewById(R.id.layout_pair);

        switchImage = (ImageView) findViewById(R.id.image_switch);
        switchImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        leftHeadLayout.setOnClickListener(this);
        rightHeadLayout.setOnClickListener(this);
        pairButton.setOnClickListener(this);
    }

    /**
     * Rebuilds the list from scratch on each call and makes it visible again after a message 2 hid
     * it. Each row is tagged with its index, which is how onClick tells rows from buttons, and a
     * divider goes between rows but not after the last: three items give three rows and two
     * dividers. A missing person leaves that name view with its layout text.
     */
    private void refreshPairList() {
        pairListLayout.setVisibility(View.VISIBLE);
        pairListLayout.removeAllViews();
        for (int n = 0; n < pairItems.size(); n++) {
            PairItem pairItem = pairItems.get(n);
            View itemView = createPairItemView();
            itemView.setTag(n);
            itemView.setOnClickListener(this);
            TextView leftNameView = (TextView) itemView.findViewById(R.id.tv_pair_name_left);
            TextView rightNameView = (TextView) itemView.findViewById(R.id.tv_pair_name_right);

            PairItem.PairPerson p = pairItem.left;
            if (p != null) {
                leftNameView.setText(p.name);
            }
            p = pairItem.right;
            if (p != null) {
                rightNameView.setText(p.name);
            }

            pairListLayout.addView(itemView);
            if (n != pairItems.size() - 1) {
                pairListLayout.addView(createDivider(), dividerParams);
            }
        }
    }

    /**
     * Writes the left side with sex "1" and the right with "0" under the keys restoreSavedPair
     * reads back through PairInfo. It uses the index fields, so they must be copied from the
     * wheels first, as the pair button does; on an exception nothing is stored.
     */
    private void savePair() {
        try {
            JSONObject object = new JSONObject();
            object.put("aSex", "1");
            object.put("aName", leftNameEdit.getText().toString().trim());
            object.put("aHoroscope", signKeys[leftSignIndex]);
            object.put("aAvatar", leftAvatarUrl);
            object.put("bSex", "0");
            object.put("bName", rightNameEdit.getText().toString().trim());
            object.put("bHoroscope", signKeys[rightSignIndex]);
            object.put("bAvatar", rightAvatarUrl);
            String pair = object.toString();
            calendarSettings.setAstroPairString(pair);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据传入的 userInfo 和当前登录用户信息初始化两侧
    private void restoreFromIntent() {
        String avatar = "";
        String name = "";
        int sex = -1;
        int sign = -1;

        // Fields missing from userInfo fall back to "" for name and avatar, -1 for astroPosition
        // and 0 for sex, so an entry without sex is placed on the right side.
        String userInfo = getIntent().getStringExtra("userInfo");
        if (!TextUtils.isEmpty(userInfo)) {
            try {
                JSONObject object = new JSONObject(userInfo);
                name = object.optString("name");
                avatar = object.optString("avatar");
                sign = object.optInt("astroPosition", -1);
                sex = object.optInt("sex");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int bSign = -1;
        // Only a logged-in user gets a sign computed from the stored birthday; if any step fails
        // bSign stays -1.
        if (AccountUtil.isLoggedIn(this)) {
            // 当前登录用户和TA的信息
            AccountPrefs accountPrefs = AccountPrefs.getInstance(this);
            int bSex = accountPrefs.getUserSex();
            String bName = accountPrefs.getUserNick();
            String birthStr = accountPrefs.getUserBirth();
            String bAvatar = accountPrefs.getUserLogo();
            int calendarType = accountPrefs.getUserIsNormal();
            try {
                if (!TextUtils.isEmpty(birthStr)) {
                    // After parse the formatter's calendar holds the parsed date; Calendar.MONTH
                    // counts from zero, so "1990-03-15" gives year 1990, month 3, day 15.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    sdf.parse(birthStr);
                    Calendar cal = sdf.getCalendar();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH) + 1;
                    int day = cal.get(Calendar.DATE);
                    // A type of 1 means the birthday is Gregorian; any other value treats it as a
                    // lunar date and converts it, reading the result array as year, month and day.
                    if (calendarType == 1) {//公历
                        if (ViewUtils.isYearInRange(year)) {
                            bSign = ViewUtils.getAstroIndex(month, day);
                        }
                    } else {
                        CnNongLiManager manager = new CnNongLiManager();
                        long[] s = manager.nongliToGongli(year, month, day, false);
                        if (ViewUtils.isYearInRange((int) s[0])) {
                            bSign = ViewUtils.getAstroIndex((int) s[1], (int) s[2]);
                        }
                    }
                }
            } catch (Exception e) {
            }
            // A user sex of 0 puts the account on the right and the userInfo person on the left;
            // any other value swaps them. The fallback indices depend only on the side: 7 on the
            // left, 5 on the right.
            if (bSex == 0) {
                rightNameEdit.setText(bName);
                rightAvatarUrl = bAvatar;
                rightAvatarView.loadImage(rightAvatarUrl,R.drawable.blank);
                rightSignIndex = bSign == -1 ? 5 : bSign;
                leftNameEdit.setText(name);
                leftAvatarUrl = avatar;
                leftAvatarView.loadImage(leftAvatarUrl,R.drawable.blank);
                leftSignIndex = sign == -1 ? 7 : sign;
            } else {
                leftNameEdit.setText(bName);
                leftAvatarUrl = bAvatar;
                leftAvatarView.loadImage(leftAvatarUrl,R.drawable.blank);
                leftSignIndex = bSign == -1 ? 7 : bSign;
                rightNameEdit.setText(name);
                rightAvatarUrl = avatar;
                rightAvatarView.loadImage(rightAvatarUrl,R.drawable.blank);
                rightSignIndex = sign == -1 ? 5 : sign;
            }
        } else {
            // Without a login only the userInfo person is filled in, and the other side keeps its
            // empty name and avatar with its default index.
            if (sex == 0) {
                rightNameEdit.setText(name);
                rightAvatarUrl = avatar;
                rightAvatarView.loadImage(rightAvatarUrl,R.drawable.blank);
                rightSignIndex = sign == -1 ? 5 : sign;
                leftSignIndex = 7;
            } else {
                leftNameEdit.setText(name);
                leftAvatarUrl = avatar;
                leftAvatarView.loadImage(leftAvatarUrl,R.drawable.blank);
                leftSignIndex = sign == -1 ? 7 : sign;
                rightSignIndex = 5;
            }
        }

        // Applies the chosen indices to the wheels and moves each cursor to the end of its name.
        leftWheel.setCurrentItem(leftSignIndex);
        rightWheel.setCurrentItem(rightSignIndex);
        leftNameEdit.setSelection(leftNameEdit.getText().toString().length());
        rightNameEdit.setSelection(rightNameEdit.getText().toString().length());
    }

    @Override
    protected void onExit() {
        super.onExit();
        // Closes the keyboard when leaving the screen.
        ViewUtils.hideSoftInput(leftNameEdit);
    }

    /**
     * Opens the single-picture picker with request code 0. It first
     * reserves a timestamped file under AppConfig.photoDir and creates its folder, because
     * cropPhoto writes the cropped image to photoPath.
     */
    protected void pickPhoto() {
        try {
            // The path is reserved even if the picker is then cancelled; the next pick replaces it
            // with a new timestamp.
            photoPath = AppConfig.photoDir + System.currentTimeMillis() + ".jpg";
            File temp = new File(photoPath);
            File photodirs = temp.getParentFile();
            if (!photodirs.exists()) {
                photodirs.mkdirs();
            }
            Intent intent2 = new Intent(this, DealImageActivity.class);
            intent2.putExtra("actionType", 2);
            intent2.putExtra("only", true);
            startActivityForResult(intent2, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the saved sign keys against signKeys ignoring case; a key with no match leaves that
     * index at its earlier value, 0 on a fresh launch. With nothing saved the defaults 7 and 5 are
     * used. Any exception skips the rest, so the wheels are not moved.
     */
    public void restoreSavedPair() {
        try {
            String pairJson = calendarSettings.getAstroPairString();
            if (!TextUtils.isEmpty(pairJson)) {
                JSONObject object = new JSONObject(pairJson);
                PairInfo pair = new PairInfo();
                pair.parse(object);

                leftNameEdit.setText(pair.aName);
                for (int n = 0; n < signKeys.length; n++) {
                    if (signKeys[n].toLowerCase().equals(pair.aHoroscope.toLowerCase())) {
                        leftSignIndex = n;
                        break;
                    }
                }
                rightNameEdit.setText(pair.bName);
                for (int n = 0; n < signKeys.length; n++) {
                    if (signKeys[n].toLowerCase().equals(pair.bHoroscope.toLowerCase())) {
                        rightSignIndex = n;
                        break;
                    }
                }

                leftAvatarUrl = pair.aAvatar;
                rightAvatarUrl = pair.bAvatar;
                leftAvatarView.loadImage(pair.aAvatar, R.drawable.blank);
                rightAvatarView.loadImage(pair.bAvatar, R.drawable.blank);
            } else {
                // 设置默认的选中星座
                leftSignIndex = 7;
                rightSignIndex = 5;
            }

            leftWheel.setCurrentItem(leftSignIndex);
            rightWheel.setCurrentItem(rightSignIndex);
            leftNameEdit.setSelection(leftNameEdit.getText().toString().length());
            rightNameEdit.setSelection(rightNameEdit.getText().toString().length());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for both requests, while super is always
        // called.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 0 is the picker: the first returned path is sent to cropPhoto.
                case 0:
                    if (null != data) {
                        ArrayList<String> list = data.getStringArrayListExtra("pictures");
                        if (list != null && list.size() > 0) {
                            String path = list.get(0);
                            cropPhoto(path);
                        }
                    }
                    break;
                // Request 1 is the crop, which wrote the image to photoPath, so the upload starts
                // here.
                case 1:
                    uploadPhoto();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Only list rows carry a tag, so a tag means a row was tapped; a row missing either person
        // does nothing, and a bad tag or index is only logged.
        if (view.getTag() != null) {
            try {
                int n = (Integer) view.getTag();
                PairItem pairItem = pairItems.get(n);

                Intent intent = new Intent(this, AstroPairNextActivity.class);
                if (pairItem.left == null || pairItem.right == null) {
                    return;
                }
                AstroPairNextActivity.putPairExtras(intent,
                        pairItem.left.horoscope, pairItem.left.sex, pairItem.left.name, pairItem.left.avatar,
                        pairItem.right.horoscope, pairItem.right.sex, pairItem.right.name, pairItem.right.avatar);

                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == backButton) {
            exitActivity();

        } else if (view == pairButton) {
            // The indices are copied from the wheels before savePair so the saved JSON and the
            // extras match what is on screen.
            StatisticsUtil.recordEvent("click", -4001L, 5, 0, "", "");

            leftSignIndex = leftWheel.getCurrentItem();
            rightSignIndex = rightWheel.getCurrentItem();
            savePair();
            ViewUtils.hideSoftInput(leftNameEdit);
            Intent intent = new Intent(this, AstroPairNextActivity.class);
            AstroPairNextActivity.putPairExtras(intent,
                    signKeys[leftSignIndex], "1",
                    leftNameEdit.getText().toString().trim(), leftAvatarUrl,
                    signKeys[rightSignIndex], "0",
                    rightNameEdit.getText().toString().trim(), rightAvatarUrl);
            startActivity(intent);
        } else if (view == leftHeadLayout) {
            // 左侧头像
            photoTarget = defaultLeft;
            pickPhoto();
        } else if (view == rightHeadLayout) {
            // 右侧头像
            photoTarget = defaultRight;
            pickPhoto();
        } else if (view == switchImage) {
            swapPairs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so none are handled after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.recordEvent("page_view", -4L, 5, 0, "", "");
    }

    /**
     * Sends the picked image as a content Uri from FileProvider, whose authority has to match the
     * provider declared for the app, and asks for a 1:1 crop of 400 by 400 written to photoPath
     * rather than returned as data. The read grant lets the crop app open the Uri; if anything
     * throws, no crop starts.
     */
    public void cropPhoto(String picPath) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                    "cn.ralvitor.ecalendar.pad.fileprovider",new File(picPath));
            intent.setDataAndType(uri, "image/*");// 已选择的图片Uri
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("output", Uri.parse("file://" + photoPath));// 保存路径
            intent.putExtra("noFaceDetection", true);// 去除人脸识别
            intent.putExtra("return-data", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 解析配对列表，saveToCache 为 true 时写入缓存
    final synchronized void parsePairList(String result, boolean saveToCache) throws JSONException {
        if (!TextUtils.isEmpty(result)) {
            JSONObject object = new JSONObject(result);
            if (object.optInt("status") != 1000) {
                handler.sendEmptyMessage(2);
                return;
            }
            JSONArray array = object.optJSONArray("data");
            // Clearing first makes a network parse after the cache parse replace the list instead
            // of appending to it.
            pairItems.clear();
            for (int n = 0; n < array.length(); n++) {
                JSONObject data = array.optJSONObject(n);
                PairItem pairItem = new PairItem();
                pairItem.parse(data);
                pairItems.add(pairItem);
            }
            if (saveToCache) {
                CacheManager cacheManager = CacheManager.getInstance(this);
                cacheManager.save(TAG, result, System.currentTimeMillis());
            }
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Static and holding the activity weakly, so queued messages do not keep a closed screen
     * reachable; each case checks that the activity still exists.
     */
    static class MainHandler extends Handler {
        private WeakReference<AstroPairActivity> activity;

        public MainHandler(AstroPairActivity pairActivity) {
            activity = new WeakReference<>(pairActivity);
        }

        // 1 刷新列表，2 加载失败，3 显示上传进度，4 头像上传成功，5 头像上传失败
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    if (null != activity.get()) {
                        activity.get().loadingDialog.show();
                    }
                    break;
                case 4:
                    if (null != activity.get()) {
                        activity.get().loadingDialog.dismiss();
                        activity.get().showToast(R.string.uploadsuccess_photo);
                        // The upload result is taken as a String URL; if no avatar was tapped,
                        // photoTarget is still -1 and the URL is not shown.
                        String url= (String) msg.obj;
                        if (activity.get().photoTarget == 0) {
                            activity.get().leftAvatarView.loadImage(url,R.drawable.blank);
                            activity.get().leftAvatarUrl = url;
                        } else if (activity.get().photoTarget == 1) {
                            activity.get().rightAvatarView.loadImage(url,R.drawable.blank);
                            activity.get().rightAvatarUrl = url;
                        }
                    }
                    break;
                case 5:
                    if (null != activity.get()) {
                        activity.get().loadingDialog.dismiss();
                        activity.get().showToast(R.string.uploadlogoerr);
                    }
                    break;
                case 1:
                    if (null != activity.get()) {
                        activity.get().refreshPairList();
                    }
                    break;
                // Hides the list; refreshPairList makes it visible again on the next successful
                // parse.
                case 2:
                    if (null != activity.get()) {
                        activity.get().pairListLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
