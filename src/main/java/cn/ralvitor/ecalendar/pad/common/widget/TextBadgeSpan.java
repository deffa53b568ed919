/*
 * Shows a short text as a rounded badge inside a line of text. The constructor builds a white 9sp
 * TextView on a theme-colored rounded background and places it in a LinearLayout with drawing
 * cache enabled. getDrawable then measures and lays out that container and wraps its cached bitmap
 * in a BitmapDrawable bounded to its intrinsic size.
 */
package cn.ralvitor.ecalendar.pad.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * 文字角标Span
 */
public class TextBadgeSpan extends DynamicDrawableSpan {

	private final Resources resources;

	private final LinearLayout container;

	private final LinearLayout.LayoutParams layoutParams;

	private Context context;

	private TextView textView; // 用于存储文本信息

	private final static int unspecifiedSpec = View.MeasureSpec
			.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

	public TextBadgeSpan(Context context, String text) {
		// 1 is DynamicDrawableSpan.ALIGN_BASELINE, so the badge sits on the text baseline.
		super(1);
		this.context = context;
		resources = context.getResources();
		int leftRightPadding = ViewUtils.dip2px(context, 4.0F);
		int cornerRadius = ViewUtils.dip2px(context, 2.0F);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(AppConfig.themeColor);
		gradientDrawable.setCornerRadius(cornerRadius);
		textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(9f);
		// Horizontal padding is 4dp, while the vertical padding is 1 raw pixel.
		textView.setPadding(leftRightPadding, 1, leftRightPadding, 1);
		textView.setTextColor(Color.WHITE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			textView.setBackground(gradientDrawable);
		} else {
			textView.setBackgroundDrawable(gradientDrawable);
		}
		textView.setGravity(Gravity.CENTER);

		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.leftMargin = leftRightPadding;
		layoutParams.rightMargin = leftRightPadding;

		container = new LinearLayout(context);

		container.addView(textView, layoutParams);

		container.setDrawingCacheEnabled(true); // 生成bitmap的重要一步
	}

	@Override
	public Drawable getDrawable() {
		// UNSPECIFIED lets the container take the badge's natural size; measure and layout must
		// run before getDrawingCache, which renders the view at its laid-out size.
		container.measure(unspecifiedSpec, unspecifiedSpec);
		container.layout(0, 0, container.getMeasuredWidth(),
				container.getMeasuredHeight());
		Bitmap bitmap = container.getDrawingCache();
		Drawable drawable = new BitmapDrawable(resources, bitmap);
		// The bounds start at the origin, and DynamicDrawableSpan uses them to size and draw the
		// span.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		return drawable;
	}

}
