/*
 * A background network check that reports each step to the activity's checker handler as text. A
 * message with what 1 carries a result line, what 2 a progress line saying a check is running, and
 * a final empty message 3 marks the end. It reports the phone model, whether a network is
 * available and the network type, then fetches two public homepages and two app service endpoints
 * one after another. A null or empty response counts as unreachable.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.HttpManager;

class NetCheckThread extends Thread {
    final NetCheckActivity activity;

    NetCheckThread(NetCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Thread.run does nothing here, since this thread is built without a Runnable.
        super.run();
        // 检测手机信息
        Message msg0 = activity.checker.obtainMessage();
        msg0.what = 1;
        msg0.obj = "当前手机型号：" + Build.MODEL;
        activity.checker.sendMessage(msg0);
        // 检测网络是否可用
        boolean isNetOK = HttpManager.isNetworkAvailable(activity.getApplicationContext());
        // 网络可用情况检测
        Message msg1 = activity.checker.obtainMessage();
        msg1.what = 1;
        msg1.obj = "当前网络是否可用：" + isNetOK;
        activity.checker.sendMessage(msg1);
        // 网络类型检测
        String type = activity.getNetworkType();
        // An empty network type skips that line.
        if (!TextUtils.isEmpty(type)) {
            Message msg2 = activity.checker.obtainMessage();
            msg2.what = 1;
            msg2.obj = "当前网络网络类型：" + type;
            activity.checker.sendMessage(msg2);
        }
        // 提示开始检测百度首页
        Message msgBaidu0 = activity.checker.obtainMessage();
        msgBaidu0.what = 2;
        msgBaidu0.obj = "正在检测百度首页";
        activity.checker.sendMessage(msgBaidu0);
        // 测试百度首页是否能正常访问
        String content = HttpManager.getInstance().doGet("https://www.baidu.com");
        // 发送通知
        Message msgBaidu1 = activity.checker.obtainMessage();
        msgBaidu1.what = 1;
        if (TextUtils.isEmpty(content))
            msgBaidu1.obj = "百度首页：不可访问";
        else
            msgBaidu1.obj = "百度首页：可访问";
        // The result is due 1000 ms later and the thread then sleeps 1000 ms, so the next progress
        // line is sent only after this result is due: posted at t, due at t+1000, next line sent
        // at about t+1000.
        activity.checker.sendMessageDelayed(msgBaidu1, 1000);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interruption is only printed; the remaining checks still run.
            e.printStackTrace();
        }
        // 提示开始检测腾讯首页
        Message msg00 = activity.checker.obtainMessage();
        msg00.what = 2;
        msg00.obj = "正在检测腾讯首页";
        activity.checker.sendMessage(msg00);
        // 测试腾讯首页是否能正常访问
        content = HttpManager.getInstance().doGet("https://www.tencent.com/zh-cn/index.html");
        // 发送通知
        Message msg01 = activity.checker.obtainMessage();
        msg01.what = 1;
        if (TextUtils.isEmpty(content))
            msg01.obj = "腾讯首页：不可访问";
        else
            msg01.obj = "腾讯首页：可访问";
        activity.checker.sendMessageDelayed(msg01, 1000);

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 提示开始检测天气接口
        Message msg10 = activity.checker.obtainMessage();
        msg10.what = 2;
        msg10.obj = "正在检测天气接口";
        activity.checker.sendMessage(msg10);
        // 测试天气接口是否能正常访问
        content = HttpManager
                .getInstance()
                .doGet("http://weather-api.example/Ecalender/api/v2/weather?date=20170522&citykey=101010300&app_key=YOUR_APP_KEY");
        // 发送通知
        Message msg11 = activity.checker.obtainMessage();
        msg11.what = 1;
        if (TextUtils.isEmpty(content))
            msg11.obj = "天气接口：不可访问";
        else
            msg11.obj = "天气接口：可访问";
        activity.checker.sendMessageDelayed(msg11, 1000);

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 提示开始检测头条接口
        Message msg20 = activity.checker.obtainMessage();
        msg20.what = 2;
        msg20.obj = "正在检测头条接口";
        activity.checker.sendMessage(msg20);
        // 测试头条接口是否能正常访问
        content = HttpManager
                .getInstance()
                .doGet("http://headline-api.example/lizhi/api/zhwnl/v1/headline?&city_key=101010300&device=DEVICE_ID&app_ts=1495767124725&ver_code=707&devid=DEV_ID&acctk=&app_sign=APP_SIGN&auth_token=AUTH_TOKEN&nc=1%2C4&platform=android&app_key=YOUR_APP_KEY&device_id=DEVICE_ID_HASH&timeline_version=v3&tab_id=1&local_svc_version=707&ver_name=6.9.0&uid=&os_version=60&cal=half&channel=test&page=1&up=android&is_all_tab=0");
        // 发送通知
        Message msg21 = activity.checker.obtainMessage();
        msg21.what = 1;
        if (TextUtils.isEmpty(content))
            msg21.obj = "头条接口：不可访问";
        else
            msg21.obj = "头条接口：可访问";
        activity.checker.sendMessageDelayed(msg21, 1000);

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 发送检测完成消息
        activity.checker.sendEmptyMessage(3);
    }
}
