/*
 * Holds one page of wallet payment records, with the paging values that go with it.
 */
package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.ArrayList;

/** One page of the wallet's payment records; status 1 is money in. */
public class WalletPaymentRecordListBean extends BaseResponse {
    public RecordData data;

    public static class RecordData {
        public int hasMore;
        public int offset;
        public int total_page;
        public int limit;
        /**
         * Starts empty rather than null; List here is the record class below, not java.util.List,
         * which this file never imports.
         */
        public ArrayList<List> list = new ArrayList<>();
    }

    public static class List {
        public String trade_no;
        public String title;
        public String amount;
        public String create_time;
        public int status;
    }
}
