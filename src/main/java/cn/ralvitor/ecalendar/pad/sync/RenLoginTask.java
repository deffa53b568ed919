/*
 * Runs on the activity handler and calls loginWithThirdParty with type 3, the stored access token
 * and user id. A key missing from the map passes null.
 */
package cn.ralvitor.ecalendar.pad.sync;

import java.util.HashMap;

class RenLoginTask implements Runnable {

    final RenDataLoader owner;

    final HashMap params;

    RenLoginTask(RenDataLoader owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        owner.activity.loginWithThirdParty(3, (String) params.get("Ren_access_token"),
                (String) params.get("Ren_user_id"), owner.activity);
    }
}
