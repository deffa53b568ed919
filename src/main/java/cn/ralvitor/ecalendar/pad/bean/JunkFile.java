package cn.ralvitor.ecalendar.pad.bean;

import java.io.File;

/** A leftover file found by the cache scan. */
public class JunkFile {
    public boolean checked;
    public File file;
}
