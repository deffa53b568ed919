/*
 * Builds a pickable list of a user's friends and their birthdays from two remote endpoints, then
 * hands the selection to ImportRenrenBirthThread when saved. onCreate prepares the views,
 * pendingIds and networkManager before it starts an ImportRenrenLoadThread. parseFriendPage walks
 * the friend-list pages into pendingIds, requestUserDetailsInBatches sends those ids out in groups
 * of 49, and requestUserDetails turns each reply into FriendInfo entries that it appends to
 * friends. FriendAdapter draws friends, and the select-all and calendar-type toggles in onClick
 * rewrite every entry and refresh the list. Progress and failures go out as numbered messages to
 * messageHandler, an ImportRenrenHandler bound to this activity.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ImageLoader;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportRenrenBirthActivity extends EFragmentActivity implements View.OnClickListener {
    ListView listView;
    FriendAdapter adapter;
    /**
     * Backing list for FriendAdapter; requestUserDetails appends to it, and the toggles in onClick
     * rewrite its entries in place.
     */
    ArrayList<FriendInfo> friends = new ArrayList<>();
    private CnNongLiManager lunarManager;
    String userId;
    String accessToken;
    LinearLayout bottomLayout;
    private Button saveButton;
    LoadingView loadingView;
    private LinearLayout selectAllLayout;
    private ImageView selectAllIcon;
    private TextView normalModeText;
    private ETIconButtonTextView backButton;
    private RelativeLayout rootLayout;
    private HttpManager networkManager;
    /**
     * Ids collected across all friend-list pages; onCreate creates the list, and
     * requestUserDetailsInBatches empties it again.
     */
    private ArrayList<String> pendingIds;
    private static String userBatchUrl = "https://api.renren.com/v2/user/batch";
    private static String friendListUrl = "https://api.renren.com/v2/friend/list";
    /**
     * Page last requested by parseFriendPage; it starts at 1 and is advanced before each further
     * request.
     */
    int pageNumber = 1;
    /**
     * While this is false, onClick ignores every control except the back button.
     */
    boolean selectionEnabled = false;
    int selectedCount = 0;
    int loadedCount = 0;
    Handler messageHandler = new ImportRenrenHandler(this);
    /**
     * Starts true to match FriendInfo.selected, which also defaults to true, so the first
     * select-all tap clears every check.
     */
    private boolean selectAllChecked = true;
    /**
     * Starts true alongside FriendInfo.calendarType's default of 1; each tap on normalModeText
     * flips this flag and every entry's calendarType together.
     */
    private boolean lunarMode = true;
    boolean autoLoadEnabled = true;

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.LinearLayout_bg);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        listView = (ListView) findViewById(R.id.listView1);
        loadingView = (LoadingView) findViewById(R.id.pb_loading);
        backButton = (ETIconButtonTextView) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.Button_save);
        saveButton.setOnClickListener(this);
        listView.setOnItemClickListener(new ImportRenrenItemClickListener(this));
        selectAllLayout = (LinearLayout) findViewById(R.id.linearLayout_selected);
        selectAllLayout.setOnClickListener(this);
        selectAllIcon = (ImageView) findViewById(R.id.imageView_isSelected_all);
        normalModeText = (TextView) findViewById(R.id.textView_allNormal);
        normalModeText.setOnClickListener(this);

        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.textView1), this);
    }

    private void submitSelectedFriends() {
        new ImportRenrenBirthThread(this).start();
    }

    private void loadFriendList() {
        new ImportRenrenLoadThread(this).start();
    }

    /**
     * Posts one friend-list page request with the token and user id and returns networkManager's
     * response text. The parameter shadows the pageNumber field, so the caller chooses the page.
     */
    final String requestFriendPage(int pageNumber) {
        Hashtable<String, String> pageParams = new Hashtable<>();
        pageParams.put("access_token", accessToken);
        pageParams.put("userId", userId);
        // Asks for pages of up to 500 ids; the page number is sent as decimal text.
        pageParams.put("pageSize", "500");
        pageParams.put("pageNumber", pageNumber + "");
        return networkManager.post(friendListUrl, pageParams);
    }

    /**
     * Adds this page's ids to pendingIds and recurses onto the next page, one stack frame per
     * page. An empty page, or a further page that is empty text or contains "error", ends paging
     * and leads on to requestUserDetailsInBatches. A JSON error is only printed.
     */
    final void parseFriendPage(String pageData) {
        try {
            JSONObject obj = new JSONObject(pageData);
            // A reply without a "response" array throws here, so paging stops with no batch
            // request and no message to messageHandler.
            JSONArray otherIds = obj.getJSONArray("response");
            int length = otherIds.length();
            if (length == 0) {
                requestUserDetailsInBatches(pendingIds);
                return;
            }
            for (int i = 0; i < length; i++) {
                pendingIds.add(otherIds.getString(i));
            }
            // pageNumber is advanced before the request, so a walk that began at page 1 asks for
            // page 2, then 3, and so on.
            String nextPageData = requestFriendPage(++pageNumber);
            // Any occurrence of "error" in the reply text ends paging, not just an error field;
            // the ids gathered so far are still fetched.
            if (!TextUtils.isEmpty(nextPageData) && nextPageData.indexOf("error") < 0) {
                parseFriendPage(nextPageData);
            } else {
                requestUserDetailsInBatches(pendingIds);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (selectionEnabled) {
            if (v == selectAllLayout) {
                // Message 0 goes out before each toggle and message 6 after the list is refreshed,
                // both in this branch and in the calendar-type branch.
                messageHandler.sendEmptyMessage(0);
                if (selectAllChecked) {
                    selectAllChecked = false;
                    Iterator<FriendInfo> iter = friends.iterator();
                    while (iter.hasNext()) {
                        FriendInfo info = iter.next();
                        info.selected = false;
                    }
                    // selectedCount is kept equal to the number of checked entries: 0 here and
                    // friends.size() in the other branch.
                    selectedCount = 0;
                    selectAllIcon.setImageResource(R.drawable.check_box_bg);
                } else {
                    selectAllChecked = true;
                    Iterator<FriendInfo> iter = friends.iterator();
                    while (iter.hasNext()) {
                        FriendInfo info = iter.next();
                        info.selected = true;
                    }
                    selectedCount = friends.size();
                    selectAllIcon.setImageResource(R.drawable.check_box_sel);
                }
                adapter.notifyDataSetChanged();
                messageHandler.sendEmptyMessage(6);
            } else if (v == saveButton) {
                // The loading view is shown on this thread before the save thread starts.
                loadingView.setVisibility(View.VISIBLE);
                submitSelectedFriends();
            } else if (v == normalModeText) {
                messageHandler.sendEmptyMessage(0);
                // With lunarMode true, a tap switches every entry to calendarType 0 and the button
                // to btn_nl_off; the next tap restores calendarType 1 and btn_gl_on.
                if (lunarMode) {
                    lunarMode = false;
                    normalModeText.setBackgroundResource(R.drawable.btn_nl_off);
                    for (int i = 0, n = friends.size(); i < n; i++) {
                        FriendInfo person = friends.get(i);
                        person.calendarType = 0;
                    }
                    // The adapter may not exist yet when this toggle runs, so it is created and
                    // attached on first use.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new FriendAdapter();
                        listView.setAdapter(adapter);
                    }
                } else {
                    lunarMode = true;
                    normalModeText.setBackgroundResource(R.drawable.btn_gl_on);
                    for (int i = 0, n = friends.size(); i < n; i++) {
                        FriendInfo person = friends.get(i);
                        person.calendarType = 1;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new FriendAdapter();
                        listView.setAdapter(adapter);
                    }
                }
                messageHandler.sendEmptyMessage(6);
            }
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.import_renren_birth);
        lunarManager = new CnNongLiManager();
        // pendingIds and networkManager must be set before loadFriendList starts its thread,
        // because parseFriendPage adds to pendingIds and requestFriendPage posts through
        // networkManager.
        pendingIds = new ArrayList<>();
        networkManager = HttpManager.getInstance();
        initViews();
        applyWindowStyle(rootLayout);
        loadFriendList();
    }

    /**
     * Sends ids to the batch endpoint in groups of 49 and empties allIds as it goes. For example,
     * 110 ids give two groups of 49 and one of 12, each joined with commas and a trailing comma.
     * Fewer than 49 ids go in one request, joined with commas.
     * Message 1 is sent in every case, even with no ids.
     */
    private void requestUserDetailsInBatches(ArrayList<String> allIds) {
        if (allIds.size() != 0) {
            int pockets = allIds.size() / 49;
            String toDownload = "";
            if (pockets != 0) {
                for (int i = 1; i <= pockets; i++) {
                    toDownload = "";
                    for (int j = 0; j < 49; j++) {
                        toDownload += allIds.get(0) + ",";
                        allIds.remove(0);
                    }
                    // requestUserDetails catches its own JSON errors, so a bad reply for one group
                    // still lets the later groups be requested.
                    requestUserDetails(toDownload, accessToken);
                }
                if (allIds.size() > 0) {
                    toDownload = "";
                    // The list shrinks on every removal, so count the remaining ids up front
                    for (int j = 0, remaining = allIds.size(); j < remaining; j++) {
                        toDownload += allIds.get(0) + ",";
                        allIds.remove(0);
                    }
                    requestUserDetails(toDownload, accessToken);
                }
            } else {
                // TextUtils.join leaves no trailing comma, so 3 ids become "a,b,c", while ids in
                // the grouped branch each end with ",".
                requestUserDetails(TextUtils.join(",", allIds), accessToken);
            }
        }
        messageHandler.sendEmptyMessage(1);
    }

    /**
     * Posts a comma-separated id list with the token to the batch endpoint. For each usable user
     * in the reply's "response" array it adds one FriendInfo to friends, in reply order and after
     * any entries added by earlier groups.
     */
    private void requestUserDetails(String userIds, String accessToken) {
        Hashtable<String, String> userParams = new Hashtable<>();
        userParams.put("access_token", accessToken);
        userParams.put("userIds", userIds);
        String data = networkManager.post(userBatchUrl, userParams);
        FriendInfo info = null;
        JSONArray userObjs;
        JSONObject userObj;
        JSONObject bodyObj;
        JSONArray avatars;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                JSONArray userInfos = obj.getJSONArray("response");
                userObjs = userInfos;
                int len = userObjs.length();
                for (int i = 0; i < len; i++) {
                    userObj = userObjs.getJSONObject(i);
                    info = new FriendInfo();
                    // A user with no name key gets an empty name.
                    info.name = userObj.has("name") ? userObj.getString("name") : "";
                    if (userObj.has("avatar")) {
                        avatars = userObj.getJSONArray("avatar");
                        if (avatars.length() > 0) {
                            JSONObject avatarObj = avatars.getJSONObject(0);
                            // Only the first avatar entry's url is kept; with no avatar the url
                            // stays empty, and getView then skips loading.
                            info.avatarUrl = avatarObj.get("url").toString();
                        }
                    }

                    if (userObj.has("basicInformation")) {
                        // When basicInformation is the literal text "null", continue skips this
                        // user entirely, so the user is never added.
                        bodyObj = "null".equals(userObj.optString("basicInformation")) ? null
                                : new JSONObject(userObj.optString("basicInformation"));
                        if (bodyObj == null) {
                            continue;
                        }
                        if (bodyObj.has("birthday")) {
                            info.birthday = bodyObj.optString("birthday");
                            if (!info.birthday.equals("")) {
                                String birth[] = info.birthday.split("-");
                                int year = 0;
                                int month = 0;
                                int day = 0;
                                if (birth.length > 0) {
                                    // A first part that contains the character 后 drops the friend
                                    // without any further parsing.
                                    if (birth[0].indexOf("后") >= 0) {
                                        info = null;
                                    } else {
                                        try {
                                            // For "1990-05-07" this gives 1990, 5 and 7; for
                                            // "1990-05", birth[2] throws, day stays 0 and the
                                            // friend is dropped.
                                            if (!TextUtils.isEmpty(birth[0])) year = Integer.valueOf(birth[0]);
                                            if (!TextUtils.isEmpty(birth[1])) month = Integer.valueOf(birth[1]);
                                            if (!TextUtils.isEmpty(birth[2])) day = Integer.valueOf(birth[2]);
                                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                            // A missing or non-numeric part stays 0, so the friend is dropped below.
                                        }
                                        if (year == 0 || month == 0 || day == 0) {
                                            info = null;
                                        } else {
                                            info.birthYear = year;
                                            info.birthMonth = month;
                                            info.birthDay = day;
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // A user with no basicInformation key, no birthday key or an empty birthday is
                    // still added, with birthYear, birthMonth and birthDay left at 0.
                    if (info != null) {
                        friends.add(info);
                    }
                }
            } catch (JSONException ex) {
                // Entries added before the failing element stay in friends; message 3 reports the
                // failure.
                messageHandler.sendEmptyMessage(3);
                ex.printStackTrace();
            }
        } else {
            // An empty or null reply sends message 3 and adds nothing.
            messageHandler.sendEmptyMessage(3);
        }
    }

    /**
     * One row of the list; avatarBitmap holds the loaded image, so later getView calls reuse it
     * instead of loading it again.
     */
    class FriendInfo {
        public Bitmap avatarBitmap;
        public String remark = "";
        public String name = "";
        public String birthday = "";
        public String avatarUrl = "";
        int birthYear;
        int birthMonth;
        int birthDay;
        /**
         * With 1, getView shows the birthday as year-month-day text; with 0 it goes through
         * ViewUtils.formatLunarDate; any other value leaves the row's previous birthday text.
         */
        int calendarType = 1;
        public boolean selected = true;
    }

    class FriendViewHolder {
        ImageView avatarView;
        ImageView checkView;
        TextView nameText;
        TextView birthdayText;
        TextView calendarTypeText;
    }

    class FriendAdapter extends BaseAdapter {
        final ImportRenrenBirthActivity activity = ImportRenrenBirthActivity.this;
        private LayoutInflater inflater;
        /**
         * Shared by all rows and reassigned on every getView call, so it only refers to the row
         * currently being bound.
         */
        FriendViewHolder holder;
        ImageLoader imageLoader;

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids can't tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View old, ViewGroup parent) {
            View v = old;
            // A new row view is inflated only when none is recycled; its holder is stored as the
            // view's tag and reused afterwards.
            if (v == null) {
                inflater = LayoutInflater.from(ImportRenrenBirthActivity.this);
                v = inflater.inflate(R.layout.import_renren_birthday_activity_item, null);
                holder = new FriendViewHolder();
                holder.avatarView = (ImageView) v.findViewById(R.id.imageView1);
                holder.checkView = (ImageView) v.findViewById(R.id.imageView2);
                holder.nameText = (TextView) v.findViewById(R.id.textView1);
                holder.birthdayText = (TextView) v.findViewById(R.id.textView2);
                holder.calendarTypeText = (TextView) v.findViewById(R.id.textView3);
                v.setTag(holder);
            } else {
                holder = (FriendViewHolder) v.getTag();
            }
            FriendInfo info = friends.get(position);
            holder.nameText.setText(info.name);
            if (info.calendarType == 0) {
                holder.birthdayText.setText(ViewUtils.formatLunarDate(info.birthYear, info.birthMonth, info.birthDay,
                        getApplicationContext()));
            } else if (info.calendarType == 1) {
                holder.birthdayText.setText(info.birthYear + "-" + ViewUtils.formatTwoDigits(info.birthMonth) + "-"
                        + ViewUtils.formatTwoDigits(info.birthDay));
            }

            // An image is requested only while no bitmap is cached and a url exists. A null result
            // shows person_default and leaves avatarBitmap null, so the next bind asks again.
            if (info.avatarBitmap == null && !info.avatarUrl.equals("")) {
                if (imageLoader == null) {
                    // The loader is created on first need, using AppConfig.imageCachePath.
                    imageLoader = new ImageLoader(AppConfig.imageCachePath);
                }
                holder.avatarView.setTag(info.avatarUrl);
                info.avatarBitmap = imageLoader.loadBitmap(info.avatarUrl, new ImageLoadedCallback(this, info));
                if (info.avatarBitmap != null) {
                    holder.avatarView.setImageBitmap(info.avatarBitmap);
                } else {
                    holder.avatarView.setImageResource(R.drawable.person_default);
                }
            } else if (info.avatarBitmap != null) {
                holder.avatarView.setImageBitmap(info.avatarBitmap);
            }
            if (info.selected) {
                holder.checkView.setImageResource(R.drawable.check_box_sel);
            } else {
                holder.checkView.setImageResource(R.drawable.check_box_bg);
            }
            if (info.calendarType == 1) {
                holder.calendarTypeText.setBackgroundResource(R.drawable.btn_gl_on);
            } else {
                holder.calendarTypeText.setBackgroundResource(R.drawable.btn_nl_off);
            }

            // A new BirthTypeToggleClickListener is bound on every call, so a recycled view always
            // toggles the entry it now shows.
            holder.calendarTypeText.setOnClickListener(new BirthTypeToggleClickListener(this, info));
            return v;
        }
    }
}
