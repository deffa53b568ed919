/*
 * Bottom dialog that lists sleep timer choices and shows a live countdown on the selected one. Row
 * labels come from R.array.night_timer, and timerMinutes maps a row index to the value compared
 * with NightTalkManager's pending id. onCreate finds the selected index and registers a receiver
 * for the finish and cancel broadcasts. onCreateView builds the list and starts the countdown, and
 * onDestroy unregisters the receiver and cancels the timer. A choice is broadcast as an intent and
 * stored as the new pending id.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.padcalendar.R;

import java.util.Locale;

public class NightTimerDialog extends DialogFragment {
    /**
     * Created lazily by startCountDown and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private ListView listView;
    TimerOptionAdapter adapter;
    /**
     * Index i here is matched against NightTalkManager.getPendingId() to pick the selected row.
     * The entries -1 and 0 never get a countdown.
     */
    final int[] timerMinutes = {-1, 10, 20, 30, 60, 90, 0};
    /**
     * Stays -1 when the pending id matches no entry. In that case no row is highlighted and
     * updateCountDownText does nothing.
     */
    private int selectedIndex = -1;
    private BroadcastReceiver timerReceiver = new TimerFinishReceiver(this);

    class TimerOptionAdapter extends BaseAdapter {
        String[] timerNames;

        TimerOptionAdapter() {
            // Labels are read when onCreateView builds the adapter, after the fragment is
            // attached, so getResources is available.
            this.timerNames = NightTimerDialog.this.getResources().getStringArray(R.array.night_timer);
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return this.timerNames.length;
        }

        @Override // android.widget.Adapter
        public String getItem(int i) {
            return this.timerNames[i];
        }

        @Override // android.widget.Adapter
        public long getItemId(int i) {
            return i;
        }

        @Override // android.widget.Adapter
        public View getView(final int n, View inflate, final ViewGroup viewGroup) {
            if (inflate == null) {
                inflate = View.inflate(viewGroup.getContext(), R.layout.layout_item_night_timer, (ViewGroup) null);
            }
            final TextView textView = (TextView) inflate.findViewById(R.id.tv_timer);
            textView.setText(this.timerNames[n]);
            final TextView countDownText = (TextView) inflate.findViewById(R.id.tv_count_down);
            // Only the selected row, and never index 0, turns red and shows its countdown. With
            // selectedIndex 3, row 3 is red with a visible countdown and every other row is reset
            // to white (-1) with its countdown GONE, which also cleans recycled views.
            final boolean b = NightTimerDialog.this.selectedIndex == n && NightTimerDialog.this.selectedIndex != 0;
            textView.setTextColor(b ? ContextCompat.getColor(NightTimerDialog.this.getContext(), R.color.color_d03d3d) : -1);
            countDownText.setVisibility(b ? View.VISIBLE : View.GONE);
            return inflate;
        }
    }

    /**
     * Linear search that keeps the first matching index. If nothing matches, selectedIndex keeps
     * its previous value.
     */
    final void initSelectedIndex() {
        for (int i = 0; i < this.timerMinutes.length; i++) {
            if (NightTalkManager.getPendingId() == this.timerMinutes[i]) {
                this.selectedIndex = i;
                return;
            }
        }
    }

    private void startCountDown() {
        // Pending ids 0 and -1 get no timer at all.
        if (NightTalkManager.getPendingId() == 0 || NightTalkManager.getPendingId() == -1) {
            return;
        }
        // The end time is the stored timestamp plus the pending minutes in milliseconds. For 30
        // that adds 30 * 60 * 1000 = 1,800,000 ms, and the remaining time is that end minus now,
        // ticking every 200 ms. If the end has already passed, CountDownTimer finishes at once and
        // the text is cleared.
        final long timestamp = NightTalkManager.getTimestamp() + NightTalkManager.getPendingId() * 60 * 1000;
        // The timer is built only once. A later call restarts it with the duration computed the
        // first time.
        if (this.countDownTimer == null) {
            this.countDownTimer = new TimerCountDown(this, timestamp - System.currentTimeMillis(), 200L);
        }
        this.countDownTimer.start();
    }

    /**
     * Milliseconds become whole minutes and seconds. For example, 125,400 ms is 125 s, shown as
     * "02:05"; minutes are not capped, so 90 minutes shows "90:00".
     */
    final String formatCountDown(final long n) {
        final long totalSeconds = n / 1000L;
        return String.format(Locale.getDefault(), "%02d:%02d", Integer.valueOf((int) (totalSeconds / 60L)), Integer.valueOf((int) (totalSeconds % 60L)));
    }

    /**
     * Does nothing when n is already the pending id or the fragment has no context. Otherwise it
     * broadcasts n under the timer action before saving it as the pending id.
     */
    final void selectTimer(final int n) {
        if (n == NightTalkManager.getPendingId()) {
            return;
        }
        if (this.getContext() == null) {
            return;
        }
        final Intent intent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.TIMER");
        intent.putExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.TIMER", n);
        this.getContext().sendBroadcast(intent);
        NightTalkManager.setPendingId(n);
    }

    @Override
    public void dismiss() {
        // Does nothing when the fragment is not added or its activity is finishing. Dismissing
        // while allowing state loss avoids the IllegalStateException that plain dismiss throws
        // after state is saved.
        if (this.getActivity() != null && this.isAdded()) {
            if (this.getActivity().isFinishing()) {
                return;
            }
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The style is set in onCreate because DialogFragment only applies it before the dialog is
        // created.
        this.setStyle(2, R.style.no_background_dialog);
        this.setCancelable(true);
        // The selected index is found before onCreateView builds the adapter, so the first draw
        // already highlights the right row.
        this.initSelectedIndex();
        if (this.getContext() != null) {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.TIMER.FINISH");
            intentFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE");
            // This registration is paired with unregisterReceiver in onDestroy.
            this.getContext().registerReceiver(this.timerReceiver, intentFilter);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = View.inflate(this.getContext(), R.layout.layout_night_timer, null);
        final ETNetworkCustomView etNetworkCustomView = (ETNetworkCustomView) inflate.findViewById(R.id.iv_bg);
        this.listView = (ListView) inflate.findViewById(R.id.ls_timer);
        final TextView textView = (TextView) inflate.findViewById(R.id.tv_cancel);
        final View viewById = inflate.findViewById(R.id.fl_button);
        this.adapter = new TimerOptionAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new TimerItemClickListener(this));
        textView.setOnClickListener(new TimerDismissClick(this));
        // Tapping anywhere in the button area does the same as tapping the cancel text.
        viewById.setOnClickListener(new TimerCancelClick(this, textView));
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            final String string = arguments.getString("bg_bitmap");
            // The optional "bg_bitmap" string from showDialog is handed to loadImage for a blurred
            // background. Without it the layout's default background stays.
            if (!TextUtils.isEmpty(string)) {
                loadBackground(etNetworkCustomView, string);
            }
        }
        // The countdown starts after listView is assigned, because updateCountDownText ignores
        // ticks while listView is null.
        this.startCountDown();
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.getContext() != null) {
            this.getContext().unregisterReceiver(this.timerReceiver);
        }
        final CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            final Window window = dialog.getWindow();
            // The window is styled in onResume, once the dialog window exists: 0.3 dim, pinned to
            // the bottom, WRAP_CONTENT height (-2), MATCH_PARENT width (-1) and the
            // dialogWindowAnim animation.
            window.setDimAmount(0.3f);
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.height = -2;
            attributes.width = -1;
            attributes.windowAnimations = R.style.dialogWindowAnim;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void show(final FragmentManager fragmentManager, final String s) {
        // An IllegalStateException from showing, for example after the host saved its state, is
        // logged instead of thrown, and no dialog appears.
        try {
            super.show(fragmentManager, s);
        } catch (final IllegalStateException ex) {
            base.util.log.Logger.error(ex.getMessage());
        }
    }

    public static void showDialog(final FragmentManager fragmentManager, final String s) {
        final NightTimerDialog nightTimerDialog = new NightTimerDialog();
        // A null string adds no arguments, so no background image is loaded.
        if (s != null) {
            final Bundle arguments = new Bundle();
            arguments.putString("bg_bitmap", s);
            nightTimerDialog.setArguments(arguments);
        }
        nightTimerDialog.show(fragmentManager, "NightTimerDialog");
    }

    final void updateCountDownText(final CharSequence charSequence) {
        if (this.listView == null) {
            return;
        }
        // No countdown text for "nothing selected" (-1) or index 0.
        if (this.selectedIndex == -1 || this.selectedIndex == 0) {
            return;
        }
        // The last entry has no countdown either.
        if (this.selectedIndex == this.timerMinutes.length - 1) {
            return;
        }
        // getChildAt counts visible children from the first visible row, so the first visible
        // position is subtracted from selectedIndex.
        final View child = this.listView.getChildAt(this.selectedIndex - this.listView.getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        final TextView textView = (TextView) child.findViewById(R.id.tv_count_down);
        if (textView == null) {
            return;
        }
        textView.setText(charSequence);
    }

    private void loadBackground(final ETNetworkCustomView etNetworkCustomView, final String s) {
        // shape_night_bg shows until the image arrives. TimerBackgroundLoader then replaces it
        // with a blurred, faded copy.
        etNetworkCustomView.loadImage(s, R.drawable.shape_night_bg, new TimerBackgroundLoader(this, etNetworkCustomView));
    }
}
