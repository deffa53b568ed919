/*
 * Exchanges the Renren authorization code from a redirect URL for a token off the UI thread. It
 * posts 2 while working and 1 on success. A refusal posts 3, calls the shared error callback and
 * finishes the activity, and a thrown exchange posts 4.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

class RenRenCallbackThread extends Thread {
	final RenRenWebViewClient client;
	final String url;

	RenRenCallbackThread(RenRenWebViewClient client, String url) {
		super();
		this.client = client;
		this.url = url;
	}

	@Override
	public void run() {
		client.activity.handler.sendEmptyMessage(2);
		// The code is everything after 'code='; '...?code=abc' gives 'abc'. The caller has already
		// checked that 'code=' is present.
		int start = url.indexOf("code=") + 5;
		client.activity.authCode = url.substring(start);
		try {
			if (client.activity.renrenAuthHelper.exchangeCodeForToken(client.activity.authCode,
					client.activity.isReLogin))
				client.activity.handler.sendEmptyMessage(1);
			else {
				client.activity.handler.sendEmptyMessage(3);
				RenRenTokenActivity.sharedState.onError();
				client.activity.finish();
			}
		} catch (Exception e) {
			client.activity.handler.sendEmptyMessage(4);
			e.printStackTrace();
		}
		super.run();
	}

}
