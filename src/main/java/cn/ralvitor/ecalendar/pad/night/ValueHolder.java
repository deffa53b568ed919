/*
 * Holds one int, set only by the constructor and read through getValue.
 */
package cn.ralvitor.ecalendar.pad.night;

public class ValueHolder {

    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
