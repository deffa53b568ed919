/*
 * Binds one photo block in the article editor, showing or hiding the insert-above and insert-below
 * buttons by the row's place in the list and flagging the block when its sensitive-content result
 * has an image entry. The picture is loaded with a listener that writes the loaded bitmap's size
 * back into the bean. Clicks are wired only once setListener runs, and each click then reports the
 * clicked view id and the item's data index to the DateChangeListener.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.article.callback.DateChangeListener;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ArticleAddPhotoHolder extends BaseViewHolder implements View.OnClickListener{
    DateChangeListener listener;
    BaseQuickAdapter adapter;

    private View rootView;
    public ArticleAddPhotoHolder(View itemView,BaseQuickAdapter adapter) {
        super(itemView);
        this.rootView=itemView;
        context=itemView.getContext();

        this.adapter=adapter;
        imageView= (ETNetworkImageView) itemView.findViewById(R.id.et_image_view);
        insertUpView= (ImageView) itemView.findViewById(R.id.img_insert_up);
        insertDownView= (ImageView) itemView.findViewById(R.id.img_insert_down);
        errorImageView= (ImageView) itemView.findViewById(R.id.img_error);
        errorView=itemView.findViewById(R.id.error_view);
    }

    private Context context;
    private ETNetworkImageView imageView;
    private ImageView insertUpView;
    private ImageView insertDownView;
    private ImageView errorImageView;
    private View errorView;

    public void bind(ArticleBean bean){
        // Positions count from 1 for the first data item and reach the data size for the last, so
        // one row sits ahead of the data. Example with three items: position 1 hides insert-up,
        // position 3 hides insert-down and position 2 shows both, while a single item hides both.
        if (adapter.getData().size() == 1) {
            insertUpView.setVisibility(View.GONE);
            insertDownView.setVisibility(View.GONE);
        } else {
            if (getAdapterPosition() == 1) {
                insertUpView.setVisibility(View.GONE);
                insertDownView.setVisibility(View.VISIBLE);
            } else if (getAdapterPosition() == adapter.getData().size()) {
                insertUpView.setVisibility(View.VISIBLE);
                insertDownView.setVisibility(View.GONE);
            } else {
                insertUpView.setVisibility(View.VISIBLE);
                insertDownView.setVisibility(View.VISIBLE);
            }
        }

        ArticleShareResultBean.ArticleShareInfo.SensitiveContent sensitiveInfo=bean.sensitiveInfo;
        // Both error views follow the image result only; a text hit alone leaves them hidden.
        if(sensitiveInfo!=null&&sensitiveInfo.img!=null) {
            errorImageView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.VISIBLE);
        }else {
            errorImageView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }

        // The listener fills bean.w and bean.h from the loaded bitmap, the fields
        // ArticleDetailAdapter reads to size image rows.
        imageView.loadImage(bean.data, -1, new ArticleImageSizeListener(this,bean));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_image_view:
                // Subtracting 1 turns the adapter position into the data index, e.g. position 3
                // reports index 2.
                listener.onDateChanged(R.id.et_image_view,getAdapterPosition()-1);
                break;
            case R.id.img_delete:
                listener.onDateChanged(R.id.img_delete,getAdapterPosition()-1);
                break;
            case R.id.img_insert_down:
                listener.onDateChanged(R.id.img_insert_down,getAdapterPosition()-1);
                break;
            case R.id.img_insert_up:
                listener.onDateChanged(R.id.img_insert_up,getAdapterPosition()-1);
                break;
            case R.id.rl_add_photo:
                listener.onDateChanged(R.id.rl_add_photo,getAdapterPosition()-1);
                break;
            case R.id.rl_add_txt:
                listener.onDateChanged(R.id.rl_add_txt,getAdapterPosition()-1);
                break;
        }
    }
    public void setListener(DateChangeListener listener) {
        this.listener = listener;
        // Handlers are attached here rather than in the constructor, so a click can only reach
        // onClick after listener has been set; repeated calls just replace the same handler.
        rootView.findViewById(R.id.img_delete).setOnClickListener(this);
        rootView.findViewById(R.id.img_insert_up).setOnClickListener(this);
        rootView.findViewById(R.id.img_insert_down).setOnClickListener(this);
        rootView.findViewById(R.id.rl_add_photo).setOnClickListener(this);
        rootView.findViewById(R.id.rl_add_txt).setOnClickListener(this);
        rootView.findViewById(R.id.et_image_view).setOnClickListener(this);
    }
}
