/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a tab indicator that follows its ViewPager. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where one tab title sits in the navigator, and where its text sits. */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentRight;

    public int width() {
        return right - left;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
