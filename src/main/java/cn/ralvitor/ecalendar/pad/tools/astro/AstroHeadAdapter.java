/*
 * Supplies the twelve sign logos to a grid, one per position, with a view holder per recycled row.
 * One caller-chosen position also shows a flag image. getView reads both the logo table and the
 * selection, so the two must stay in step.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.padcalendar.R;

public class AstroHeadAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Position in this table is the sign index. getCount and getItem both read it, so its length
	 * fixes the grid's item count.
	 */
	private int[] logoResIds = {
			R.drawable.astro_head_logo_baiyang, R.drawable.astro_head_logo_jinniu,
			R.drawable.astro_head_logo_shuangzi, R.drawable.astro_head_logo_juxie,
			R.drawable.astro_head_logo_shizi, R.drawable.astro_head_logo_chunv,
			R.drawable.astro_head_logo_tianping, R.drawable.astro_head_logo_tianxie,
			R.drawable.astro_head_logo_sheshou, R.drawable.astro_head_logo_mojie,
			R.drawable.astro_head_logo_shuiping, R.drawable.astro_head_logo_shuangyu, 
	};
	/**
	 * -1 matches no position, so no flag is shown until a caller picks one.
	 */
	private int selectedPosition = -1;

	/**
	 * Only stores the index and does not notify the adapter, so the flag moves when rows are next
	 * bound.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public AstroHeadAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return logoResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return logoResIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AstroHeadViewHolder vh = null;
		// A new row is inflated once, and its two image views are cached in the tag. Recycled rows
		// skip findViewById.
		if (convertView == null) {
			vh = new AstroHeadViewHolder();
			convertView = inflater.inflate(R.layout.astro_head_switch_item, null);
			vh.logoView = (ImageView) convertView.findViewById(R.id.imageView);
			vh.flagView = (ImageView) convertView.findViewById(R.id.img_flag);
			convertView.setTag(vh);
		} else {
			vh = (AstroHeadViewHolder) convertView.getTag();
		}
		// Reset on every bind, since a recycled row still shows the logo of the position it held
		// before.
		vh.logoView.setImageResource(logoResIds[position]);
		if (selectedPosition == position) {
			vh.flagView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the flag's space, so rows keep the same size
			// whether selected or not.
			vh.flagView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class AstroHeadViewHolder {
		public ImageView logoView;
		public ImageView flagView;
	}
}
