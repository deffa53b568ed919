/*
 * Gives LoginTask.login() the provider login URL and the open id, token, nickname and avatar. The
 * provider type is both the request's type parameter and the stored login type, and the inherited
 * empty password is what gets saved.
 */
package cn.ralvitor.ecalendar.pad.sync.account.login;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

import java.util.Hashtable;

/** Login with a provider's open id and token (type 1 Weibo, 2 QQ, 3 Renren, 4 Baidu, 5 WeChat, 6 Xiaomi). */
public class OAuthLoginTask extends LoginTask {
   final int type;
   final String openId;
   final String accessToken;
   final String nickName;
   final String avatar;
   public OAuthLoginTask(int type, String openId, String accessToken, String nickName, String avatar, Context context) {
      super(context);
      this.type = type;
      this.openId = openId;
      this.accessToken = accessToken;
      this.nickName = nickName;
      this.avatar = avatar;
   }

   @Override
   String url() {
      return AppConfig.oauthLoginUrl;
   }

   @Override
   void putParams(Hashtable<String, String> params) {
      params.put("type", String.valueOf(type));
      params.put("open_id", openId);
      params.put("token", accessToken);
      // Hashtable.put throws on a null value, so a missing nickname or avatar is sent as an empty
      // string.
      params.put("nick_name", nickName == null ? "" : nickName);
      params.put("avatar", avatar == null ? "" : avatar);
   }

   @Override
   String loginType() {
      return String.valueOf(type);
   }

   @Override
   String account() {
      // The stored account name comes from the type alone: type 2 gives "1002", whatever the open
      // id is.
      return "100" + type;
   }
}
