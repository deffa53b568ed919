/*
 * Lists recycle-bin entries, showing each RecoveryUgcItemData according to the lineType of its
 * table data bean. Notes (1) and articles (10) are filled only when that bean is an
 * EcalendarTableDataRecordBean. Tasks (8) and anniversaries (2) use just its text and category.
 * Row and "more" clicks pass through the generated binding to UcgRecoveryViewHolder.onViewClicked.
 * That method reports the item id and position to the OnRecoveryItemClickListener set by
 * setRecoveryItemClickListener; without one, clicks are ignored.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.compent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.net.ugc.RecoveryUgcDataBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.padcalendar.R;

/**
 * desc   :回收站的adapter
 */

public class UcgRecoveryAdapter extends BaseRecyclerAdapter<RecoveryUgcDataBean.RecoveryUgcItemData> {
    /**
     * Null until setRecoveryItemClickListener is called; while null, onViewClicked reports
     * nothing.
     */
    private OnRecoveryItemClickListener clickListener;
    /**
     * The constructor's Context, used for resources and formatted strings; other lines use the
     * base class's context and getContext().
     */
    private Context context16;

    public UcgRecoveryAdapter(Context context) {
        super(context);
        this.context16 = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderSrc, int position) {
        bindItem(holderSrc, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //解析item布局
        return new UcgRecoveryViewHolder(inflater.inflate(R.layout.item_ucg_data_recovery, parent, false), onItemClickListener);
    }

    //绑定holder
    private void bindItem(RecyclerView.ViewHolder holderSrc, int position) {
        // Position indexes getItems() directly, so it must lie inside the list's size.
        RecoveryUgcDataBean.RecoveryUgcItemData ucgItemData = getItems().get(position);
        // A null item or a holder of another type returns early and leaves the recycled views
        // showing their previous content.
        if (ucgItemData == null || !(holderSrc instanceof UcgRecoveryViewHolder)) {
            return;
        }

        // With a null data bean nothing is updated, not even the time.
        EcalendarTableDataBean dataBean = ucgItemData.getEcalendarTableDataBean();
        if (dataBean != null) {
            UcgRecoveryViewHolder holder = (UcgRecoveryViewHolder) holderSrc;
            // A note bean that is not an EcalendarTableDataRecordBean gets only its time set
            // below.
            if (1 == dataBean.lineType) { //笔记类型
                if (dataBean instanceof EcalendarTableDataRecordBean) {
                    EcalendarTableDataRecordBean recordBean = (EcalendarTableDataRecordBean) dataBean;
                    String picUrl = recordBean.getFirstPicturePath();
                    String content = ViewUtils.parseNoteText(dataBean.text);//内容
                    int picNum = recordBean.getPictureCount();
                    String title; //标题

                    // Title order: explicit title, then parsed text, then a picture-only label,
                    // then a voice-only label, then the no-title label. For example, a blank
                    // title, blank text, 0 voices and 3 pictures gives picNote, while 2 voices and
                    // 1 picture gives notitleNote.
                    if (StringUtils.isBlank(dataBean.title)) {
                        if (!StringUtils.isBlank(ViewUtils.parseNoteText(dataBean.text))) {
                            title = ViewUtils.parseNoteText(dataBean.text);
                        } else if (recordBean.getVoiceCount() <= 0 && picNum > 0) {
                            title = context.getString(R.string.picNote);
                        } else if (recordBean.getVoiceCount() > 0 && picNum <= 0) {
                            title = context.getString(R.string.voiceNote);
                        } else if (recordBean.getVoiceCount() > 0 || picNum > 0) {
                            title = context.getString(R.string.notitleNote);
                        } else
                            title = context.getString(R.string.notitleNote);
                    } else {
                        title = dataBean.title;
                    }

                    // The picture count and image start hidden and are shown again below,
                    // depending on picUrl and picNum.
                    holder.mUcgTypeTv.setText(context16.getResources().getString(R.string.note_str));
                    holder.mUgcPicNumTv.setVisibility(View.GONE);
                    holder.mUcgImg.setVisibility(View.GONE);
                    // A blank title already takes the parsed text, so the content line is hidden
                    // then. It shows only when there is an explicit title and the content is
                    // non-blank.
                    if (StringUtils.isBlank(dataBean.title)) {
                        holder.mUcgContentTv.setVisibility(View.GONE);
                    } else {
                        if (StringUtils.isBlank(content)) {
                            holder.mUcgContentTv.setVisibility(View.GONE);
                        } else {
                            holder.mUcgContentTv.setVisibility(View.VISIBLE);
                        }

                    }
                    if (StringUtils.isBlank(picUrl)) {
                        holder.mUcgImg.setVisibility(View.GONE);
                    } else {
                        holder.mUcgImg.setVisibility(View.VISIBLE);
                        ImageLoaderHolder.getInstance().loadUrl(getContext(),holder.mUcgImg, picUrl);
                    }
                    // The count is formatted into article_pic_count_title, so for example picNum 3
                    // passes "3".
                    if (picNum == 0)
                        holder.mUgcPicNumTv.setVisibility(View.GONE);
                    else {
                        holder.mUgcPicNumTv.setVisibility(View.VISIBLE);
                        holder.mUgcPicNumTv.setText(context16.getString(R.string.article_pic_count_title, String.valueOf(picNum)));
                    }

                    // A tinted bitmap is decoded from the drawable on every bind of a note that
                    // has voice.
                    if (recordBean.getVoiceCount() > 0) {
                        holder.mIvVoice.setVisibility(View.VISIBLE);
                        //图标着色
                        Bitmap srcBitmap = BitmapFactory.decodeResource(context16.getResources(), R.drawable.skin_tab_accout);
                        srcBitmap = ViewUtils.tintBitmap(srcBitmap, ContextCompat.getColor(context16, R.color.color_999999));
                        holder.mIvVoice.setImageBitmap(srcBitmap);
                    } else {
                        holder.mIvVoice.setVisibility(View.GONE);
                    }

                    // The content text is set even when the view is hidden, so the row never keeps
                    // a recycled item's text.
                    holder.mUcgContentTv.setText(content);
                    holder.mUcgTitleTv.setText(title);
                }
            } else if (8 == dataBean.lineType) {  //任务类型
                // A task row shows only its trimmed text as the title, or the no-title label when
                // that is blank; every extra view is hidden.
                holder.mUcgContentTv.setVisibility(View.GONE);
                holder.mUcgTitleTv.setText(StringUtils.isBlank(dataBean.text.trim()) ? context.getString(R.string.notitleNote) : dataBean.text.trim());
                holder.mUcgTypeTv.setText(context16.getResources().getString(R.string.task_str));
                holder.mIvVoice.setVisibility(View.GONE);
                holder.mUgcPicNumTv.setVisibility(View.GONE);
                holder.mUcgImg.setVisibility(View.GONE);
            } else if (2 == dataBean.lineType) { //纪念日类型
                holder.mUcgContentTv.setVisibility(View.GONE);
                holder.mIvVoice.setVisibility(View.GONE);
                holder.mUcgTitleTv.setText(StringUtils.isBlank(dataBean.text.trim()) ? context.getString(R.string.notitleNote) : dataBean.text.trim());
                holder.mUgcPicNumTv.setVisibility(View.GONE);
                holder.mUcgImg.setVisibility(View.GONE);
                // catId 1003, 1004 and 1005 pick the type label; any other value leaves the type
                // text unchanged.
                int dbCatid = dataBean.catId;
                if (dbCatid == 1003) {//生日
                    holder.mUcgTypeTv.setText(context16.getResources().getString(R.string.mine_bir_title));
                } else if (dbCatid == 1004) {//纪念日
                    holder.mUcgTypeTv.setText(context16.getResources().getString(R.string.festival_jinianri));
                } else if (dbCatid == 1005) {
                    holder.mUcgTypeTv.setText(context16.getResources().getString(R.string.catid_name6));
                }
            } else if (10 == dataBean.lineType) { //文章类型
                // An article bean that is not an EcalendarTableDataRecordBean gets only its time
                // set below.
                if (dataBean instanceof EcalendarTableDataRecordBean) {
                    ECalendarTableArticleBean articleBean = new ECalendarTableArticleBean();
                    holder.mIvVoice.setVisibility(View.GONE);
                    // The article JSON in dataBean.data fills articleBean.articles, which the two
                    // loops then scan.
                    articleBean.parseData(dataBean.data);

                    String text = "";
                    for (ArticleBean articleItme : articleBean.articles) {
                        if (TextUtils.equals("txt", articleItme.type)) {
                            text = articleItme.data;
                            break;
                        }
                    }
                    String imgUrl = "";
                    int imgCount = 0;
                    // imgUrl keeps the first non-blank image data, and every img entry is counted.
                    // For example, entries [txt "a", img "", img "u2", img "u3"] give text "a",
                    // imgUrl "u2" and imgCount 3.
                    for (ArticleBean articleItme : articleBean.articles) {
                        if (TextUtils.equals("img", articleItme.type)) {
                            if (StringUtils.isBlank(imgUrl)) {
                                imgUrl = articleItme.data;
                            }
                            imgCount++;
                        }
                    }
                    holder.mUcgTitleTv.setText(StringUtils.isBlank(dataBean.text) ? context16.getString(R.string.article_empty_title) : dataBean.text);
                    if (!StringUtils.isBlank(text)) {
                        holder.mUcgContentTv.setText(text);
                        holder.mUcgContentTv.setVisibility(View.VISIBLE);
                    } else {
                        holder.mUcgContentTv.setVisibility(View.GONE);
                    }

                    if (StringUtils.isBlank(imgUrl)) {
                        holder.mUcgImg.setVisibility(View.GONE);
                    } else {
                        holder.mUcgImg.setVisibility(View.VISIBLE);
                        ImageLoaderHolder.getInstance().loadUrl(getContext(),holder.mUcgImg, imgUrl);
                    }
                    if (imgCount == 0) {
                        holder.mUgcPicNumTv.setVisibility(View.GONE);
                    } else {
                        holder.mUgcPicNumTv.setVisibility(View.VISIBLE);
                        holder.mUgcPicNumTv.setText(context16.getString(R.string.article_pic_count_title, String.valueOf(imgCount)));
                    }
                    holder.mUcgTypeTv.setText(context16.getResources().getString(R.string.article_new_str));
                }
            }
            // Runs for every non-null data bean, whatever its lineType.
            holder.mUcgTimeTv.setText(dataBean.timeStr);
        }
    }

    /**
     * 回收站条目的holder
     */
    class UcgRecoveryViewHolder extends ItemViewHolder {
        /**
         * 标题
         */
        TextView mUcgTitleTv;
        /**
         * 内容
         */
        TextView mUcgContentTv;
        /**
         * 时间
         */
        TextView mUcgTimeTv;
        /**
         * 更多
         */
        ImageView mUcgMoreImg;
        /**
         * 图片
         */
        ImageView mUcgImg;
        /**
         * 类型
         */
        TextView mUcgTypeTv;
        /**
         * 有多少张图片
         */
        TextView mUgcPicNumTv;
        /**
         * Voice indicator; bindItem sets a tinted bitmap on it for notes that contain voice and
         * hides it otherwise.
         */
        ImageView mIvVoice;

        private UcgRecoveryViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Both ids go down the same path. The guard skips clicks without a listener and clicks
         * where getAdapterPosition is NO_POSITION or past the list end, which can happen while the
         * holder is detached or updates are pending.
         */
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.ucg_cl_parent:
                case R.id.ucg_more_img: {
                    if (UcgRecoveryAdapter.this.clickListener != null && getItems() != null && getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < getItems().size()) {
                        RecoveryUgcDataBean.RecoveryUgcItemData itemData = getItems().get(getAdapterPosition());
                        // The id reported is the item's own getId(), not anything read from its
                        // data bean.
                        long id = itemData.getId();
                        UcgRecoveryAdapter.this.clickListener.onItemClick(view,id,getAdapterPosition());
                    }
                }
                break;

            }
        }
    }

    public interface OnRecoveryItemClickListener{
        /**
         * ugcId is the clicked RecoveryUgcItemData's getId(), and position is the holder's adapter
         * position at click time.
         */
        void onItemClick(View view, long ugcId, int position);
    }

    /**
     * 设置监听
     */
    public void setRecoveryItemClickListener(OnRecoveryItemClickListener listener){
        // Replaces any earlier listener; passing null turns off click reporting.
        this.clickListener = listener;
    }
}
