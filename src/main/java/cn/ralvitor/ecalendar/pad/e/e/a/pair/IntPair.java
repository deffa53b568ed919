/*
 * Mutable pair of two ints with public, unvalidated fields.
 */
package cn.ralvitor.ecalendar.pad.e.e.a.pair;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
