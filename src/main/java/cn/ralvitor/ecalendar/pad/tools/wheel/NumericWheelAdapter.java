/*
 * Adapter that presents a contiguous integer range on a wheel, with index 0 as minValue and each
 * item formatted by an optional String.format pattern.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

/**
 * 数值转字符串适配器
 */
public class NumericWheelAdapter implements WheelAdapter {
    // 值的范围
    private int minValue;
    private int maxValue;

    // 数字的格式
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        // The range is inclusive, so 1 to 31 gives 31 items.
        return maxValue - minValue + 1;
    }

    public int getMaxLength() {
        // The width is the digit count of the larger magnitude, plus one for a minus sign when
        // minValue is negative, so -5 to 12 gives 3.
        int maxLen = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
        return minValue < 0 ? maxLen + 1 : maxLen;
    }

    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // With format %02d, index 0 of a range starting at 1 yields 01; indices out of range
            // yield null.
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

}
