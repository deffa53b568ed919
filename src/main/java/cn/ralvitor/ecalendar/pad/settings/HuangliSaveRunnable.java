package cn.ralvitor.ecalendar.pad.settings;

/**
 * Saves the given text under the "huangli" key through SettingsHost.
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
        SettingsHost.getInstance().save("huangli", text);
    }
}
