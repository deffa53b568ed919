/*
 * Sends a GET-style request to each URL in a list on a background thread, retrying once when the
 * response code is not 200.
 */
package jallalor.mobi.market.download;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.ArrayList;

public class DownloadStatusTask extends AsyncTask<Void,Integer,Void>{
	   
	ArrayList<String> urls;
		    
        /**
         * Must be called before execute(); the list is kept by reference and read on the
         * background thread.
         */
        public void setUrls(ArrayList<String> urls) {
			this.urls = urls;
		}

		@Override
        protected Void doInBackground(Void... params) {
	    
		       // A URL gets at most two requests, and the result of the retry is ignored.
		       for(int i = 0;i < urls.size();i++){
		    	   String url = urls.get(i);
		       int responseCode = HttpManager.getInstance().sendRequest(url);
		       if(responseCode != 200){//如果第一次失败了进行第二次上报
		    	   HttpManager.getInstance().sendRequest(url);
		       }
		       }
	    
			return null;
       }

}
