/*
 * Background thread that asks the server to send an identify code to the given phone and reports
 * the outcome to a PhoneLoginView through its handler. It posts a form with the user, app key and
 * type plus HttpManager's common parameters. It then parses the JSON reply and turns each status
 * into a SEND_IDENTIFY_MSG or SERVER_ERROR_MSG for handlerMessage.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.padcalendar.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class SendIdentifyThread extends Thread
{
	final PhoneLoginView owner;
	final String type;
	final String phone;
	
	SendIdentifyThread( PhoneLoginView owner, String phone, String type )
	{
		super();
		this.owner = owner;
		this.phone = phone;
		this.type = type;
	}
	
	@Override
	public void run()
	{
		super.run();
		try
		{
			Hashtable<String,String> hashtable = new Hashtable<String,String>();
			hashtable.put( "usr", phone );
			hashtable.put( "app_key", "YOUR_APP_KEY" );
			hashtable.put( "type", type );
			HttpManager.addCommonParams( ApplicationManager.appContext, hashtable );
			String s = HttpManager.getInstance().post( ApiConfig.Urls.SEND_IDENTIFY_URL,
					hashtable );
			if( !TextUtils.isEmpty( s ) )
			{
				JSONObject json = new JSONObject( s );
				int statu = json.optInt( "status" );
				// Only status 1000 adds the "status" entry that the view treats as success; 1002
				// and 1005 send content but no status, so the view re-enables the button.
				if( statu == 1000 )
				{
					Message message = owner.handler
							.obtainMessage( PhoneLoginView.SEND_IDENTIFY_MSG );
					message.getData().putString( "status", "1000" );
					message.getData().putString( "content",
							owner.activity.getString( R.string.identify_send_ok ) );
					owner.handler.sendMessage( message );
				}
				else if( statu == 1002 )
				{
					Message message = owner.handler
						.obtainMessage( PhoneLoginView.SEND_IDENTIFY_MSG );
					message.getData().putString( "content",
							owner.activity.getString( R.string.errorPhoneNum ) );
					owner.handler.sendMessage( message );
				}
				else if( statu == 1005 )
				{
					Message message = owner.handler
						.obtainMessage( PhoneLoginView.SEND_IDENTIFY_MSG );
					message.getData().putString( "content",
							owner.activity.getString( R.string.phone_has_regist ) );
					owner.handler.sendMessage( message );
				}
				else
				{
					owner.handler
					.obtainMessage( PhoneLoginView.SERVER_ERROR_MSG,
							1 ).sendToTarget();
				}
			}
			else
			{
				owner.handler
					.obtainMessage( PhoneLoginView.SERVER_ERROR_MSG,
							0 ).sendToTarget();
			}
		}
		catch( JSONException e )
		{
			e.printStackTrace();
			owner.handler.obtainMessage( PhoneLoginView.SERVER_ERROR_MSG, 1 )
					.sendToTarget();
		}
	}
}
