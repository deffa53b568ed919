/*
 * Lets the user pick a gender and at least one topic tag, then submits them. onCreate wires click
 * listeners, styles the views and asks a TagDataLoader for the tag set. showTagCollection labels
 * the two gender buttons from the first two properties, keeping their ids as view tags, and hands
 * the liked tags to the grid adapter. The finish button submits the selected topic ids plus the
 * chosen gender's tag id through the same loader, which has a separate submit callback. A saved
 * person record restores the gender at start.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.pad.bean.gson.TagBean;
import cn.ralvitor.ecalendar.pad.bean.gson.TagCollectionBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.settings.tags.TagDataLoader;
import cn.ralvitor.ecalendar.pad.tools.almanac.PersonInfo;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceSettingActivity extends EFragmentActivity implements View.OnClickListener {

    private int spanCount = 4;

    // 喜欢的主题
    List<Integer> selectedTopicIds = new ArrayList<>();

	private int gender = -1; // -1：未知， 0：女，1：男

    private View finishButton;

    private View closeButton;

    private ImageView maleIcon;

    private ImageView femaleIcon;

    private TextView maleText;

    private TextView femaleText;

    LoadingView loadingView;

    TextView selectedTopicText;

    private RecyclerView topicsView;

    private TagAdapter topicAdapter;

    private TagDataLoader topicLoader;

    private View selectedCountContainer;

    /**
     * These colors are resolved once in onCreate and shared by the gender buttons and every topic
     * holder.
     */
    int themeColor;

    int grayColor;

    int whiteColor;

    int transparentColor;

    int strokeWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_setting);
        setupStatusBar();

        // Colors are read before any view is styled below, because applyTextColors and the
        // background calls read these fields.
        themeColor = AppConfig.themeColor;
        grayColor = getResources().getColor(R.color.color_BABABA);
        whiteColor = getResources().getColor(R.color.white);
        transparentColor = getResources().getColor(R.color.trans);
        finishButton = findViewById(R.id.btn_finish);
        closeButton = findViewById(R.id.btn_close);
        maleIcon = (ImageView) findViewById(R.id.male_icon_view);
        femaleIcon = (ImageView) findViewById(R.id.female_icon_view);
        maleText = (TextView) findViewById(R.id.male_text_view);
        femaleText = (TextView) findViewById(R.id.female_text_view);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        selectedTopicText = (TextView) findViewById(R.id.selected_topic_tv);
        topicsView = (RecyclerView) findViewById(R.id.topics_view);
        selectedCountContainer = findViewById(R.id.selected_count_container);

        finishButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        maleIcon.setOnClickListener(this);
        femaleIcon.setOnClickListener(this);

        // The close button is pushed below the status bar, because the window draws behind it (see
        // setupStatusBar).
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();

        lp.topMargin = ViewUtils.getStatusBarHeight(getApplicationContext());

        // Topics lay out in a grid of spanCount (4) columns; the adapter starts with no list, so
        // the grid is empty until showTagCollection runs.
        topicsView.setLayoutManager(new NonScrollableGridLayoutManager(this, this, spanCount));
        topicAdapter = new TagAdapter();
        topicsView.setAdapter(topicAdapter);

        int selectedCount = 0;
        // The counter starts at zero because onCreate pre-selects no topic.
        selectedTopicText.setText(getString(R.string.pattern_selected_topic, selectedCount));

        // 25dp converted to pixels is passed four times for each gender icon's rounded background;
        // topic buttons pass strokeWidth (2dp) the same way.
        int r = ViewUtils.dip2px(this, 25);
        strokeWidth = ViewUtils.dip2px(this, 2);
        ViewUtils.applyRoundBackground(maleIcon, 1,
                grayColor, themeColor, transparentColor, themeColor, r, r, r, r);
        ViewUtils.applyRoundBackground(femaleIcon, 1,
                grayColor, themeColor, transparentColor, themeColor, r, r, r ,r);
        applyTextColors(maleText);
        applyTextColors(femaleText);
        selectedCountContainer.setBackgroundColor(themeColor);

        topicLoader = new TagDataLoader();
        topicLoader.setTagsCallback(new PreferenceSettingCallback(this));
        topicLoader.setSubmitCallback(new PreferenceSettingLogoutCallback(this));

        // Without network no load is attempted, so the gender labels keep their layout text, their
        // tags stay null and the topic grid stays empty; onCreate is the only place here that
        // loads.
        if (ViewUtils.isNetworkAvailable(this)) {
            topicLoader.loadTags(this);
        } else {
            Toast.makeText(this, R.string.network_not_available, Toast.LENGTH_SHORT).show();
        }

		// The saved person record is parsed with fromJson to restore gender; an empty string
		// leaves gender at -1 with neither button selected.
		String personinfo = SettingsPrefs.getPersonInfo();
		if(!TextUtils.isEmpty(personinfo)){
			PersonInfo info = new PersonInfo();
			info.fromJson(personinfo);
			gender = info.sex;
			updateGenderSelection();
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page view on every resume, not only on first creation.
		StatisticsUtil.logEvent("page_view", -4L, 25, 0, "", "");
	}

	/**
	 * Icon and label selection both follow gender; -1 clears both pairs, which is what makes
	 * applyTextColors show them gray.
	 */
	private void updateGenderSelection(){
		boolean selectedMale = gender == 1;
		boolean selectedFemale = gender == 0;

		maleIcon.setSelected(selectedMale);
		maleText.setSelected(selectedMale);
		femaleIcon.setSelected(selectedFemale);
		femaleText.setSelected(selectedFemale);
	}

    private void setupStatusBar() {
        // Both branches let the window draw under the status bar: before Lollipop through the
        // translucent status flag, from Lollipop on through fullscreen layout flags, with the bar
        // painted gray3.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        } else {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.gray3));
        }
    }

	/**
	 * Records 0 when male is chosen and 1 otherwise, the opposite of the gender field's own
	 * coding; if put throws, the event is still logged with the object as it stands.
	 */
	private void trackGenderClick(){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("sex", gender == 1?0:1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StatisticsUtil.logEvent("click", -402L, 25, 0, "", jsonObject.toString());
	}


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_finish) {
            // Submitting requires at least one topic; gender is optional.
            if(selectedTopicIds.size()==0){
                Toast.makeText(this, "请至少选择一个感兴趣的主题", Toast.LENGTH_SHORT).show();
                return;
            }
            // The gender id is the one showTagCollection stored on the label; it stays null when
            // tags never loaded or gender is -1, and then becomes 0.
            Object selectedGenderTag = null;
            if(gender == 1){
                selectedGenderTag = maleText.getTag();
            }else if(gender == 0){
                selectedGenderTag = femaleText.getTag();
            }

            int selectedGenderTagId;
            if(selectedGenderTag != null){
                selectedGenderTagId = (Integer) selectedGenderTag;
            }else{
                selectedGenderTagId = 0;
            }

			// A copy is submitted so the gender id never enters selectedTopicIds, which bind uses
			// to highlight topics. Example: topics [3, 7] with male tag 12 submit [3, 7, 12]; with
			// no gender, [3, 7].
			List<Integer> submitIds = new ArrayList<>(selectedTopicIds);
			if(selectedGenderTagId != 0)
				submitIds.add(selectedGenderTagId);

            if (ViewUtils.isNetworkAvailable(this)) {
                topicLoader.submitTags(this,submitIds);
            } else {
                Toast.makeText(this, R.string.network_not_available, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.btn_close){
			StatisticsUtil.logEvent("close", -401L, 25, 0, "", "");
            this.exitActivity();
        } else if(id == R.id.female_icon_view){
			// Clicking the gender that is already selected is ignored, so no repeat statistics
			// event is logged.
			if(gender != 0){
				gender = 0;
				updateGenderSelection();
				trackGenderClick();
			}
        }else if(id == R.id.male_icon_view){
			if(gender != 1){
				gender = 1;
				updateGenderSelection();
				trackGenderClick();
			}
        }
    }

    // Accessor used by the tag loading callback
    static void access$5300(PreferenceSettingActivity activity, TagCollectionBean bean) {
        activity.showTagCollection(bean);
    }

    /**
     * properties[0] labels the male button and properties[1] the female one; a blank name keeps
     * the layout text but the id is still stored as the label's tag. likes goes to the adapter
     * even when properties is null.
     */
    void showTagCollection(TagCollectionBean tagCollectBean){
        if(tagCollectBean==null){
            return;
        }

        if(tagCollectBean.properties!=null) {
            if(tagCollectBean.properties.size()>=1) {
                TagBean tm= tagCollectBean.properties.get(0);
                if(tm!=null) {
                    if (!TextUtils.isEmpty(tm.name))
                        maleText.setText(tm.name);
                    maleText.setTag(tm.id);
                }
            }
            if(tagCollectBean.properties.size()>=2) {
                TagBean tm= tagCollectBean.properties.get(1);
                if(tm!=null) {
                    if (!TextUtils.isEmpty(tm.name))
                        femaleText.setText(tm.name);
                    femaleText.setTag(tm.id);
                }
            }
        }

        topicAdapter.setTags(tagCollectBean.likes);
    }

    private void applyTextColors(TextView textView) {
        // States are matched in order and the first match wins: gray only when neither selected
        // nor pressed, the theme color in every other case.
        ColorStateList colorStateList = new ColorStateList(new int[][] {
                new int[] { -android.R.attr.state_selected, -android.R.attr.state_pressed },
                new int[] { android.R.attr.state_selected, -android.R.attr.state_pressed },
                new int[] { -android.R.attr.state_pressed },
                new int[] { android.R.attr.state_pressed }
        },
        new int[] { grayColor, themeColor, themeColor, themeColor });

        textView.setTextColor(colorStateList);
    }

    /**
     * With no list set, the adapter reports zero items, so onBindViewHolder never reads a null
     * list.
     */
    class TagAdapter extends RecyclerView.Adapter<TagViewHolder>{

        private List<TagBean> tags;

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.item_preference, parent, false);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            TagBean tag = tags.get(position);
            holder.bind(tag);
        }

        @Override
        public int getItemCount() {
            return tags == null?0:tags.size();
        }

        /**
         * Keeps the caller's list reference rather than a copy and redraws every item; null
         * empties the grid.
         */
        public void setTags(List<TagBean> tags){
            this.tags = tags;
            notifyDataSetChanged();
        }
    }

    class TagViewHolder extends RecyclerView.ViewHolder {

        TextView tagButton;

        TagBean tag;

        /**
         * Styling and the click listener are set once per holder, not per bind, so a recycled
         * holder keeps them; the listener gets the holder itself, whose tag field each bind
         * replaces.
         */
        public TagViewHolder(View itemView) {
            super(itemView);
            tagButton = (TextView) itemView.findViewById(R.id.tag_btn);
            applyTextColors(tagButton);

            ViewUtils.applyRoundBackground(tagButton, 1,
                    grayColor, themeColor, transparentColor, ViewUtils.applyAlpha(0.1f,themeColor),
                    strokeWidth, strokeWidth, strokeWidth, strokeWidth);
            tagButton.setOnClickListener(new TopicClickListener(this, PreferenceSettingActivity.this));
        }

        /**
         * Selection is recomputed on every bind from selectedTopicIds, so a recycled button never
         * shows the previous topic's state.
         */
        public void bind(TagBean tag){
            this.tag = tag;
            tagButton.setText(tag.name);
            tagButton.setSelected(selectedTopicIds.contains(tag.id));
        }
    }
}
