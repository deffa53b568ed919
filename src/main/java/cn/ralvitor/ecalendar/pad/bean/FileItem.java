package cn.ralvitor.ecalendar.pad.bean;

import java.io.File;

/** A file found by the cache scan. */
public class FileItem {
    public boolean checked;
    public File file;
    public long size;
    public String type = "";
}
