/*
 * Defines int codes for a user's follow relation, 0 through 3 plus -1, and a marker annotation
 * that is kept only in source.
 */
package cn.ralvitor.ecalendar.pad.tools.life.bean.pure;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AttentionStatusEnum {
    int ATTENTION_STATUS_NO = 0; //未关注
    int ATTENTION_STATUS_FOCUS = 1; //已关注
    int ATTENTION_STATUS_FANS = 2; //粉丝
    int ATTENTION_STATUS_MUTUAL = 3; //互相关注
    int ATTENTION_STATUS_BAN = -1; //暂未关注

    @Retention(RetentionPolicy.SOURCE)
    @interface AttentionStatusEnumType {
    }
}
