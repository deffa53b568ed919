package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

/** The goods the wallet can be topped up with. */
public class WalletGoodListBean extends BaseResponse {
    public GoodsData data;

    public static class GoodsData {
        public List<Goods> items;
        /** The balance as text, e.g. "12.50", and the score. */
        public String balance;
        public long score;
    }

    public static class Goods {
        public long id;
        public String unit;
        public float price;
    }
}
