package cn.ralvitor.ecalendar.pad;

class WebProgressListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final WebViewActivity activity;

    WebProgressListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    // The animated value drives the progress bar up to 90%; it never moves backwards.
    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator h) {
        int floatValue = (int) (((Float) h.getAnimatedValue()).floatValue() * 90.0f);
        if (floatValue > this.activity.progressBar.getProgress()) {
            this.activity.progressBar.setProgress(floatValue);
        }
    }
}
