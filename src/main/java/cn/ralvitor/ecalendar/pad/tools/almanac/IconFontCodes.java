/*
 * Static tables of icon-font character strings, looked up by index. Callers pick an entry by
 * position within each table's range.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

public class IconFontCodes {
    /**
     * 12 entries; each is the matching zodiacIconsPlain character followed by one shared second
     * character.
     */
    public static final String[] zodiacIcons = new String[]{"\ue687\ue685", "\ue69f\ue685", "\ue69a\ue685", "\ue68d\ue685", "\ue690\ue685", "\ue695\ue685", "\ue698\ue685", "\ue6ad\ue685", "\ue6a4\ue685", "\ue68b\ue685", "\ue6b2\ue685", "\ue6a7\ue685"};
    /**
     * 12 single-character entries, in the same order as zodiacIcons.
     */
    public static final String[] zodiacIconsPlain = new String[]{"\ue687", "\ue69f", "\ue69a", "\ue68d", "\ue690", "\ue695", "\ue698", "\ue6ad", "\ue6a4", "\ue68b", "\ue6b2", "\ue6a7"};
    /**
     * 30 two-character entries.
     */
    public static final String[] ganzhiIcons = new String[]{"\ue6b0\ue694", "\ue6b0\ue69f", "\ue6b0\ue69a", "\ue6b0\ue68d", "\ue6b0\ue690", "\ue6b0\ue695", "\ue6b0\ue698", "\ue6b0\ue6ad", "\ue6b0\ue6a4", "\ue6b0\ue68b", "\ue68b\ue694", "\ue68b\ue69f", "\ue68b\ue69a", "\ue68b\ue68d", "\ue68b\ue690", "\ue68b\ue695", "\ue68b\ue698", "\ue68b\ue6ad", "\ue68b\ue6a4", "\ue69f\ue68b", "\ue6ac\ue694", "\ue6ac\ue69f", "\ue6ac\ue69a", "\ue6ac\ue68d", "\ue6ac\ue690", "\ue6ac\ue695", "\ue6ac\ue698", "\ue6ac\ue6ad", "\ue6ac\ue6a4", "\ue69a\ue68b"};
    /**
     * 7 two-character entries.
     */
    public static final String[] starIcons = new String[]{"\uf0a9\uf0a6", "\uf0a9\ue694", "\uf0a9\ue69f", "\uf0a9\ue69a", "\uf0a9\ue68d", "\uf0a9\ue690", "\uf0a9\ue695"};
    /**
     * 10 single-character entries.
     */
    public static final String[] stemIcons = new String[]{"\ue6bf", "\ue6c0", "\ue6c1", "\ue6c4", "\ue6c3", "\ue6c2", "\ue6bd", "\ue6aa", "\ue6be", "\ue6c5"};
    /**
     * 12 single-character entries.
     */
    public static final String[] branchIcons = new String[]{"\ue6b3", "\ue6b4", "\ue6b5", "\ue6b6", "\ue6b7", "\ue6b8", "\ue6b9", "\ue6ba", "\ue6bb", "\ue6bc", "\ue6a9", "\ue6ab"};
    /**
     * 12 single-character entries.
     */
    public static final String[] directionIcons = new String[]{"\ue803", "\ue801", "\ue802", "\ue800", "\ue804", "\ue805", "\ue806", "\ue807", "\ue808", "\ue811", "\ue809", "\ue810"};
}
