/*
 * Holds the app's network endpoints as mutable static strings, each built from one of a few host
 * bases. setTestMode picks test or production values for those bases and then calls initUrls,
 * which rebuilds the derived endpoints by joining a base with a fixed path. The fields are global
 * state read elsewhere, so they match the current mode only after setTestMode or initUrls has run;
 * fields without an initializer are null until then. Some strings carry String.format
 * placeholders, or end in '?' or '/' so callers can append a query or a path segment.
 */
package cn.ralvitor.ecalendar.pad.common.config;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;

public class AppConfig {
    /**
     * Base for the account, sign-in, album and upload endpoints. It stays empty until setTestMode
     * runs, so calling initUrls first gives paths with no host; for example, loginUrl becomes just
     * "/login?".
     */
    public static String apiBase = "";
    /**
     * Fixed production base that setTestMode never reassigns. skinListUrl and downloadRecordUrl
     * use it directly, so they keep this host in test mode. In production, pcApiBase is set equal
     * to it.
     */
    public static String pcApi = "http://pc.companion-app.example/peacock/api";
    /**
     * Mode-dependent counterpart of pcApi, used by coverStoryUrl, awakeUrl, skinsUrl and several
     * upper-case VIP, share, upload and config endpoints; it is empty until setTestMode runs.
     */
    public static String pcApiBase = "";
    /**
     * Base for the zhwnl feed endpoints and several collect, channel and video endpoints. In test
     * mode it holds the same string as pcApiBase, so both groups share one test host.
     */
    public static String lizhiPcApi = "";
    /**
     * Complete ad endpoint chosen by setTestMode; initUrls never reads it, so it stays null until
     * setTestMode is called.
     */
    public static String adsApi;
    /**
     * Base for the post, comment, wish, dream, dialog and trade endpoints. It has no initializer,
     * so running initUrls before setTestMode yields strings that start with the text "null", such
     * as "null/post/detail".
     */
    public static String lizhiApi;
    /**
     * Full URL assigned directly in setTestMode rather than derived in initUrls; its path differs
     * from postDetailUrl's.
     */
    public static String lizhiPostDetailUrl;
    /**
     * Assigned only in setTestMode, where its base is picked separately from apiBase.
     */
    public static String wlkkCheckUrl;
    /**
     * Base for the know, radio, address and search endpoints; it is null until setTestMode runs.
     */
    public static String wlhxApi;
    /**
     * Base read only by appConfigUrl; it is null until setTestMode runs.
     */
    public static String tinkerApi;

    /**
     * Starts at its production value, so the horoscope, weather and almanac endpoints built from
     * it are usable even when only initUrls runs. setTestMode may switch it to a test host.
     */
    public static String ecalendarApi = "https://api.calendar-app.example";
    /**
     * This field and the five after it are built from ecalendarApi under the /Ecalender path.
     */
    public static String weatherUrl;
    public static String horoscopeUrl;
    public static String horoscopeShiliUrl;
    public static String horoscopePeiUrl;
    public static String signCityUrl;
    public static String horoscopeBestDaysUrl;
    /**
     * initUrls gives it a literal host that neither mode changes.
     */
    public static String ipUserInfoUrl;

    /**
     * This field, shareUrl, sinaWbCallbackUrl, the three URLs after it, toolkitJsUrl,
     * holidayInLawUrl and clockHelpUrl are never reassigned in this class, so they hold the same
     * value in both modes.
     */
    public static String skinVersionUrl = "https://marketing.calendar-app.example/api/ckver";
    public static String skinListUrl;
    public static String shareUrl = "http://www.calendar-site.example/api/query_share";
    public static String downloadRecordUrl;
    public static String coverStoryUrl;
    public static String awakeUrl;
    public static String skinsUrl;

    /**
     * Feed endpoints built from lizhiPcApi. Those ending in '?' expect a query string to be
     * appended, and those containing %1$s or %2$s must be filled with String.format.
     */
    public static String dailyUrl;
    public static String previewsUrl;
    public static String headlineUrl;
    public static String videosUrl;
    public static String subjectsUrl;
    public static String collsUrl;
    public static String collsCancelUrl;
    public static String myPraiseUrl;
    public static String collsItemUrl;
    public static String lwcollsUrl;
    public static String userNovelsUrl;
    public static String userNovelUrl;
    public static String userCollectNovelUrl;
    public static String userNovelsCreateUrl;
    public static String userHistoryUrl;
    public static String userHistoriesUrl;
    public static String abSettingsUrl;
    public static String dislikeUrl;
    public static String itemFocusUrl;
    public static String tabsUrl;
    public static String tabsV31Url;
    public static String tabsSettingUrl;
    public static String vTabsUrl;
    public static String relatedReadUrl;
    public static String weatherFeedUrl;
    public static String relatedReadMoreUrl;
    public static String huangLiFeedUrl;
    public static String huangLiFeedMoreUrl;
    public static String xinWenUrl;
    public static String cusTagsUrl;
    public static String smallVideosUrl;

    /**
     * All built from lizhiApi in initUrls.
     */
    public static String praiseListV2Url;
    public static String praiseListV3Url;
    public static String reportUserUrl;
    public static String lifeCircleUrl;
    public static String lifeDayPicsUrl;
    public static String commentReplyUrl;
    public static String commentsListUrl;
    public static String commentsMoreUrl;
    public static String myCommentsUrl;
    public static String commentsBaseUrl;
    public static String commentDeleteUrl;
    public static String commentPraiseUrl;
    public static String commentPraiseCancelUrl;
    public static String msgListUrl;
    public static String msgCheckUrl;
    public static String postDetailUrl;
    public static String postDetailDynamicUrl;
    public static String postCollectStatsUrl;
    public static String postingUrl;
    public static String postDeleteUrl;
    public static String postPraiseUrl;
    public static String postPraiseCancelUrl;
    public static String postTreadUrl;
    public static String postTreadCancelUrl;
    public static String reportPostUrl;
    public static String reportCommentsUrl;
    public static String plistenUrl;
    public static String shareStatsUrl;
    public static String feedbackPublishUrl;
    public static String feedbackTypeListUrl;
    public static String feedbackListUrl;
    public static String poiAroundUrl;
    public static String clientConfigSetUrl;
    public static String clientConfigGetUrl;
    public static String wishRcmdUrl;
    public static String wishBannerUrl;
    public static String wishMyListUrl;
    public static String wishOthersListUrl;
    public static String wishAddUrl;
    public static String wishDeleteUrl;
    public static String wishPraiseUrl;
    public static String wishManureUrl;
    public static String wishDetailUrl;
    public static String wishPraiseListUrl;
    public static String dreamDownUrl;
    public static String dreamQueryUrl;
    public static String dreamStatisUrl;
    public static String dialogDetailsUrl;
    public static String dialogSendUrl;
    public static String dialogShieldUpdateUrl;
    public static String dialogShieldListUrl;
    public static String expertVipStatusUrl;

    /**
     * Trade and wallet endpoints on lizhiApi; tradeUnsubscribeUrl and tradePaymentUrl each take
     * one format argument.
     */
    public static String tradeItemListUrl;
    public static String tradeUnsubscribeUrl;
    public static String tradeOrderUrl;
    public static String tradePaymentUrl;
    public static String walletHomeUrl;
    public static String walletRecordsUrl;

    public static String fortuneRelationshipUrl;

    /**
     * These four use apiBase, unlike the lizhiApi groups around them.
     */
    public static String familySmsSaveUrl;
    public static String familySmsQueryUrl;
    public static String familySmsDeleteUrl;
    public static String blessListUrl;

    public static String postVideoPlayUrl;

    /**
     * Sign-in, binding, password, upload and album endpoints, all built from apiBase.
     */
    public static String loginUrl;
    public static String logoutUrl;
    public static String syncUrl;
    public static String signIdentifySyncUrl;
    public static String signUserInfoUrl;
    public static String oauthLoginUrl;
    public static String ctLoginUrl;
    public static String oauthLoginBindUrl;
    public static String ugcStatsUrl;
    public static String ugcStatsV2Url;
    public static String shareRequestUrl;
    public static String resetPwdRequestUrl;
    public static String resetPwdUrl;
    public static String verifyCodeUrl;
    public static String bindPhoneV2Url;
    public static String bindPhoneUrl;
    public static String oauthBindUrl;
    public static String oauthReplaceUrl;
    public static String oauthUnbindUrl;
    public static String oauthMergeUrl;
    public static String verifyCodeGetUrl;
    public static String verifyCodeLoginUrl;
    public static String verifyCodeRegisterUrl;
    public static String qcloudUrl;
    public static String modifyPwdUrl;
    public static String setPwdUrl;
    public static String uploadPreparingUrl;
    public static String fileUploadUrl;
    public static String musicCategoryUrl;
    public static String musicListUrl;
    public static String historyPhotosUrl;
    public static String userAlbumDetailUrl;
    public static String albumUrl;
    public static String tplCategoryUrl;
    public static String tplListUrl;
    public static String userListTimestampUrl;
    public static String userListAllUrl;
    public static String tplListHotUrl;
    public static String albumSubmitUrl;
    public static String albumUpdateUrl;
    public static String albumDeleteUrl;
    public static String albumSearchUrl;
    public static String albumUploadPhotosUrl;
    public static String sinaWbCallbackUrl = "http://calendar-site.example/oauth/sinawb_callback";
    /**
     * Ends in '?' like the next line, so query parameters are appended directly.
     */
    public static String weixinTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    public static String weixinUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?";
    public static String upyunUrl = "http://v0.api.upyun.com/";
    public static String keywordHotUrl;
    public static String keywordSearchUrl;
    public static String articleShareUrl;
    public static String ugcArticleUrl;
    /**
     * initUrls reassigns vipHelpUrl, privacyUrl and vipServiceUrl to these same literals, so any
     * value given to them in between is overwritten each time initUrls runs.
     */
    public static String vipHelpUrl = "http://yun.calendar-site.example/vip_help.html";
    public static String privacyUrl = "http://www.calendar-site.example/static/mobile/privacy.htm";
    public static String vipServiceUrl = "http://yun.calendar-site.example/vip_service.html";
    public static String toolkitJsUrl = "https://static.calendar-app.example/apis/toolkit.js";
    public static String holidayInLawUrl = "https://static.calendar-app.example/apis/holiday-in-law.json";
    public static String clockHelpUrl = "http://www.calendar-site.example/s_html/clockhelp/index.html";
    public static String todayUrl;

    /**
     * Know and radio endpoints built from wlhxApi. userPurUrl and knowArtsRcmdUrl take a %s
     * argument, while the comment endpoints take %d and need an integer argument.
     */
    public static String knowUrl;
    public static String usersUrl;
    public static String userPurUrl;
    public static String knowArtsUrl;
    public static String knowRcmdUrl;
    public static String knowBaseUrl;
    public static String knowKeywordsUrl;
    public static String knowDarkTextsUrl;
    public static String knowArtsRcmdUrl;
    public static String knowArtsCommentsUrl;
    public static String knowCommentDetailUrl;
    public static String knowCommentReportUrl;
    public static String articlesSearchUrl;
    public static String radiosUrl;
    public static String radioDetailUrl;

    /**
     * The only endpoint built from tinkerApi.
     */
    public static String appConfigUrl;
    /** Endpoints under the hosts above, set by initUrls. */
    public static String ACCOUNT_STATUS_URL, ALBUM_URL, ALMANAC_LIST_URL, API_HOST, ARTICLE_SHARE_URL, BASE_URL,
            BIND_OAUTH_URL, BIND_PHONE_URL, BIRTHDAY_IMPORT_URL, CACHE_DATA_URL, CALENDAR_ALBUM_ACCESS, CALENDAR_ALBUM_CACHE_PHOTOS,
            CALENDAR_ALBUM_DELETE, CALENDAR_ALBUM_GET, CALENDAR_ALBUM_LIST, CALENDAR_ALBUM_MUSIC, CALENDAR_ALBUM_MUSIC_TYPE, CALENDAR_ALBUM_SEARCH,
            CALENDAR_ALBUM_SUBMIT, CALENDAR_ALBUM_UPDATE, CALENDAR_ALBUM_UPLOAD_PHOTOS, CALENDAR_CARD_MODULE_HOT, CALENDAR_CARD_MODULE_LIST, CALENDAR_CARD_MODULE_TYPE,
            CALENDAR_DATA_URL, CHANGE_PWD_URL, COLLECT_LIST, COLLECT_VIDEO_LIST_URL, COMMENT_DETAIL_URL, COMMENT_LIST_URL,
            DELETE_COMMENT_URL, DREAM_DOWNLOAD_INFO, EXPERT_VIP_STATUS_URL, GET_USER_INFO_URL, HISTORY_DELETE_URL, HISTORY_LIST_URL,
            HOT_COMMENTS_URL, ITEM_ACTION_URL, ITEM_ACTION_URL_ALT, ITEM_COLLECT_URL, LIFE_TIMELINE, LIFE_TIMELINE_URL,
            LIKE_COMMENT_URL, LIKE_POST_URL, LOGOUT_URL, MAIN_DATA_URL, NIGHT_TALK_RADIO_URL, NOTE_CATEGORY_LIST_URL,
            NOTE_POST_LIST_URL, NOVEL_COLLECT_ITEM_URL, NOVEL_COLLECT_LIST_URL, NOVEL_COLLECT_POST_URL, NOVEL_COLLECT_STATUS_URL, PAY_ORDER_URL,
            PAY_RESULT_URL, PHONE_CODE_URL, POST_DETAIL_URL, PRIVATE_MESSAGE_LIST, PRIVATE_MESSAGE_SEND, PRIVATE_MESSAGE_SHIELD_LIST, PRIVATE_MESSAGE_SHIELD_STATUS,
            PUBLISH_COMMENT_URL,
            RADIO_DETAIL_URL, REPORT_COMMENT_URL, SEARCH_HOT_URL, SEARCH_JUMP_URL, SEND_IDENTIFY_CODE_URL, SEND_IDENTIFY_URL,
            SET_PWD_URL, SHARE_RECORD_URL, SKIN_LIST_URL, TODAY_INFO_URL, TODAY_LIST_URL, UNLIKE_COMMENT_URL,
            UNLIKE_POST_URL, UPLOAD_CONFIG_URL, UPLOAD_SIGNATURE, UPLOAD_URL, URL_BIND_PHONE, URL_DISLIKE,
            URL_ITEM_FOCUS, URL_RESET_PASSWORD_BY_PHONE, USER_CONFIG_URL, USER_INFO_URL, VIDEO_COMMENT_LIST_URL, VIDEO_LIST_URL,
            VIDEO_PATH_URL, VIDEO_TAB_LIST_URL, VIP_FW_URL, VIP_GOODS_URL_FORMAT, VIP_HELP_URL, VIP_YS_URL,
            WEATHER_ALARM_MORE, WEB_REPORT_URL, WEB_REPORT_URL_SECONDARY, WIDGET_STOP_HELP_URL, ZAN_LIST_URL, addressSearchUrl,
            apiBaseUrl, apiHost, bindThirdPartyUrl, birthSmsListUrl, channelFollowUrl, channelListUrl,
            channelUrl, channelsUrl, circlePostsUrl, clientConfigUrl, collectListUrl, commentDetailUrl,
            commentReportUrl, commentStatusUrl, deleteShortMessageUrl, destinedAdUrl, dreamDetailUrl, environmentListUrl,
            focusUrl, forgetPswUrl, hotCommentsUrl, knowArtsDetailsUrl, knowArtsListUrl, knowSearchUrl,
            lifeActionUrl, lifeDetailsUrl, lifeListUrl, mainBgGalleryUrl, myBuyRecordsUrl, nightRadioDetailUrl,
            postDetailsUrl, postLikeUrl, postUnlikeUrl, praiseListUrl, publishCommentUrl, recentDreamUrl,
            relatedReadListUrl, releaseWishUrl, reportCommentUrl, saveChannelsUrl, searchHintsUrl, searchKeywordsUrl,
            sendShortMessageUrl, shareUrlApi, shortMessageListUrl, specialSubjectUrl, submitWishUrl, tagUrl,
            topicSectionsUrl, userWishListUrl, waterWishUrl, wishListUrl, wishRecommendUrl, wishRecordUrl;


    /**
     * Picks test or production values for every mode-dependent base, then rebuilds the derived
     * endpoints through initUrls. For example, setTestMode(true) gives lizhiApi its test host, so
     * postDetailUrl becomes that host followed by "/post/detail"; a later setTestMode(false)
     * rebuilds it on the production host. A string that other code copied out of a field
     * beforehand keeps its old value.
     */
    public static void setTestMode(boolean test) {
        // In production the base is whatever EcalendarLib.getInstance().ab() returns at the moment
        // of this call; a later change to that value is not picked up until setTestMode runs
        // again.
        apiBase = test ? "http://test-api.calendar-site.example/api" : EcalendarLib.getInstance().ab();
        pcApiBase = test ? "http://test-pc.calendar-site.example/peacock/api" : pcApi;
        // The condition is negated, unlike the lines around it, but the outcome is the same
        // pattern: the production host when test is false. Its test value is the same string as
        // pcApiBase's test value.
        lizhiPcApi = !test ? "https://v0-client.feed-service.example/lizhi/api" :"http://test-pc.calendar-site.example/peacock/api" ;
        adsApi = test ? "http://adx-test.ad-service.example/adxv3/api/ad/get/v2" : "https://ads.news-service.example/kuaima_ads/api/ad/get/v2" ;
        lizhiApi = test ? "http://test-lz.calendar-site.example/lizhi/api" : "https://client.feed-service.example/lizhi/api";
        lizhiPostDetailUrl = test ? "http://test-lz.calendar-site.example/lizhi/cdn/post/detail" : "https://client.feed-service.example/lizhi/cdn/post/detail";
        // Built here rather than in initUrls, so calling initUrls alone leaves it unchanged. In
        // test mode it equals apiBase plus "/auth/wlkk/check". In production it calls ab() a
        // second time instead of reusing apiBase.
        wlkkCheckUrl = (!test ? EcalendarLib.getInstance().ab() : "http://test-api.calendar-site.example/api") + "/auth/wlkk/check";
        wlhxApi = test ? "http://test.calendar-site.example/wlhx" : "https://knowledge.feed-service.example/wlhx";
        tinkerApi = test ? "http://test-tinker.patch-service.example/tinker" : "http://tinker.patch-service.example/tinker";
        // Replaces the production default assigned at declaration.
        ecalendarApi = test ? "http://test-lz.calendar-site.example" : "https://api.calendar-app.example";

        // Must come after every base assignment above, because initUrls reads them. Calling it
        // earlier would build endpoints from the previous mode's hosts.
        initUrls();
    }

    /**
     * Rebuilds the derived endpoints by concatenating the current bases with fixed paths. It never
     * changes the bases themselves, adsApi, lizhiPostDetailUrl or wlkkCheckUrl. With unset bases,
     * it produces host-less paths from apiBase, pcApiBase and lizhiPcApi, and a leading "null"
     * from lizhiApi, wlhxApi and tinkerApi. Running it twice with the same bases yields the same
     * strings.
     */
    public static void initUrls(){
        weatherUrl = ecalendarApi + "/Ecalender/api/sign/weather";
        horoscopeUrl = ecalendarApi + "/Ecalender/Horoscope";
        horoscopeShiliUrl = ecalendarApi + "/Ecalender/api/horoscopeShili";
        horoscopePeiUrl = ecalendarApi + "/Ecalender/api/horoscopePei";
        signCityUrl = ecalendarApi + "/Ecalender/api/sign/city";
        horoscopeBestDaysUrl = ecalendarApi + "/Ecalender/api/horoscope/days/best";

        // These two use pcApi rather than pcApiBase, so test mode does not move them; the three
        // lines below follow pcApiBase.
        skinListUrl = pcApi + "/v2/skinlist?";
        downloadRecordUrl = pcApi + "/v2/download_record?";
        coverStoryUrl = pcApiBase + "/zhwnl/v3/coverStory";
        awakeUrl = pcApiBase + "/zhwnl/v3/awake";
        skinsUrl = pcApiBase + "/zhwnl/v1/skins";

        // With setTestMode(true), lizhiPcApi equals the test value of pcApiBase, so dailyUrl
        // becomes that base plus "/zhwnl/v3.4/daily?", and callers add parameters after the '?'.
        dailyUrl = lizhiPcApi + "/zhwnl/v3.4/daily?";
        previewsUrl = lizhiPcApi+"/zhwnl/v1/previews?";
        headlineUrl = lizhiPcApi+"/zhwnl/v4/headline?";
        videosUrl = lizhiPcApi+"/zhwnl/v2/videos?";
        // The trailing slash means callers append one more path segment.
        subjectsUrl = lizhiPcApi+"/zhwnl/v1/subjects/";
        collsUrl = lizhiPcApi+"/zhwnl/v1/colls";
        collsCancelUrl = lizhiPcApi+"/zhwnl/v1/colls/cancel";
        myPraiseUrl = lizhiPcApi+"/zhwnl/v1/my_praise";
        // Template with one argument: String.format(collsItemUrl, "15") replaces %1$s and gives
        // lizhiPcApi + "/zhwnl/v1/colls/15".
        collsItemUrl = lizhiPcApi+"/zhwnl/v1/colls/%1$s";
        lwcollsUrl = lizhiPcApi+"/zhwnl/v1/lwcolls";
        userNovelsUrl = lizhiPcApi+"/zhwnl/v1/user/%1$s/novels";
        // Two positional arguments: String.format(userNovelUrl, "42", "7") gives lizhiPcApi +
        // "/zhwnl/v1/user/42/novels/7". %1$s fills the user segment and %2$s the segment after
        // novels.
        userNovelUrl = lizhiPcApi+"/zhwnl/v1/user/%1$s/novels/%2$s";
        // Same string as userNovelsUrl, but a separate field, so editing one path leaves the other
        // as it is.
        userNovelsCreateUrl = lizhiPcApi+"/zhwnl/v1/user/%1$s/novels";
        userCollectNovelUrl = lizhiPcApi+"/zhwnl/v1/user/%1$s/collect/novels/%2$s";
        userHistoryUrl = lizhiPcApi+"/zhwnl/v1/user/%1$s/histories/%2$s";
        userHistoriesUrl = lizhiPcApi+"/zhwnl/v1/user/%1$s/histories";
        abSettingsUrl = lizhiPcApi+"/zhwnl/v1/settings/ab";
        dislikeUrl = lizhiPcApi+"/zhwnl/v1/dislike?";
        itemFocusUrl = lizhiPcApi+"/zhwnl/item_focus";
        tabsUrl = lizhiPcApi+"/zhwnl/v3/tabs";
        tabsV31Url = lizhiPcApi + "/zhwnl/v3.1/tabs";
        tabsSettingUrl = lizhiPcApi+"/zhwnl/v3/tabs_setting";
        vTabsUrl = lizhiPcApi + "/zhwnl/v1/v_tabs";
        relatedReadUrl = lizhiPcApi + "/zhwnl/v3/getRelatedRead";
        weatherFeedUrl = lizhiPcApi + "/zhwnl/getWeatherFeed";
        relatedReadMoreUrl = lizhiPcApi + "/zhwnl/getRelatedReadMore";
        huangLiFeedUrl = lizhiPcApi + "/zhwnl/getHuangLiFeed";
        huangLiFeedMoreUrl = lizhiPcApi + "/zhwnl/getHuangLiFeedMore";
        xinWenUrl = lizhiPcApi + "/zhwnl/getXinWen";
        cusTagsUrl = lizhiPcApi + "/zhwnl/v1/settings/cusTags";
        smallVideosUrl = lizhiPcApi + "/zhwnl/v2/small_videos";

        praiseListV2Url = lizhiApi + "/post/praiseListV2?";
        praiseListV3Url = lizhiApi + "/post/praiseListV3?";
        reportUserUrl = lizhiApi + "/report/illegal/user?";
        lifeCircleUrl = lizhiApi + "/life/circle";
        lifeDayPicsUrl = lizhiApi + "/life/day_pics";
        commentReplyUrl = lizhiApi + "/comments/reply";
        commentsListUrl = lizhiApi + "/comments/listv4";
        commentsMoreUrl = lizhiApi + "/comments/more";
        myCommentsUrl = lizhiApi + "/comments/mylist";
        // Ends in '/' so a further path segment can be appended.
        commentsBaseUrl = lizhiApi + "/comments/";
        commentDeleteUrl = lizhiApi + "/comments/delete";
        commentPraiseUrl = lizhiApi + "/comments/praise";
        commentPraiseCancelUrl = lizhiApi + "/comments/praisecancel";
        msgListUrl = lizhiApi + "/msg/listV2";
        msgCheckUrl = lizhiApi + "/msg/checkMessage";
        postDetailUrl = lizhiApi + "/post/detail";
        postDetailDynamicUrl = lizhiApi + "/post/detail/dynamic";
        postCollectStatsUrl = lizhiApi + "/post/collectStats";
        postingUrl = lizhiApi + "/post/posting";
        postDeleteUrl = lizhiApi + "/post/delete";
        postPraiseUrl = lizhiApi + "/post/praise";
        postPraiseCancelUrl = lizhiApi + "/post/praisecancel";
        postTreadUrl = lizhiApi + "/post/tread";
        postTreadCancelUrl = lizhiApi + "/post/treadcancel";
        reportPostUrl = lizhiApi + "/report/illegal/post";
        reportCommentsUrl = lizhiApi+"/report/illegal/comments";
        plistenUrl = lizhiApi + "/plistenV2";
        shareStatsUrl = lizhiApi + "/stats/share";
        feedbackPublishUrl = lizhiApi+"/feedback/publish";
        feedbackTypeListUrl = lizhiApi+"/feedback/type/list";
        feedbackListUrl = lizhiApi+"/feedback/list";
        poiAroundUrl = lizhiApi + "/poi/around";
        clientConfigSetUrl = lizhiApi+"/client-config/setKey";
        clientConfigGetUrl = lizhiApi+"/client-config/get";
        wishRcmdUrl = lizhiApi + "/wish/rcmdV3";
        wishBannerUrl = lizhiApi + "/wish/banner";
        wishMyListUrl = lizhiApi + "/wish/myList";
        wishOthersListUrl = lizhiApi+"/wish/othersList";
        wishAddUrl = lizhiApi + "/wish/add";
        wishDeleteUrl = lizhiApi + "/wish/delete";
        wishPraiseUrl = lizhiApi + "/wish/praise";
        wishManureUrl = lizhiApi + "/wish/manure";
        wishDetailUrl = lizhiApi + "/wish/detail";
        wishPraiseListUrl = lizhiApi + "/wish/praiseList";
        dreamDownUrl = lizhiApi + "/dream/down";
        dreamQueryUrl = lizhiApi + "/dream/query";
        dreamStatisUrl = lizhiApi + "/dream/statis";
        dialogDetailsUrl = lizhiApi + "/dialog/details";
        dialogSendUrl = lizhiApi + "/dialog/send";
        dialogShieldUpdateUrl = lizhiApi + "/dialog/shield/update";
        dialogShieldListUrl= lizhiApi + "/dialog/shield/list";
        expertVipStatusUrl = lizhiApi + "/userinfo/expertVipStatus";

        tradeItemListUrl = lizhiApi + "/trade/item/list";
        tradeUnsubscribeUrl = lizhiApi + "/trade/payment/unsubscribe/%1$s";//订阅删除接口
        tradeOrderUrl = lizhiApi + "/trade/order";//订单确认接口
        tradePaymentUrl = lizhiApi + "/trade/payment/%1$s";//订单提交接口
        walletHomeUrl = lizhiApi + "/trade/wallet/home";//钱包页面接口
        walletRecordsUrl = lizhiApi + "/trade/wallet/records";//钱包记录接口

        fortuneRelationshipUrl = lizhiApi + "/fortune/relationship";

        // The family SMS and bless endpoints follow apiBase's mode, not lizhiApi's.
        familySmsSaveUrl = apiBase + "/auth/family_sms/save";
        familySmsQueryUrl = apiBase + "/auth/family_sms/query";
        familySmsDeleteUrl = apiBase + "/auth/family_sms/delete";
        blessListUrl = apiBase + "/bless/list";

        // Built from lizhiApi again.
        postVideoPlayUrl = lizhiApi + "/post/video/play_url";

        loginUrl = apiBase + "/login?";
        logoutUrl = apiBase + "/auth/logout?";
        syncUrl = apiBase + "/v2/auth/sync/";
        signIdentifySyncUrl = apiBase + "/sign/identify/sync";
        signUserInfoUrl = apiBase + "/auth/sign/userinfo?";
        // Literal host independent of the chosen mode; it is reassigned the same value on every
        // initUrls call.
        ipUserInfoUrl = "http://v2-client.companion-app-cn.example/api/auth/userinfo/ip";
        oauthLoginUrl = apiBase + "/oauth_login?";
        ctLoginUrl = apiBase + "/ct_login?";
        oauthLoginBindUrl = apiBase + "/oauth_login_bind?";
        ugcStatsUrl = apiBase + "/auth/ugc_stats?";
        shareRequestUrl = apiBase + "/auth/share_request?";
        resetPwdRequestUrl = apiBase + "/sign/resetpwd_request?";
        resetPwdUrl = apiBase + "/sign/resetpwd";
        modifyPwdUrl = apiBase + "/auth/sign/password/modify";
        verifyCodeUrl = apiBase + "/verify_code?";
        bindPhoneV2Url = apiBase + "/v2/auth/sign/bind/phone";
        bindPhoneUrl = apiBase + "/auth/sign/bind/phone";
        oauthBindUrl = apiBase + "/v2/auth/oauth/bind";
        oauthReplaceUrl = apiBase + "/auth/oauth/replace";
        oauthUnbindUrl = apiBase + "/auth/oauth/unbind";
        oauthMergeUrl = apiBase + "/auth/oauth/merge";
        verifyCodeGetUrl = apiBase + "/sign/verify_code/get";
        verifyCodeLoginUrl = apiBase + "/verify_code/login";
        verifyCodeRegisterUrl = apiBase + "/verify_code/register";
        setPwdUrl = apiBase + "/auth/sign/password/set";
        ugcStatsV2Url = apiBase + "/v2/auth/ugc_stats";
        qcloudUrl = apiBase + "/bth/qcloud";
        uploadPreparingUrl = apiBase + "/auth/upload_preparing";
        fileUploadUrl = apiBase + "/common/fileUpload";
        musicCategoryUrl = apiBase + "/album/music/category/list";
        // musicListUrl, userAlbumDetailUrl, albumUrl and tplListUrl end in '/' and expect an
        // identifier to be appended.
        musicListUrl = apiBase + "/album/music/list/";
        historyPhotosUrl = apiBase + "/album/user/history_photos";
        userAlbumDetailUrl = apiBase + "/album/user/detail/";
        // Same string as ALBUM_URL, which is set further down; the two are separate fields.
        albumUrl = apiBase + "/album/";
        tplCategoryUrl = apiBase + "/album/tpl/category/list";
        tplListUrl = apiBase + "/album/tpl/list/";
        userListTimestampUrl = apiBase + "/album/user/list/timestamp";
        userListAllUrl = apiBase + "/album/user/list/all";
        tplListHotUrl = apiBase + "/album/tpl/list/hot";
        albumSubmitUrl = apiBase + "/album/user/submit";
        albumUpdateUrl = apiBase + "/album/user/update";
        albumDeleteUrl = apiBase + "/album/user/delete";
        albumSearchUrl = apiBase + "/album/user/search";
        albumUploadPhotosUrl = apiBase + "/album/user/upload/photos";
        articleShareUrl = apiBase + "/auth/article_share";
        ugcArticleUrl = apiBase + "/ugc/article/";
        keywordHotUrl = apiBase + "/keyword/search/hot";
        keywordSearchUrl = apiBase + "/keyword/search";
        todayUrl = apiBase + "/today";

        knowRcmdUrl = wlhxApi + "/api/know/v2/rcmd";
        usersUrl = wlhxApi + "/api/users/";
        // %s template: String.format(userPurUrl, "9") yields wlhxApi + "/api/users/9/pur".
        userPurUrl = wlhxApi + "/api/users/%s/pur";
        // knowUrl and knowBaseUrl receive identical strings.
        knowUrl = wlhxApi + "/api/know/";
        knowArtsUrl = wlhxApi + "/api/know/arts/";
        knowBaseUrl = wlhxApi + "/api/know/";
        knowArtsRcmdUrl = wlhxApi + "/api/know/%s/arts/rcmd";
        // %d template: String.format(knowArtsCommentsUrl, 5) yields ".../arts/5/comments", and
        // passing a String instead throws IllegalFormatConversionException.
        knowArtsCommentsUrl = wlhxApi + "/api/know/arts/%d/comments";
        knowKeywordsUrl = wlhxApi + "/api/know/keywords";
        knowDarkTextsUrl = wlhxApi + "/api/know/darktexts";
        knowCommentDetailUrl = wlhxApi + "/api/know/arts/comments/%d";
        knowCommentReportUrl = wlhxApi + "/api/know/arts/comments/%d/report";
        articlesSearchUrl = wlhxApi + "/api/articles/search";
        radiosUrl = wlhxApi + "/api/radios";
        radioDetailUrl = wlhxApi + "/api/radios/";
        // Starts with "null" if setTestMode has not run, because tinkerApi has no initializer.
        appConfigUrl = tinkerApi + "/api/app/config";

        vipHelpUrl = "http://yun.calendar-site.example/vip_help.html";
        privacyUrl = "http://www.calendar-site.example/static/mobile/privacy.htm";
        vipServiceUrl = "http://yun.calendar-site.example/vip_service.html";
        ACCOUNT_STATUS_URL = apiBase + "/account/status";
        ALBUM_URL = apiBase + "/album/";
        ALMANAC_LIST_URL = ecalendarApi + "/almanac/list";
        // API_HOST, BASE_URL, apiBaseUrl and apiHost are plain copies of apiBase taken at this
        // point; they do not follow a later change to apiBase until initUrls runs again.
        API_HOST = apiBase;
        // The upper-case endpoints mix all the bases, so check which base each one uses before
        // changing a host. For example, ARTICLE_SHARE_URL follows pcApiBase, while articleShareUrl
        // follows apiBase.
        ARTICLE_SHARE_URL = pcApiBase + "/article/share";
        BASE_URL = apiBase;
        BIND_OAUTH_URL = apiBase + "/bind/oauth";
        BIND_PHONE_URL = apiBase + "/bind/phone";
        BIRTHDAY_IMPORT_URL = apiBase + "/birthday/import";
        CACHE_DATA_URL = lizhiPcApi + "/cache/data";
        CALENDAR_ALBUM_ACCESS = apiBase + "/calendar/album/access/";
        CALENDAR_ALBUM_CACHE_PHOTOS = lizhiPcApi + "/calendar/album/cache/photos";
        CALENDAR_ALBUM_DELETE = apiBase + "/calendar/album/delete";
        CALENDAR_ALBUM_GET = apiBase + "/calendar/album/get/";
        CALENDAR_ALBUM_LIST = apiBase + "/calendar/album/list";
        CALENDAR_ALBUM_MUSIC = apiBase + "/calendar/album/music/";
        CALENDAR_ALBUM_MUSIC_TYPE = apiBase + "/calendar/album/music/type";
        CALENDAR_ALBUM_SEARCH = wlhxApi + "/calendar/album/search";
        CALENDAR_ALBUM_SUBMIT = apiBase + "/calendar/album/submit";
        CALENDAR_ALBUM_UPDATE = apiBase + "/calendar/album/update";
        CALENDAR_ALBUM_UPLOAD_PHOTOS = apiBase + "/calendar/album/upload/photos";
        CALENDAR_CARD_MODULE_HOT = lizhiApi + "/calendar/card/module/hot";
        CALENDAR_CARD_MODULE_LIST = apiBase + "/calendar/card/module/list/";
        CALENDAR_CARD_MODULE_TYPE = apiBase + "/calendar/card/module/type";
        CALENDAR_DATA_URL = ecalendarApi + "/calendar/data";
        CHANGE_PWD_URL = apiBase + "/change/pwd";
        COLLECT_LIST = lizhiPcApi + "/collect/list";
        COLLECT_VIDEO_LIST_URL = lizhiPcApi + "/collect/video/list";
        COMMENT_DETAIL_URL = lizhiApi + "/comment/detail";
        COMMENT_LIST_URL = lizhiApi + "/comment/list";
        DELETE_COMMENT_URL = lizhiApi + "/delete/comment";
        DREAM_DOWNLOAD_INFO = lizhiApi + "/dream/download/info";
        EXPERT_VIP_STATUS_URL = pcApiBase + "/expert/vip/status";
        GET_USER_INFO_URL = apiBase + "/get/user/info";
        // Two-argument template: %1$s and %2$s fill the last two path segments in order.
        HISTORY_DELETE_URL = lizhiPcApi + "/history/delete/%1$s/%2$s";
        HISTORY_LIST_URL = lizhiPcApi + "/history/list/%1$s";
        HOT_COMMENTS_URL = lizhiApi + "/hot/comments";
        ITEM_ACTION_URL = lizhiPcApi + "/item/action";
        ITEM_ACTION_URL_ALT = lizhiPcApi + "/item/action/alt";
        ITEM_COLLECT_URL = lizhiPcApi + "/item/collect/%1$s";
        // LIFE_TIMELINE and LIFE_TIMELINE_URL hold identical strings in separate fields.
        LIFE_TIMELINE = lizhiApi + "/life/timeline";
        LIFE_TIMELINE_URL = lizhiApi + "/life/timeline";
        LIKE_COMMENT_URL = lizhiApi + "/like/comment";
        LIKE_POST_URL = lizhiApi + "/like/post";
        LOGOUT_URL = apiBase + "/logout";
        MAIN_DATA_URL = lizhiPcApi + "/main/data";
        NIGHT_TALK_RADIO_URL = lizhiPcApi + "/night/talk/radio";
        NOTE_CATEGORY_LIST_URL = apiBase + "/note/category/list";
        NOTE_POST_LIST_URL = lizhiApi + "/note/post/list";
        NOVEL_COLLECT_ITEM_URL = lizhiPcApi + "/novel/collect/item/%1$s/%2$s";
        NOVEL_COLLECT_LIST_URL = lizhiPcApi + "/novel/collect/list/%1$s";
        NOVEL_COLLECT_POST_URL = lizhiApi + "/novel/collect/post/%1$s";
        NOVEL_COLLECT_STATUS_URL = lizhiPcApi + "/novel/collect/status/%1$s/%2$s";
        PAY_ORDER_URL = apiBase + "/pay/order";
        // One-argument template: String.format(PAY_RESULT_URL, "A1") gives apiBase +
        // "/pay/result/A1".
        PAY_RESULT_URL = apiBase + "/pay/result/%1$s";
        PHONE_CODE_URL = apiBase + "/phone/code";
        // Same string as postDetailUrl, assigned earlier.
        POST_DETAIL_URL = lizhiApi + "/post/detail";
        PRIVATE_MESSAGE_LIST = lizhiApi + "/private/message/list";
        PRIVATE_MESSAGE_SEND = lizhiApi + "/private/message/send";
        PRIVATE_MESSAGE_SHIELD_LIST = lizhiApi + "/private/message/shield/list";
        PRIVATE_MESSAGE_SHIELD_STATUS = lizhiApi + "/private/message/shield/status";
        PUBLISH_COMMENT_URL = lizhiApi + "/publish/comment";
        RADIO_DETAIL_URL = lizhiPcApi + "/radio/detail/";
        REPORT_COMMENT_URL = lizhiApi + "/report/comment";
        SEARCH_HOT_URL = wlhxApi + "/search/hot";
        SEARCH_JUMP_URL = wlhxApi + "/search/jump";
        SEND_IDENTIFY_CODE_URL = apiBase + "/send/identify/code";
        SEND_IDENTIFY_URL = apiBase + "/send/identify";
        SET_PWD_URL = apiBase + "/set/pwd";
        SHARE_RECORD_URL = pcApiBase + "/share/record";
        SKIN_LIST_URL = pcApiBase + "/skin/list";
        TODAY_INFO_URL = lizhiPcApi + "/today/info";
        TODAY_LIST_URL = lizhiPcApi + "/today/list";
        UNLIKE_COMMENT_URL = lizhiApi + "/unlike/comment";
        UNLIKE_POST_URL = lizhiApi + "/unlike/post";
        UPLOAD_CONFIG_URL = pcApiBase + "/upload/config";
        UPLOAD_SIGNATURE = apiBase + "/upload/signature";
        UPLOAD_URL = apiBase + "/upload";
        // Same string as BIND_PHONE_URL.
        URL_BIND_PHONE = apiBase + "/bind/phone";
        URL_DISLIKE = lizhiPcApi + "/dislike";
        URL_ITEM_FOCUS = lizhiApi + "/item/focus";
        URL_RESET_PASSWORD_BY_PHONE = apiBase + "/reset/password/by/phone";
        USER_CONFIG_URL = pcApiBase + "/user/config";
        USER_INFO_URL = apiBase + "/user/info";
        VIDEO_COMMENT_LIST_URL = lizhiApi + "/video/comment/list";
        VIDEO_LIST_URL = lizhiPcApi + "/video/list";
        VIDEO_PATH_URL = lizhiPcApi + "/video/path";
        VIDEO_TAB_LIST_URL = lizhiPcApi + "/video/tab/list";
        VIP_FW_URL = pcApiBase + "/vip/fw";
        // Needs String.format with one argument before it can be requested.
        VIP_GOODS_URL_FORMAT = pcApiBase + "/vip/goods/%1$s";
        VIP_HELP_URL = pcApiBase + "/vip/help";
        VIP_YS_URL = pcApiBase + "/vip/ys";
        // Built from ecalendarApi, like ALMANAC_LIST_URL, CALENDAR_DATA_URL and
        // environmentListUrl.
        WEATHER_ALARM_MORE = ecalendarApi + "/weather/alarm/more";
        WEB_REPORT_URL = lizhiApi + "/web/report";
        WEB_REPORT_URL_SECONDARY = lizhiApi + "/web/report/secondary";
        WIDGET_STOP_HELP_URL = pcApiBase + "/widget/stop/help";
        ZAN_LIST_URL = lizhiApi + "/zan/list";
        addressSearchUrl = wlhxApi + "/address/search";
        apiBaseUrl = apiBase;
        apiHost = apiBase;
        bindThirdPartyUrl = apiBase + "/bind/third/party";
        birthSmsListUrl = apiBase + "/birth/sms/list";
        channelFollowUrl = lizhiPcApi + "/channel/follow";
        channelListUrl = lizhiPcApi + "/channel/list";
        channelUrl = lizhiPcApi + "/channel";
        channelsUrl = lizhiPcApi + "/channels";
        circlePostsUrl = lizhiApi + "/circle/posts";
        clientConfigUrl = pcApiBase + "/client/config";
        collectListUrl = lizhiPcApi + "/collect/list";
        commentDetailUrl = lizhiApi + "/comment/detail";
        // commentReportUrl and commentStatusUrl each take one %1$s argument.
        commentReportUrl = lizhiApi + "/comment/report/%1$s";
        commentStatusUrl = lizhiApi + "/comment/status/%1$s";
        deleteShortMessageUrl = lizhiApi + "/delete/short/message";
        destinedAdUrl = lizhiApi + "/destined/ad";
        dreamDetailUrl = lizhiApi + "/dream/detail";
        environmentListUrl = ecalendarApi + "/environment/list";
        focusUrl = lizhiApi + "/focus";
        forgetPswUrl = apiBase + "/forget/psw";
        // Repeats HOT_COMMENTS_URL's string.
        hotCommentsUrl = lizhiApi + "/hot/comments";
        knowArtsDetailsUrl = wlhxApi + "/know/arts/details/";
        knowArtsListUrl = wlhxApi + "/know/arts/list/";
        knowSearchUrl = wlhxApi + "/know/search";
        lifeActionUrl = lizhiApi + "/life/action";
        lifeDetailsUrl = lizhiApi + "/life/details";
        lifeListUrl = lizhiApi + "/life/list";
        mainBgGalleryUrl = lizhiPcApi + "/main/bg/gallery";
        myBuyRecordsUrl = wlhxApi + "/my/buy/records/";
        nightRadioDetailUrl = lizhiPcApi + "/night/radio/detail/";
        postDetailsUrl = lizhiApi + "/post/details";
        postLikeUrl = lizhiApi + "/post/like";
        postUnlikeUrl = lizhiApi + "/post/unlike";
        praiseListUrl = lizhiApi + "/praise/list";
        publishCommentUrl = lizhiApi + "/publish/comment";
        recentDreamUrl = lizhiApi + "/recent/dream";
        relatedReadListUrl = lizhiPcApi + "/related/read/list";
        releaseWishUrl = lizhiApi + "/release/wish";
        reportCommentUrl = lizhiApi + "/report/comment";
        saveChannelsUrl = lizhiPcApi + "/save/channels";
        searchHintsUrl = wlhxApi + "/search/hints";
        searchKeywordsUrl = wlhxApi + "/search/keywords";
        sendShortMessageUrl = lizhiApi + "/send/short/message";
        shareUrlApi = pcApiBase + "/share/api";
        shortMessageListUrl = lizhiApi + "/short/message/list";
        // Ends in '/' for an appended identifier, like topicSectionsUrl and knowArtsDetailsUrl.
        specialSubjectUrl = lizhiApi + "/special/subject/";
        submitWishUrl = lizhiApi + "/submit/wish";
        tagUrl = lizhiPcApi + "/tag";
        topicSectionsUrl = wlhxApi + "/topic/sections/";
        userWishListUrl = lizhiApi + "/user/wish/list";
        waterWishUrl = lizhiApi + "/water/wish";
        wishListUrl = lizhiApi + "/wish/list";
        wishRecommendUrl = lizhiApi + "/wish/recommend";
        wishRecordUrl = lizhiApi + "/wish/record";
    }
}
