/*
 * Runs the card-settings screen. init requests the current configuration,
 * handleCalendarStatusClick flips a card's hide_status in place, and handleEditComplete submits
 * the edited list unless it matches the snapshot. After each successful load or save,
 * CardListCallback and CardSaveCallback call copyOriginList and saveCalendarCardList. This keeps
 * the snapshot and the locally cached id/hide_status list in step with the server reply. clear
 * cancels the model's pending config requests.
 */
package cn.ralvitor.ecalendar.pad.calendar.cardpresenter;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CardConfigBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.SimpleCardBean;
import cn.ralvitor.ecalendar.pad.calendar.cardmodel.CalendarCardModel;
import cn.ralvitor.ecalendar.pad.ui.calendar.callback.CardConfigView;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CalendarCardPresenter implements Cache {
    private CalendarCardModel mModel;
    CardConfigView mView;

    /**
     * A deep copy of the last server list. handleCalendarStatusClick mutates the shown beans in
     * place, so a shared reference would always compare equal to the edits.
     */
    private List<CardConfigBean> mOriginConfigList;

    public CalendarCardPresenter(CardConfigView view) {
        mView = view;
        mModel = new CalendarCardModel();
    }

    /**
     * Copies five fields into new beans. A null list leaves the previous snapshot in place.
     */
    final void copyOriginList(List<CardConfigBean> originList) {
        if(originList != null) {
            this.mOriginConfigList = new ArrayList<>();
            for(CardConfigBean c : originList) {
                CardConfigBean bean = new CardConfigBean();
                bean.id = c.id;
                bean.hide_status = c.hide_status;
                bean.can_hide = c.can_hide;
                bean.module_name = c.module_name;
                bean.module_type = c.module_type;
                mOriginConfigList.add(bean);
            }
        }
    }

    /**
     * Stores a compact JSON array of (id, hide_status) pairs, which
     * CalendarCardModel.getModuleConfigs later sends as module_configs. A null or empty list
     * leaves the old cache untouched.
     */
    final void saveCalendarCardList(List<CardConfigBean> configs) {
        try {
            if (configs != null && !configs.isEmpty()) {
                List<SimpleCardBean> simples = new ArrayList<>();
                for (CardConfigBean c : configs) {
                    simples.add(new SimpleCardBean(c.id, c.hide_status));
                }
                String json = new Gson().toJson(simples);
                mModel.saveCardListCache(json);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void clear() {
        mModel.cancelRequests();
    }

    public void handleCalendarStatusClick(CardConfigBean model, int position, List<CardConfigBean> datas) {
        // Out-of-range positions and cards whose canHide() is false are ignored. Otherwise a
        // hidden card gets hide_status 0 and any other card gets 1, and then the view is told
        // which position changed.
        if (position >= 0 && position < datas.size()) {
            if (model.canHide()) {
                CardConfigBean module = model;
                if (module.isHide()) {
                    module.hide_status = 0;
                } else {
                    module.hide_status = 1;
                }
                mView.onPageChanged(position);
            }
        }
    }

    public void handleEditComplete(List<CardConfigBean> dataList, boolean resetToDefault) {
        String json;
        if (resetToDefault) {
            // A reset submits the empty array "[]".
            json = new Gson().toJson(new ArrayList<>());
        } else {
            try {
                json = new Gson().toJson(dataList);
                // Compared as Gson JSON text against the snapshot. When they match, edit mode
                // closes and no request is sent.
                if (StringUtils.isEqual(json, new Gson().toJson(mOriginConfigList))) {
                    mView.setEditMode(false);
                    return;
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
                // If serialization fails, an empty body is still submitted.
                json = "";
            }
        }
        mModel.submitCalendarSetting(json, new CardSaveCallback(this, resetToDefault));
    }

    public void init() {
        mModel.requestCalendarSetting(new CardListCallback(this));
    }

}
