/*
 * Feeds a list of articles into recycled ArticleItemView rows. Each row keeps its ArticleItemView
 * in the root view's tag, so a reused convertView skips inflation and is only rebound. The list
 * type and section index given here reach every row. The section id is wrapped once as JSON and
 * passed as the ad position params string on each bind.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ArticleBean> articles = new ArrayList<>();
    private int listType = 0;
    private JSONObject sectionParams = new JSONObject();//添加section_id上报广告

    private int sectionIndex;

    public ArticleAdapter(Activity aty, long sectionId, int listType, int sectionIndex) {
        activity = aty;
        this.listType = listType;
        this.sectionIndex = sectionIndex;

        try {
            sectionParams.put("section_id", sectionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller has to
     * trigger the refresh. A null list is tolerated: getCount then reports zero.
     */
    public void setArticles(ArrayList<ArticleBean> articles) {
        this.articles = articles;
    }

    @Override
    public int getCount() {
        return articles != null ? articles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= getCount()) {
            return null;
        }

        ArticleItemView view;
        // A view without a stored ArticleItemView is not reused; a new one is inflated and tagged
        // instead.
        if(convertView != null && convertView.getTag() != null){
            view = (ArticleItemView) convertView.getTag();
        }else{
            view = new ArticleItemView(activity, listType);
            convertView = view.getRootView();
            convertView.setTag(view);
        }
        view.bind(articles.get(position), position, articles.size(), sectionParams.toString(), sectionIndex);

        return convertView;
    }
}
