/*
 * Shared list state: items filled by ListLoadCallback, plus the server's hasMore value.
 */
package cn.ralvitor.ecalendar.pad.tools.read.model;

import cn.ralvitor.ecalendar.pad.tools.life.ValueHolder;

import java.util.ArrayList;

public class ReadListHolder {
    public int hasMore = 0;
    public ArrayList<ValueHolder> items = new ArrayList<>();
}
