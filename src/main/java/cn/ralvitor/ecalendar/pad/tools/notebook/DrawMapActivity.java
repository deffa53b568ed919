package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.padcalendar.R;

/**
 * Shows the place AddressSelectActivity located: its address and, below, the city with the
 * coordinates (extras "address", "city", "Lat", "Lng"). No map is drawn: the app ships no map SDK.
 */
public class DrawMapActivity extends EFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_map);
        applyWindowStyle((LinearLayout) findViewById(R.id.ll_root));
        findViewById(R.id.tv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra("address"));
        double lat = getIntent().getDoubleExtra("Lat", 0);
        double lng = getIntent().getDoubleExtra("Lng", 0);
        ((TextView) findViewById(R.id.tv_position)).setText(getIntent().getStringExtra("city") + "  " + lat + ", " + lng);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            exitActivity();
        }
    }
}
