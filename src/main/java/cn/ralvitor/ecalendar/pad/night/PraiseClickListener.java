/*
 * Volley JSON callback for a praise toggle on the play view's radio item. An error shows a toast,
 * and a successful response flips the praise state and updates the count, the icon and, on a new
 * praise, an animation.
 */
package cn.ralvitor.ecalendar.pad.night;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PraiseClickListener extends NetRequest.JsonCallback {

    private final NightPlayView playView;

    PraiseClickListener(NightPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onError(VolleyError volleyError) {
        super.onError(volleyError);
        ViewUtils.showToast(playView.getContext(), "稍后再试");
    }

    @Override
    public void checkSession(BaseResponse baseResponse) {
        super.checkSession(baseResponse);
        // The count moves by the state before the flip. With prises 10 and isZaned false, the
        // animation plays and the label shows 11, and the next success shows 10 again.
        if (!playView.isZaned) {
            playView.playZanAnimation();
            playView.mTvNightClick.setText(String.valueOf(++playView.radioItem.prises));
        } else {
            playView.mTvNightClick.setText(String.valueOf(--playView.radioItem.prises));
        }
        playView.isZaned = !playView.isZaned;
        // The item's havePrise mirrors isZaned, so the item keeps the new state.
        playView.radioItem.havePrise = playView.isZaned;
        playView.mIvZan.setImageResource(playView.isZaned ? R.drawable.icon_night_zaned_big : R.drawable.icon_night_zan_big);
    }
}
