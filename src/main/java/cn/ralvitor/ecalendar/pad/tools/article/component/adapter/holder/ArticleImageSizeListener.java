/*
 * Image-load callback that records the loaded bitmap's width and height into the given
 * ArticleBean; a failed load changes nothing, so w and h keep their previous values.
 */
package cn.ralvitor.ecalendar.pad.tools.article.component.adapter.holder;

import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;
import cn.ralvitor.eloader.image.ETNetImageView;

class ArticleImageSizeListener implements ETNetImageView.OnImageLoadListener {
    final ArticleAddPhotoHolder holder;
    final ArticleBean bean;

    ArticleImageSizeListener(ArticleAddPhotoHolder holder, ArticleBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onLoadSuccess(ETNetImageView view) {
        bean.w=view.getImageBitmap().getWidth();
        bean.h=view.getImageBitmap().getHeight();
    }

    @Override
    public void onLoadFailed(ETNetImageView view, String imageUrl) {

    }
}
