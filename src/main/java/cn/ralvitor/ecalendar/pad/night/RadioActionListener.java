package cn.ralvitor.ecalendar.pad.night;

/**
 * Base of the night radio screens' listeners: the player's callbacks plus the herald's (a
 * programme picked, play, follow, countdown over). It keeps the index of the programme picked
 * last; each screen overrides the callbacks it acts on.
 */
abstract class RadioActionListener implements NightPlayCallback {
    /** Index in NightTalkManager.pastPrograms of the programme picked last, -1 before any. */
    int selectedPosition = -1;

    public void selectPosition(int position) {
        selectedPosition = position;
    }

    public void onItemSelected(int position) {
        selectPosition(position);
    }

    public void onPlayClick() {
    }

    public void onFollowClick() {
    }

    public void onCountDownFinish() {
    }

    public void onShareClick() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onBack() {
    }
}
