/*
 * Fragment counterpart of BaseActivity. onCreateView inflates getLayoutId, binds ButterKnife,
 * stores the host activity as context, registers @BusSubscriber classes with EventBus, creates and
 * attaches the presenter, and then calls initView, while onDestroyView reverses the binding,
 * presenter and bus steps. Lazy loading comes from combining onViewCreated with the user-visible
 * hint: loadData runs only once the view exists and the fragment is shown, and it runs again on
 * resume. The BaseView methods mirror the activity's HUD, toast and error-code handling, and
 * callPhone dials a number only when the CALL_PHONE permission is already granted.
 */
package com.fenrevik.pmpspread.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.fenrevik.bottomsheetlibrary.util.event.BusSubscriber;
import com.fenrevik.bottomsheetlibrary.util.event.EventBusHelper;
import com.fenrevik.bottomsheetlibrary.util.event.EventMessage;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.manager.HudManager;
import com.fenrevik.pmpspread.util.AccountUtil;
import com.fenrevik.pmpspread.util.ErrorUtil;
import com.fenrevik.pmpspread.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类
 */

public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends RxFragment implements BaseView {

    private Unbinder mUnBinder;
    private V view;
    private P presenter;

    protected boolean destroyed = false;

    /**
     * Mirrors the last value given to setUserVisibleHint and is read by onUserVisible.
     */
    protected boolean userVisible;
    /**
     * True between onViewCreated and onDestroyView, so a visibility hint that arrives before the
     * view exists does not load data.
     */
    private boolean viewCreated;
    public KProgressHUD hud;
    /**
     * Host activity captured in onCreateView; it is null before the first view is created.
     */
    public Context context;

    public P getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(getLayoutId(), container, false);
        mUnBinder = ButterKnife.bind(this, rootView);
        context = getActivity();
        // Same pairing as BaseActivity: @BusSubscriber fragments are registered here and
        // unregistered in onDestroyView.
        if (getClass().isAnnotationPresent(BusSubscriber.class)) {
            EventBusHelper.register(this);
        }

        if (presenter == null) {
            presenter = createPresenter();
        }

        if (view == null) {
            view = createView();
        }

        // Attach depends on the presenter and the inflated root, so whatever createView returned,
        // null included, is passed to attachView.
        if (presenter != null && rootView != null) {
            presenter.attachView(view);
        }

        // initView receives the root after binding and attach, so bound fields and getPresenter
        // are usable there.
        initView(rootView);
        return rootView;
    }

    public abstract P createPresenter();

    public abstract V createView();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it, then updates userVisible and calls the
        // matching hook. This can happen before the view exists; onUserVisible then skips loading,
        // and onResume retries it.
        if (getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }

    protected abstract void onUserInvisible();

    protected void onUserVisible() {
        // 视图已创建且对用户可见时才加载数据
        if (viewCreated && userVisible) {
            loadData();
        }
    }

    protected abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        // Replays a true hint on resume, so a fragment whose hint was set before its view existed
        // loads data once the view is up.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared first so that a hint arriving after the view is gone does not call loadData.
        viewCreated = false;
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (getClass().isAnnotationPresent(BusSubscriber.class)) {
            EventBusHelper.unregister(this);
        }
    }

    @Override
    public void showLoading(String hintTxt) {
        if (destroyed) return;
        if (hud == null) {
            // The HUD is built with the host activity as its context, so while the activity's own
            // HUD is showing, HudManager hands back that same instance.
            hud = HudManager.getInstance().obtainHud(getActivity());
        }
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(TextUtils.isEmpty(hintTxt) ? getString(R.string.try_hard_loading) : hintTxt)
                .setCancellable(true) // 允许取消
                .setAnimationSpeed(2)
                .setDimAmount(0.3f)
                .show();
    }

    @Override
    public void hideLoading() {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    @Override
    public void onErrorCode(String code, String msg) {
        hideLoading();
        // Uses the same mapping as BaseActivity for codes 1001 to 1012, but has no 2001 or 2002
        // case, so those fall to default and show nothing; code must be non-null.
        switch (code) {
            case "1001":
                showToast("无权限");
                handleAuthError();
                break;
            case "1002":
                showToast("授权过期");
                handleAuthError();
                break;
            case "1006":
                showToast("没有登录权限, 请联系后台管理员");
                handleAuthError();
                break;
            case "1003":
                break;
            case "1004":
                showToast("网络异常");
                break;
            case "1005":
                showToast("用户名或密码错误，请重新输入");
                break;
            case "1007":
                showToast("查找不到对应数据");
                break;
            case "1008":
                showToast("地址路径错误");
                break;
            case "1009":
                showToast("服务器内部错误");
                break;
            case "1010":
                showToast("操作失败");
                break;
            case "1011":
                showToast("数据获取异常");
                break;
            case "1012":
                showToast("没有操作权限");
                break;
            default:
                if (!TextUtils.isEmpty(msg)) {
                }
                break;

        }
    }

    protected void handleAuthError() {
        if (getPresenter() != null) {
            // The presenter hook runs first, then AccountUtil logs out with the host activity.
            getPresenter().onAuthError();
        }
        AccountUtil.logout(getActivity());
    }


    @Override
    public void showMessage(String msg) {
        hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void onSuccess(Object object) {
        hideLoading();
    }


    protected void showToast(String msg) {
        // There is no empty check here, unlike BaseActivity.showToast, though showMessage filters
        // empty text before calling it.
        ToastUtil.show(getActivity(), msg);
    }

    protected boolean isRefreshing(RefreshLayout refreshLayout) {
        // A null layout reports false here and in isLoading.
        if (refreshLayout != null) {
            return refreshLayout.getState() == RefreshState.Refreshing;
        }
        return false;
    }

    protected boolean isLoading(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            return refreshLayout.getState() == RefreshState.Loading;
        }
        return false;
    }

    protected void finishRefreshOrLoad(RefreshLayout refreshLayout) {
        // The state is rechecked after finishRefresh so a layout in load-more is also finished; a
        // null layout is ignored.
        if (refreshLayout != null) {
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true);
            }
            if (refreshLayout.getState() == RefreshState.Loading) {
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    /**
     * 接收到分发到事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
    }

    /**
     * 接收到分发的粘性事件
     *
     * @param event 粘性事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyEvent(EventMessage event) {
    }

    protected void callPhone(Activity act, String phone) {
        // 拨打电话
        try {
            // Builds an ACTION_CALL intent for the tel: number. It starts only when CALL_PHONE is
            // already granted and otherwise returns silently without asking for the permission.
            // act is used only for the permission check, and any exception while building or
            // starting shows an error toast and goes to ErrorUtil.
            Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
            //判断有无权限
            if (ActivityCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(phoneIntent);
        } catch (Exception e) {
            showToast("电话号码错误");
            ErrorUtil.handle(e);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

}
