/*
 * Exchanges the authorization code from a Renren redirect URL for a token off the UI thread, for
 * redirects caught in shouldOverrideUrlLoading. It posts 2 while working and 1 on success. A
 * refusal posts 3, calls the shared error callback and finishes; an exception posts 4.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

class RenRenRedirectThread extends Thread {

	final RenRenWebViewClient client;
	final String url;

	RenRenRedirectThread(RenRenWebViewClient client, String url) {
		super();
		this.client = client;
		this.url = url;
	}

	@Override
	public void run() {
		client.activity.handler.sendEmptyMessage(2);
		// Everything after 'code=' is taken as the code, so '...?code=abc' gives 'abc'; the caller
		// checked that 'code=' occurs.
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
