/*
 * Pairs a scanned file with its size, type and check state.
 */
package cn.ralvitor.ecalendar.pad.bean;

import java.io.File;

/** A file found by the cache scan. */
public class FileItem {
    public boolean checked;
    public File file;
    public long size;
    public int type;

    public FileItem(File file, long size, int type) {
        this.file = file;
        this.size = size;
        // Every new item starts checked.
        this.checked = true;
        this.type = type;
    }
}
