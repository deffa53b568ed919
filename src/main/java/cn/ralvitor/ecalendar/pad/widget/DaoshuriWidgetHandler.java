/*
 * Renders a countdown home-screen widget from state held on the MyWidget_daoshuri instance. Each
 * message first picks a background drawable from a stored per-widget skin and alpha string. Then,
 * depending on msg.what, it either draws the notice's title and day count or switches to the
 * deleted view. The handler reads and writes remoteViews, noticeBean, widgetId, mContext and
 * widgetDataManager on that widget, so noticeBean must be set before a message with what 0 is
 * posted. All drawing and the push through AppWidgetManager run on the Looper given to the
 * constructor.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.service.DaoshuriWidgetService;
import cn.ralvitor.padcalendar.R;

class DaoshuriWidgetHandler extends Handler {
    /**
     * Owner whose fields this handler both reads and writes; its widgetDataManager is filled in
     * lazily on the first message.
     */
    final MyWidget_daoshuri widget;

    DaoshuriWidgetHandler(MyWidget_daoshuri myWidget_daoshuri, Looper looper) {
        super(looper);
        this.widget = myWidget_daoshuri;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Intent intent;
        PendingIntent pIntent;
        // The settings instance is created once and kept on the widget, so later messages reuse
        // it.
        if (this.widget.widgetDataManager == null) {
            this.widget.widgetDataManager = SettingsManager.getInstance(this.widget.mContext);
        }
        // first char selects the skin, the rest is an alpha value (0-255) turned into a percentage
        String tempstr = this.widget.widgetDataManager.getString("widget" + this.widget.widgetId);
        // With no stored value yet, the plain background is used and "00" (skin 0, alpha 0) is
        // saved, which the else branch maps to the same widget_0 on the next message.
        if (TextUtils.isEmpty(tempstr)) {
            this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_0);
            this.widget.widgetDataManager.putString("widget" + this.widget.widgetId, "00");
        } else {
            String tempSkin = tempstr.substring(0, 1);
            String tempAlpha;
            // A one-character value has no alpha part, so the alpha text stays empty.
            if (tempstr.length() > 1) {
                tempAlpha = tempstr.substring(1, tempstr.length());
            } else {
                tempAlpha = "";
            }
            int n = 0;
            // An empty or non-numeric alpha throws NumberFormatException, which is caught here, so
            // n stays 0 and the plain widget_0 background is chosen. Example: "0128" gives
            // 128*100/255 = 50 with integer division, which lands in the widget_w_5 bucket.
            try {
                n = (Integer.valueOf(tempAlpha).intValue() * 100) / 255;
            } catch (Exception e) {
            }
            // Percentages are bucketed around multiples of ten: 1-14 gives step 1, 15-24 gives
            // step 2, and so on up to 85-94 for step 9, while 95 and above (alpha 255 maps to 100)
            // gives step 10. A skin other than "0" or "1" leaves the background unchanged.
            if (tempSkin.equals("0")) {
                if (n == 0) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_0);
                } else if (n > 0 && n < 15) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_1);
                } else if (14 < n && n < 25) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_2);
                } else if (24 < n && n < 35) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_3);
                } else if (34 < n && n < 45) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_4);
                } else if (44 < n && n < 55) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_5);
                } else if (54 < n && n < 65) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_6);
                } else if (64 < n && n < 75) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_7);
                } else if (74 < n && n < 85) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_8);
                } else if (84 < n && n < 95) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_9);
                } else {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_10);
                }
            } else if (tempSkin.equals("1")) {
                // Same buckets as skin 0, using the widget_b_ drawables.
                if (n == 0) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_0);
                } else if (n > 0 && n < 15) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_1);
                } else if (14 < n && n < 25) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_2);
                } else if (24 < n && n < 35) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_3);
                } else if (34 < n && n < 45) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_4);
                } else if (44 < n && n < 55) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_5);
                } else if (54 < n && n < 65) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_6);
                } else if (64 < n && n < 75) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_7);
                } else if (74 < n && n < 85) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_8);
                } else if (84 < n && n < 95) {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_9);
                } else {
                    this.widget.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_10);
                }
            }
        }
        // Value 0 draws the notice and value 1 shows the deleted state. Any other value only
        // changes the background inside remoteViews and never pushes it to the launcher.
        switch (msg.what) {
            case 0:
                // The visibility values 8 and 0 are View.GONE and View.VISIBLE.
                this.widget.remoteViews.setViewVisibility(R.id.tv_daoshuri_alreadyDel, 8);
                this.widget.remoteViews.setViewVisibility(R.id.ll_daoshuri_main, 0);
                // Categories 1003 and 1004 append a string resource to the title, and any other
                // category shows the title alone.
                switch (this.widget.noticeBean.subCatId) {
                    case 1003:
                        this.widget.remoteViews.setTextViewText(R.id.tv_widgetdaoshuri_title, this.widget.noticeBean.title + this.widget.mContext.getString(R.string.debirthday));
                        break;
                    case 1004:
                        this.widget.remoteViews.setTextViewText(R.id.tv_widgetdaoshuri_title, this.widget.noticeBean.title + this.widget.mContext.getString(R.string.festival_jinianri));
                        break;
                    default:
                        this.widget.remoteViews.setTextViewText(R.id.tv_widgetdaoshuri_title, this.widget.noticeBean.title);
                        break;
                }
                // A negative count means the date has passed, so the label changes and the
                // absolute value is drawn.
                if (this.widget.noticeBean.daysLeft < 0) {
                    this.widget.remoteViews.setTextViewText(R.id.tv_daoshuri_andhave, this.widget.mContext.getString(R.string.alreadypass));
                    int tempday = -this.widget.noticeBean.daysLeft;
                    // Splits the count into decimal digits, so 347 gives 3, 4, 7. Each digit
                    // indexes WeatherUtils.numberImages, so each index stays within 0-9 while the
                    // hundreds digit is at most 9.
                    int donwdays_100 = tempday / 100;
                    int donwdays_10 = (tempday - (donwdays_100 * 100)) / 10;
                    int donwdays_1 = tempday - (donwdays_100 * 100) - (donwdays_10 * 10);
                    // A count of 1000 or more cannot fit in three digit images, so the text view
                    // shows the full number instead.
                    if (donwdays_100 > 9) {
                        this.widget.remoteViews.setViewVisibility(R.id.ll_widgetdaoshuri_leftdays, 8);
                        this.widget.remoteViews.setViewVisibility(R.id.tv_widgetdaoshuri_days, 0);
                        this.widget.remoteViews.setTextViewText(R.id.tv_widgetdaoshuri_days, tempday + "");
                    } else {
                        this.widget.remoteViews.setViewVisibility(R.id.ll_widgetdaoshuri_leftdays, 0);
                        this.widget.remoteViews.setViewVisibility(R.id.tv_widgetdaoshuri_days, 8);
                        if (donwdays_100 > 0) {
                            this.widget.remoteViews.setViewVisibility(R.id.imageView1, 0);
                            this.widget.remoteViews.setViewVisibility(R.id.imageView2, 0);
                            this.widget.remoteViews.setImageViewResource(R.id.imageView1, WeatherUtils.numberImages[donwdays_100]);
                            this.widget.remoteViews.setImageViewResource(R.id.imageView2, WeatherUtils.numberImages[donwdays_10]);
                            this.widget.remoteViews.setImageViewResource(R.id.imageView3, WeatherUtils.numberImages[donwdays_1]);
                        } else if (donwdays_10 <= 0 || donwdays_100 != 0) {
                            this.widget.remoteViews.setViewVisibility(R.id.imageView1, 8);
                            this.widget.remoteViews.setViewVisibility(R.id.imageView2, 8);
                            this.widget.remoteViews.setImageViewResource(R.id.imageView3, WeatherUtils.numberImages[donwdays_1]);
                        } else {
                            this.widget.remoteViews.setViewVisibility(R.id.imageView2, 0);
                            this.widget.remoteViews.setViewVisibility(R.id.imageView1, 8);
                            this.widget.remoteViews.setImageViewResource(R.id.imageView2, WeatherUtils.numberImages[donwdays_10]);
                            this.widget.remoteViews.setImageViewResource(R.id.imageView3, WeatherUtils.numberImages[donwdays_1]);
                        }
                    }
                } else {
                    this.widget.remoteViews.setTextViewText(R.id.tv_daoshuri_andhave, this.widget.mContext.getString(R.string.andhave));
                    // Zero or more days remain here. A count of 0 yields the digits 0, 0, 0, which
                    // draws a single numberImages[0].
                    int todownday = this.widget.noticeBean.daysLeft;
                    int todaydays_100 = todownday / 100;
                    int todaydays_10 = (todownday - (todaydays_100 * 100)) / 10;
                    int todaydays_1 = (todownday - (todaydays_100 * 100)) - (todaydays_10 * 10);
                    // Sets the digit layout visible up front, since an earlier message may have
                    // switched this widget to the text view.
                    this.widget.remoteViews.setViewVisibility(R.id.ll_widgetdaoshuri_leftdays, 0);
                    this.widget.remoteViews.setViewVisibility(R.id.tv_widgetdaoshuri_days, 8);
                    // Same 1000-day threshold as the passed-date branch.
                    if (todaydays_100 > 9) {
                        this.widget.remoteViews.setViewVisibility(R.id.ll_widgetdaoshuri_leftdays, 8);
                        this.widget.remoteViews.setViewVisibility(R.id.tv_widgetdaoshuri_days, 0);
                        this.widget.remoteViews.setTextViewText(R.id.tv_widgetdaoshuri_days, todownday + "");
                    } else if (todaydays_100 > 0) {
                        this.widget.remoteViews.setViewVisibility(R.id.imageView1, 0);
                        this.widget.remoteViews.setViewVisibility(R.id.imageView2, 0);
                        this.widget.remoteViews.setImageViewResource(R.id.imageView1, WeatherUtils.numberImages[todaydays_100]);
                        this.widget.remoteViews.setImageViewResource(R.id.imageView2, WeatherUtils.numberImages[todaydays_10]);
                        this.widget.remoteViews.setImageViewResource(R.id.imageView3, WeatherUtils.numberImages[todaydays_1]);
                    } else if (todaydays_10 <= 0 || todaydays_100 != 0) {
                        this.widget.remoteViews.setViewVisibility(R.id.imageView1, 8);
                        this.widget.remoteViews.setViewVisibility(R.id.imageView2, 8);
                        this.widget.remoteViews.setImageViewResource(R.id.imageView3, WeatherUtils.numberImages[todaydays_1]);
                    } else {
                        this.widget.remoteViews.setViewVisibility(R.id.imageView1, 8);
                        this.widget.remoteViews.setViewVisibility(R.id.imageView2, 0);
                        this.widget.remoteViews.setImageViewResource(R.id.imageView2, WeatherUtils.numberImages[todaydays_10]);
                        this.widget.remoteViews.setImageViewResource(R.id.imageView3, WeatherUtils.numberImages[todaydays_1]);
                    }
                }
                intent = new Intent(this.widget.mContext, DaoshuriWidgetService.class);
                // The per-widget action keeps the PendingIntents distinct. Every widget uses
                // request code 0, and Intents differing only in extras would match, so one
                // PendingIntent would be shared across widgets.
                intent.setAction("daoshuri" + this.widget.widgetId);
                intent.putExtra("appWidgetId", this.widget.widgetId);
                // From API 26 a background app cannot start a plain service, so a
                // foreground-service PendingIntent is used there.
                if (Build.VERSION.SDK_INT >= 26) {
                    pIntent = PendingIntent.getForegroundService(this.widget.mContext, 0, intent, 0);
                } else {
                    pIntent = PendingIntent.getService(this.widget.mContext, 0, intent, 0);
                }
                this.widget.remoteViews.setOnClickPendingIntent(R.id.ll_daoshuri_main, pIntent);
                // Pushes the whole RemoteViews, including the background chosen above, for this
                // widget id only.
                AppWidgetManager.getInstance(this.widget.mContext).updateAppWidget(this.widget.widgetId, this.widget.remoteViews);
                return;
            case 1:
                // Hides the main layout and shows the deleted label. No click intent is attached
                // in this case.
                this.widget.remoteViews.setViewVisibility(R.id.tv_daoshuri_alreadyDel, 0);
                this.widget.remoteViews.setViewVisibility(R.id.ll_daoshuri_main, 8);
                AppWidgetManager.getInstance(this.widget.mContext).updateAppWidget(this.widget.widgetId, this.widget.remoteViews);
                return;
            default:
                return;
        }
    }
}
