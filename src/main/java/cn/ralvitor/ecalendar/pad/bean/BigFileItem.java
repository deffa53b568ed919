package cn.ralvitor.ecalendar.pad.bean;

import java.io.File;

/** A large file found by the cache scan. */
public class BigFileItem {
    public boolean checked;
    public File file;
    public long size;
}
