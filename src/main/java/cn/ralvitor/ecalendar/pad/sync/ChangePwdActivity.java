/*
 * Change-password screen: the user enters the old password and the new one twice. A local check
 * runs in a fixed order, and only when every check passes does changePassword start
 * ChangePwdRequestThread in the background. All three fields share one ChangePwdTextWatcher, and
 * the confirm button starts unclickable and faded. Replies come back through a ChangePwdHandler
 * built with this activity, and a forgot-password link opens GetBackPswWithEmailActivity with a
 * prefilled user name.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class ChangePwdActivity
		extends
		EFragmentActivity
		implements
		OnClickListener
{
	SyncPrefs accountManager;
	EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
	Button confirmButton;
	LoadingView loadingView;
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.change_pwd_activity );
		accountManager = SyncPrefs.getInstance( getApplicationContext() );
		initViews();
	}
	
	private void initViews()
	{
		applyWindowStyle( (ViewGroup)findViewById( R.id.rl_root ) );
		oldPwdEdit = (EditText)findViewById( R.id.et_pwd_old );
		oldPwdEdit.addTextChangedListener( pwdWatcher );
		ViewUtils.showSoftInput( oldPwdEdit );
		newPwdEdit = (EditText)findViewById( R.id.et_pwd_0 );
		newPwdEdit.addTextChangedListener( pwdWatcher );
		confirmPwdEdit = (EditText)findViewById( R.id.et_pwd_1 );
		confirmPwdEdit.addTextChangedListener( pwdWatcher );
		confirmButton = (Button)findViewById( R.id.btn_ok );
		// The confirm button starts disabled; setAlpha exists only from API 11, hence the version
		// check before fading it.
		confirmButton.setClickable( false );
		if( AppConfig.sdkVersion >= 11 )
		{
			confirmButton.setAlpha( 0.3f );
		}
		
		ETIconButtonTextView backButton = (ETIconButtonTextView)findViewById( R.id.btn_back );
		backButton.setOnClickListener( this );
		confirmButton.setOnClickListener( this );
		TextView forgetPwdView = (TextView)findViewById( R.id.tv_forget_pwd );
		// The forgot-password link takes the app's theme color so it reads as a link.
		forgetPwdView.setTextColor( AppConfig.themeColor );
		forgetPwdView.setOnClickListener( this );
		loadingView = (LoadingView)findViewById( R.id.ll_progress );
		loadingView.setOnClickListener( null );
		ViewUtils.applyTheme( backButton, this );
		ViewUtils.applyTheme( (TextView)findViewById( R.id.text_title ), this );
	}
	
	private TextWatcher pwdWatcher = new ChangePwdTextWatcher(this);
	
	public void changePassword( String oldPwd, String newPwd )
	{
		new ChangePwdRequestThread( this, oldPwd, newPwd ).start();
	}
	
	Handler handler = new ChangePwdHandler(this);
	
	@Override
	protected void onExit()
	{
		super.onExit();
		if( oldPwdEdit != null )
		{
			ViewUtils.hideSoftInput( oldPwdEdit );
		}
	}
	
	@Override
	public void onClick( View v )
	{
		switch( v.getId() )
		{
			case R.id.btn_back:
				exitActivity();
				break;
			// Checks run in this order, and each failure sets an error on one field and returns,
			// so only the first problem is shown: empty old, empty new, empty confirm, invalid
			// new, invalid confirm, new different from confirm, then old equal to new. For
			// example, two new passwords that both pass isValidPassword but differ stop at the
			// mismatch check, with the error on the confirm field.
			case R.id.btn_ok:
				String oldPwd = oldPwdEdit.getText().toString().trim();
				String newPwd = newPwdEdit.getText().toString().trim();
				String confirmPwd = confirmPwdEdit.getText().toString().trim();
				if( TextUtils.isEmpty( oldPwd ) )
				{
					oldPwdEdit.setError( Html.fromHtml( "<font color=\"#000000\">"
							+ getResources().getString( R.string.canNotNull )
							+ "</font>" ) );
					oldPwdEdit.requestFocus();
					return;
				}
				if( TextUtils.isEmpty( newPwd ) )
				{
					newPwdEdit.setError( Html.fromHtml( "<font color=\"#000000\">"
							+ getResources().getString( R.string.canNotNull )
							+ "</font>" ) );
					newPwdEdit.requestFocus();
					return;
				}
				if( TextUtils.isEmpty( confirmPwd ) )
				{
					confirmPwdEdit.setError( Html.fromHtml( "<font color=\"#000000\">"
							+ getResources().getString( R.string.canNotNull )
							+ "</font>" ) );
					confirmPwdEdit.requestFocus();
					return;
				}
				if( !ViewUtils.isValidPassword( newPwd ) )
				{
					newPwdEdit.setError( Html.fromHtml( "<font color=\"#000000\">"
							+ getResources().getString( R.string.wrongPwd )
							+ "</font>" ) );
					newPwdEdit.requestFocus();
					return;
				}
				if( !ViewUtils.isValidPassword( confirmPwd ) )
				{
					confirmPwdEdit.setError( Html.fromHtml( "<font color=\"#000000\">"
							+ getResources().getString( R.string.wrongPwd )
							+ "</font>" ) );
					confirmPwdEdit.requestFocus();
					return;
				}
				if( !newPwd.equals( confirmPwd ) )
				{
					confirmPwdEdit.setError( Html.fromHtml( "<font color=\"#000000\">"
							+ getResources().getString( R.string.settings_noteBook_pswNotEquals )
							+ "</font>" ) );
					confirmPwdEdit.requestFocus();
					return;
				}
				// Reusing the old password as the new one is refused with change_pwd_error on the
				// new-password field.
				if( oldPwd.equals( newPwd ) )
				{
					newPwdEdit.setError( Html.fromHtml( "<font color=\"#000000\">"
							+ getResources().getString( R.string.change_pwd_error )
							+ "</font>" ) );
					newPwdEdit.requestFocus();
					return;
				}
				// The trimmed texts are what gets sent, so leading or trailing spaces typed in any
				// field are dropped.
				changePassword( oldPwd, newPwd );
				break;
			case R.id.tv_forget_pwd:
				Intent intent = new Intent( this, GetBackPswWithEmailActivity.class );
				// The user name comes from getSyncVersion. When it equals any of the five listed
				// values it is sent as empty, so the next screen starts with no name; the extra
				// key must match the spelling the next screen reads.
				String userName = accountManager.getSyncVersion();
				if( userName.equals( "1001" ) || userName.equals( "1002" )
						|| userName.equals( "1003" ) || userName.equals( "1004" ) || userName.equals( "1005" ) )
					userName = "";
				intent.putExtra( "uesrName", userName );
				startActivity( intent );
				break;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
