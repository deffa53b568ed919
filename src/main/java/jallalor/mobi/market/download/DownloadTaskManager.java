/*
 * Static registry of download tasks held in one shared list and looked up by URL. Each setter
 * scans for the first entry whose url equals the argument, changes one field and returns whether a
 * match was found. DownloadTask uses a false return from setDownloaded to stop copying once its
 * entry is gone.
 */
package jallalor.mobi.market.download;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadTaskManager
{
    /**
     * Starts at 3 in the static block; DownloadTask's increments never raise it above 3.
     */
    public static int retryCount;

    public static int maxRetry;

    public static ArrayList<DownloadTaskInfo> tasks;

    public DownloadTaskManager()
    {
    }

    /**
     * Returns one more than the highest priority in the list, with a floor of 50. An empty list,
     * or one whose priorities are all 49 or below, gives 50; a highest priority of 60 gives 61.
     */
    public static int nextTaskId()
    {
    	int max = 49;
    	for (DownloadTaskInfo info : tasks) {
    		if (info.priority > max) {
    			max = info.priority;
    		}
    	}
    	max += 1;
        return max;
    }

    public static boolean setStatus(String url, int status)
    {
        boolean flag = false;
        // Only the first match changes; addTask never adds a second entry for a URL that is
        // already listed.
        int size = tasks.size();
        for (int i = 0; i < size; i++)
            if (tasks.get(i).url.equals(url))
            {
                tasks.get(i).status = status;
                flag = true;
                break;
            }

        return flag;
    }

    public static boolean setMode(String url, int size)
    {
        boolean flag = false;
        int len = tasks.size();
        for (int i = 0; i < len; i++)
            if (tasks.get(i).url.equals(url))
            {
                // The size argument is stored in mode; DownloadTask passes the content length
                // here.
                tasks.get(i).mode = size;
                flag = true;
                break;
            }

        return flag;
    }

    public static boolean setDownloaded(String url, int downloaded)
    {
        boolean flag = false;
        int len = tasks.size();
        for (int i = 0; i < len; i++)
            if (tasks.get(i).url.equals(url))
            {
                tasks.get(i).downloaded = downloaded;
                flag = true;
                break;
            }

        return flag;
    }

    /**
     * Never returns null. When nothing matches, it returns a fresh DownloadTaskInfo with defaults
     * (downloaded 0, status 0) that is not added to the list, so changes to it are not seen
     * elsewhere.
     */
    public static DownloadTaskInfo getTask(String url)
    {
        DownloadTaskInfo task = new DownloadTaskInfo();
        int size = tasks.size();
        for (int i = 0; i < size; i++)
            if (tasks.get(i).url.equals(url))
            {
                task = tasks.get(i);
                break;
            }
        return task;
    }

    /**
     * Removing an entry makes a running DownloadTask's next setDownloaded return false, which ends
     * its copy loop.
     */
    public static boolean removeTask(String url)
    {
        boolean flag = false;
        int len = tasks.size();
        for (int i = 0; i < len; i++)
            if (tasks.get(i).url.equals(url))
            {
                // The loop breaks straight after removal, so the cached length is never used
                // against the shorter list.
                tasks.remove(i);
                flag = true;
                break;
            }

        return flag;
    }

    public static boolean setUnzipPath(String url, String unzipPath)
    {
        boolean flag = false;
        int len = tasks.size();
        for (int i = 0; i < len; i++)
            if (tasks.get(i).url.equals(url))
            {
                tasks.get(i).unzipPath = unzipPath;
                flag = true;
                break;
            }

        return flag;
    }

    /**
     * Adds the task only when no entry shares its URL. If one does, the new object is dropped and
     * only the existing entry may be reset.
     */
    public static void addTask(DownloadTaskInfo task)
    {
        boolean existed = false;
        for (Iterator<DownloadTaskInfo> iterator = tasks.iterator(); iterator.hasNext();) {
            DownloadTaskInfo info = iterator.next();
            if (info.url.equals(task.url)) {
            	existed = true;
            	// a failed task (404) is reset so it can start over
            	if (info.status == 404) {
            		info.status = 0;
            		info.downloaded = 0;
            		info.mode = 1;
            	}
            	break;
            }
        }
        if (!existed) {
        	tasks.add(task);
        }
    }

    /**
     * Returns basePath + download/ + the last URL segment before any query, so .../x/app.apk?v=2
     * gives download/app.apk under basePath. There is no fallback name, so a URL ending in /
     * yields the directory path itself.
     */
    public static String buildLocalPath(String url)
    {
        String filename = "";
        String localPath = AppConfig.basePath + "download/";
        if(url.contains("?"))
        {
            String temp = url.substring(0, url.indexOf("?"));
            filename = temp.substring(temp.lastIndexOf("/") + 1);
        } else
        {
            filename = url.substring(url.lastIndexOf("/") + 1);
        }
        localPath = localPath + filename;
        return localPath;
    }

    /**
     * Runs once, when the class is first used, so tasks is non-null before any static method scans
     * it.
     */
    static 
    {
        retryCount = 3;
        maxRetry = 3;
        tasks = new ArrayList<DownloadTaskInfo>();
    }
}
