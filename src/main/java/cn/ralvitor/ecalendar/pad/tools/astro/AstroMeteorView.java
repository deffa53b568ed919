/*
 * Animates meteor bitmaps that fall diagonally across a strip as wide as the screen. A background
 * thread calls postInvalidate every 80 ms. Each onDraw then moves and draws the meteors whose
 * start time has passed, removes those that have left the strip, and refills the list back up to
 * startCount. start seeds the list and launches the thread. stop clears the running flag, so the
 * loop exits after its current sleep.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class AstroMeteorView extends View implements Runnable {

    private Thread thread;
    private Paint paint;

    private Context context;

    private Bitmap meteorBitmap;
    private ArrayList<Meteor> meteors;
    private Iterator<Meteor> iterator;

    private Random random;

    private int screenWidth;
    private int screenHeight;

    // initial meteors count
    private final int startCount = 2;
    // generate meteor start time delay difference range
    private final int delayRange = 3;
    private final int speedStep = 1;

    /**
     * Volatile so that the loop thread sees a stop made from another thread.
     */
    private volatile boolean running = false;

    public AstroMeteorView(Context context) {
        super(context);
        init(context);
    }

    public AstroMeteorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AstroMeteorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(LAYER_TYPE_HARDWARE, null);
        this.context = context;
        this.thread = new Thread(this);

        random = new Random();

        meteors = new ArrayList<>();

        // The strip is 180dp tall, with the status bar height added on API 19 and above.
        screenWidth = AppConfig.screenWidth;
        if (Build.VERSION.SDK_INT < 19) {
            screenHeight = ViewUtils.dip2px(context, 180.0F) ;
        } else {
            screenHeight = ViewUtils.dip2px(context, 180.0F) + ViewUtils.getStatusBarHeight(context);
        }

        meteorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.astro_meteor);

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    /**
     * The list is seeded before the thread starts, so the first frame already has meteors.
     */
    public void start() {
        addMeteors(startCount);

        running = true;
        thread.start();
    }

    public void stop() {
        running = false;
        thread = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Confines drawing to the strip, so meteors never appear below it.
            canvas.clipRect(0, 0, screenWidth, screenHeight);

            iterator = meteors.iterator();
            while (iterator.hasNext()) {
                Meteor meteor = iterator.next();
                // Waiting meteors stay in the list and count toward startCount, so they are not
                // replaced early.
                if (meteor.startTime > System.currentTimeMillis())
                    continue;
                // Removes a meteor once it is fully past the left edge or below the strip;
                // removing through the iterator avoids a ConcurrentModificationException.
                if (meteor.x < -meteorBitmap.getWidth() || meteor.y > screenHeight)
                    iterator.remove();
                else {
                    meteor.move();
                    canvas.drawBitmap(meteorBitmap, meteor.x, meteor.y, paint);
                }
            }

            if (meteors.size() < startCount)
                addMeteors(startCount - meteors.size());

        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    private void addMeteors(int count) {
        // Because callers pass startCount minus the current size, this guard keeps the list at no
        // more than startCount.
        if (meteors.size() >= startCount)
            return;
        for (int i = 0; i < count; i++) {
            Meteor meteor = new Meteor();
            meteor.reset();
            meteors.add(meteor);
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                // An interrupt only logs; the loop keeps going while running is true.
                e.printStackTrace();
            }
            // postInvalidate is used because this runs off the UI thread; onDraw then happens on
            // the UI thread.
            postInvalidate();
        }
    }

    /**
     * Moves by speed pixels left and down each frame, giving a 45-degree path.
     */
    private class Meteor {
        private int x;
        private int y;
        private int speed = ViewUtils.dip2px(context, 10.0F);
        private long startTime;

        public Meteor() {
        }

        public void move() {
            x -= speed;
            y += speed;
        }

        public void reset() {
            // Requires a positive screenWidth, since Random.nextInt throws on a non-positive
            // bound.
            x = random.nextInt(screenWidth);
            y = 0;
            // nextInt(3) yields 0 to 2, so the delay is 500, 1000 or 1500 ms.
            startTime = System.currentTimeMillis() + (random.nextInt(delayRange) + 1) * 500;
        }
    }
}
