/*
 * Mutable int holder that can be shared and updated by reference. Equality matches another
 * IntValue or an Integer holding the same number, and toString prints the number in decimal.
 */
package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

public final class IntValue {
    private int value;
    
    public IntValue(int v) {
        value = v;
    }
    
    public final int getValue() {
        return value;
    }
    
    public final void setValue(int newVal) {
        value = newVal;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof IntValue) return value == ((IntValue)o).getValue();
        if (o instanceof Integer) return value == (Integer)o;
        else return super.equals(o);
    }
    
    @Override
    public String toString() {
        return value + "";
    }
    
    public IntValue() {}
    
}
