/*
 * Lets the user choose an album module. Types are shown as a flex-box header above a list of
 * modules. ModulePresenter does the loading and calls back through the AlbumTypeView methods to
 * show types, modules or a load error. Selecting a type asks the presenter for its modules,
 * tapping a module row opens a preview activity, and a successful preview result is handed back to
 * the presenter with the current list. The menu button saves through the presenter according to
 * the extra_from source, then leaves.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumTypeBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.component.widget.CustomFlexBox;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.tools.album.component.adapter.AlbumTypeFlexAdapter;
import cn.ralvitor.ecalendar.pad.tools.album.component.adapter.ModuleListAdapter;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.ModulePresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumTypeView;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumModuleSelectActivity extends BaseActivity<ModulePresenter, AlbumTypeView> implements AlbumTypeView,
  BaseQuickAdapter.OnItemClickListener, ModuleListAdapter.OnModuleClickListener, AlbumTypeFlexAdapter.TypeSelectListener,
  LoadingView.OnRetryListener {
  /**
   * -1 when the intent has no extra_from; only 1 and 2 cause a save in onMenuClick.
   */
  private int fromSource;
  private AlbumTypeFlexAdapter typeAdapter;
  private ModuleListAdapter moduleAdapter;
  RecyclerView               mRecyclerView;
  LoadingView                mErrorView;
  private CustomFlexBox headerFlexBox;

  private void initViews() {
    StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
    setTitle("");
    setMenuText(R.string.finish);
    mErrorView.setClicklistener(this);
    // The parent is passed only for layout parameters; attachToRoot is false because the adapter
    // adds the view as its header.
    View headerView = getLayoutInflater().inflate(R.layout.layout_album_type_view, (ViewGroup) mRecyclerView
      .getParent(), false);
    headerFlexBox = (CustomFlexBox) headerView.findViewById(R.id.common_recycler_view);
    typeAdapter = new AlbumTypeFlexAdapter(this);
    typeAdapter.setListener(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    // With no item animator, new data replaces the list without change animations.
    mRecyclerView.setItemAnimator(null);
    // Starts empty; rows arrive through showTypeModules.
    moduleAdapter = new ModuleListAdapter(new ArrayList<>());
    moduleAdapter.setListener(this);
    moduleAdapter.setOnItemClickListener(this);
    mRecyclerView.setAdapter(moduleAdapter);
    moduleAdapter.addHeaderView(headerView);
    Intent intent = getIntent();
    // Stays -1 when there is no intent or no extra_module_id, and that value goes to the presenter
    // unchanged.
    long moduleId = -1;
    if (intent != null) {
      moduleId = intent.getLongExtra("extra_module_id", -1);
      fromSource = intent.getIntExtra("extra_from", -1);
    }
    presenter.initModuleType(moduleId);
  }

  @Override
  public void showTypeLoading() {
    // Only refreshes the current rows; no loading indicator is shown here.
    moduleAdapter.notifyDataSetChanged();
  }

  @Override
  protected Class<ModulePresenter> getPresenterClass() {
    return ModulePresenter.class;
  }

  @Override
  protected Class<AlbumTypeView> getModelClass() {
    return AlbumTypeView.class;
  }

  @Override
  public void onTypeSelected(AlbumTypeBean item, int position) {
    typeAdapter.setSelectedPosition(position);
    headerFlexBox.refresh();
    presenter.handleTypeSelect(item);
  }

  @Override
  public void onModuleClick(ModuleBean moduleBean) {
    // The presenter gets the whole current list along with the tapped module.
    presenter.handleModuleUse(moduleAdapter.getData(), moduleBean);
  }

  @Override
  public void onMenuClick() {
    // Source 1 saves and reports RESULT_OK to the caller, source 2 saves with no result, and any
    // other source just exits.
    if (fromSource == 1) {
      presenter.saveNewAlbumModule();
      setResult(RESULT_OK);
    } else if (fromSource == 2) {
      presenter.saveNewAlbumModule();
    }
    exitActivity();
  }

  @Override
  public void onRetry() {
    // The list is made visible again before the types are requested, undoing onTypeLoadFailed.
    mRecyclerView.setVisibility(View.VISIBLE);
    mErrorView.hideLoading();
    presenter.requestType();
  }

  @Override
  public void onTypeLoadFailed() {
    mErrorView.showError();
    mRecyclerView.setVisibility(View.GONE);
  }

  @Override
  public void showTypeModules(List<ModuleBean> modules) {
    mErrorView.hideLoading();
    mRecyclerView.setVisibility(View.VISIBLE);
    moduleAdapter.setNewData(modules);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 257 is the request code passed to AlbumPreviewActivity.start in onItemClick.
    if (RESULT_OK == resultCode && 257 == requestCode) {
      presenter.handleHotModuleSelect(moduleAdapter.getData());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_album_module);
    ButterKnife.bind(this);
    initViews();
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Position 0 is ignored; any other position is lowered by one before it is used as the preview
    // start index.
    if (position > 0) {
      List<ModuleBean> subModules = moduleAdapter.getData();
      // The preview reads the modules from AlbumDataManager rather than from intent extras.
      AlbumDataManager.getInstance().setSubModules(subModules);
      AlbumPreviewActivity.start(this, position - 1, 257, 258);
    }
  }

  @Override
  public void showAlbumTypes(List<AlbumTypeBean> typeBeans) {
    mErrorView.hideLoading();
    mRecyclerView.setVisibility(View.VISIBLE);
    typeAdapter.setTypes(typeBeans);
    // The adapter is attached to the flex box only after the types are set.
    headerFlexBox.setAdapter(typeAdapter);
  }

}
