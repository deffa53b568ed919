/*
 * Builds the life-tools card. It inflates the layout, fetches ad JSON from PeacockManager, parses
 * it into a list, and binds up to five entries into fixed slots. Each slot gets a label, ad and
 * position info, and a click listener that opens the entry. Everything runs in the constructor, so
 * getView returns a ready view.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeToolsCard {
    private Activity activity;
    public ArrayList<AdDexBean> items;
    private View view;
    private int index;

    /**
     * The index sets the second number of every slot's position string.
     */
    public LifeToolsCard(Activity activity, int index) {
        this.activity=activity;
        this.index=index;
        loadData();
    }

    private void loadData() {
        // Inflated with no parent, so layout parameters on the root of layout_life_tool are not
        // applied until the caller adds the view.
        view= LayoutInflater.from(activity).inflate(R.layout.layout_life_tool,null);
        String json= PeacockManager.getInstance(activity.getApplicationContext(), AppConfig.PEACOCK_KEY).getCommonADJSONData(activity,45,"tool");
        AdParser parser= AdParser.parseAdList(json, CalendarPreferences.getInstance(activity));
        // A null parser leaves items null, and bindItems then hides the card.
        if(parser!=null){
            items=parser.adList;
        }
        bindItems();
    }

    private void bindItems() {
        try {
            if (items != null && items.size() > 0) {
                view.setVisibility(View.VISIBLE);
                // Five slots are fixed by the layout ids layout0 to layout4.
                ETADLayout[] adLayout = new ETADLayout[5];
                TextView[] tvs = new TextView[5];
                adLayout[0] = view.findViewById(R.id.layout0);
                adLayout[1] = view.findViewById(R.id.layout1);
                adLayout[2] = view.findViewById(R.id.layout2);
                adLayout[3] = view.findViewById(R.id.layout3);
                adLayout[4] = view.findViewById(R.id.layout4);
                //打点不同部分区分
                JSONObject upload_data = new JSONObject();
                try {
                    upload_data.put("mold_id", 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Entries beyond five are dropped: 7 items bind 5 slots, while 3 items bind slots
                // 0 to 2 and leave 3 and 4 unset.
                int count = items.size() <= adLayout.length ? items.size():adLayout.length;
                // One drawable instance is shared as the background of every bound label.
                GradientDrawable drawable=new GradientDrawable();
                drawable.setStroke(1,activity.getResources().getColor(R.color.color_e3e3e3));
                drawable.setCornerRadius(ViewUtils.dip2px(activity,2.0F));
                drawable.setColor(activity.getResources().getColor(R.color.color_f9f9f9));
                for (int i = 0; i < count; i++) {
                    AdDexBean item = items.get(i);
                    // Position strings take the form "1.<index+1>.<slot+1>"; card index 0, slot 2
                    // gives "1.1.3".
                    String location = "1." + (index+1) + "." + (i + 1);
                    tvs[i] = adLayout[i].findViewById(R.id.tv_name);
                    // setBackground is used only above API 16; older devices use the deprecated
                    // setBackgroundDrawable.
                    if(Build.VERSION.SDK_INT>16){
                        tvs[i].setBackground(drawable);
                    }else{
                        tvs[i].setBackgroundDrawable(drawable);
                    }
                    tvs[i].setText(item.title);
                    adLayout[i].setAdInfo(item.id, 12, item.isAnchor);
                    // The JSON object is passed in string form, {"mold_id":3}.
                    adLayout[i].setPosInfo(upload_data + "", location, "");
                    adLayout[i].setOnClickListener(new LifeToolItemClickListener(this,item));
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public View getView(){
        return view;
    }
}
