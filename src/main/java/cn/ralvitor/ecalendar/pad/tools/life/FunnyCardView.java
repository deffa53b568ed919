/*
 * Shows a feed card for a post, built on LifeBaseCard, with a title, source, pin tag, up to six
 * pictures and like and comment counts. The constructor inflates the layout, fetches the six
 * frame, image and label views into parallel arrays, and derives image sizes from the screen
 * width. bind fills every view from a LifeItem and keeps that item in card. onClick later reads
 * card to open the feed, the detail or publish screen or the image viewer, or to start a like
 * toggle. picCount and picPaths are set by bind and read by recycleImages and openImageViewer, so
 * both give meaningful results only after a bind.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

public class FunnyCardView extends LifeBaseCard implements View.OnClickListener {
	/**
	 * imageFrames, images and imageTexts are parallel: index i in each array belongs to the same
	 * picture slot, and each array has maxPicCount entries.
	 */
	private FrameLayout[] imageFrames;
	private LinearLayout morePicturesLayout, downPicturesLayout, upPicturesLayout;
	private View view;
	private ETNetworkImageView images[];
	private TextView title, fromText,  topText;
	private TextView[] imageTexts;
	private LinearLayout action1Layout, action2Layout;
	ETIconTextView zanIcon;
	TextView zanText;
	private TextView commentText;
	/**
	 * Six slots make two rows of three: the upper row is used for one to three pictures, and both
	 * rows for more.
	 */
	private int maxPicCount = 6;
	/**
	 * This is the number of slots bind walks (0, 3 or 6), not the number of pictures;
	 * recycleImages uses the same bound.
	 */
	private int picCount = 0;
	/**
	 * Holds one JSON string per picture, rebuilt on every bind and handed to the image viewer.
	 */
	private String[] picPaths;
	/**
	 * All four sizes are pixels and are fixed in the constructor from AppConfig.screenWidth.
	 */
	private int smallImageSize;
	private int maxImageHeight;
	private int halfImageWidth;
	private int minImageHeight;
	/**
	 * Created on first use in showDownloadDialog and reused afterwards.
	 */
	ConfirmDialog dialog;
	private LinearLayout container;
	/**
	 * The item from the last bind; the click handlers all read their data from it.
	 */
	LifeItem card;
	public FunnyCardView(Activity context) {
		super(context);
		view = inflater.inflate(R.layout.life_funny_card, null);
		rootView = view;
		footerLayout = (LinearLayout) view.findViewById(R.id.ll_preferences);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_last_read);
		titleView = (TextView) view.findViewById(R.id.tv_last_time);
		topText =  (TextView) view.findViewById(R.id.tv_zhiding);

		adLayout = (ETADLayout) view.findViewById(R.id.et_layout);
		container = (LinearLayout) view.findViewById(R.id.layout);
		title = (TextView) view.findViewById(R.id.tv_title);
		morePicturesLayout=(LinearLayout) view.findViewById(R.id.ll_more_pictures);
		upPicturesLayout=(LinearLayout) view.findViewById(R.id.ll_up_pictures);
		downPicturesLayout=(LinearLayout) view.findViewById(R.id.ll_down_pictures);
		fromText = (TextView) view.findViewById(R.id.tv_from);
		action1Layout = (LinearLayout) view.findViewById(R.id.ll_action1);
		action2Layout = (LinearLayout) view.findViewById(R.id.ll_action2);
		zanIcon = (ETIconTextView) view.findViewById(R.id.ettv_zan);
		commentText=(TextView) view.findViewById(R.id.tv_pinglun);
		zanText=(TextView) view.findViewById(R.id.tv_zan);
		imageFrames = new FrameLayout[maxPicCount];
		images = new ETNetworkImageView[maxPicCount];
		imageTexts = new TextView[maxPicCount];
		// Each slot's frame, image and label are looked up by a matching id, so index i of each
		// array is the same slot.
		imageFrames[0] = (FrameLayout) view.findViewById(R.id.fl_layout0);
		imageFrames[1] = (FrameLayout) view.findViewById(R.id.fl_layout1);
		imageFrames[2] = (FrameLayout) view.findViewById(R.id.fl_layout2);
		imageFrames[3] = (FrameLayout) view.findViewById(R.id.fl_layout3);
		imageFrames[4] = (FrameLayout) view.findViewById(R.id.fl_layout4);
		imageFrames[5] = (FrameLayout) view.findViewById(R.id.fl_layout5);

		images[0] = (ETNetworkImageView) view.findViewById(R.id.imageView0);
		images[1] = (ETNetworkImageView) view.findViewById(R.id.imageView1);
		images[2] = (ETNetworkImageView) view.findViewById(R.id.imageView2);
		images[3] = (ETNetworkImageView) view.findViewById(R.id.imageView3);
		images[4] = (ETNetworkImageView) view.findViewById(R.id.imageView4);
		images[5] = (ETNetworkImageView) view.findViewById(R.id.imageView5);

		imageTexts[0] = (TextView) view.findViewById(R.id.text0);
		imageTexts[1] = (TextView) view.findViewById(R.id.text1);
		imageTexts[2] = (TextView) view.findViewById(R.id.text2);
		imageTexts[3] = (TextView) view.findViewById(R.id.text3);
		imageTexts[4] = (TextView) view.findViewById(R.id.text4);
		imageTexts[5] = (TextView) view.findViewById(R.id.text5);

		adLayout.setOnClickListener(this);
		action1Layout.setOnClickListener(this);
		action2Layout.setOnClickListener(this);
		images[0].setOnClickListener(this);
		images[1].setOnClickListener(this);
		images[2].setOnClickListener(this);
		images[3].setOnClickListener(this);
		images[4].setOnClickListener(this);
		images[5].setOnClickListener(this);
		// The last-read and preferences rows may be absent from the layout, so they get listeners
		// only when found.
		if (contentLayout != null)
			contentLayout.setOnClickListener(this);
		if (footerLayout != null)
			footerLayout.setOnClickListener(this);
		
		adLayout.setOnLongClickListener(new CommentLongClickListener(this));
		// For a 1080 px screen at density 3 (36 dp = 108 px, 30 dp = 90 px): small = 972/3 = 324,
		// max = 990*3/4 = 742, half = 495, min = (int)(990*0.6) = 594.
		smallImageSize = (AppConfig.screenWidth - ViewUtils.dip2px(activity, 36f)) / 3;
		maxImageHeight = (AppConfig.screenWidth - ViewUtils.dip2px(activity, 30f)) * 3 / 4;
		halfImageWidth = (AppConfig.screenWidth - ViewUtils.dip2px(activity, 30f)) / 2;
		minImageHeight = (int) ((AppConfig.screenWidth - ViewUtils.dip2px(activity, 30f)) * 0.6);
	}

	private void startPraiseRequest() {
		// The context must be an EFragmentActivity here, or the cast throws; while its checkedFlag
		// is set, no like request starts.
		if (((EFragmentActivity)activity).checkedFlag) {
			return;
		}
		// The like toggle runs on its own thread, which is given this card.
		LikeToggleThread thread=new LikeToggleThread(this);
		thread.start();
	}

	private void showDownloadDialog() {
		if (dialog == null) {
			dialog = new ConfirmDialog(activity);
			dialog.setTitle(R.string.notice2);
			dialog.setMessageResId(R.string.str_downlod_dialog_msg);
			// The lambda reads card when the button is pressed, so it opens whichever item is
			// bound at that moment, even though the dialog is built only once.
			dialog.setPositiveButton(activity.getString(R.string.str_downlod), v -> {
				AnalyticsHelper.sendFeedInfiniteEvent(activity, "read", "postClick");
				adLayout.openFeed(card);
			});
			dialog.setNegativeButton(activity.getString(R.string.btn_cancel), new FunnyCardCancelClickListener(this));
		}
		dialog.show();
	}

	public void recycleImages(){
		try {
			// Only the first picCount slots are recycled; an exception is caught and printed, and
			// it stops the remaining slots.
			for(int i=0;i<picCount;i++){
				images[i].recycleBitmap();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onClick(View v) {
		if(v==action1Layout){
			try {
				// A post that has comments opens its detail screen; a post with none opens the
				// publish screen to write the first comment.
				if (card.commentCount > 0) {
					Intent detailIntent = new Intent(activity, LifeDetailsActivity.class);
					detailIntent.putExtra("tid", card.postId+"");
					detailIntent.putExtra("fromLifeList", true);
					activity.startActivity(detailIntent);
				} else {
					// Without a user ID the login screen opens and the method returns, so the
					// statistics event below is not sent.
					if (TextUtils.isEmpty(SyncPrefs.getInstance(activity).getUserId())) {
						LoginTransActivity.launch(activity, activity.getString(R.string.please_login));
						return;
					}
					Intent intent = new Intent(activity, LifePublishActivity.class);
					intent.putExtra("flag", 3);
					intent.putExtra("post_id", card.postId+"");
					if (!TextUtils.isEmpty(card.shareLink)) {
						intent.putExtra("share_link", card.shareLink);
					}
					activity.startActivity(intent);
				}
				// The click statistic is recorded after either screen has been started.
				JSONObject object = new JSONObject();
				object.put("category_id", cacheKey);
				object.put("host_id", card.postId);
				StatisticsUtil.onEvent("click", -31, 25, 0, "", object.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(v==action2Layout){
			String result = "";
			// Offline, only a toast is shown: no like request is made and no statistic is
			// recorded.
			if (HttpManager.isNetworkAvailable(activity)) {
				try {
					startPraiseRequest();
					JSONObject object = new JSONObject();
					object.put("category_id", cacheKey);
					object.put("host_id", card.postId);
					StatisticsUtil.onEvent("click", -32, 25, 0, "", object.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				result = activity.getString(R.string.checknet);
				Activity act=activity;
				ViewUtils.showToast(act, result);
			}
		}else if(v==adLayout){
			// The title turns the read colour at once, and saveCacheTime stores the item ID, so a
			// later bind finds it through isCachedRecently and keeps it grey.
			title.setTextColor(activity.getResources().getColor(R.color.color_919191));
			String str = card.itemId + "";
			saveCacheTime(str);
			// Items with downloadType 1 open directly only when the network type is exactly
			// "WIFI"; on any other network a confirm dialog asks first.
			if (card.downloadType == 1) {
				if (ViewUtils.getNetworkType(activity).equals("WIFI")) {
					AnalyticsHelper.sendFeedInfiniteEvent(activity, "read", "postClick");
					adLayout.openFeed(card);
				} else {
					showDownloadDialog();
				}
			} else {
				AnalyticsHelper.sendFeedInfiniteEvent(activity, "read", "postClick");
				adLayout.openFeed(card);
			}
			// The read position is recorded on every card click, even when the dialog is still
			// waiting for the user.
			recordReadPosition();
		}else if(v==images[0]){
			openImageViewer(0);
		}else if(v==images[1]){
			openImageViewer(1);
		}else if(v==images[2]){
			openImageViewer(2);
		}else if(v==images[3]){
			openImageViewer(3);
		}else if(v==images[4]){
			openImageViewer(4);
		}else if(v==images[5]){
			openImageViewer(5);
		}else if (v == contentLayout) {
			postSourceTagEvent();
		} else if (v == footerLayout) {
			openSettings();
		}
		
	}
	
	private void openImageViewer(int position){
		try {
		// Nothing opens unless a card is bound and has picture infos; position selects among the
		// picPaths built by the last bind.
		if(card!=null&&card.pictureInfos!=null){
			Intent intent = new Intent(activity, ImageViewer.class);
			intent.putExtra("pic_paths", picPaths);

			intent.putExtra("position", position);
			intent.putExtra("isFromFunny", true);
			// NEW_TASK is set on the intent before the viewer activity is started from this
			// context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			JSONObject object = new JSONObject();
			object.put("category_id", cacheKey);
			StatisticsUtil.onEvent("image_click", card.postId, 25, 0, "", object.toString());
		}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setPvAddType(int pvAddType) {
		adLayout.setItemPvAddType(pvAddType);
	}

	@Override
	public void bind(final LifeItem item, int itemPosition, int position) {
		try {
			// Shows the last-read time row and the preferences row only when the item asks for
			// them and the views exist.
			if (contentLayout != null && titleView != null) {
				titleView.setText(formatPublishTime(item.readTime)  + activity.getString(R.string.str_last_read_time));
				contentLayout.setVisibility(item.showLastRead ? View.VISIBLE : View.GONE);
			}
			if (footerLayout != null) {
				footerLayout.setVisibility(item.showPreferences ? View.VISIBLE : View.GONE);
			}

			String id = item.itemId + "";
			boolean isRead = false;
			// Items that isCachedRecently finds, such as ones clicked through onClick, get the
			// grey read colour; all others get the headline colour.
			isRead = isCachedRecently(id);
			if (isRead) {
				title.setTextColor(activity.getResources().getColor(R.color.color_919191));
			} else {
				title.setTextColor(activity.getResources().getColor(R.color.headline_title_color));
			}
			// card is replaced here, so every later click acts on this item.
			this.itemPosition = itemPosition;
			container.setVisibility(View.VISIBLE);
			card=item;
			adLayout.setAdInfo(item.itemId, position, item.adExtra);
			adLayout.checkExposure(item.exposureData, item.exposureExtra);
			title.setText(item.title);
			if (!TextUtils.isEmpty(item.source)) {
				fromText.setVisibility(View.VISIBLE);
				fromText.setText(item.source);
			} else {
				fromText.setVisibility(View.INVISIBLE);
			}
			// The pin label shows when any tag equals "置顶"; with no tags it is hidden.
			if(item.tags!=null){
				boolean hasTop=false;
				for (int i = 0; i<item.tags.size(); i++) {
					if(StringUtils.isEqual(item.tags.get(i),"置顶")){
						hasTop=true;
					}
				}
				if(hasTop) {
					topText.setVisibility(View.VISIBLE);
				}else{
					topText.setVisibility(View.GONE);
		 		}
			}else{
				topText.setVisibility(View.GONE);
			}
			
			// pictureInfos must be non-null: a null list throws, and the catch below hides the
			// whole card.
			int size = item.pictureInfos.size();
			
			// One entry per picture; only the entries for slots below picCount are filled.
			picPaths = new String[size];
			// Two pictures give picCount 3, with slots 0 and 1 shown and slot 2 hidden; five
			// pictures give picCount 6, with slots 0 to 4 shown and slot 5 hidden.
			if (size == 0) {
				picCount = 0;
				morePicturesLayout.setVisibility(View.GONE);
			} else if (size >= 1 && size <= 3) {
				morePicturesLayout.setVisibility(View.VISIBLE);
				upPicturesLayout.setVisibility(View.VISIBLE);
				downPicturesLayout.setVisibility(View.GONE);
				picCount = 3;
			} else if (size > 3) {
				morePicturesLayout.setVisibility(View.VISIBLE);
				upPicturesLayout.setVisibility(View.VISIBLE);
				downPicturesLayout.setVisibility(View.VISIBLE);
				picCount = 6;
			}
			int imgWidth = 0;
			int imgHeight = 0;
			for (int i = 0; i < picCount; i++) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageFrames[i].getLayoutParams();
				images[i].setVisibility(View.VISIBLE);
				images[i].setIsRecyclerView(loading);
				// Slots past the real picture count are hidden, while the slots in use are
				// reshown, so a recycled card shows no stale frames.
				if (i < size) {// 显示图片
					imageFrames[i].setVisibility(View.VISIBLE);
					LifeItem.PictureInfo info=item.pictureInfos.get(i);
					if (info.type == 0) {
						imageTexts[i].setVisibility(View.GONE);
					} else {
						imageTexts[i].setVisibility(View.VISIBLE);
						// Type 1 is labelled as a long image, and any other non-zero type as an
						// animated one.
						imageTexts[i].setText(info.type==1 ?"长图":"动图");
					}
					// The viewer receives both full and thumbnail URLs and sizes for each picture
					// as one JSON string.
					JSONObject object = new JSONObject();
					object.put("type",info.type);
					object.put("url", info.url);
					object.put("url_s", info.thumbUrl);
					object.put("width_s", info.thumbWidth);
					object.put("height_s", info.thumbHeight);
					object.put("width", info.width);
					object.put("height", info.height);
					picPaths[i] = object.toString();
					// A single picture is sized from its own dimensions; with two or more, every
					// slot is a fixed square.
					if (size == 1) {
						
						// Types 2 and 1 prefer the thumbnail size when both thumbnail sides are
						// non-zero. Type 2 falls back to the full size and type 1 to 480x640; type
						// 0 always uses the full size.
						if (info.type == 2) {
							if (info.thumbWidth != 0 && info.thumbHeight != 0) {
								imgWidth = info.thumbWidth;
								imgHeight = info.thumbHeight;
							} else {
								imgWidth = info.width;
								imgHeight = info.height;
							}
						} else if (info.type == 1) {
							if (info.thumbWidth != 0 && info.thumbHeight != 0) {
								imgWidth = info.thumbWidth;
								imgHeight = info.thumbHeight;
							} else {
								imgWidth = 480;
								imgHeight = 640;
							}
						} else {
							imgWidth = info.width;
							imgHeight = info.height;
						}
						int width;
						int height;
						// With min 594 and max 742, a 1000x500 picture clamps to 742x594. The
						// ratio test then sets the height to 742*500/1000 = 371, which is raised
						// back to 594, giving 742x594. A 600x700 picture stays 600x700.
						if (imgWidth != 0 && imgHeight != 0) {
							// 先把宽高限制在范围内，再按原图比例缩放
							width = imgWidth;
							if (width > maxImageHeight) {
								width = maxImageHeight;
							}
							if (width < minImageHeight) {
								width =minImageHeight;
							}
							height = imgHeight;
							if (height > maxImageHeight) {
								height = maxImageHeight;
							}
							if (height < minImageHeight) {
								height = minImageHeight;
							}
							if (width * imgHeight > height * imgWidth) {
								width = height * imgWidth / imgHeight;
								if (height == maxImageHeight && width < minImageHeight) {
									width = minImageHeight;
								}
							} else {
								height = width * imgHeight / imgWidth;
								if (width == maxImageHeight && height < minImageHeight) {
									height = minImageHeight;
								}
							}
						} else {
							// When either side is unknown, the frame falls back to half the width
							// by the maximum height.
							width = halfImageWidth;
							height = maxImageHeight;
						}
						layoutParams.width = width;
						layoutParams.height = height;
					} else {
						layoutParams.width = smallImageSize;
						layoutParams.height = smallImageSize;
					}

					// The thumbnail is loaded when present; otherwise the full URL is used.
					if (TextUtils.isEmpty(info.thumbUrl)) {
						String adpath = info.url;
						images[i].loadImage(adpath, -1);
					} else {
						String adpath = info.thumbUrl;
						images[i].loadImage(adpath, -1);
					}
				} else {// 隐藏
					imageFrames[i].setVisibility(View.GONE);
				}
				
			}
			// Counts below 1 show the word label instead of a number.
			zanText.setText(item.praiseCount < 1 ? activity.getString(R.string.zan) : ViewUtils.formatCount((long) item.praiseCount));
			// An unliked item (praiseState 0) uses translucent black and the outline glyph; any
			// other state uses the theme colour and the other glyph.
			zanText.setTextColor(item.praiseState==0?Color.argb(68, 0, 0, 0):AppConfig.themeColor);
			zanIcon.setText(item.praiseState ==0?"\ue609":"\ue611");
			zanIcon.setTextColor(item.praiseState==0?Color.argb(68, 0, 0, 0):AppConfig.themeColor);
			commentText.setText(item.commentCount < 1 ? activity.getString(R.string.comment_word) : ViewUtils.formatCount((long) item.commentCount));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while binding hides the whole card; the next bind shows it again before
			// filling it.
			container.setVisibility(View.GONE);
		}
	}
}
