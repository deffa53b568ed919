/*
 * Shows the calendar's home cards in a vertical scrolling container. The constructor inflates a
 * parent layout into this view, and ButterKnife fills mMainCardLayout. setMainCardData clears that
 * layout and maps each CalendarCardBean's module_type to a view type in getCardType;
 * createCardView then reuses or creates the matching card, binds the bean and returns it for
 * adding. Most card kinds are held one per field, while tool, small ad and big ad cards live in
 * maps, so each key keeps its card across rebuilds. The other public methods pass theme,
 * visibility, video and data refresh calls to whichever cards exist, and resetInvalidAds and
 * loadReminders change the beans in cardBeans in place.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bus.event.FortuneDrawEvent;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardAdBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardLabel;
import cn.ralvitor.ecalendar.pad.calendar.card.util.CalendarCardDataHelper;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarActivityRemindCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarAdCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarAstroCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarBigAdCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarDataRemindCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarEditCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarFestivalCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarHistoryTodayCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarNewsCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarNovelCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarSignCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarSunMoonCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarTimeYiJiCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarToolsCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarTopicCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarTrafficLimitCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarVideoCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarWeatherTrendCard;
import cn.ralvitor.padcalendar.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainCardScrollview extends NestedScrollView{
    private Context context;
    /**
     * Container the cards are added to. The ButterKnife binding assigns it during the constructor,
     * so it is null until ButterKnife.bind returns.
     */
    LinearLayout mMainCardLayout;


    private CalendarEditCard editCard;
    private CalendarTopicCard topicCard;
    public CalendarAstroCard astroCard;
    private CalendarSunMoonCard sunMoonCard;
    private CalendarVideoCard videoCard;
    private CalendarTimeYiJiCard timeYiJiCard;
    private CalendarTrafficLimitCard trafficLimitCard;
    private CalendarFestivalCard festivalCard;
    private CalendarHistoryTodayCard historyTodayCard;
    private CalendarSignCard signCard;
    private CalendarNewsCard newsCard;
    private CalendarWeatherTrendCard weatherTrendCard;
    private CalendarNovelCard novelCard;
    private CalendarActivityRemindCard activityRemindCard;
    /**
     * Null until a "date_reminder" bean is bound; loadReminders does nothing while it is null.
     */
    CalendarDataRemindCard dataRemindCard;

    /**
     * setMainCardData stores the caller's list by reference, so changes made through it reach the
     * caller's beans.
     */
    private List<CalendarCardBean> cardBeans = new ArrayList<>();

    // Cards keyed by card id or ad id
    private HashMap<String, CalendarToolsCard> toolsCards = new HashMap<>();
    private HashMap<String, CalendarAdCard> adCards = new HashMap<>();
    private HashMap<String, CalendarBigAdCard> bigAdCards = new HashMap<>();

    public MainCardScrollview(Context context) {
        this(context, null);
    }

    public MainCardScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCardScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View parentView = LayoutInflater.from(this.context).inflate(R.layout.layout_main_card_parent, this, true);
        // Binding must follow inflation because it looks up main_card_layout inside the inflated
        // parent.
        ButterKnife.bind(this, parentView);
    }

    public void resetInvalidAds() {
        // Clears the bound-ad state of ad beans whose ad is missing or has a blank title or
        // banner. This is the same test that makes getCardType choose the small ad card for any
        // layout other than "100". Beans whose data is not a CalendarCardAdBean are left
        // untouched.
        if (cardBeans != null && !cardBeans.isEmpty()) {
            for (CalendarCardBean bean : cardBeans) {
                if (StringUtils.isEqual(bean.module_type, "dt_ad")) {
                    if (bean.data instanceof CalendarCardAdBean) {
                        CalendarCardAdBean adData = (CalendarCardAdBean) bean.data;
                        if (adData.ad == null || StringUtils.isBlank(adData.ad.title) || StringUtils.isBlank(adData.ad.banner)) {
                            adData.mAdsBean = null;
                            adData.hasBindAd = false;
                        }
                    }
                }
            }
        }
    }

    public void releaseAds() {
    // Runs only after card data has been set. It then asks every cached small and big ad card to
    // load its ad if visible, the same pass checkVisibleCards makes.
    if (cardBeans != null && !cardBeans.isEmpty()) {
            if (adCards != null && !adCards.isEmpty()) {
                for (CalendarAdCard card : adCards.values()) {
                    if (card != null) {
                        card.loadAdIfVisible();
                    }
                }
            }
        if (bigAdCards != null && !bigAdCards.isEmpty()) {
                for (CalendarBigAdCard card : bigAdCards.values()) {
                    if (card != null) {
                        card.loadAdIfVisible();
                    }
                }
            }
        }
    }

    public void pauseVideo() {
        if(videoCard != null){
            videoCard.stopVideo();
        }
    }

    /**
     * Runs only once a reminder card exists. The emitter loads upcoming notices, stores them as
     * the data of the first "date_reminder" bean, and emits them. The result is observed on the
     * main thread by a ViewDataSubscriber tied to this view.
     */
    public void loadReminders() {
        if (dataRemindCard != null) {
            // The notices are fetched and written into the bean on an IO thread, so bean.data
            // changes off the main thread. Because of the break, a second "date_reminder" bean
            // keeps its old data.
            Observable.<ArrayList>unsafeCreate(emitter -> {
                ArrayList data = CalendarCardDataHelper.getUpcomingNotices();
                if (cardBeans != null) {
                    for (int i = 0; i < cardBeans.size(); i++) {
                        CalendarCardBean bean = cardBeans.get(i);
                        if (StringUtils.isEqual(bean.module_type, "date_reminder")) {
                            bean.data = data;
                            break;
                        }
                    }
                }
                emitter.onNext(data);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ViewDataSubscriber(this));
        }
    }


    public void refreshYiJi() {
        if (timeYiJiCard != null) {
            timeYiJiCard.refreshData();
        }
    }

    /**
     * Every created card reapplies its theme. The video card only gets its title corners reset here.
     */
    public void refreshCards(){
        if(editCard != null) {
            editCard.applyTheme();
        }
        if(videoCard != null) {
            videoCard.setTitleCornerRadius();
        }
        if(sunMoonCard != null) {
            sunMoonCard.applyTheme();
        }
        if(toolsCards != null) {
            for (CalendarToolsCard card : toolsCards.values()){
                if(card != null) {
                    card.applyTheme();
                }
            }
        }
        if(timeYiJiCard != null) {
            timeYiJiCard.applyTheme();
        }
        if(astroCard != null) {
            astroCard.applyTheme();
        }
        if(trafficLimitCard != null) {
            trafficLimitCard.applyTheme();
        }
        if(festivalCard != null) {
            festivalCard.applyTheme();
        }
        if(historyTodayCard != null) {
            historyTodayCard.applyTheme();
        }
        if(newsCard != null) {
            newsCard.applyTheme();
        }
        if(novelCard != null) {
            novelCard.applyTheme();
        }
        if(activityRemindCard != null) {
            activityRemindCard.applyTheme();
        }
        if(signCard != null) {
            signCard.applyTheme();
        }
        if(topicCard != null) {
            topicCard.applyTheme();
        }
        // The weather trend card only has its title radius reapplied, not a full theme.
        if(weatherTrendCard != null) {
            weatherTrendCard.applyTitleRadius();
        }
        if (dataRemindCard != null) {
            dataRemindCard.applyTheme();
        }
    }

    /**
     * Only the sun/moon card and the weather trend card reload here, and each is skipped until a
     * bean of its type has been bound once.
     */
    public void refreshTimeSensitiveCards() {
        if (sunMoonCard != null) {
            sunMoonCard.refreshData();
        }
        if (weatherTrendCard != null) {
            weatherTrendCard.reloadData();
        }
    }

    public void setMainCardData(List<CalendarCardBean> datas){
        // A null or empty list returns early and leaves the previous cards and cardBeans in place.
        if(datas == null||datas.isEmpty()) return;
        cardBeans = datas;
        // Views are removed first because the same card objects are reused, and a view can have
        // only one parent.
        mMainCardLayout.removeAllViews();
        for(CalendarCardBean bean : datas){
            View cardView = createCardView(bean);
            // A card already added in this pass still has a parent, so it appears once, at its
            // first position, with the data of the last bean bound to it. Example: two "news"
            // beans share newsCard, which shows the second bean's data in the first bean's slot.
            if(cardView!=null && cardView.getParent() == null) {
                mMainCardLayout.addView(cardView);
            }
        }
    }

    // Maps a card's module type to the view type built by createCardView
    private int getCardType(CalendarCardBean bean) {
        // A null bean gives 0, which createCardView turns into a zero-height placeholder.
        // module_type must not be null, because a switch on a null String throws
        // NullPointerException.
        if(bean == null) return 0;
        switch (bean.module_type) {
            case "dt_dex":
                return 1;
            case "should":
                return 2;
            case "sun_moon":
                return 3;
            case "limit_line":
                return 4;
            case "festival":
                return 5;
            case "horoscope":
                return 6;
            case  "small_videos":
                return 7;
            case "news":
                return 8;
            case "novel":
                return 9;
            case "today_history":
                return 10;
            case "activity":
                return 11;
            // An ad entry becomes 13 (big card) when the ad's layout is "100" or it has both a
            // title and a banner. It becomes 12 (small card) when the data is not a
            // CalendarCardAdBean, the ad is null, or the title or banner is blank. Example: any
            // other layout with a title but a blank banner gives 12.
            case "dt_ad":
                if (bean.data != null && bean.data instanceof CalendarCardAdBean) {
                    CalendarCardAdBean adBean = (CalendarCardAdBean) bean.data;
                    if (adBean.ad != null) {
                        if ("100".equals(adBean.ad.layout)) {
                            return 13;
                        } else if (StringUtils.isBlank(adBean.ad.title) || StringUtils.isBlank(adBean.ad.banner)) {
                            return 12;
                        } else {
                            return 13;
                        }
                    } else {
                        return 12;
                    }
                } else {
                    return 12;
                }
            case "local_edit":
                return 14;
            case "god_lot":
                return 15;
            case "topic":
                return 16;
            case "day5_weather_trend":
                return 17;
            case "date_reminder":
                return 18;
            // Unlisted module types fall through to 0.
            default:
        }
        return 0;
    }
    private View createCardView(CalendarCardBean bean) {
        View view = null;
        switch (getCardType(bean)) {
            case 1:
                // Tool cards are keyed by the bean id as a string (id 42 gives "42"), so each tool
                // bean keeps its own card across rebuilds and a repeated id reuses it.
                CalendarToolsCard toolsCard = getToolsCard(String.valueOf(bean.id));
                if(toolsCard == null){
                    toolsCard = new CalendarToolsCard(this.context);
                    putToolsCard(String.valueOf(bean.id), toolsCard);
                }
                toolsCard.setBindData(bean);
                view = toolsCard;
                break;
            case 2:
                // For single-instance kinds like this one, the first bean of the type creates the
                // card and each later bean of that type rebinds the same object.
                if (timeYiJiCard == null) {
                    timeYiJiCard = new CalendarTimeYiJiCard(this.context);
                }
                timeYiJiCard.setBindData(bean);
                view = timeYiJiCard;
                break;
            case 3:
                if (sunMoonCard == null) {
                    sunMoonCard = new CalendarSunMoonCard(this.context);
                }
                sunMoonCard.bindData(bean);
                view = sunMoonCard;
                break;
            case 4:
                if (trafficLimitCard == null) {
                    trafficLimitCard = new CalendarTrafficLimitCard(this.context);
                }
                trafficLimitCard.setBindData(bean);
                view = trafficLimitCard;
                break;
            case 5:
                if (festivalCard == null) {
                    festivalCard = new CalendarFestivalCard(this.context);
                }
                festivalCard.setBindData(bean);
                view = festivalCard;
                break;
            case 6:
                if (astroCard == null) {
                    astroCard = new CalendarAstroCard(this.context);
                }
                astroCard.setBindData(bean);
                view = astroCard;
                break;
            case 7:
                if(videoCard == null) {
                    videoCard = new CalendarVideoCard(context, 0);
                }
                videoCard.setBindData(bean);
                view = videoCard;
                break;
            case 8:
                if (newsCard == null) {
                    newsCard = new CalendarNewsCard(this.context);
                }
                newsCard.setBindData(bean);
                view = newsCard;
                break;
            case 9:
                if (novelCard == null) {
                    novelCard = new CalendarNovelCard(this.context);
                }
                novelCard.setBindData(bean);
                view = novelCard;
                break;
            case 10:
                if (historyTodayCard == null) {
                    historyTodayCard = new CalendarHistoryTodayCard(this.context);
                }
                historyTodayCard.setBindData(bean);
                view = historyTodayCard;
                break;
            case 11:
                if (activityRemindCard == null) {
                    activityRemindCard = new CalendarActivityRemindCard(context);
                }
                activityRemindCard.setBindData(bean);
                view = activityRemindCard;
                break;
            case 12:
                // adBean is null when the bean carries no data.
                CalendarCardAdBean adBean =  ((CalendarCardAdBean)bean.data);
                // Small and big ad cards are keyed by the ad id, so the same ad reuses its card. An
                // entry that brings no ad is keyed by its card id; its card stays collapsed.
                String adKey = adBean != null && adBean.ad != null
                        ? String.valueOf(adBean.ad.id) : "card_" + bean.id;
                CalendarAdCard adCard = getAdCard(adKey);
                if(adCard == null) {
                    adCard = new CalendarAdCard(this.context);
                    putAdCard(adKey, adCard);
                }
                adCard.setCardData(bean);
                view = adCard;
                break;

            case 13:
                // getCardType returns 13 only for a CalendarCardAdBean with a non-null ad, so
                // ad.id is reached without a check. Big cards sit in their own map, so one ad id
                // can have both a small and a big card.
                CalendarCardAdBean adBean0 = (CalendarCardAdBean)bean.data;
                CalendarBigAdCard bigAdCard = getBigAdCard(String.valueOf(adBean0.ad.id));
                if (bigAdCard == null) {
                    bigAdCard = new CalendarBigAdCard(this.context);
                    putBigAdCard(String.valueOf(adBean0.ad.id), bigAdCard);
                }
                bigAdCard.bindCard(bean);
                view = bigAdCard;
                break;

            // The edit card is reused but never gets a bean bound, so its content does not depend
            // on the entry.
            case 14:
                if (editCard == null) {
                    editCard = new CalendarEditCard(this.context);
                }
                view = editCard;
                break;

            case 15:
                if (signCard == null) {
                    signCard = new CalendarSignCard(this.context);
                }
                signCard.setBindData(bean);
                view = signCard;
                break;

            case 16:
                if (topicCard == null) {
                    topicCard = new CalendarTopicCard(this.context);
                }
                topicCard.setBindData(bean);
                view = topicCard;
                break;
            case 17:
                if (weatherTrendCard == null) {
                    weatherTrendCard = new CalendarWeatherTrendCard(this.context);
                }
                weatherTrendCard.bindData(bean);
                view = weatherTrendCard;
                break;
            case 18:
                if (dataRemindCard == null) {
                    dataRemindCard = new CalendarDataRemindCard(context);
                }
                dataRemindCard.setBindData(bean);
                view = dataRemindCard;
                break;
            default:
                // Unknown card types get an empty placeholder view
                TextView emptyView = new TextView(context);
                // Height 0 keeps the placeholder in the layout without taking vertical space; type
                // 0 also covers a null bean.
                emptyView.setHeight(0);
                view = emptyView;
                break;
        }

        return view;
    }

    public void setSignData(FortuneDrawEvent mFortuneDrawEvent){
        // Ignored until a "god_lot" bean has created the sign card, or when the event is null.
        if(signCard == null || mFortuneDrawEvent == null) return;
        signCard.onSignEvent(mFortuneDrawEvent);
    }

    public void setTopicData(CalendarCardLabel label) {
        // Ignored until a "topic" bean has created the topic card, or when the label is null.
        if (topicCard == null || label == null) {
            return;
        }
        topicCard.onCommentUpdated(label);
    }


    /**
     * Auto-plays the video card when fully visible, asks every cached ad card to load if visible,
     * and reports grid exposure for every cached tool card.
     */
    public void checkVisibleCards() {
        // Cached cards are visited in HashMap order, not in their order in the layout.
        if(videoCard != null) {
            videoCard.autoPlayFirstVideo();
        }

        if(adCards != null && !adCards.isEmpty()) {
            for (CalendarAdCard card : adCards.values()) {
                if(card != null) {
                    card.loadAdIfVisible();
                }

            }
        }
        if(bigAdCards != null && !bigAdCards.isEmpty()) {
            for (CalendarBigAdCard card : bigAdCards.values()) {
                if(card != null) {
                    card.loadAdIfVisible();
                }
            }
        }
        if(toolsCards != null && !toolsCards.isEmpty()) {
            for (CalendarToolsCard card : toolsCards.values()) {
                if(card != null) {
                    card.reportGridExposure();
                }
            }
        }
    }

    private CalendarToolsCard getToolsCard(String adID){
        // The map fields start non-null, so these null checks and the lazy re-creation in the put
        // methods only matter if a map is later set to null. The parameter named adID holds the
        // tool card key, the bean id string.
        return toolsCards != null ? toolsCards.get(adID) : null;
    }

    private CalendarAdCard getAdCard(String adID){

        return adCards != null ? adCards.get(adID) : null;
    }

    private void putAdCard(String adID,CalendarAdCard adCard){
        if(adCards == null){
            adCards = new HashMap<>();
        }
        // put replaces any card already stored under the same key.
        adCards.put(adID,adCard);
    }

    private void putToolsCard(String adID,CalendarToolsCard toolsCard){
        if(toolsCards == null){
            toolsCards = new HashMap<>();
        }
        toolsCards.put(adID,toolsCard);
    }

    private CalendarBigAdCard getBigAdCard(String adID){

        return bigAdCards != null ? bigAdCards.get(adID) : null;
    }

    private void putBigAdCard(String adID,CalendarBigAdCard adCard){
        if(bigAdCards == null){
            bigAdCards = new HashMap<>();
        }
        bigAdCards.put(adID,adCard);
    }


}
