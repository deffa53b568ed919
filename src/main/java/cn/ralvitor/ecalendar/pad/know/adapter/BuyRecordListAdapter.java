/*
 * Shows bought articles in recycled ArticleItemView rows built with list type 3. Such rows hide
 * prices, skip trial labels on non-topic items and use the "-1.5." position prefix. Each row's
 * purchased dot is driven by KnowPrefs: it shows when getPage for the article id returns 1. The ad
 * position params carry a section_id of -1 and section index 0.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.pad.know.KnowPrefs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyRecordListAdapter extends BaseAdapter {
    private KnowPrefs readManager;
    private Activity activity;
    private ArrayList<ArticleBean> articles = new ArrayList<>();
    private JSONObject sectionParams = new JSONObject();//添加section_id上报广告

    public BuyRecordListAdapter(Activity activity) {
        this.activity = activity;
        try {
            sectionParams.put("section_id", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.readManager = KnowPrefs.getInstance(activity);
    }

    /**
     * Replaces the list without notifying the view; a null list makes getCount return zero.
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
        if(convertView != null && convertView.getTag() != null){
            view = (ArticleItemView) convertView.getTag();
        }else{
            view = new ArticleItemView(activity, 3);
            convertView = view.getRootView();
            convertView.setTag(view);
        }
        ArticleBean article = articles.get(position);

        // Looked up on every bind, so a recycled row reflects the stored value for its current
        // article rather than the one it showed before.
        boolean purchased = readManager.getPage(article.id) == 1;
        view.bind(article, position, articles.size(), sectionParams.toString(), 0 ,purchased);

        return convertView;
    }
}
