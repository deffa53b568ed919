/*
 * Receives the result of the Weibo SDK authorization and hands it to SinaTokenActivity and its
 * static callback. Every path sets the activity result, exits the activity and then notifies
 * sharedState, so the caller's callback runs after exitActivity. Cancel and error are handled the
 * same way.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.app.Activity;

class SinaAuthListener implements com.sina.weibo.sdk.auth.WbAuthListener
{
    final SinaTokenActivity activity;

    SinaAuthListener(SinaTokenActivity activity)
    {
        this.activity= activity;
    }

    @Override
    public void onComplete(com.sina.weibo.sdk.auth.Oauth2AccessToken token) 
    {
        // The token is saved, RESULT_OK set and onSuccess called only when isSessionValid()
        // returns true; otherwise onError is called.
        if (token.isSessionValid()) 
        {
            // The token is saved before exitActivity and onSuccess, so code reading the saved
            // values after success finds them.
            activity.sinaAuthHelper.saveAuthResult(token, activity.isReLogin);
            activity.setResult(Activity.RESULT_OK);
        } 
        else 
        {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.exitActivity();
        if (token.isSessionValid())
            SinaTokenActivity.sharedState.onSuccess();
        else
            SinaTokenActivity.sharedState.onError();
    }

    @Override
    public void onCancel() 
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.exitActivity();
        SinaTokenActivity.sharedState.onError();
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError error) 
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.exitActivity();
        SinaTokenActivity.sharedState.onError();
    }
}
