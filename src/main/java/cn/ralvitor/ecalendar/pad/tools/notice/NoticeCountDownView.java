/*
 * A countdown block that shows the time to, or since, a target instant as two number-and-unit
 * pairs under a title. setTime stores the target and queues message 2 on a handler bound to the
 * main looper. getRemainTime recomputes the pairs and posts message 1 only when a displayed value
 * changes. stopCountDown, which also runs on detach, removes any pending message 2. The computed
 * values, units and status text sit in package-visible fields next to the number and title views.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class NoticeCountDownView extends LinearLayout
{

    /**
     * Each constructor sets the same defaults and creates the handler on the main looper, so its
     * messages run on the UI thread whichever thread builds the view.
     */
    public NoticeCountDownView(Context context)
    {
        super(context);
        running = false;
        shownFirstValue = "";
        shownSecondValue = "";
        refreshWhat = 1;
        stopWhat = 2;
        timerHandler = new CountDownHandler(this, Looper.getMainLooper());
        initViews(context);
    }

    public NoticeCountDownView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        running = false;
        shownFirstValue = "";
        shownSecondValue = "";
        refreshWhat = 1;
        stopWhat = 2;
        timerHandler = new CountDownHandler(this, Looper.getMainLooper());
        initViews(context);
    }

    @TargetApi(11)
    public NoticeCountDownView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        running = false;
        shownFirstValue = "";
        shownSecondValue = "";
        refreshWhat = 1;
        stopWhat = 2;
        timerHandler = new CountDownHandler(this, Looper.getMainLooper());
        initViews(context);
    }

    /**
     * Splits the distance to targetTime into days, hours, minutes and seconds, and keeps the two
     * largest units, using the day pair whenever at least one whole day remains. A targetTime of 0
     * or less stops the countdown and returns, leaving the earlier values unchanged except
     * statusText.
     */
    final void getRemainTime()
    {
        Calendar calendar = Calendar.getInstance();
        statusText = remainingText;
        if(targetTime <= 0L)
        {
            stopCountDown();
            return;
        }
        long l = targetTime - calendar.getTimeInMillis();
        long l1 = l;
        // A past target is shown by its absolute distance with passedText. For example, a target
        // 5000 ms ago gives l1 = 5000, which shows minutes 0 and seconds 5.
        if(l < 0L)
        {
            l1 = -l;
            statusText = passedText;
        }
        // Example: l1 = 90061000 ms gives i = 1, j = 1, k = 1 and i1 = 1, so the day and hour pair
        // is shown. For l1 = 125000 ms, i and j are 0, so minutes 2 and seconds 5 are shown.
        // Integer division truncates, so 23 h 59 min still shows hours and minutes.
        int i = (int)(l1 / 24L / 60L / 60L / 1000L);
        int j = (int)((l1 % 86400000L) / 3600000L);
        int k = (int)((l1 % 3600000L) / 60000L);
        int i1 = (int)(l1 % 60000L / 1000L);
        if(i > 0)
        {
            firstValue = ViewUtils.formatTwoDigits(i);
            firstUnit = dayUnit;
            secondValue = ViewUtils.formatTwoDigits(j);
            secondUnit = hourUnit;
        } else
        if(j > 0)
        {
            firstValue = ViewUtils.formatTwoDigits(j);
            firstUnit = hourUnit;
            secondValue = ViewUtils.formatTwoDigits(k);
            secondUnit = minuteUnit;
        } else
        {
            firstValue = ViewUtils.formatTwoDigits(k);
            firstUnit = minuteUnit;
            secondValue = ViewUtils.formatTwoDigits(i1);
            secondUnit = secondUnitText;
        }
        // Message 1 is sent only when either value differs from the last one sent, so repeated
        // calls within the same displayed unit add no refresh messages.
        if(!shownFirstValue.equals(firstValue) || !shownSecondValue.equals(secondValue))
        {
            shownFirstValue = firstValue;
            shownSecondValue = secondValue;
            timerHandler.sendEmptyMessage(1);
        }
    }

    private void initViews(Context context)
    {
        this.context = context;
        // The layout is inflated without a parent and added as a full-width, wrap-height child
        // (-1, -2). The unit and status strings are loaded once here for getRemainTime.
        View view = LayoutInflater.from(context).inflate(R.layout.notice_countdown_view, null);
        titleView = (TextView)view.findViewById(R.id.tv_notice_all_title);
        haiyouText = (TextView)view.findViewById(R.id.tv_haiyou);
        leftTitleView = (TextView)view.findViewById(R.id.tv_leftTitle);
        rightTitleView = (TextView)view.findViewById(R.id.tv_rightTitle);
        rootLayout = (LinearLayout)view.findViewById(R.id.ll_root);
        leftNumberView = (CountDownNumberView)view.findViewById(R.id.cdv_leftContent);
        rightNumberView = (CountDownNumberView)view.findViewById(R.id.cdv_rightContent);
        addView(view, new android.widget.LinearLayout.LayoutParams(-1, -2));
        remainingText = context.getString(R.string.andhave);
        passedText = context.getString(R.string.alreadypass);
        dayUnit = context.getString(R.string.day);
        hourUnit = context.getString(R.string.hour);
        minuteUnit = context.getString(R.string.min);
        secondUnitText = context.getString(R.string.sec);
    }

    /**
     * Sets the running flag and then queues message 2. Each call queues another message 2, and
     * setTime makes one such call every time.
     */
    private void startCountDown()
    {
        if(!running)
            running = true;
        timerHandler.sendEmptyMessage(2);
    }

    /**
     * Stopping on detach removes queued message 2, so none stays pending for a view that has left
     * the window.
     */
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopCountDown();
    }

    public void setRootBackground(int i)
    {
        rootLayout.setBackgroundResource(i);
    }

    /**
     * Each call replaces the target and goes through startCountDown. A value of 0 or less makes
     * the next getRemainTime call stop the countdown.
     */
    public void setTime(long l)
    {
        targetTime = l;
        startCountDown();
    }

    public void setTitle(String s)
    {
        titleView.setText(s);
    }

    /**
     * Only message 2 is removed, so a message 1 already queued by getRemainTime can still be
     * delivered.
     */
    public void stopCountDown()
    {
        if(running)
            running = false;
        timerHandler.removeMessages(2);
    }

    private Context context;
    CountDownNumberView leftNumberView;
    TextView leftTitleView;
    TextView haiyouText;
    String firstUnit;
    String firstValue;
    /**
     * Values last sent with message 1. They start empty and are compared on every getRemainTime
     * call.
     */
    private String shownFirstValue;
    private String shownSecondValue;
    private String remainingText;
    private String passedText;
    private String dayUnit;
    private String hourUnit;
    private String minuteUnit;
    private String secondUnitText;
    CountDownNumberView rightNumberView;
    TextView rightTitleView;
    String secondUnit;
    String secondValue;
    String statusText;
    private long targetTime;
    private TextView titleView;
    boolean running;
    private LinearLayout rootLayout;
    private final int refreshWhat;
    private final int stopWhat;
    private Handler timerHandler;
}
