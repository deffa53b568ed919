package cn.ralvitor.ecalendar.pad.bean;

import java.io.File;

/** A leftover file found by the cache scan: an empty folder (type 11) or a .tmp file (12). */
public class JunkFile {
    public boolean checked;
    public File file;
    public int type;

    public JunkFile(File file, boolean checked, int type) {
        this.file = file;
        this.checked = checked;
        this.type = type;
    }
}
