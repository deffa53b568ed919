/*
 * Takes one fortune result and copies its score, tip, lucky number, position and color into the
 * today layout's views and into its share-data holder. loadFortune delivers that result on the
 * main thread, and the share screen then shows the same values as the panel.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import cn.ralvitor.ecalendar.pad.bean.AlmanacFortune;
import cn.ralvitor.ecalendar.pad.common.http.ObservableSubscriber;
import cn.ralvitor.padcalendar.R;

class FortuneDataSubscriber extends ObservableSubscriber<AlmanacFortune> {
    final MainTodayLayout layout;

    FortuneDataSubscriber(MainTodayLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onNext(AlmanacFortune almanacFortune) {
        if (almanacFortune == null) return;

        if (almanacFortune.score != null) {
            layout.fortuneScore.setText(String.valueOf(almanacFortune.score.total));
            layout.todayShareData.fortuneScore = String.valueOf(almanacFortune.score.total);
        }

        // Without a detail object nothing below can be filled, but a score set above stays.
        if (almanacFortune.detail == null) {
            return;
        }

        if (almanacFortune.detail.tips != null) {
            String moreText = layout.context.getString(R.string.today_default_own_more_txt);
            // The suffix is appended and also passed as the part to highlight, so only that
            // trailing suffix is coloured and underlined.
            layout.fortuneText.setText(layout.highlightText(almanacFortune.detail.tips.content + moreText, moreText));
            layout.todayShareData.fortuneContent = almanacFortune.detail.tips.content;
        }

        if (almanacFortune.detail.numbers != null && !almanacFortune.detail.numbers.isEmpty()) {
            layout.numberText.setText(almanacFortune.detail.numbers.get(0));
            layout.todayShareData.fortuneNumber = almanacFortune.detail.numbers.get(0);
        }

        // Position and color are set even when null, unlike the guarded fields above.
        layout.positionText.setText(almanacFortune.detail.position);
        layout.colorText.setText(almanacFortune.detail.color);
        layout.todayShareData.fortunePosition = almanacFortune.detail.position;
        layout.todayShareData.fortuneColor = almanacFortune.detail.color;
    }
}
