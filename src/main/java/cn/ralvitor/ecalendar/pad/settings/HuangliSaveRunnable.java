package cn.ralvitor.ecalendar.pad.settings;

/**
 * Sends the given text up under the "huangli" key through SettingsHost.
 */
class HuangliSaveRunnable implements Runnable {
    final UserInfoSettingsActivity activity;
    final String text;

    HuangliSaveRunnable(UserInfoSettingsActivity activity, String s) {
        this.activity = activity;
        text = s;
    }

    @Override
    public void run() {
        SettingsHost.getInstance().putSetting("huangli", text);
    }
}
