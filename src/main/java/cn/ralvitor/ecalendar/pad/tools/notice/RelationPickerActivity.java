/*
 * Screen for choosing a sex and a relation label for a named person, with the choice returned to
 * the caller inside the launching intent. readIntent reads name, sex and relation, maps the
 * relation to an index in that sex's label array, falls back to the last label, and writes the
 * normalized values back into the intent. The grid adapter draws the array for the current sex and
 * highlights selectedIndex. Tapping a sex switches arrays and updates the intent extras. The done
 * button returns that same intent with RESULT_OK, while back closes without setting a result.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class RelationPickerActivity extends EFragmentActivity implements View.OnClickListener
{
	/**
	 * Holder stored as a row's tag, so a recycled row reuses its label view instead of looking it
	 * up again.
	 */
	public class RelationViewHolder {

		public RelationViewHolder() {
			super();
		}

		public TextView nameText;
	}

	class RelationAdapter extends BaseAdapter {
		final RelationPickerActivity outer = RelationPickerActivity.this;

		private RelationAdapter() {
			super();
		}

		/**
		 * A sex of 0 selects the female labels and any other value the male ones. Both arrays hold
		 * 17 entries, so the count is 17 either way.
		 */
		public int getCount() {
			if (sex == 0) {
				return femaleRelations.length;
			} else {
				return maleRelations.length;
			}
		}

		/**
		 * Items are their own positions. The label itself is read from the array in getView.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the holder tag. The label, colours and click listener are
		 * reset on every bind because a recycled row may have shown another position.
		 */
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.adapter_relation_item, null);
				holder = new RelationViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_item);
				convertView.setTag(holder);
			} else {
				holder = (RelationViewHolder) convertView.getTag();
			}
			holder.nameText.setText(sex == 0 ? femaleRelations[position]
					: maleRelations[position]);
			// The selected cell passes themeColor for all four colour arguments and gets white
			// text (-1). Other cells pass white for the last two colour arguments and use
			// themeTextColor. All cells use a 4 dp radius value.
			if (position == selectedIndex) {
				ViewUtils
						.setRoundBackground(holder.nameText,
								1,
								AppConfig.themeColor,
								AppConfig.themeColor,
								AppConfig.themeColor,
								AppConfig.themeColor,
								ViewUtils.dip2px(
										appContext,
										4F));
				holder.nameText.setTextColor(-1);
			} else {
				ViewUtils
						.setRoundBackground(holder.nameText,
								1,
								AppConfig.themeColor,
								AppConfig.themeColor,
								appContext
										.getResources()
										.getColor(
												R.color.white),
								appContext
										.getResources()
										.getColor(
												R.color.white),
								ViewUtils.dip2px(
										appContext,
										4F));
				holder.nameText
						.setTextColor(AppConfig.themeTextColor);
			}
			// A new listener carrying this adapter and the current position is attached on each
			// bind, so a recycled row never keeps the position it had before.
			convertView.setOnClickListener(new RelationItemClickListener(this, position));
			return convertView;
		}

		/**
		 * Holder of the row bound most recently, a single field reused across all getView calls.
		 */
		RelationViewHolder holder;
	}

	/**
	 * selectedIndex stays at -1 until readIntent resolves it. Each label array holds 17 entries,
	 * and the last entry is the fallback when no relation matches.
	 */
	public RelationPickerActivity() {
		selectedIndex = -1;
		maleRelations = (new String[] { "\u81EA\u5DF1", "\u8001\u516C",
				"\u7537\u53CB", "\u5144\u5F1F", "\u7238\u7238", "\u513F\u5B50",
				"\u957F\u8F88", "\u665A\u8F88", "\u4EB2\u621A", "\u670B\u53CB",
				"\u540C\u5B66", "\u8001\u5E08", "\u540C\u4E8B", "\u9886\u5BFC",
				"\u5BA2\u6237", "\u5BA0\u7269", "\u5176\u4ED6" });
		femaleRelations = (new String[] { "\u81EA\u5DF1", "\u8001\u5A46",
				"\u5973\u53CB", "\u59D0\u59B9", "\u5988\u5988", "\u5973\u513F",
				"\u957F\u8F88", "\u665A\u8F88", "\u4EB2\u621A", "\u670B\u53CB",
				"\u540C\u5B66", "\u8001\u5E08", "\u540C\u4E8B", "\u9886\u5BFC",
				"\u5BA2\u6237", "\u5BA0\u7269", "\u5176\u4ED6" });
	}

	/**
	 * Runs after setContentView. It applies the window style to the root view, wires click
	 * handling for back, done and both sex areas, and applies the theme to the header views.
	 */
	private void initViews() {
		applyWindowStyle((ViewGroup) findViewById(R.id.vg_root));
		titleView = (TextView) findViewById(R.id.tv_title);
		nameView = (TextView) findViewById(R.id.tv_name);
		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		doneView = (TextView) findViewById(R.id.tv_done);
		doneView.setOnClickListener(this);
		maleLayout = (ViewGroup) findViewById(R.id.vg_male);
		maleLayout.setOnClickListener(this);
		femaleLayout = (ViewGroup) findViewById(R.id.vg_female);
		femaleLayout.setOnClickListener(this);
		relationGrid = (GridView) findViewById(R.id.gv_relation);
		femaleBg = (ImageView) findViewById(R.id.iv_female_bg);
		femaleCheck = (ImageView) findViewById(R.id.iv_female_check);
		maleBg = (ImageView) findViewById(R.id.iv_male_bg);
		maleCheck = (ImageView) findViewById(R.id.iv_male_check);
		ViewUtils.applyTheme(backButton, this);
		ViewUtils.applyTheme(titleView, this);
		ViewUtils.applyTheme(doneView, this);
	}

	/**
	 * Must run after readIntent and initViews, since it reads sex, personName and selectedIndex
	 * and fills views that initViews looked up.
	 */
	private void populateViews() {
		updateSexViews();
		nameView.setText(personName);
		relationAdapter = new RelationAdapter();
		relationGrid.setAdapter(relationAdapter);
	}

	/**
	 * A missing sex extra counts as 1, which uses the male list. The loops keep the last match,
	 * and a null or unknown relation matches nothing, so selectedIndex falls back to the last
	 * label, index 16. For example, a null relation with sex 0 stores femaleRelations[16] back in
	 * the intent.
	 */
	private void readIntent() {
		sex = getIntent().getIntExtra("sex", 1);
		relation = getIntent().getStringExtra("relation");
		personName = getIntent().getStringExtra("name");
		if (sex == 0) {
			for (int i = 0; i < femaleRelations.length; i++)
				if (femaleRelations[i].equals(relation))
					selectedIndex = i;

		} else {
			for (int j = 0; j < maleRelations.length; j++)
				if (maleRelations[j].equals(relation))
					selectedIndex = j;

		}
		// After this fallback selectedIndex is never negative, so the relation extra below is
		// always rewritten from the array.
		if (selectedIndex < 0)
			selectedIndex = sex == 0 ? femaleRelations.length - 1
					: maleRelations.length - 1;
		if (selectedIndex >= 0)
			getIntent().putExtra("relation",
					sex == 0 ? femaleRelations[selectedIndex]
							: maleRelations[selectedIndex]);
		// The sex extra is normalized to 0 or 1, so 5 becomes 1 while the field keeps 5. Since
		// every check tests sex == 0, the field value 5 still behaves as male.
		getIntent().putExtra("sex", sex != 0 ? 1 : 0);
	}

	/**
	 * Shows the check mark on the current sex with a theme-coloured GradientDrawable of 200 dp
	 * corner radius behind it, and resets the other side to the gray circle drawable.
	 */
	private void updateSexViews() {
		if (sex == 0) {
			maleCheck.setVisibility(8);
			maleBg.setImageResource(R.drawable.gray_round_circle);
			femaleCheck.setVisibility(0);
			GradientDrawable gradientdrawable = new GradientDrawable();
			gradientdrawable.setColor(AppConfig.themeColor);
			gradientdrawable.setCornerRadius(ViewUtils
					.dip2px(appContext, 200F));
			femaleBg.setImageDrawable(gradientdrawable);
		} else {
			femaleCheck.setVisibility(8);
			femaleBg.setImageResource(R.drawable.gray_round_circle);
			maleCheck.setVisibility(0);
			GradientDrawable gradientdrawable1 = new GradientDrawable();
			gradientdrawable1.setColor(AppConfig.themeColor);
			gradientdrawable1.setCornerRadius(ViewUtils
					.dip2px(appContext, 200F));
			maleBg.setImageDrawable(gradientdrawable1);
		}
	}

	/**
	 * Both launchers put the same three extras. The fragment form delivers the result to the
	 * fragment's onActivityResult, and the activity form delivers it to the activity's.
	 */
	public static void launchFromActivity(Activity activity1, int i, String s,
			int j, String s1) {
		Intent intent = new Intent(activity1, RelationPickerActivity.class);
		intent.putExtra("name", s);
		intent.putExtra("sex", j);
		intent.putExtra("relation", s1);
		activity1.startActivityForResult(intent, i);
	}

	public static void launchFromFragment(Fragment fragment, int i, String s,
			int j, String s1) {
		Intent intent = new Intent(fragment.getActivity(),
				RelationPickerActivity.class);
		intent.putExtra("name", s);
		intent.putExtra("sex", j);
		intent.putExtra("relation", s1);
		fragment.startActivityForResult(intent, i);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// Back exits without setResult, so the caller receives the default cancelled result.
		case R.id.btn_back:
			exitActivity();
			StatisticsUtils.logEvent("click",
					-103L, 22, 0, "", "");

			break;
		// Done returns the launching intent itself with RESULT_OK (-1), carrying the name, sex and
		// relation extras as updated on this screen.
		case R.id.tv_done:
			setResult(-1, getIntent());
			exitActivity();
			StatisticsUtils.logEvent("click",
					-102L, 22, 0, "", "");

			break;
		// Any sex tap shows the done button, even when sex is unchanged. A real switch keeps
		// selectedIndex and stores the label at that index from the new array, so position 3 in
		// one list becomes position 3 in the other.
		case R.id.vg_male:
			doneView.setVisibility(0);
			if (sex != 1) {
				sex = 1;
				updateSexViews();
				getIntent().putExtra("sex", sex);
				// Both arrays hold 17 entries, so this clamp only changes the index if their
				// lengths differ.
				if (selectedIndex >= maleRelations.length)
					selectedIndex = maleRelations.length - 1;
				getIntent().putExtra("relation",
						maleRelations[selectedIndex]);
				relationAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.vg_female:
			doneView.setVisibility(0);
			if (sex != 0) {
				sex = 0;
				updateSexViews();
				getIntent().putExtra("sex", sex);
				if (selectedIndex >= femaleRelations.length)
					selectedIndex = femaleRelations.length - 1;
				getIntent().putExtra("relation",
						femaleRelations[selectedIndex]);
				relationAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * activity and appContext are set first, because the adapter and updateSexViews use them. The
	 * intent is then read before views are found and filled.
	 */
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity = this;
		appContext = getApplicationContext();
		setContentView(R.layout.activity_relation_picker);
		readIntent();
		initViews();
		populateViews();
	}

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		switch (i) {
		default:
			break;

		// On back key down onExit is called, and the event still goes on to super.onKeyDown, whose
		// result is returned.
		case 4: // '\004'
			if (keyevent.getAction() == 0)
				onExit();
			break;
		}
		return super.onKeyDown(i, keyevent);
	}

	/**
	 * A page view is logged on every resume, not only on creation.
	 */
	protected void onResume() {
		super.onResume();
		StatisticsUtils.logEvent("page_view",
				-101L, 22, 0, "", "");

	}

	private Activity activity;
	private Context appContext;
	private ETIconButtonTextView backButton;
	TextView doneView;
	private ImageView femaleBg;
	private ViewGroup femaleLayout;
	private ImageView femaleCheck;
	public String femaleRelations[];
	private ImageView maleBg;
	private ViewGroup maleLayout;
	private ImageView maleCheck;
	public String maleRelations[];
	private TextView nameView;
	private String personName;
	RelationAdapter relationAdapter;
	private GridView relationGrid;
	private String relation;
	/**
	 * Index into the current sex's label array, and -1 until readIntent sets it.
	 */
	int selectedIndex;
	/**
	 * 0 means the female labels, and any other value means the male labels.
	 */
	int sex;
	private TextView titleView;
}
