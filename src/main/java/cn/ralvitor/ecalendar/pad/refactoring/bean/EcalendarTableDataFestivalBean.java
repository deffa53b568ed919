/*
 * Holds a festival row whose data JSON is parsed into a birthday bean when subCatId is 1003 and
 * into a festival bean otherwise, with each bean created on first use. getFestivalDataStr
 * serializes through the same subCatId test, so it writes back whichever bean parsing filled.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestival4BirBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestivalBean;

public class EcalendarTableDataFestivalBean extends EcalendarTableDataBean {
    public int remindTimes;

    /**
     * Only one of these is filled per row, chosen by subCatId.
     */
    public DataFestivalBean festivalBean;
    public DataFestival4BirBean birthdayBean;

    /** A new entry's reminder advance (seconds before) and sync flag (6: changed, to upload). */
    public void setDefaults(long advance, int flag) {
        this.advance = advance;
        this.flag = flag;
    }

    /**
     * subCatId must be set before parsing: 1003 fills birthdayBean, and anything else fills
     * festivalBean. Parse exceptions are swallowed.
     */
    @Override
    public void parseDataJson(String strJson) {
        try {
            if (subCatId == 1003) {
                if (birthdayBean == null) {
                    birthdayBean = new DataFestival4BirBean();
                }
                birthdayBean.json2DataBean(strJson);

            } else {
                if (festivalBean == null) {
                    festivalBean = new DataFestivalBean();
                }
                festivalBean.json2DataBean(strJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changing subCatId after parsing serializes the other bean, which is a fresh default if it
     * was never filled.
     */
    public String getFestivalDataStr() {
        if (subCatId == 1003) {
            if (birthdayBean == null) {
                birthdayBean = new DataFestival4BirBean();
            }
            return birthdayBean.getDataStr();
        }

        if (festivalBean == null) {
            festivalBean = new DataFestivalBean();
        }
        return festivalBean.getDataStr();
    }

}
