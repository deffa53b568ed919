package cn.ralvitor.ecalendar.pad;

class WebProgressListener implements c.d.a.H.b_2 {
    final WebViewActivity activity;

    WebProgressListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    // The animated value drives the progress bar up to 90%; it never moves backwards.
    @Override
    public void a(c.d.a.H h) {
        int floatValue = (int) (((Float) h.i()).floatValue() * 90.0f);
        if (floatValue > this.activity.progressBar.getProgress()) {
            this.activity.progressBar.setProgress(floatValue);
        }
    }
}
