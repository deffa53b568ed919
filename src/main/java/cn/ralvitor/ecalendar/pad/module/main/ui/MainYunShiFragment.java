/*
 * Hosts a YunShiDetailPage inside an observable scroll view; the page is built once, the first
 * time the view is inflated. Activity results with request code 0 are passed to the page's
 * onRefresh, and scroll events go to a MainYunShiScrollListener created with this fragment.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.feature.main.presenter.YunShiAdapter;
import cn.ralvitor.ecalendar.pad.mine.view.FansView;
import cn.ralvitor.ecalendar.pad.tools.almanac.YunShiDetailPage;
import cn.ralvitor.ecalendar.pad.tools.astro.ObservableScrollView;
import cn.ralvitor.padcalendar.R;

public class MainYunShiFragment extends BaseFragment<YunShiAdapter, FansView> implements FansView {

    LinearLayout mYunShiLayout;
    ObservableScrollView mScrollView;

    private View rootView;
    /**
     * Not private, unlike rootView; it stays null until initYunShi runs.
     */
    YunShiDetailPage yunShiView;

    @Override
    protected Class<YunShiAdapter> getPresenterClass() {
        return YunShiAdapter.class;
    }

    @Override
    protected Class<FansView> getModelClass() {
        return FansView.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_yun_shi, container, false);
            ButterKnife.bind(this, rootView);
            initYunShi();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is forwarded, and only once the page exists; other codes end after
        // super.
        if (requestCode == 0) {
            if (yunShiView != null) {
                yunShiView.onRefresh(requestCode, resultCode);
            }
        }
    }

    private void initYunShi() {
        // The page receives this fragment as its second argument; its root view is then added to
        // the bound container.
        yunShiView = new YunShiDetailPage(getActivity(), this, true);
        mYunShiLayout.addView(yunShiView.getRootView());
        mScrollView.setScrollViewListener(new MainYunShiScrollListener(this));
    }
}
