/*
 * Shows a full-width list dialog of the given strings and marks, with a radio image, the entry
 * equal to the text of a target TextView. NumberAdapter draws the rows from numberArr.
 * ChooseNumberItemClickListener passes a tapped position to the ItemSelectListener and dismisses
 * the dialog, and selectCurrent scrolls to the matching entry. Callers build the dialog, call
 * selectCurrent, set the listener and then show it. The listener has to be in place before any row
 * is tapped, because the tap handler calls it directly.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

public class ChooseNumberDialog extends Dialog {
    private ListView lv_chose;
    private Context context;
    private String[] numberArr;
    private TextView valueText;
    /**
     * Package-private so ChooseNumberItemClickListener can read it; it holds null until
     * setItemSelectListener is called.
     */
    ItemSelectListener listener;
    /**
     * Index of the entry matching valueText. It keeps its earlier value, 0 at first, when
     * selectCurrent finds no match.
     */
    private int selectedIndex;

    public ChooseNumberDialog(Context context, String[] numberArr, TextView valuseText) {
        super(context, R.style.no_background_dialog);

        this.context = context;
        this.numberArr = numberArr;
        this.valueText = valuseText;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.choose_number_dialog, null);
        lv_chose = layout.findViewById(R.id.lv_chose);
        lv_chose.setAdapter(new NumberAdapter());
        lv_chose.setOnItemClickListener(new ChooseNumberItemClickListener(this));

        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Sizes the root to the full screen width in pixels, with a height that wraps the rows.
        layout.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        public void onSelect(int index);
    }


    private class NumberAdapter extends BaseAdapter {
        private ViewHolder holder;

        @Override
        public int getCount() {
            return numberArr.length;
        }

        @Override
        public Object getItem(int position) {
            return numberArr[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse the ViewHolder stored as the view tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.choose_number_item, null);
                holder = new ViewHolder();
                holder.numberText = convertView.findViewById(R.id.tv_number);
                holder.radioImage = convertView.findViewById(R.id.radioButton_select);
                holder.bottomLine = convertView.findViewById(R.id.img_bom_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.numberText.setText(numberArr[position]);
            // The radio mark follows the TextView's current text rather than selectedIndex, so a
            // row is marked when its string equals what is displayed.
            if (valueText.getText().equals(numberArr[position])) {
                holder.radioImage.setVisibility(View.VISIBLE);
            } else {
                holder.radioImage.setVisibility(View.INVISIBLE);
            }
            // The last row hides its divider line. Both branches set visibility because recycled
            // rows keep their previous state.
            if (position == numberArr.length - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView numberText;
            public ImageView radioImage;
            public ImageView bottomLine;
        }

    }

    public void selectCurrent() {
        // Linear search for the first entry equal to the displayed text. With no match, the list
        // scrolls to the earlier selectedIndex.
        for (int i = 0; i < numberArr.length; i++) {
            if (numberArr[i].equals(valueText.getText())) {
                selectedIndex = i;
                break;
            }
        }
        lv_chose.setSelection(selectedIndex);
    }
}
