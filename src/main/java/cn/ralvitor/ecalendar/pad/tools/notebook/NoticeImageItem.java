/*
 * Builds one image tile for a notebook entry: it inflates the image_item layout, sizes its card,
 * and passes taps on the picture or its delete button to an ImageOpeListener, along with the
 * tile's current path and index. The owner creates the tile with a position. It then either calls
 * bind to load a picture and choose whether deletion is offered, or calls showAddIcon to turn the
 * tile into an add slot. setIndex keeps the reported index in step when tiles shift, and taps are
 * ignored while no listener is set.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

public class NoticeImageItem extends LinearLayout implements View.OnClickListener {

	private Activity activity;
	private View view;
	private ETNetworkImageView imageView;
	/**
	 * Set by the constructor and replaced by bind; both listener callbacks report it, so a tile
	 * rebound to another picture reports the new path.
	 */
	private String path = "";
	private int index = -1;
	private ImageView deleteButton;
	private ImageOpeListener listener;
	private int itemWidth, itemHeight;
	private CardView cardView;

	public NoticeImageItem(Activity activity, String path, int index,
			int itemWidth, int itemHeight) {
		super(activity);
		this.activity = activity;
		this.path = path;
		this.index = index;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		initView();
	}

	private void initView() {
		view = LinearLayout.inflate(activity, R.layout.image_item, null);
		cardView = (CardView) view.findViewById(R.id.img_parent_view);
		imageView = (ETNetworkImageView) view.findViewById(R.id.iv_image);
		// The card is itemWidth wide and itemWidth + itemHeight tall, e.g. a width of 200 and
		// height of 60 give a card of 200 by 260.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				itemWidth, itemHeight + itemWidth);
		layoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
		cardView.setLayoutParams(layoutParams);
		imageView.setOnClickListener(this);
		deleteButton = (ImageView) view.findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		// The layout was inflated with a null root, so it is attached here with explicit
		// fill-parent parameters.
		addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void showAddIcon() {
		imageView.setImageResource(R.drawable.publish_btn_add);
	}

	public int getIndex() {
		return index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_image:
			if (listener != null) {
				listener.onImageClick(path, this);
			}
			break;
		case R.id.btn_delete:
			if (listener != null) {
				// The index comes from the constructor or the last setIndex call, never from bind,
				// so the owner must renumber the remaining tiles itself after one is removed.
				listener.onDeleteClick(path, this, index);
			}
			break;
		}
	}

	public void setImageOpeListener(ImageOpeListener listener) {
		this.listener = listener;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Updates only the path, not the index; the delete button is hidden with GONE, so it takes no
	 * space when showDelete is false.
	 */
	public void bind(String path, boolean showDelete) {
		this.path = path;
		imageView.loadImage(path, -1);
		if (showDelete) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}

	public interface ImageOpeListener {
		public void onImageClick(String imagePath, NoticeImageItem item);

		public void onDeleteClick(String imagePath, NoticeImageItem item,
				int index);
	}

}
