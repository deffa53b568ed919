/*
 * Shows a read-only article as a list of text paragraphs (type 1), images (type 2) and watcher
 * entries (type 3), each with an inner holder that caches its views once at creation.
 * onCreateViewHolder returns these holder classes so convert can cast by view type and fill them.
 * Text goes straight into a TextView. Images are sized from the bean's stored pixel width and
 * height before loading. Watcher rows show avatar, nick and formatted time, with a count header
 * only on the entry flagged first.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumWatchersBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class ArticleDetailAdapter extends BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder> {
    private Context mContext;

    public ArticleDetailAdapter(Context mContext) {
        super(new ArrayList<>());
        this.mContext = mContext;
        addItemType(2, R.layout.item_article_detail_img);
        addItemType(1, R.layout.item_article_detail_txt);
        addItemType(3, R.layout.item_article_wx_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleBean item) {
        // A null holder or item leaves the row as it is.
        if (helper == null || item == null) {
            return;
        }
        if (2 == helper.getItemViewType()) {
            ArticleImgViewHolder viewHolder = (ArticleImgViewHolder) helper;

            // Without both dimensions the layout's own size is kept, which also avoids dividing by
            // zero below.
            if (item.w != 0 && item.h != 0) {
                // This cast succeeds only when the image view is the row's root view, the one
                // RecyclerView gives its own LayoutParams.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.articleImg.getLayoutParams();
                // Width is the screen width less one 80px margin dimension, and height keeps the
                // image's aspect ratio, multiplying before the integer division so little is lost.
                // Example: screen 1080 and margin 80 give width 1000, and an 800 by 600 image
                // gives height 1000 * 600 / 800 = 750.
                params.width = AppConfig.screenWidth - mContext.getResources().getDimensionPixelSize(R.dimen.common_len_80px);
                params.height = params.width * item.h / item.w;
                viewHolder.articleImg.setLayoutParams(params);
            }

            viewHolder.articleImg.loadImage(item.data,R.drawable.shape_album_picture_add);
        } else if(1 == helper.getItemViewType()){
            ArticleTxtViewHolder viewHolder = (ArticleTxtViewHolder) helper;
            viewHolder.articleTxt.setText(item.data);
        } else if (3 == helper.getItemViewType()) {
            WatchersViewHolder viewHolder = (WatchersViewHolder) helper;
            // Watcher rows must carry a ListBean, which is a kind of ArticleBean; any other bean
            // of type 3 would fail this cast.
            AlbumWatchersBean.DataBean.ListBean bean= (AlbumWatchersBean.DataBean.ListBean) item;
            viewHolder.headImg.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
            // Only the entry flagged first shows the header with the watcher count; others hide it
            // so a recycled row does not keep a stale header.
            if (bean.isFirst()) {
                viewHolder.headerLayout.setVisibility(View.VISIBLE);
                viewHolder.watchNumberTxt.setText(mContext.getString(R.string.article_wx_title, bean.getCount()+""));
            } else {
                viewHolder.headerLayout.setVisibility(View.GONE);
            }
            viewHolder.headImg.loadImage(bean.getAvatar(),R.drawable.person_default);
            viewHolder.nameTxt.setText(bean.getNick());
            viewHolder.timeTxt.setText(ViewUtils.formatTime(bean.getCreate_time()));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new ArticleTxtViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_article_detail_txt, parent, false));
            case 2:
                return new ArticleImgViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_article_detail_img, parent, false));
            case 3:
                return new WatchersViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_article_wx_info, parent, false));
            default:
                // Unknown types get a plain BaseViewHolder, which convert leaves unfilled.
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    class ArticleTxtViewHolder extends BaseViewHolder {

        TextView articleTxt;

        public ArticleTxtViewHolder(View itemView) {
            super(itemView);
            articleTxt = (TextView) itemView.findViewById(R.id.article_txt);
        }
    }

    class ArticleImgViewHolder extends BaseViewHolder {

        private ETNetworkImageView articleImg;

        public ArticleImgViewHolder(View itemView) {
            super(itemView);
            articleImg = (ETNetworkImageView) itemView.findViewById(R.id.article_img);
        }
    }

    class WatchersViewHolder extends BaseViewHolder {
        private LinearLayout headerLayout;
        private TextView watchNumberTxt;
        private ETNetworkImageView headImg;
        private TextView nameTxt;
        private TextView timeTxt;

        public WatchersViewHolder(View itemView) {
            super(itemView);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.header_layout);
            watchNumberTxt = (TextView) itemView.findViewById(R.id.watch_number_txt);
            headImg = (ETNetworkImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            timeTxt = (TextView) itemView.findViewById(R.id.time_txt);
        }


    }
}
