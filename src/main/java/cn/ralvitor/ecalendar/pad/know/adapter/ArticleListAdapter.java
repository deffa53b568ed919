/*
 * Feeds a list with ArticleItemView rows for one topic and keeps a TransSectionsBean that mirrors
 * the articles as (id, section_type) pairs. setArticles replaces the list and rebuilds that
 * mirror. getView binds each row, stamps the row's index into the shared bean and passes its JSON
 * plus the topic id to the row. As a result every row carries the whole section list along with
 * its own position.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.TransSectionsBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.TransSectionsDataBean;

import java.util.ArrayList;

import org.json.JSONObject;

public class ArticleListAdapter extends BaseAdapter {

    private ArrayList<ArticleBean> articles = new ArrayList<>();
    private Activity activity;
    private long topicId = -1;
    private TransSectionsBean sectionsBean = new TransSectionsBean();
    /**
     * Holds {"topic_id": topicId}, and its string form is passed to every row in getView.
     */
    private JSONObject params = new JSONObject();

    public ArticleListAdapter(Activity a, long id) {
        activity = a;
        this.topicId = id;
        try {
            params.put("topic_id", topicId);
        } catch (Exception e) {
        }
    }

    private void syncSections() {
        // Only a non-empty list rebuilds the mirror, and dataList is cleared first so entries do
        // not pile up across calls.
        if (articles != null && articles.size() > 0) {
            sectionsBean.dataList.clear();
            for (int i = 0; i < articles.size(); i++) {
                ArticleBean article = articles.get(i);
                TransSectionsDataBean dataBean = new TransSectionsDataBean(article.id, article.section_type);
                sectionsBean.dataList.add(dataBean);
            }
        }
    }

    public void setArticles(ArrayList<ArticleBean> articles) {
        this.articles = articles;
        syncSections();
    }

    public TransSectionsBean getSectionsBean() {
        return sectionsBean;
    }

    @Override
    public int getCount() {
        return articles != null ? articles.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (index >= getCount()) {
            return null;
        }
        ArticleItemView av;
        // A recycled view without an ArticleItemView tag is treated as fresh and replaced.
        if (convertView == null || convertView.getTag() == null) {
            av = new ArticleItemView(activity, 2);
            convertView = av.getRootView();
            convertView.setTag(av);
        } else {
            av = (ArticleItemView) convertView.getTag();
        }
        av.bind(articles.get(index), index, articles.size(), params.toString());
        try {
            // The bean is shared by all rows, so its position must be set right before
            // serializing; for example, binding row 3 serializes current_position 3.
            sectionsBean.current_position = index;
            av.setExtra(TransSectionsBean.toJson(sectionsBean), topicId);
            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
