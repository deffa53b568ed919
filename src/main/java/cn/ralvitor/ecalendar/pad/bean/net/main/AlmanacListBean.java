/*
 * Extends BaseResponse with a data list of AlmanacBean entries, each holding text for one date
 * such as star sign names, luck color and luck number, plus an int index_total.
 */
package cn.ralvitor.ecalendar.pad.bean.net.main;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

public class AlmanacListBean extends BaseResponse {

    public List<AlmanacBean> data;

    public static class AlmanacBean {

        /**
         * date and luck_num are Strings, so sorting or arithmetic needs parsing first.
         */
        public String date;
        public String star_sign_name;
        public String match_star_sign_name;
        public String star_sign;
        public String match_star_sign;
        public String luck_color;
        public String luck_num;
        public int    index_total;
        public String best;
        public String best_desc;
    }
}
