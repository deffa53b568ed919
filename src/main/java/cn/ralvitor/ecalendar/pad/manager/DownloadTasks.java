package cn.ralvitor.ecalendar.pad.manager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Downloads in progress (by URL) and the callback that receives a finished one's path. */
public class DownloadTasks {

    /** Told the local path of a finished download and the tag it was started with. */
    public interface StringResultCallback {
        void onResult(String result, String tag);
    }

    public static final Set<String> urls = Collections.synchronizedSet(new HashSet<String>());
}
