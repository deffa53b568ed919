/*
 * Arranges children left to right in rows that wrap when the next child would pass the inner
 * width, with 30 px gaps between children and between rows. onMeasure rebuilds the row list on
 * every pass and onLayout only reads it, so layout always follows the last measure. Every row but
 * the last is stretched by sharing its spare width evenly among its children.
 */
package cn.ralvitor.ecalendar.pad.search.ui.tabflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FlowLayout extends ViewGroup {
	// 水平间距
	private static final int H_SPACE = 30;
	// 竖直间距
	private static final int V_SPACE = 30;
	private ArrayList<FlowLayout.FlowRow> rows = new ArrayList();
	private FlowLayout.FlowRow currentRow;
	private void addRow() {
		currentRow = new FlowLayout.FlowRow();
		rows.add(currentRow);
	}

	private void resetRows() {
		rows.clear();
		addRow();
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 调整子view的位置（流式），最后一行不拉伸
		int layoutY = getPaddingTop();

		// Each row's top is the previous row's top plus that row's height plus V_SPACE.
		for (int i = 0; i < rows.size(); i++) {
			FlowLayout.FlowRow row = rows.get(i);
			if(i == rows.size() -1){
				row.layoutViews(layoutY,false);
			}else{
				row.layoutViews(layoutY,true);
			}

			layoutY += row.height + V_SPACE;
		}
	}

	/**
	 * Rows are cleared at the start of every pass, so repeated measures never append children
	 * twice.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 1.拿到最大的宽度和高度
		// 2.如果是wrap_content，将来计算之后的宽度作为控件的宽高
		// 3.如果是match_parent，使用精确的大小做为宽高
		resetRows();
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An unspecified width means no limit, so every child lands in one row.
		int rowLimit = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: maxWidth - getPaddingLeft() - getPaddingRight();
		int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	 //  逐个处理子View
		int contentH = 0;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);

			// A row must be non-empty to wrap, so a child wider than the limit still gets a row of
			// its own. Example: limit 300, row width 200, child 80 gives 200 + 30 + 80 = 310 >
			// 300, so the child starts a new row.
			int childW = childView.getMeasuredWidth();
			// 是否换行
			if (!currentRow.views.isEmpty() && currentRow.width + H_SPACE + childW > rowLimit) {
				// 换行
				contentH = contentH + currentRow.height + V_SPACE;
				addRow();
			}
			currentRow.addView(childView);
			// The last row's height is added only after its final child; with no children contentH
			// stays 0.
			if(i == count -1){
				contentH = contentH + currentRow.height;
			}
		}
		// Any bounded width mode reports the full spec size, even AT_MOST; only unspecified
		// reports the single row's width plus padding.
		int measuredWidth = widthMode != MeasureSpec.UNSPECIFIED ? maxWidth : (
				currentRow.width + getPaddingLeft() + getPaddingRight());
		int measuredHeight = heightMode == MeasureSpec.EXACTLY ? maxHeight :
				contentH + getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public FlowLayout(Context context) {
		this(context,null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	class FlowRow{
		public int width = 0;
		private int height;
		private ArrayList<View> views = new ArrayList();

		public void addView(View childView) {
			// Row width is the sum of child widths plus H_SPACE between them: children 100 and 80
			// give 100, then 180 + 30 = 210.
			width = width + childView.getMeasuredWidth();
			if (childView.getMeasuredHeight() > height) {
				height = childView.getMeasuredHeight();
			}
			views.add(childView);
			if(views.size() > 1){
				width += H_SPACE;
			}

		}

		public void layoutViews(int layoutY,boolean needMatch) {
			if (views.size() == 0) {
				return;
			}
			int layoutX = getPaddingLeft();
			//每个子view平分的剩余宽度
			int  avaWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - width)/views.size();
			for (int j = 0; j < views.size(); j++) {
				View currentView = views.get(j);
				int right = 0;
				if(needMatch){
					right = layoutX + currentView.getMeasuredWidth()+avaWidth;
				}else{
					right = layoutX + currentView.getMeasuredWidth();
				}
				int bottom = layoutY + currentView.getMeasuredHeight();
				// Children are top-aligned in the row, and each is then re-measured with its
				// stretched width as EXACTLY so its measured width matches these bounds.
				currentView.layout(layoutX, layoutY, right, bottom);

				//平分整行的宽
				currentView.measure(MeasureSpec.makeMeasureSpec(right - layoutX,MeasureSpec.EXACTLY),0);
				layoutX = right + H_SPACE;

			}
		}
	}
}
