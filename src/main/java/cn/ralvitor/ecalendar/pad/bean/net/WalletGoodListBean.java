package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

/** The goods the wallet can be topped up with. */
public class WalletGoodListBean extends BaseResponse {
    public GoodsData data;

    public static class GoodsData {
        public List<Goods> items;
    }

    public static class Goods {
        public long id;
        public String unit;
        public float price;
    }
}
