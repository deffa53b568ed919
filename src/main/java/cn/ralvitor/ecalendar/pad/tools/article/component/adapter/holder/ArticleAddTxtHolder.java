/*
 * Binds one text block in the article editor, showing its content and the insert-above and
 * insert-below buttons according to the row's place in the list. When the sensitive-content result
 * carries a text entry, the hits are painted in the color_d03d3d resource within the content and
 * an error icon appears; otherwise the plain text shows. setListener wires the row's buttons and
 * the text itself to this holder, and onClick forwards the view id with the item's data index to
 * the DateChangeListener.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.tools.article.callback.DateChangeListener;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ArticleAddTxtHolder extends BaseViewHolder implements View.OnClickListener{
    DateChangeListener listener;
    BaseQuickAdapter adapter;

    private View rootView;
    public ArticleAddTxtHolder(View itemView,BaseQuickAdapter adapter) {
        super(itemView);
        context=itemView.getContext();

        this.adapter=adapter;
        this.rootView=itemView;
        contentText= (TextView) itemView.findViewById(R.id.tv_content);
        insertUpView= (ImageView) itemView.findViewById(R.id.img_insert_up);
        insertDownView= (ImageView) itemView.findViewById(R.id.img_insert_down);
        errorImageView= (ImageView) itemView.findViewById(R.id.img_error);
    }

    private Context context;
    private TextView contentText;
    private ImageView insertUpView;
    private ImageView insertDownView;
    private ImageView errorImageView;

    public void bind(ArticleBean bean){
        // The first data item sits at adapter position 1 and the last at the data size. With four
        // items, position 1 shows only insert-down, position 4 only insert-up, and positions 2 and
        // 3 show both; with one item neither shows, so a lone block gets no insert buttons.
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
        // Only a text entry matters here; an image entry in sensitiveInfo leaves this block
        // unflagged.
        if(sensitiveInfo!=null&&sensitiveInfo.txt!=null) {
            // Both branches set the text and the icon, so a recycled row never keeps highlights or
            // an error icon from its previous item.
            contentText.setText(StringUtils.highlightKeywords(bean.data, sensitiveInfo.txt.hits, ContextCompat.getColor(context, R.color.color_d03d3d)));
            errorImageView.setVisibility(View.VISIBLE);
        }else {
            contentText.setText(bean.data);
            errorImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delete:
                // getAdapterPosition() - 1 is the data index, so adapter position 1 reports index
                // 0.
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
            case R.id.tv_content:
                listener.onDateChanged(R.id.tv_content,getAdapterPosition()-1);
                break;
        }
    }
    public void setListener(DateChangeListener listener) {
        this.listener = listener;
        rootView.findViewById(R.id.img_delete).setOnClickListener(this);
        rootView.findViewById(R.id.img_insert_up).setOnClickListener(this);
        rootView.findViewById(R.id.img_insert_down).setOnClickListener(this);
        rootView.findViewById(R.id.rl_add_photo).setOnClickListener(this);
        rootView.findViewById(R.id.rl_add_txt).setOnClickListener(this);
        // Tapping the content itself reports tv_content, the one id this holder sends that the
        // photo holder does not.
        rootView.findViewById(R.id.tv_content).setOnClickListener(this);
    }
}
