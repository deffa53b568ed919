package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** The VIP goods on sale; status 0 means a goods can be bought. */
public class VipGoodsListBean extends BaseResponse implements Serializable {
    public List<Data> data;

    public static class Data implements Serializable {
        public long id;
        public int status;
        public String name;
        public float price;
        public float original_price;
        public String unit;
        public String promotion;
    }
}
