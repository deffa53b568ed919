/*
 * Builds a SpannableString of before + value + after in which only the value part gets a color, an
 * absolute text size and, optionally, bold.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpannableUtil {

	public static SpannableString buildSpannable(String before, String value, int color, int textSize, boolean isBold, String after) {
		before = (before == null) ? "" : before;
		after = (after == null) ? "" : after;
		// A null before or after becomes empty. The spans cover indices from before.length() to
		// before.length() + value.length(); for example, before "Hi " and value "42" style indices
		// 3 to 5.
		SpannableString ssb = new SpannableString(before + value + after);
		ssb.setSpan(new ForegroundColorSpan(color), before.length(), (value + before).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (isBold) {
			ssb.setSpan(new StyleSpan(Typeface.BOLD), before.length(), (value + before).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// With the single-argument constructor, textSize is taken as pixels.
		ssb.setSpan(new AbsoluteSizeSpan(textSize), before.length(), (value + before).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

}
