package cn.ralvitor.ecalendar.pad.ad.kuaima;

import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdData;

/** A kuaima ad from the native-ad (feed) loader. */
public abstract class KmAdData extends KuaiMaAdData {
}
