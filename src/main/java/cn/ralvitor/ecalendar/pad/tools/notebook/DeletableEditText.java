/*
 * An EditText whose input connection turns a one-character backward delete from the soft keyboard
 * into a DEL key-down and key-up pair. The text is then removed through key events instead of a
 * direct text edit. Every other delete and every key event passes through to the wrapped
 * connection.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class DeletableEditText extends EditText{

	public DeletableEditText(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs){
		// The wrapper is built around the connection EditText would return. Passing mutable true
		// allows its target to be replaced later.
		return new DeletableInputConnection(super.onCreateInputConnection(outAttrs), true);
	}

	public DeletableEditText(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public DeletableEditText(Context context){
		super(context);
	}

	private class DeletableInputConnection extends InputConnectionWrapper{

		public DeletableInputConnection(InputConnection target, boolean mutable){
			super(target, mutable);
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength){
			// A single backspace is delivered as DEL key events instead
			if(beforeLength == 1 && afterLength == 0){
				// Returns true only if both events were accepted. Because && short-circuits, the
				// up event is not sent when the down event returns false.
				return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
			return super.deleteSurroundingText(beforeLength, afterLength);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event){
			return super.sendKeyEvent(event);
		}
	}
}
