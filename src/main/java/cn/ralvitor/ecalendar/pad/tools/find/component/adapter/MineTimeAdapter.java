/*
 * Shows a mixed list of album, note, guide and locked-note rows by mapping each view type number
 * to its own holder class and layout, then binding data and a click handler on each row.
 * onCreateViewHolder and convert must agree on the type numbers, because convert casts both the
 * holder and the item by that number. Every tap is routed through the single listener field, which
 * the click handlers read when tapped rather than when bound.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeBaseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeGuideBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeNoteBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.tools.find.component.adapter.holder.MineTimeAlbumHolder;
import cn.ralvitor.ecalendar.pad.tools.find.component.adapter.holder.MineTimeGuideHolder;
import cn.ralvitor.ecalendar.pad.tools.find.component.adapter.holder.MineTimeNoteHolder;
import cn.ralvitor.ecalendar.pad.tools.find.component.adapter.holder.MineTimeNoteLockHolder;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MineTimeAdapter extends BaseMultiItemQuickAdapter<MineTimeBaseBean, BaseViewHolder> {
    /**
     * Receives every row tap. When it is null, taps are ignored, and for guides no statistics
     * event is recorded either.
     */
    private OnMineTimeItemClickListener listener;

    protected MineTimeAdapter() {
        super(null);
    }

    // view types: 1 album, 2 note, 3 guide, 4 locked note
    @Override
    protected void convert(BaseViewHolder helper, MineTimeBaseBean item) {
        // The holder's view type picks the branch. For example, type 2 casts the holder to
        // MineTimeNoteHolder and the item to MineTimeNoteBean, so an item whose view type does not
        // match its bean class fails here with a ClassCastException.
        switch (helper.getItemViewType()) {
            case 1:
                MineTimeAlbumHolder albumHolder = (MineTimeAlbumHolder) helper;
                MineTimeAlbumBean albumBean = (MineTimeAlbumBean) item;
                albumHolder.bindData(albumBean);
                // A new listener is attached on every bind, replacing the one left by the row's
                // previous item when the holder is recycled.
                albumHolder.getItemView().setOnClickListener(new AlbumClickListener(albumBean));
                break;
            case 2:
                MineTimeNoteHolder noteHolder = (MineTimeNoteHolder) helper;
                MineTimeNoteBean noteBean = (MineTimeNoteBean) item;
                noteHolder.bindData(noteBean);
                noteHolder.getItemView().setOnClickListener(new NoteClickListener(noteBean));
                break;
            case 3:
                MineTimeGuideHolder moreHolder = (MineTimeGuideHolder) helper;
                MineTimeGuideBean guideBean = (MineTimeGuideBean) item;
                moreHolder.bindData(guideBean);
                moreHolder.getItemView().setOnClickListener(new GuideClickListener(guideBean));
                break;
            case 4:
                // Locked notes bind no data, and their row only reports that it was tapped,
                // without any item.
                MineTimeNoteLockHolder noteLockHolder = (MineTimeNoteLockHolder) helper;
                noteLockHolder.getItemView().setOnClickListener(new LockClickListener());
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These numbers match the cases in convert. Each layout is inflated against parent without
        // being attached, as RecyclerView expects.
        switch (viewType) {
            case 1:
                return new MineTimeAlbumHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_time_album, parent, false));
            case 2:
                return new MineTimeNoteHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_time_note, parent, false));
            case 3:
                return new MineTimeGuideHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_time_guide, parent, false));
            case 4:
                return new MineTimeNoteLockHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_note_locked, parent, false));
            default:
                break;
        }
        // Any other type falls back to the base adapter's holder creation, and convert then leaves
        // that row unbound because no case matches.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Captures the bean at bind time so the tap reports the item that was shown, while listener is
     * read from the adapter only when the tap happens.
     */
    class AlbumClickListener implements View.OnClickListener {
        private MineTimeAlbumBean bean;

        public AlbumClickListener(MineTimeAlbumBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAlbumClick(bean);
            }
        }
    }

    class NoteClickListener implements View.OnClickListener {
        private MineTimeNoteBean bean;

        public NoteClickListener(MineTimeNoteBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onNoteClick(bean);
            }
        }
    }

    class GuideClickListener implements View.OnClickListener {
        private MineTimeGuideBean bean;

        public GuideClickListener(MineTimeGuideBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onGuideClick(bean);
                // The event is recorded after the callback, only when a listener exists, and it is
                // keyed by the guide's cid.
                StatisticsUtils.recordEvent("click", bean.getCid(), 2, 0, "", "");
            }
        }
    }

    class LockClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onLockClick();
            }
        }
    }

    /**
     * Each method matches one view type, and onLockClick carries no item because locked rows bind
     * none.
     */
    public interface OnMineTimeItemClickListener {

        public void onAlbumClick(MineTimeAlbumBean albumBean);

        public void onNoteClick(MineTimeNoteBean noteBean);

        public void onGuideClick(MineTimeGuideBean guideBean);

        public void onLockClick();
    }
}
