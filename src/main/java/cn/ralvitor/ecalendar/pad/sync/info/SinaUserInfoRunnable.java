/*
 * Calls SinaAuth.fetchUserInfo on whatever thread runs it; saveAuthResult starts one for each
 * primary save.
 */
package cn.ralvitor.ecalendar.pad.sync.info;

class SinaUserInfoRunnable implements Runnable {
    final SinaAuth auth;

    SinaUserInfoRunnable(SinaAuth auth) {
        this.auth = auth;
    }

	public void run() {
        auth.fetchUserInfo();
    }
}
