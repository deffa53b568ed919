/*
 * Lists the editable blocks of an article, inflating a photo row for view type 2 and a text row
 * for type 1, each backed by its own holder that receives this adapter so it can read the data
 * size. A DateChangeListener set here is handed to every holder in convert, which is also where
 * the holders wire their click handlers, so rows bound before setListener is called stay without
 * clicks until they are bound again.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;
import cn.ralvitor.ecalendar.pad.tools.article.callback.DateChangeListener;
import cn.ralvitor.ecalendar.pad.tools.article.component.adapter.holder.ArticleAddPhotoHolder;
import cn.ralvitor.ecalendar.pad.tools.article.component.adapter.holder.ArticleAddTxtHolder;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class AdjustArticleItemAdapter extends BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder> {
    private Context mContext;
    private DateChangeListener listener;
    public void setListener(DateChangeListener listener) {
        this.listener = listener;
    }
    public AdjustArticleItemAdapter(Context mContext) {
        super(new ArrayList<>());
        this.mContext = mContext;

        // Type ids 2 and 1 must agree with the switch in onCreateViewHolder, since convert casts
        // the holder according to that type.
        addItemType(2, R.layout.item_article_add_photo);
        addItemType(1, R.layout.item_article_add_txt);
    }
    @Override
    protected void convert(BaseViewHolder helper, ArticleBean item) {
        if(2==helper.getItemViewType()){
            ArticleAddPhotoHolder holder=(ArticleAddPhotoHolder)helper;
            holder.bind(item);
            if(listener!=null)
                holder.setListener(listener);
        }else if(1==helper.getItemViewType()){
            ArticleAddTxtHolder  holder=(ArticleAddTxtHolder)helper;
            holder.bind(item);
            if(listener!=null)
                holder.setListener(listener);
        }
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new ArticleAddTxtHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_article_add_txt, parent, false),this);
            case 2:
                return new ArticleAddPhotoHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_article_add_photo, parent, false),this);
            default:
                    // Other types fall back to a plain BaseViewHolder, which convert leaves
                    // untouched.
                    return super.onCreateViewHolder(parent, viewType);
        }
    }
}
