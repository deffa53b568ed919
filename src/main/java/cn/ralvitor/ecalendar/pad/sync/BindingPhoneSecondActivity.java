/*
 * Second step of binding or replacing a phone number: the screen shows the phone number passed in
 * by the previous screen and asks for a password. It then sends the phone, the encrypted password
 * and the verification code to BindPhoneRequestThread on a background thread. Intent extras choose
 * change or bind mode, which set the title, hint, button text and the action string sent with the
 * request. Replies arrive through a BindingPhoneHandler built with this activity; requestCode,
 * showErrorDialog and showLogoffDialog are package-private, so helpers in this package can call
 * them. Both dialogs set bindStep to 1, so any request sent after a dialog carries step 1 instead
 * of 0.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.NoticeDialog;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class BindingPhoneSecondActivity
		extends
		EFragmentActivity
		implements
		OnClickListener
{
	SyncPrefs accountManager;
	private Button bindButton;
	private TextView jumpView;
	LoadingView loadingView;
	EditText pwdEdit;
	String phone = "";
	String verifyCode;
	boolean changeMode = false;
	boolean bindMode = false;
	private ETIconButtonTextView backButton;
	/**
	 * Request action, "bind" by default and "replace" in change mode; it is passed unchanged to
	 * the request thread.
	 */
	String action = "bind";
	/**
	 * Points to the most recently created instance, set in onCreate and never cleared in this
	 * class.
	 */
	public static Activity current;
	private AccountPrefs bindManager;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_binding_phone_second );
		// The starting intent must carry extras, because getExtras() returns null otherwise and
		// these reads would fail; "phone" and "yanzhengma" supply the number and the verification
		// code.
		phone = getIntent().getExtras().getString( "phone" );
		verifyCode = getIntent().getExtras().getString( "yanzhengma" );
		current = this;
		accountManager = SyncPrefs.getInstance( getApplicationContext() );
		bindManager = AccountPrefs.getInstance( getApplicationContext() );
		changeMode = getIntent().getExtras().getBoolean( "fromChange", false );
		bindMode = getIntent().getExtras().getBoolean( "fromBind", false );
		initViews();
	}
	
	private void initViews()
	{
		applyWindowStyle( (RelativeLayout)findViewById( R.id.rl_root ) );
		((TextView)findViewById( R.id.text_tel_number )).setText( phone );
		pwdEdit = (EditText)findViewById( R.id.et_pws );
		ViewUtils.showSoftInput( pwdEdit );
		bindButton = (Button)findViewById( R.id.btn_phone_bind );
		backButton = (ETIconButtonTextView)findViewById( R.id.btn_back );
		jumpView = (TextView)findViewById( R.id.tv_jump );
		LinearLayout jumpLayout = (LinearLayout)findViewById( R.id.ll_jump );
		TextView titleView = (TextView)findViewById( R.id.text_title );
		TextView hintView = (TextView)findViewById( R.id.text_hint );
		// Change mode is applied first and bind mode second, so when both extras are true the bind
		// texts and the action "bind" win. With neither extra, the jump link stays visible and the
		// layout's own texts are kept.
		if( changeMode )
		{
			jumpLayout.setVisibility( View.GONE );
			titleView.setText( R.string.change_phone_number );
			hintView.setText( R.string.change_hint );
			bindButton.setText( R.string.btn_ok );
			action = "replace";
		}
		if( bindMode )
		{
			jumpLayout.setVisibility( View.GONE );
			titleView.setText( "最后一步" );
			hintView.setText( R.string.binding_hint );
			bindButton.setText( "设置密码" );
			action = "bind";
		}
		jumpView.setOnClickListener( this );
		backButton.setOnClickListener( this );
		bindButton.setOnClickListener( this );
		loadingView = (LoadingView)findViewById( R.id.ll_progress );
		loadingView.setOnClickListener( null );
		ViewUtils.applyTheme( backButton, this );
		ViewUtils.applyTheme( titleView, this );
	}
	
	/**
	 * Step value sent with each bind request: 0 until either dialog has been shown, then 1 for the
	 * rest of this activity's life.
	 */
	private  int bindStep = 0;
	
	//绑定手机号
	public void bindPhone( String phone, String pwd, String usr, String action,int step,int deviceType)
	{
		new BindPhoneRequestThread( this, phone, pwd, usr, action,step,deviceType ).start();
	}
	
	Handler handler = new BindingPhoneHandler( this );
	
	//保存手机号并标记为已验证
	final void requestCode()
	{
		bindManager.setUserPhone( phone );
		bindManager.setMobilePhoneVerified( 1 );
	}
	
	/**
	 * Hides the keyboard so it does not cover the dialog; the positive button is handled by
	 * BindSendClickListener and the negative one only closes the dialog.
	 */
	final void showErrorDialog( String error )
	{
		bindStep = 1;
		if( pwdEdit != null )
		{
			ViewUtils.hideSoftInput( pwdEdit );
		}
		
		ConfirmDialog confirmDialog = new ConfirmDialog( this );
		confirmDialog.setTitle( R.string.notice2 );
		confirmDialog.setMessageText( error );
		confirmDialog.setPositiveButton( R.string.btn_yes, new BindSendClickListener( this ) );
		confirmDialog.setNegativeButton( R.string.btn_no, null );
		confirmDialog.show();
	}
	
	@Override
	protected void onExit()
	{
		super.onExit();
		if( pwdEdit != null )
		{
			ViewUtils.hideSoftInput( pwdEdit );
		}
	}
	
	@Override
	public void onClick( View v )
	{
		if( v == backButton )
			exitActivity();
		else if( v == bindButton )
		{
			String userPwd = pwdEdit.getText().toString().trim();
			if( TextUtils.isEmpty( userPwd ) )
			{
				pwdEdit.setError( ViewUtils.getErrorText( this, R.string.not_null ) );
				pwdEdit.requestFocus();
			}
			else if( !ViewUtils.isValidPassword( userPwd ) )
			{
				// A password that fails the format check gets the wrongPwd text wrapped in
				// black-font HTML, unlike the empty case, which uses ViewUtils.getErrorText.
				pwdEdit.setError( Html.fromHtml( "<font color=\"#000000\">"
						+ getResources().getString( R.string.wrongPwd ) + "</font>" ) );
				pwdEdit.requestFocus();
			}
			else
			{
				// The password is encrypted with mode 1 before it leaves the screen; the
				// verification code fills the usr slot and the device type is 0.
				bindPhone( phone, EcalendarLib.getInstance().doTheEncrypt(userPwd,1), verifyCode,action,bindStep,0);
				
			}
		}
		else if( v == jumpView )
			exitActivity();
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// The back key leaves through exitActivity, and the event is still passed on to the
		// default handling afterwards.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			exitActivity();
		}
		return super.onKeyDown( keyCode, event );
	}
	
	/**
	 * Follows the same entry steps as showErrorDialog, but uses a NoticeDialog with a sub-message
	 * and a log-off positive button.
	 */
	final void showLogoffDialog( String error, String status )
	{
		bindStep = 1;
		if( pwdEdit != null )
		{
			ViewUtils.hideSoftInput( pwdEdit );
		}
		
		NoticeDialog dialog = new NoticeDialog( this );
		dialog.setTitle( R.string.notice2 );
		dialog.setMessage( error );
		dialog.setSubMessage( status );
		dialog.setPositiveButton( R.string.btn_logoff, new BindVoiceClickListener( this ) );
		dialog.setNegativeButton( R.string.btn_cancel, null );
		dialog.show();
	}
}
