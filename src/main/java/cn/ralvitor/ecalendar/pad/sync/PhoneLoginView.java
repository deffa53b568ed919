/*
 * Builds a phone-number and SMS-code login form that a host activity embeds through getView and
 * hears from through a LoginListener. Pressing the identify button encrypts the phone number and
 * starts SendIdentifyThread, which reports back through the WeakHandler made with this view.
 * handlerMessage then starts a 60-second countdown on success or re-enables the button on failure.
 * A PhoneTextWatcher on both fields, together with the EDIT_OPEN and EDIT_CLOSE messages, keeps
 * the clear icon and the login button in step with the typed text. Login is refused while agreed
 * is false; after that, phone and code are checked before being handed to the listener.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.settings.UserProtocolActivity;
import cn.ralvitor.ecalendar.pad.sync.event.LoginTypeEvent;
import cn.ralvitor.padcalendar.R;

public class PhoneLoginView
		implements
		OnClickListener,
		MessageHandlerCallback
{
	private View rootView;
	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView identifyButton;
	private ImageView clearIcon;
	private Button loginButton;
	private LinearLayout zoomLayout;
	private TextView agreementView, policyView, pwdLoginView;
	private CheckBox privacyCheckBox;
	/**
	 * Starts false; this flag, not the checkbox itself, is what the login click tests.
	 */
	boolean agreed;
	Activity activity;
	LoginListener listener;
	IdentifyCountDown identifyCountDown;
	/**
	 * Message codes for handlerMessage: SendIdentifyThread posts the first two from its background
	 * thread, and the view itself posts the two edit codes.
	 */
	static final int SEND_IDENTIFY_MSG = 4003;
	static final int SERVER_ERROR_MSG = 4004;
	static final int EDIT_CLOSE_MSG = 4001;
	static final int EDIT_OPEN_MSG = 4002;
	public PhoneLoginView( Activity a, ViewGroup parent )
	{
		this.activity = a;
		if( rootView == null )
		{
			rootView = LayoutInflater.from( a ).inflate( R.layout.view_phone_login,
					parent, false );
		}
		initViews();
	}
	
	private void initViews()
	{
		identifyButton = (TextView)rootView.findViewById( R.id.btn_identify );
		identifyButton.setOnClickListener( this );
		pwdLoginView = (TextView) rootView.findViewById( R.id.pwd_login );
		phoneEdit = (EditText)rootView.findViewById( R.id.et_phone );
		phoneEdit.addTextChangedListener( textWatcher );
		// Both fields use the phone keyboard; the phone text may still contain spaces or "+86",
		// which later reads strip.
		phoneEdit.setInputType( InputType.TYPE_CLASS_PHONE );
		codeEdit = (EditText)rootView.findViewById( R.id.et_identify_code );
		codeEdit.setInputType( InputType.TYPE_CLASS_PHONE );
		codeEdit.addTextChangedListener( textWatcher );
		clearIcon = (ImageView)rootView.findViewById( R.id.iv_clear_name );
		clearIcon.setOnClickListener( this );
		clearIcon.setVisibility( View.INVISIBLE );
		loginButton = (Button)rootView.findViewById( R.id.btn_login );
		loginButton.setOnClickListener( this );
		pwdLoginView.setOnClickListener( this );
		// Login starts unclickable and faded; updateButtonState turns it on once both fields have
		// text.
		loginButton.setClickable( false );
		if( Build.VERSION.SDK_INT >= 11 )
			loginButton.setAlpha( 0.3f );
		
		ViewUtils.applyRoundBackground( loginButton, ViewUtils.dip2px( activity, 1.0f ), AppConfig.secondaryColor, AppConfig.themeColor );
		zoomLayout = (LinearLayout)rootView.findViewById( R.id.ll_click_zoom );
		zoomLayout.setOnClickListener( this );
		privacyCheckBox = (CheckBox)rootView.findViewById( R.id.login_privacy_checkbox );
		privacyCheckBox.setOnCheckedChangeListener( new PhoneLoginCheckListener( this ) );
		// The box starts unchecked and agreed starts false, so a fresh form needs the agreement
		// ticked before login goes through.
		privacyCheckBox.setChecked( false );
		agreed = false;
		agreementView = (TextView)rootView.findViewById( R.id.login_user_agreement_txt );
		agreementView.setOnClickListener( this );
		
		policyView = (TextView)rootView.findViewById( R.id.login_user_policy_txt );
		policyView.setOnClickListener( this );
	}
	
	public View getView()
	{
		return rootView;
	}

	public void setPhone( String phone )
	{
		if( !TextUtils.isEmpty( phone ) )
		{
			phoneEdit.setText( phone );
			// The clear icon is shown through the handler rather than directly, the same way
			// updateButtonState does it.
			handler.sendEmptyMessage( EDIT_OPEN_MSG );
		}
	}
	
	public void clearErrors()
	{
		phoneEdit.setError( null, null );
		codeEdit.setError( null, null );
	}
	
	public void moveCursorToEnd()
	{
		phoneEdit.setSelection( phoneEdit.getText().toString().length() );
		// Besides moving the cursor, this logs a page-view event every time it is called.
		StatisticsUtil.logEvent( "page_view", -2, 15, 0, "", "" );
	}
	
	public void setAgreed( boolean isAgreed )
	{
		// Guards against a call before the checkbox exists; changing the state fires the
		// checkbox's change listener.
		if( privacyCheckBox != null )
		{
			privacyCheckBox.setChecked( isAgreed );
		}
	}
	
	public void setListener( LoginListener l )
	{
		this.listener = l;
	}
	
	public String getPhone()
	{
		// Spaces and every "+86" are removed before validation, and text that then fails
		// isPhoneNumber comes back as "", so callers get either a valid number or an empty string.
		String phone = phoneEdit.getText().toString().trim().replaceAll( " ", "" )
				.replaceAll( "\\+86", "" );
		if( !ViewUtils.isPhoneNumber( phone ) )
		{
			phone = "";
		}
		return phone;
	}
	
	//发送验证码
	private void sendIdentifyCode( String phoneNum, String type )
	{
		new SendIdentifyThread( this, phoneNum, type ).start();
	}
	
	public void focusPhone()
	{
		phoneEdit.requestFocus();
	}
	
	public void focusCode()
	{
		codeEdit.requestFocus();
	}
	
	public void hideKeyboard()
	{
		ViewUtils.hideSoftInput( phoneEdit );
		ViewUtils.hideSoftInput( codeEdit );
	}
	
	@Override
	public void onClick( View view )
	{
		switch( view.getId() )
		{
			case R.id.btn_identify:
				// The cleaned text decides both the empty case and validation. A valid number is
				// encrypted with mode 1 before sending, and the button is locked with a sending
				// label until handlerMessage reacts.
				String phoneString = phoneEdit.getText().toString().trim()
						.replaceAll( " ", "" ).replaceAll( "\\+86", "" );
				if( !TextUtils.isEmpty( phoneString ) )
				{
					if( ViewUtils.isPhoneNumber( phoneString ) )
					{
						identifyButton.setClickable( false );
						identifyButton
								.setText( R.string.identify_ing );
						EcalendarLib linc = EcalendarLib.getInstance();
						sendIdentifyCode( linc.doTheEncrypt( phoneString, 1 ),"sms" );
					}else
					{
						phoneEdit.setError( ViewUtils.getErrorText( activity, R.string.errorPhoneNum ) );
						phoneEdit.requestFocus();
					}
				}
				else
				{
					phoneEdit.setError( ViewUtils.getErrorText( activity, R.string.canNotNull ) );
					phoneEdit.requestFocus();
				}
				StatisticsUtil.logEvent( "click", -101, 15, 0, "-2.1.1", "" );
				break;
			case R.id.btn_login:
				hideKeyboard();
				// The agreement check runs before the fields are read, so with it unmet the user
				// gets only the toast and no field errors.
				if( !agreed )
				{
					ViewUtils.showToast( activity, R.string.login_agree_tip );
					break;
				}
				String phoneNum = phoneEdit.getText().toString().trim()
						.replaceAll( " ", "" ).replaceAll( "\\+86", "" );
				String code = codeEdit.getText().toString().trim();
				// Checks run as empty phone, empty code, then phone format; only the first failure
				// is shown. The listener, if set, gets the cleaned phone and the trimmed code.
				if( TextUtils.isEmpty( phoneNum ) )
				{
					phoneEdit.setError( ViewUtils.getErrorText( activity, R.string.canNotNull ) );
					phoneEdit.requestFocus();
				}
				else if( TextUtils.isEmpty( code ) )
				{
					codeEdit.setError( ViewUtils.getErrorText( activity, R.string.canNotNull ) );
					codeEdit.requestFocus();
				}
				else if( !ViewUtils.isPhoneNumber( phoneNum ) )
				{
					phoneEdit.setError( ViewUtils.getErrorText( activity, R.string.errorPhoneNum ) );
					phoneEdit.requestFocus();
				}
				else
				{
					if( listener != null )
					{
						listener.onCredentialsEntered( phoneNum, code );
					}
				}
				// This event is logged only when the agreement check passed, whether or not the
				// fields were valid.
				StatisticsUtil.logEvent( "click", -102, 15, 0, "-2.1.2", "" );
				break;
			case R.id.iv_clear_name:
				phoneEdit.setText( "" );
				clearIcon.setVisibility( View.INVISIBLE );
				break;
			case R.id.ll_click_zoom:
				// Tapping the wider area flips the checkbox, which fires its change listener just
				// like a direct tap.
				if( privacyCheckBox.isChecked() )
				{
					privacyCheckBox.setChecked( false );
				}
				else
				{
					privacyCheckBox.setChecked( true );
				}
				break;
			case R.id.login_user_agreement_txt:
				Intent registerUserAgrementIntent = new Intent( activity,
						UserProtocolActivity.class );
				activity.startActivity( registerUserAgrementIntent );
				break;
			case R.id.login_user_policy_txt:
				WebViewActivity.openUrl( activity, ViewUtils.getPrivacyUrl( activity ) );
				break;
			case R.id.pwd_login:
				// Inside RegistAndLoginActivity the page switch is done directly; any other host
				// gets a LoginTypeEvent with value 1 on the default EventBus.
				if( activity instanceof RegistAndLoginActivity )
				{
					((RegistAndLoginActivity)activity).showRegisterPage();
				}
				else
				{
					//通知其他页面切换到密码登录
					EventBus.getDefault().post( new LoginTypeEvent(1) );
				}
				break;
		}
	}
	
	WeakHandler handler = new WeakHandler(this);
	
	/**
	 * Called as the text changes: the clear icon follows the phone field alone, while the login
	 * button needs both phone and code to be non-empty. For example, a phone number with an empty
	 * code shows the icon but keeps the button faded and unclickable.
	 */
	final void updateButtonState()
	{
		String phoneNum = phoneEdit.getText().toString().trim();
		
		if( !TextUtils.isEmpty( phoneNum ) )
		{
			handler.sendEmptyMessage( EDIT_OPEN_MSG );
		}
		else
		{
			handler.sendEmptyMessage( EDIT_CLOSE_MSG );
		}
		if( TextUtils.isEmpty( phoneNum )
				|| TextUtils.isEmpty( codeEdit.getText().toString().trim() ) )
		{
			loginButton.setClickable( false );
			if( AppConfig.sdkVersion >= 11 )
			{
				loginButton.setAlpha( 0.3f );
			}
		}
		else
		{
			loginButton.setClickable( true );
			if( AppConfig.sdkVersion >= 11 )
			{
				loginButton.setAlpha( 1.0f );
			}
		}
	}
	
	private TextWatcher textWatcher = new PhoneTextWatcher(this);
	
	public interface LoginListener
	{
		void onCredentialsEntered( String username, String password );
		
		void onAgreementChanged( boolean isAgreed );
	}
	
	@Override
	public void handlerMessage( Message msg )
	{
		switch( msg.what )
		{
			case SEND_IDENTIFY_MSG:
				// Success is recognized only by a "status" entry equal to "1000". The thread's
				// other replies carry only content, so they fall to the else branch and the button
				// is offered again.
				if( msg.getData().containsKey( "status" )
						&& "1000".equals( msg.getData().getString( "status" ) ) )
				{
					// Counts 60000 ms in 1000 ms ticks; onTick shows the whole seconds left.
					identifyCountDown = new IdentifyCountDown( 60000, 1000 );
					identifyCountDown.start();
					codeEdit.requestFocus();
				}
				else
				{
					identifyButton.setClickable( true );
					identifyButton.setText(
							R.string.identify_again );
					phoneEdit.requestFocus();
				}
				break;
			case SERVER_ERROR_MSG:
				// The obj is 0 when the server gave an empty reply and 1 for other failures; any
				// other value shows no toast but still re-enables the button.
				Integer type = (Integer)msg.obj;
				if( type == 0 )
				{
					ViewUtils.showToast( activity, activity.getString( R.string.connectServerFailed ) );
				}
				else if( type == 1 )
				{
					ViewUtils.showToast( activity, activity.getString( R.string.server_error ) );
				}
				identifyButton.setClickable( true );
				identifyButton
						.setText( R.string.identify_again );
				break;
			case EDIT_CLOSE_MSG:
				clearIcon.setVisibility( View.INVISIBLE );
				break;
			case EDIT_OPEN_MSG:
				clearIcon.setVisibility( View.VISIBLE );
		}
	}
	
	/**
	 * Keeps the identify button disabled while ticking and restores it at the end. Each tick shows
	 * millisUntilFinished divided by 1000 followed by re_jihuoma, so 42500 ms left shows 42,
	 * because integer division drops the fraction.
	 */
	class IdentifyCountDown extends CountDownTimer
	{
		public IdentifyCountDown( long millisInFuture, long countDownInterval )
		{
			super( millisInFuture, countDownInterval );
		}
		
		@Override
		public void onFinish()
		{
			identifyButton.setText(
					R.string.identify_again );
			identifyButton.setClickable( true );
			// Enabled must be reset here as well, because onTick turned off both enabled and
			// clickable.
			identifyButton.setEnabled( true );
		}
		
		@Override
		public void onTick( long millisUntilFinished )
		{
			identifyButton.setClickable( false );
			identifyButton.setEnabled( false );
			identifyButton.setText( millisUntilFinished / 1000
					+ activity.getString( R.string.re_jihuoma ) );
		}
	}
}
