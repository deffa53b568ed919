package cn.ralvitor.ecalendar.pad.sync.account;

import android.app.Activity;

/**
 * Ends SinaTokenActivity on every outcome and reports to the static sharedState, which must be set
 * before authorization starts or these calls throw.
 */
class SinaAuthListener implements com.sina.weibo.sdk.auth.d_2
{
    final SinaTokenActivity activity;

    SinaAuthListener(SinaTokenActivity activity)
    {
        this.activity= activity;
    }

    @Override
    public void a(com.sina.weibo.sdk.auth.c_2 token) 
    {
        // The token is saved and RESULT_OK set only when f() returns true, but onSuccess is called
        // either way.
        if (token.f()) 
        {
            activity.sinaAuthHelper.saveAuthResult(token, activity.isReLogin);
            activity.setResult(Activity.RESULT_OK);
        } 
        else 
        {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.exitActivity();
        SinaTokenActivity.sharedState.onSuccess();
    }

    @Override
    public void onCancel() 
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.exitActivity();
        SinaTokenActivity.sharedState.onError();
    }

    /**
     * Treated the same as a cancel.
     */
    @Override
    public void a(c.e.a.a.d.a_2 error) 
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.exitActivity();
        SinaTokenActivity.sharedState.onError();
    }
}
