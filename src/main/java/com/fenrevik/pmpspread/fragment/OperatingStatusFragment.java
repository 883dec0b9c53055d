/*
 * Shows the power lines of one selected factory room as a paged list, and lets the user refresh,
 * page, poll and switch lines. loadData and onRefresh choose the room (head) from memory, from
 * factories cached in the database for the current user, or by fetching factories first. The
 * presenter then answers through showFactories, showLines, onSuccess and the failure and error
 * callbacks. Each presenter request uses its Local variant when BaseApplication.localMode is set.
 * All these callbacks share page, head, powerLines and the adapter, and statusUpdatable holds back
 * list redraws while a switch request is outstanding.
 */
package com.fenrevik.pmpspread.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.fenrevik.bottomsheetlibrary.util.event.BusSubscriber;
import com.fenrevik.bottomsheetlibrary.util.event.EventBusHelper;
import com.fenrevik.bottomsheetlibrary.util.event.EventMessage;
import com.fenrevik.pmpspread.BaseApplication;
import com.fenrevik.pmpspread.OperatingStatusListener;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.activity.MainActivity;
import com.fenrevik.pmpspread.activity.PowerLineDetailsActivity;
import com.fenrevik.pmpspread.adapter.OperatingStatusAdapter;
import com.fenrevik.pmpspread.base.BaseFragment;
import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;
import com.fenrevik.pmpspread.contract.OperatingStatusContract;
import com.fenrevik.pmpspread.db.DbManager;
import com.fenrevik.pmpspread.db.ElectricFactoryDao;
import com.fenrevik.pmpspread.entity.ElectricFactory;
import com.fenrevik.pmpspread.entity.ElectricRoom;
import com.fenrevik.pmpspread.entity.OperatingOuter;
import com.fenrevik.pmpspread.entity.OperatingStatusHead;
import com.fenrevik.pmpspread.entity.PowerLine;
import com.fenrevik.pmpspread.entity.PowerlineToOperatingEventBean;
import com.fenrevik.pmpspread.presenter.OperatingStatusPresenter;
import com.fenrevik.pmpspread.util.Logger;
import com.fenrevik.pmpspread.util.PasswordUtil;
import com.fenrevik.pmpspread.util.PreferenceUtil;
import com.fenrevik.pmpspread.widget.CircleImageView;
import com.fenrevik.pmpspread.widget.ConfirmDialog;
import com.fenrevik.pmpspread.widget.InputDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 运行状态界面
 */

@BusSubscriber
public class OperatingStatusFragment extends BaseFragment implements OperatingStatusContract.View,
    OperatingStatusAdapter.OperatingStatusItemClickListener, OperatingStatusListener, OnRefreshLoadMoreListener {
  /**
   * Assigned by OperatingStatusFragment_ViewBinding from the inflated layout and set back to null
   * by its unbind, so these views are usable only while the fragment's view exists.
   */
  @BindView(R.id.refreshlayout) RefreshLayout refreshLayout;
  @BindView(R.id.recyclerview) RecyclerView recyclerView;
  @BindView(R.id.ll_no_data) LinearLayout llNoData;

  /**
   * Passed to PowerLineDetailsActivity.start when a line row is opened.
   */
  private final int requestCode = 1002;
  /**
   * Holds only the latest page or result received, replaced by showLines and onSuccess; the
   * adapter keeps the accumulated rows. loadData checks it to tell whether anything has been
   * loaded yet.
   */
  private List<PowerLine> powerLines;
  /**
   * Mirrors the "setting_auto_update" preference, re-read in initView, onResume and loadData. When
   * true, polling keeps the list current and pull-to-refresh is switched off.
   */
  boolean autoUpdate = false;
  /**
   * Lets showMessage show only the first network error after each onSuccess, which sets it back to
   * true.
   */
  boolean networkErrorPending = true;
  /**
   * One-based index of the last page loaded. onLoadMore raises it before the request, the failure
   * and error callbacks lower it again, and refresh and a head change reset it to 1.
   */
  int page = 1;
  final int pageSize = 20;
  /**
   * Delay in milliseconds passed to autoRefresh before the refresh starts.
   */
  final int refreshDelay = 10;
  private int defaultPageSize = 20;
  /**
   * The selected factory and room whose factory id and rid every line request uses; the adapter
   * also shows it as the list header.
   */
  OperatingStatusHead head;
  OperatingStatusAdapter adapter;
  /**
   * While this is null or empty, onRefresh fetches factories instead of lines.
   */
  List<ElectricFactory> factories;
  ElectricFactoryDao dao;
  /**
   * The line whose switch dialog was opened last; onPasswordChecked reads its di, tg_id and device
   * name.
   */
  PowerLine selectedLine;
  /**
   * Counter written into the first line's status by onSuccess. It runs 1 to 9999 and then restarts
   * at 0.
   */
  private long statusTick = 0L;
  /**
   * Set to false by onPasswordChecked and back to true by the three switch callbacks; while false,
   * onSuccess stores results but does not redraw the list.
   */
  private boolean statusUpdatable = true;
  /**
   * Both dialog references are kept so that onDestroyView, and for the password dialog
   * onSwitchSuccess, can dismiss them.
   */
  InputDialog passwordDialog;
  ConfirmDialog permissionDeniedDialog;

  @Override public BasePresenter createPresenter() {
    return newPresenter();
  }

  @Override public BaseView createView() {
    return asView();
  }

  /**
   * Also called from onPause, so the presenter stops its poll both when the page is
   * hidden and when it is paused.
   */
  @Override protected void onUserInvisible() {
    Logger.log("app OperatingStatusFragment", "onInvisible 被调用");
    if (getPresenter() != null) {
      if (BaseApplication.localMode) {
        ((OperatingStatusContract.Presenter) getPresenter()).stopPollingLocal();
      } else {
        ((OperatingStatusContract.Presenter) getPresenter()).stopPolling();
      }
    }
  }

  /**
   * super.onPause runs first, then the poll is stopped through onUserInvisible.
   */
  @Override public void onPause() {
    super.onPause();
    Logger.log("app OperatingStatusFragment", "onPause 被调用");
    onUserInvisible();
  }

  @Override public void onResume() {
    // Re-reading the preference here lets a change made in settings take effect the next time the
    // page resumes, without recreating the fragment.
    autoUpdate = PreferenceUtil.getInstance().getBoolean("setting_auto_update", false);
    super.onResume();
    Logger.log("app OperatingStatusFragment", "onResume 被调用 自动刷新 = " + autoUpdate);
  }

  /**
   * Works in one of three cases. If lines and a head are present, it only makes sure an adapter
   * exists and starts polling. If only a head is present, it triggers a delayed refresh. If
   * neither is present, it builds a head from the first room of the user's first cached factory
   * and then refreshes. With no stored user id (-1) it returns after setting the refresh switch.
   */
  @Override protected void loadData() {
    autoUpdate = PreferenceUtil.getInstance().getBoolean("setting_auto_update", false);
    if (autoUpdate) {
      refreshLayout.setEnableRefresh(false);
    } else {
      refreshLayout.setEnableRefresh(true);
    }
    // With nothing loaded yet, pull-to-refresh stays on even under auto-update, so the user can
    // still get a first load.
    if (null == powerLines || powerLines.isEmpty()) {
      refreshLayout.setEnableRefresh(true);
    }
    if (powerLines != null && powerLines.size() > 0 && head != null) {
      if (adapter == null) {
        createAdapter();
      }
      if (autoUpdate) {
        // Auto-update is started only when the presenter reports no poll running. It reloads from
        // page 1 everything loaded so far: at page 3 that is 3 * 20 = 60 rows in one request.
        if (!((OperatingStatusContract.Presenter) getPresenter()).isPolling()) {
          refreshLayout.setEnableRefresh(false);
          if (BaseApplication.localMode) {
            ((OperatingStatusContract.Presenter) getPresenter()).startPollingLocal(head.getFactory_id(), head.getRid(), 1,
                page * pageSize, false, false);
          } else {
            ((OperatingStatusContract.Presenter) getPresenter()).startPolling(head.getFactory_id(), head.getRid(), 1,
                page * pageSize, false, false);
          }
        }
      }
    } else {
      if (head != null) {
        if (adapter == null) {
          createAdapter();
        } else {
          adapter.setHead(head);
        }
        // autoRefresh calls onRefresh after the delay. If factories is still null, that fetches
        // factories first.
        refreshLayout.autoRefresh(refreshDelay);
      } else {
        if (dao == null) {
          dao = DbManager.getInstance().getDaoSession().getElectricFactoryDao();
        }
        int userId = PreferenceUtil.getInstance().getInt("userId", -1);
        if (userId == -1) return;
        // Only factories saved by showFactories for this user id are found here.
        List<ElectricFactory> list = dao.queryBuilder().where(ElectricFactoryDao.Properties.userId.eq(userId)).list();
        if (null != list && list.size() > 0) {
          factories = new ArrayList<>(list);
          ElectricFactory factory = factories.get(0);
          if (factory != null) {
            List<ElectricRoom> rooms = factory.getElectricRoomList();
            if (rooms != null && !rooms.isEmpty()) {
              ElectricRoom room = rooms.get(0);
              if (room != null) {
                // The head comes from the first room of the first cached factory.
                head = new OperatingStatusHead(room.getFactory_id(), room.getFactory_name(), room.getCategory_id(),
                    room.getCategory_name(), room.getRid());
                if (adapter == null) {
                  createAdapter();
                } else {
                  adapter.setHead(head);
                }
                refreshLayout.autoRefresh(refreshDelay);
              }
            }
          }
        } else {
          // No cached factories: the refresh reaches onRefresh with factories null, which asks the
          // presenter for them.
          refreshLayout.autoRefresh(refreshDelay);
        }
      }
    }
  }

  public OperatingStatusContract.Presenter newPresenter() {
    // The presenter is built with the hosting activity; createPresenter delegates here.
    return new OperatingStatusPresenter(getActivity());
  }

  public OperatingStatusContract.View asView() {
    return this;
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_operating_status;
  }

  /**
   * Load-more starts disabled and is turned on by showLines only when a page reports it is not the
   * last. The fragment handles both refresh and load-more gestures.
   */
  @Override public void initView(View view) {
    autoUpdate = PreferenceUtil.getInstance().getBoolean("setting_auto_update", false);
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setOnRefreshLoadMoreListener(this);
  }

  /**
   * Handles a page of lines. A null result only disables load-more. A non-empty page stores the
   * price, applies the local switch state, hides the empty view, adds the rows, sets load-more
   * from lastPage and starts polling under auto-update. An empty page clears the list and shows
   * the empty view.
   */
  @Override public void showLines(Object result) {
    super.onSuccess(result);
    OperatingOuter outer = (OperatingOuter) result;
    if (outer == null) {
      refreshLayout.setEnableLoadMore(false);
      return;
    }
    boolean lastPage = outer.isLastPage();
    powerLines = outer.getPowerLineList();
    if (powerLines != null && powerLines.size() > 0) {
      // The first line's electricity price is saved as text under "setting_price".
      PreferenceUtil.getInstance().putString("setting_price", TextUtils.isEmpty(Double.toString(
              powerLines.get(0).getElec_price())) ? "1.0" :
              Double.toString(powerLines.get(0).getElec_price()), false);
      applySwitchState();
      if (llNoData.getVisibility() == View.VISIBLE) {
        llNoData.setVisibility(View.GONE);
      }
      // When isLoading reports the layout is loading more, the page is appended; otherwise it
      // replaces the list.
      if (isLoading(refreshLayout)) {
        // ensureAdapter returns false when it has just built the adapter from these same lines, so
        // the append or set is skipped and the rows are not added twice.
        if (ensureAdapter(powerLines)) {
          adapter.appendLines(powerLines, (LinearLayoutManager) recyclerView.getLayoutManager());
        }
      } else {
        if (ensureAdapter(powerLines)) {
          adapter.setLines(powerLines, (LinearLayoutManager) recyclerView.getLayoutManager());
        }
      }
      if (lastPage) {
        refreshLayout.setEnableLoadMore(false);
      } else {
        refreshLayout.setEnableLoadMore(true);
      }
      // Same start rule as in loadData: with page 2 loaded, the poll asks for rows 1 to 40 as a
      // single page of 2 * 20.
      if (autoUpdate) {
        if (!((OperatingStatusContract.Presenter) getPresenter()).isPolling()) {
          if (BaseApplication.localMode) {
            ((OperatingStatusContract.Presenter) getPresenter()).startPollingLocal(head.getFactory_id(), head.getRid(), 1,
                page * pageSize, false, false);
          } else {
            ((OperatingStatusContract.Presenter) getPresenter()).startPolling(head.getFactory_id(), head.getRid(), 1,
                page * pageSize, false, false);
          }
        }
      }
    } else {
      refreshLayout.setEnableLoadMore(false);
      if (adapter != null) {
        adapter.clearLines();
      }
      llNoData.setVisibility(View.VISIBLE);
    }
    finishRefreshOrLoad(refreshLayout);
  }

  /**
   * Only in local mode: copies the switch state saved from the details screen onto
   * the first line, when one was saved (not -1).
   */
  private void applySwitchState() {
    if (!BaseApplication.localMode) {
      return;
    }
    int switchDi = PreferenceUtil.getInstance().getInt("SWITCH_POWER_LINE_1_KEY", -1);
    if (switchDi != -1) {
      PowerLine item = powerLines.get(0);
      if (item != null) {
        item.setDi(switchDi);
      }
    }
  }

  /**
   * Returns true when an adapter already existed. On false it has just created one holding
   * powerLines, so the caller must not add them again. Unlike createAdapter, it shows the list and
   * hides the empty view only when the list was not visible.
   */
  private boolean ensureAdapter(List<PowerLine> powerLines) {
    if (adapter == null) {
      if (recyclerView.getVisibility() != View.VISIBLE) {
        recyclerView.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);
      }
      recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
      adapter = new OperatingStatusAdapter(powerLines, head);
      adapter.setOnItemClickListener(this);
      recyclerView.setHasFixedSize(false);
      ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
      recyclerView.setAdapter(adapter);
      return false;
    }
    return true;
  }

  /**
   * A failure status from a line request rolls back the page, ends the gesture, and replaces the
   * list with the empty view unless that view is already showing.
   */
  @Override public void showLinesFailure(String status, String msg) {
    super.onErrorCode(status, msg);
    // A failed load-more gives back the page onLoadMore counted up.
    if (isLoading(refreshLayout)) page--;
    finishRefreshOrLoad(refreshLayout);
    if (llNoData.getVisibility() != View.VISIBLE) {
      if (adapter != null) {
        adapter.clearLines();
      }
      llNoData.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showLinesError(String msg) {
    if (isLoading(refreshLayout)) page--;
    finishRefreshOrLoad(refreshLayout);
    super.showMessage(msg);
  }

  /**
   * In local mode a "-1" status also shows the message as a toast, on top of the base handling.
   */
  @Override public void onPasswordFailure(String status, String msg) {
    super.onErrorCode(status, msg);
    if (BaseApplication.localMode) {
      if ("-1".equals(status)) {
        showToast(msg);
      }
    }
  }

  @Override public void onPasswordError(String msg) {
    super.showMessage(msg);
  }

  /**
   * Handles the factory list. When it is empty, the fragment ends the refresh and shows the empty
   * view. Otherwise it removes null factories and rooms, stamps the user id on each factory and
   * the factory id and name on each room, and saves them all in one transaction. It then takes the
   * first room of the first factory as head, posts event 1001 with it and loads page 1.
   */
  @Override public void showFactories(Object result) {
    List<ElectricFactory> factories = (List<ElectricFactory>) result;
    this.factories = factories;
    if (factories == null || factories.isEmpty()) {
      finishRefreshing();
      if (llNoData.getVisibility() != View.VISIBLE) {
        recyclerView.setVisibility(View.GONE);
        llNoData.setVisibility(View.VISIBLE);
      }
      return;
    }
    if (dao == null) {
      dao = DbManager.getInstance().getDaoSession().getElectricFactoryDao();
    }
    int userId = PreferenceUtil.getInstance().getInt("userId", -1);
    // Removes every null entry, so the loop can read each factory without a null check.
    factories.removeAll(Collections.singleton(null));
    for (int i = 0; i < factories.size(); ++i) {
      ElectricFactory factory = factories.get(i);
      factory.setUserId(userId);
      List<ElectricRoom> rooms = factory.getElectricRoomList();
      if (rooms != null && !rooms.isEmpty()) {
        rooms.removeAll(Collections.singleton(null));
        for (ElectricRoom room : rooms) {
          room.setFactory_id(factory.getFactory_id());
          room.setFactory_name(factory.getFactory_name());
        }
      }
    }
    // insertOrReplace overwrites rows that already exist with the same key, so refetching does not
    // add duplicates.
    dao.insertOrReplaceInTx(factories);
    // Relies on the first factory having a non-empty room list with a non-null first room.
    ElectricRoom room = factories.get(0).getElectricRoomList().get(0);
    head = new OperatingStatusHead(room.getFactory_id(), room.getFactory_name(), room.getCategory_id(),
        room.getCategory_name(), room.getRid());
    if (adapter == null) {
      createAdapter();
    } else {
      adapter.setHead(head);
    }
    EventBusHelper.post(new EventMessage(1001, head));
    if (getPresenter() != null) {
      if (BaseApplication.localMode) {
        ((OperatingStatusContract.Presenter) getPresenter()).loadLinesLocal(head.getFactory_id(), head.getRid(), 1, pageSize,
            false, false);
      } else {
        ((OperatingStatusContract.Presenter) getPresenter()).loadLines(head.getFactory_id(), head.getRid(), 1, pageSize,
            false, false);
      }
    }
  }

  @Override public void showFactoriesError(String msg) {
    super.showMessage(msg);
    finishRefreshing();
    // Event 1002 carries the current head, which is still null if no factory was ever loaded.
    EventBusHelper.post(new EventMessage(1002, head));
  }

  @Override public void showFactoriesFailure(String status, String msg) {
    super.onErrorCode(status, msg);
    finishRefreshing();
    EventBusHelper.post(new EventMessage(1002, head));
  }

  /**
   * Acts only when the layout is actually refreshing, and ends that refresh marked as not
   * successful.
   */
  private void finishRefreshing() {
    if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
      refreshLayout.finishRefresh(false);
    }
  }

  /**
   * Replaces the whole list with each result rather than appending, and re-arms the network error
   * message. An empty result shows the empty view. While a switch request is outstanding it
   * returns after updating the status counter, leaving the rows as they were until a switch
   * callback sets statusUpdatable again.
   */
  @Override public void onSuccess(Object result) {
    super.onSuccess(result);
    networkErrorPending = true;
    OperatingOuter outer = (OperatingOuter) result;
    if (outer == null) return;
    powerLines = outer.getPowerLineList();
    if (powerLines == null || powerLines.isEmpty()) {
      if (llNoData.getVisibility() != View.VISIBLE) {
        if (adapter != null) {
          adapter.clearLines();
        }
        llNoData.setVisibility(View.VISIBLE);
      }
      return;
    }
    applySwitchState();
    if (llNoData.getVisibility() != View.GONE) {
      llNoData.setVisibility(View.GONE);
    }
    // Example: when the counter reaches 10000 it is reset, so the value written after 9999 is 0.
    ++statusTick;
    if (statusTick >= 10000L) {
      statusTick = 0L;
    }
    // The first line's status changes on every result, even when the other data is unchanged.
    powerLines.get(0).setStatus(statusTick);
    if (!statusUpdatable) return;
    if (adapter == null) {
      createAdapter();
    } else {
      adapter.setLines(powerLines, (LinearLayoutManager) recyclerView.getLayoutManager());
    }
    // Pull-to-refresh is switched off after each result handled here.
    refreshLayout.setEnableRefresh(false);
    finishRefreshOrLoad(refreshLayout);
  }

  /**
   * Always builds a new adapter from the current powerLines and head. powerLines can still be null
   * when loadData calls this before any page has arrived.
   */
  private void createAdapter() {
    recyclerView.setVisibility(View.VISIBLE);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    adapter = new OperatingStatusAdapter(powerLines, head);
    adapter.setOnItemClickListener(this);
    recyclerView.setHasFixedSize(false);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Beyond the base handling it ends the gesture. On page 1 it clears the list and shows the empty
   * view; on later pages it keeps the rows already shown.
   */
  @Override public void onErrorCode(String status, String msg) {
    super.onErrorCode(status, msg);
    Logger.log("app OperatingStatusFragment", "fail status = " + status + "msg = " + msg);
    finishRefreshOrLoad(refreshLayout);
    if (page == 1) {
      if (llNoData.getVisibility() != View.VISIBLE) {
        if (adapter != null) {
          adapter.clearLines();
        }
        llNoData.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Only the first network error is shown until the next onSuccess. When nothing is loaded, it
   * turns pull-to-refresh back on so the user can retry. showLinesError calls the base method
   * directly and is not held back this way.
   */
  @Override public void showMessage(String networkError) {
    finishRefreshOrLoad(refreshLayout);
    if (networkErrorPending) {
      super.showMessage(networkError);
      networkErrorPending = false;
      if (refreshLayout != null && (null == powerLines || powerLines.isEmpty())) {
        refreshLayout.setEnableRefresh(true);
      }
      Logger.log("app OperatingStatusFragment", "networkError error = " + networkError);
    }
  }

  @Override public void onSwitchSuccess(int position, int state) {
    if (passwordDialog != null) {
      passwordDialog.dismiss();
      passwordDialog = null;
    }
    super.onSuccess(null);
    if (adapter != null) {
      // Flips the row from the state reported by the switch request: state 1 sets the row to 0,
      // and any other value sets it to 1. The toast reports a close for state 0 and an open
      // otherwise.
      adapter.setLineState(position, state == 1 ? 0 : 1);
    }
    showToast(state == 0 ? "成功合闸" : "成功分闸");
    statusUpdatable = true;
  }

  @Override public void onSwitchFailure(String code, String message, int di) {
    super.onErrorCode(code, message);
    // Both failure paths allow list redraws again without changing the row.
    statusUpdatable = true;
  }

  @Override public void onSwitchError(String message, int di) {
    super.showMessage(message);
    statusUpdatable = true;
  }

  /**
   * Uses selectedLine and head as set when the switch dialog opened, so both must be non-null
   * here. The pending flag is cleared again by the showSwitch callbacks.
   */
  @Override public void onPasswordChecked(String password, int position) {
    if (getPresenter() != null) {
      statusUpdatable = false;
      if (BaseApplication.localMode) {
        ((OperatingStatusContract.Presenter) getPresenter()).switchLineLocal(selectedLine.getDi(), selectedLine.getTg_id(),
            selectedLine.getDevice_name(), false, false, head.getFactory_id(), password,
            position);
      } else {
        ((OperatingStatusContract.Presenter) getPresenter()).switchLine(selectedLine.getDi(), selectedLine.getTg_id(),
            selectedLine.getDevice_name(), false, false, head.getFactory_id(), password, position);
      }
    } else {
      showToast("请求失败, 请重新启动app");
    }
  }

  /**
   * Ignores null and the head already selected, compared by rid and factory id, and relies on
   * this.head being set. A new head stops any poll and resets the page to 1. It then either polls
   * the first 20 rows or loads page 1.
   */
  @Override public void onHeadSelected(OperatingStatusHead head) {
    if (head == null) return;
    if (head.getRid() == this.head.getRid() && head.getFactory_id() == this.head.getFactory_id()) return;
    this.head = head;
    if (adapter != null) {
      adapter.setHead(this.head);
    }
    if (getPresenter() != null) {
      showLoading("");
      if (BaseApplication.localMode) {
        ((OperatingStatusContract.Presenter) getPresenter()).stopPollingLocal();
      } else {
        ((OperatingStatusContract.Presenter) getPresenter()).stopPolling();
      }
      page = 1;
      if (autoUpdate) {
        if (BaseApplication.localMode) {
          ((OperatingStatusContract.Presenter) getPresenter()).startPollingLocal(this.head.getFactory_id(), this.head.getRid(), 1,
              page * pageSize, false, false);
        } else {
          ((OperatingStatusContract.Presenter) getPresenter()).startPolling(this.head.getFactory_id(), this.head.getRid(), 1,
              page * pageSize, false, false);
        }
      } else {
        if (BaseApplication.localMode) {
          ((OperatingStatusContract.Presenter) getPresenter()).loadLinesLocal(this.head.getFactory_id(), this.head.getRid(), page,
              pageSize, false, false);
        } else {
          ((OperatingStatusContract.Presenter) getPresenter()).loadLines(this.head.getFactory_id(), this.head.getRid(), page,
              pageSize, false, false);
        }
      }
    }
  }

  /**
   * The header row opens the factory drawer with this fragment as the listener, which needs the
   * host to be MainActivity. On a line row, a CircleImageView opens the switch dialog or the
   * permission dialog; any other view opens the details screen.
   */
  @Override public void onItemClick(View itemView, int position) {
    if (adapter == null) return;
    if (itemView.getId() == R.id.rl_item_operating_status_head) {
      if (getActivity() != null) {
        ((MainActivity) getActivity()).toggleFactoryDrawer(this);
      }
    } else {
      PowerLine powerLine = adapter.getLine(position);
      if (powerLine == null) return;
      if (itemView instanceof CircleImageView) {
        if (BaseApplication.getInstance().getSwitchPermission()) {
          showSwitchDialog(powerLine, position);
        } else {
          showPermissionDenied();
        }
      } else {
        // Example: category "A" and device description "B" give the location "A/B".
        String location = head.getCategory_name() + "/" + powerLine.getDevice_desc();
        PowerLineDetailsActivity.start(getActivity(), location, powerLine.getDevice_name(), powerLine.getTg_id(),
            powerLine.getPanel_id(), powerLine.getDi(), head.getFactory_id(), position, requestCode,
            powerLine.getDevice_id());
      }
    }
  }

  /**
   * Stores the line for onPasswordChecked and titles the dialog by its di: 1 asks about opening,
   * anything else about closing. An empty password shows a toast and keeps the dialog open.
   * Otherwise the password is encrypted with PasswordUtil and sent for checking together with the
   * row position.
   */
  public void showSwitchDialog(PowerLine powerLine, final int position) {
    if (getActivity() == null) return;
    selectedLine = powerLine;
    int switchState = powerLine.getDi();
    passwordDialog = new InputDialog(getActivity(), false);
    passwordDialog.setTitleText(
        switchState == 1 ? "您要进行的是分闸操作？" : "您要进行的是合闸操作？");
    passwordDialog.setListener(new InputDialog.PasswordDialogListener() {
      @Override public void onConfirm(String msg) {
        if (TextUtils.isEmpty(msg)) {
          showToast("请输入密码");
          return;
        }
        if (getPresenter() != null) {
          if (BaseApplication.localMode) {
            ((OperatingStatusContract.Presenter) getPresenter()).checkPasswordLocal(PasswordUtil.encrypt(msg), position);
          } else {
            ((OperatingStatusContract.Presenter) getPresenter()).checkPassword(PasswordUtil.encrypt(msg), position);
          }
        }
      }

      @Override public void onDismiss(boolean isDismiss) {

      }

      @Override public void onCancel(String msg) {
        // Dropping the reference here keeps onDestroyView and onSwitchSuccess from dismissing a
        // dialog that was cancelled.
        passwordDialog = null;
      }
    });
    if (passwordDialog != null && !passwordDialog.isShowing()) {
      passwordDialog.show();
    }
  }

  /**
   * One-button dialog; both of its callbacks dismiss it and clear the field.
   */
  public void showPermissionDenied() {
    if (getActivity() == null) return;
    permissionDeniedDialog = new ConfirmDialog(getActivity(), "您没有操作权限, 请提升权限再执行此操作", true);
    permissionDeniedDialog.setHideCancel(true);
    permissionDeniedDialog.setCallback(new ConfirmDialog.ConfirmDialogListener() {
      @Override public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        permissionDeniedDialog = null;
      }

      @Override public void onCancel(Dialog dialog) {
        dialog.dismiss();
        permissionDeniedDialog = null;
      }
    });
    if (permissionDeniedDialog != null && !permissionDeniedDialog.isShowing()) {
      permissionDeniedDialog.show();
    }
  }

  /**
   * Dialogs are dismissed before super.onDestroyView so none outlives the view, and the fragment
   * stops receiving bus events.
   */
  @Override public void onDestroyView() {
    if (permissionDeniedDialog != null) {
      permissionDeniedDialog.dismiss();
      permissionDeniedDialog = null;
    }
    if (passwordDialog != null) {
      passwordDialog.dismiss();
      passwordDialog = null;
    }
    EventBusHelper.unregister(this);
    super.onDestroyView();
  }

  /**
   * Pre-increments page so the request asks for the next page: from page 1 it requests page 2. If
   * the request fails, the page is lowered back to 1.
   */
  @Override public void onLoadMore(RefreshLayout refreshLayout) {
    if (getPresenter() != null) {
      if (BaseApplication.localMode) {
        ((OperatingStatusContract.Presenter) getPresenter()).loadLinesLocal(head.getFactory_id(), head.getRid(), ++page, pageSize,
            false, false);
      } else {
        ((OperatingStatusContract.Presenter) getPresenter()).loadLines(head.getFactory_id(), head.getRid(), ++page, pageSize,
            false, false);
      }
    }
  }

  /**
   * Resets to page 1. Without cached factories it fetches them, and showFactories then loads the
   * lines; otherwise it reloads page 1 for the current head.
   */
  @Override public void onRefresh(RefreshLayout refreshLayout) {
    page = 1;
    if (factories == null || factories.isEmpty()) {
      if (getPresenter() != null) {
        if (BaseApplication.localMode) {
          ((OperatingStatusContract.Presenter) getPresenter()).loadFactoriesLocal(false, false);
        } else {
          ((OperatingStatusContract.Presenter) getPresenter()).loadFactories(false, false);
        }
      }
      return;
    }
    if (getPresenter() != null) {
      if (BaseApplication.localMode) {
        ((OperatingStatusContract.Presenter) getPresenter()).loadLinesLocal(head.getFactory_id(), head.getRid(), 1, pageSize,
            false, false);
      } else {
        ((OperatingStatusContract.Presenter) getPresenter()).loadLines(head.getFactory_id(), head.getRid(), 1, pageSize,
            false, false);
      }
    }
  }

  @Override public void onReceiveEvent(EventMessage event) {
    // 1003: switch state changed on the details screen, 1004: reload the list
    if (event != null && event.getCode() == 1003) {
      PowerlineToOperatingEventBean eventBean = (PowerlineToOperatingEventBean) event.getData();
      if (eventBean != null) {
        int currentDi = eventBean.getCurrentDi(), position = eventBean.getItemPosition();
        // The row is updated only when both the position and the di are set; in local mode the di
        // is saved even when it is -1, which applySwitchState then ignores.
        if (position != -1 && currentDi != -1 && adapter != null) {
          adapter.setLineState(position, currentDi);
        }
        if (BaseApplication.localMode) {
          PreferenceUtil.getInstance().putInt("SWITCH_POWER_LINE_1_KEY", currentDi, false);
        }
      }
    } else if (event != null && event.getCode() == 1004 && adapter != null) {
      adapter.refresh();
    }
  }
}
