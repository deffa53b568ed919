/*
 * Dialog for a pay result, built with the no_background_dialog style. The constructor inflates
 * dialog_pay_result, sets the window to the full screen width and centers it. The single button
 * gets a themed background. Tapping the button or touching outside the dialog dismisses it.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class VipPayResultDialog extends Dialog implements View.OnClickListener{

    public VipPayResultDialog(Context context){
        super(context,R.style.no_background_dialog);
        initView();
    }

    private void initView(){
        Window window = getWindow();
        // The content frame is passed only as the parent for layout params; attachToRoot is false,
        // and setContentView adds the view later.
        ViewGroup rootView = (ViewGroup) window.findViewById(android.R.id.content);
        View viewContent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_result,rootView,false);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width comes from AppConfig.screenWidth, so the dialog spans the stored screen width
        // instead of wrapping its content.
        lp.width = AppConfig.screenWidth;
        lp.gravity = Gravity.CENTER;

        TextView tv_button = viewContent.findViewById(R.id.tv_button);
        tv_button.setOnClickListener(this);
        // The 15 dp value is converted to pixels for the current display before it goes to
        // setThemeBackground.
        ViewUtils.setThemeBackground(tv_button,ViewUtils.dip2px(getContext(),15.0F));

        setCanceledOnTouchOutside(true);
        setContentView(viewContent);

    }

    @Override
    public void onClick(View view){
        int id = view.getId();
        if(id == R.id.tv_button){
            // Only the tv_button id dismisses; any other view routed here is ignored.
            dismiss();
        }
    }
}
