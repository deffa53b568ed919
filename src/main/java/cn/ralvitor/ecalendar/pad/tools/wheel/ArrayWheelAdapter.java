/*
 * Adapts a fixed array to the WheelAdapter interface that WheelView reads: the item count is the
 * array length, items are fetched by index, and the max length is passed through unchanged.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

/**
 * Wheel adapter over an array of items, shown by their toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    /**
     * The max length used when a caller gives none.
     */
    public static final int DEFAULT_LENGTH = -1;

    private final T[] items;
    private final int length;

    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = length;
    }

    public ArrayWheelAdapter(T[] items) {
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public String getItem(int index) {
        // An index outside the array gives null rather than throwing, and WheelView skips null
        // items when measuring and drawing.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaxLength() {
        return length;
    }
}
