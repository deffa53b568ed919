/*
 * Mutable boolean box whose public field can be read or set directly.
 */
package cn.ralvitor.ecalendar.pad.mine.holder;

public class BooleanHolder {
    public boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
