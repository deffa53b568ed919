/*
 * Null-tolerant string checks and span builders for display text. isBlank also treats the literal
 * text "null" as blank, and it gates contains, containsAny and both highlight methods.
 * highlightKeywords and highlightBoldText share one scan loop that marks every non-overlapping
 * occurrence of a keyword with a span.
 */
package cn.ralvitor.ecalendar.pad.common.util2;

import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.List;

/**
 * 字符串处理的工具类
 */
public class StringUtils {

    /**
     * 检查字符串是否为空
     */
    public static boolean isBlank(String sStr) {
        // Whitespace alone is not blank: "  " returns false, while " NULL " returns true.
        if (sStr == null || sStr.length() == 0 || sStr.trim().equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    /**
     * 检测字符串中是否包含另外一个字符串
     */
    public static boolean contains(String parent, String sub) {
        if (isBlank(parent) || isBlank(sub)) {
            return false;
        } else {
            return parent.contains(sub);
        }
    }

    /**
     * 比较两个字符串内容是否相等
     */
    public static boolean isEqual(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        // Reached only with distinct references; if both are null or empty they count as equal, so
        // null equals "".
        if ((cs1 != null && !isEmpty(cs1)) || (cs2 != null && !isEmpty(cs2))) {
            if (cs1 != null && cs2 != null) {
                int length = cs1.length();
                if (length != cs2.length()) {
                    return false;
                }
                // Two Strings compare by equals; other CharSequence types, such as a
                // SpannableStringBuilder, compare char by char.
                if (cs1 instanceof String && cs2 instanceof String) {
                    return cs1.equals(cs2);
                }
                for (int i = 0; i < length; i++) {
                    if (cs1.charAt(i) != cs2.charAt(i)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 检测一个字符串是否为空
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * 高亮多个关键词
     */
    public static SpannableStringBuilder highlightKeywords(String str, List<String> keywords, @ColorInt int colorResId) {
        // A blank text, including "null", yields an empty builder.
        if (isBlank(str)) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        if (keywords == null || keywords.isEmpty()) {
            return ssb;
        }
        for (String keyword: keywords) {
            // Keywords that isBlank rejects, including "null", are skipped; each remaining keyword
            // adds its own spans, so overlapping keywords stack.
            if (isBlank(keyword)) {
                continue;
            }
            int index, start = 0, keywordStart, keywordEnd;
            String temparyText = str;
            do {
                // Each pass searches the text left after the previous match, and start holds the
                // position in str where that remainder begins. For "abab" and "ab" this gives
                // spans [0,2) and then [2,4), after which the remainder is empty and the loop
                // ends; "aaa" with "aa" gets only [0,2).
                index = temparyText.indexOf(keyword);
                if (index >= 0) {
                    keywordEnd = index + keyword.length();
                    // The value goes straight into ForegroundColorSpan, so it must be a color int,
                    // as @ColorInt marks.
                    ssb.setSpan(new ForegroundColorSpan(colorResId), keywordStart = start + index,
                            start += keywordEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    temparyText = temparyText.substring(keywordEnd);
                }
            } while (index >= 0 && temparyText.length() > 0);
        }
        return ssb;
    }

    /**
     * 检测文字中是否包含列表中某一元素
     */
    public static boolean containsAny(String str, List<String> keywords) {
        if (isBlank(str)) {
            return false;
        }
        if (keywords == null || keywords.isEmpty()) {
            return false;
        }
        for (String keyword: keywords) {
            if (isBlank(keyword)) {
                continue;
            }
            // Returns on the first non-blank keyword found anywhere in str.
            if (str.indexOf(keyword) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 高亮某些关键文字字符串，通过setSpan方法，该字符串显示样式将更改为粗体
     *
     * @param textContent 显示的文字内容
     * @param highlightText 需要设置为粗体的关键文字串
     */
    public static SpannableStringBuilder highlightBoldText(String textContent, String highlightText) {
        if (isBlank(textContent)) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder textStyle = new SpannableStringBuilder(textContent);
        if (isBlank(highlightText)) {
            return textStyle;
        }
        int index, start = 0, keywordStart, keywordEnd;
        String temparyText = textContent;
        // Same scan as in highlightKeywords, with one bold StyleSpan per match.
        do {
            index = temparyText.indexOf(highlightText);
            if (index >= 0) {
                keywordEnd = index + highlightText.length();
                textStyle.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), keywordStart = start + index,
                        start += keywordEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                temparyText = temparyText.substring(keywordEnd);
            }
        } while (index >= 0 && temparyText.length() > 0);
        return textStyle;
    }

}
