package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import java.util.List;

/** The traffic limit card (read with Gson): the cities that have limits and today's and tomorrow's limit. */
public class CalendarCardLimitBean {
    private List<LimitCityListBean> limit_city_list;
    private List<LimitsBean> limits;

    public List<LimitCityListBean> getLimit_city_list() {
        return limit_city_list;
    }

    public List<LimitsBean> getLimits() {
        return limits;
    }

    /** A city with traffic limits. */
    public static class LimitCityListBean {
        private String city_key;
        private String city_name;

        public String getCity_key() {
            return city_key;
        }

        public String getCity_name() {
            return city_name;
        }
    }

    /** The limit of one day: date text, its label, the limited plate numbers and a details link. */
    public static class LimitsBean {
        private String date;
        private String date_desc;
        private String limit;
        private int is_limit;
        private String click_url;

        public String getDate() {
            return date;
        }

        public String getDate_desc() {
            return date_desc;
        }

        public String getLimit() {
            return limit;
        }

        public int getIs_limit() {
            return is_limit;
        }

        public String getClick_url() {
            return click_url;
        }
    }
}
