/*
 * Base activity for the MVP screens. onCreate applies the theme, inflates getLayoutId, binds views
 * with ButterKnife and adds the activity to the application's activity stack. It then registers
 * with EventBus when the class carries @BusSubscriber, sets up the immersive status bar, creates
 * and attaches the presenter and view, and finally calls init, and onDestroy undoes each of these
 * steps. It also implements BaseView with a HUD obtained from HudManager, toasts, and a mapping
 * from server error codes to toasts and logout, plus helpers to hide the soft keyboard and finish
 * SmartRefresh states.
 */
package com.fenrevik.pmpspread.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.fenrevik.bottomsheetlibrary.util.event.BusSubscriber;
import com.fenrevik.bottomsheetlibrary.util.event.EventBusHelper;
import com.fenrevik.bottomsheetlibrary.util.event.EventMessage;
import com.fenrevik.pmpspread.BaseApplication;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.manager.HudManager;
import com.fenrevik.pmpspread.util.AccountUtil;
import com.fenrevik.pmpspread.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * activity 基类
 */

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends RxAppCompatActivity implements BaseView {

    private Unbinder mUnBinder;
    /**
     * View handed to the presenter; it stays null unless createView is overridden, and then no
     * attach happens.
     */
    private V view;
    private P presenter;
    /**
     * Obtained from HudManager on the first showLoading and kept for later calls and for
     * hideLoading.
     */
    public KProgressHUD hud;
    /**
     * Cached by hideSoftInput and cleared in onDestroy; hideKeyboard looks the service up fresh
     * instead.
     */
    private InputMethodManager imm;
    /**
     * Set in onDestroy so that a late showLoading, such as from a request finishing after the
     * screen closed, does nothing.
     */
    protected boolean destroyed = false;

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView for it to apply to the
        // inflated layout.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId()); // 具体的layout

        // Binding needs the content view in place, so it must follow setContentView.
        mUnBinder = ButterKnife.bind(this);
        // 添加到集合中
        BaseApplication.getInstance().getActivityStack().add(this);

        // Registration is keyed on the annotation of the concrete subclass, and onDestroy checks
        // the same annotation to unregister, which keeps the two calls paired.
        if (getClass().isAnnotationPresent(BusSubscriber.class)) {
            EventBusHelper.register(this);
        }

        if (useImmersionBar()) {
            initImmersionBar();
        }

        // 创建presenter和view, 并自动attach
        if (presenter == null) {
            presenter = createPresenter();
        }

        if (view == null) {
            view = createView();
        }

        // Attach needs both factories to return non-null, so a subclass that overrides only
        // createPresenter gets a presenter whose getView stays null.
        if (presenter != null && view != null) {
            presenter.attachView(view);
        }

        // init runs last, after binding and attach, so subclasses can use bound views and
        // getPresenter there.
        init();
    }

    /**
     * 是否使用沉浸式状态栏
     *
     * @return true
     */
    protected boolean useImmersionBar() {
        // Returning false skips the status bar setup here, its reapplication on configuration
        // change and its teardown in onDestroy.
        return true;
    }

    protected void initImmersionBar() {
        // On devices that support dark status bar font, a first pass forces light font. The second
        // init below always runs and applies the head_bg status bar colour.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, R.color.head_bg)
                    .statusBarDarkFont(false)
                    .init();
        }
        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.head_bg)
                .statusBarColor(R.color.head_bg)
                .init();
    }

    /**
     * 在BaseActivity里初始化布局的layout
     */
    public abstract int getLayoutId();

    public abstract void init();

    /**
     * 子类重写以提供view, onCreate中会自动attach到presenter
     */
    public V createView() {
        return null;
    }

    public P createPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is marked right after super.onDestroy so showLoading ignores later calls, and
        // the HUD is dismissed before the presenter loses its view.
        destroyed = true;
        hideLoading();
        if (presenter != null) {
            // detachView clears the presenter's view reference, so presenter code running after
            // this sees getView return null.
            presenter.detachView();
        }
        imm = null;
        if (useImmersionBar()) {
            ImmersionBar.with(this).destroy();
        }
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        if (getClass().isAnnotationPresent(BusSubscriber.class)) {
            EventBusHelper.unregister(this);
        }
        // 从集合中移除
        BaseApplication.getInstance().getActivityStack().remove(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the immersive bar after a configuration change, but without the explicit
        // status bar colour call made in initImmersionBar.
        super.onConfigurationChanged(newConfig);
        if (useImmersionBar()) {
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(this)
                        .fitsSystemWindows(true, R.color.head_bg)
                        .statusBarDarkFont(false)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .fitsSystemWindows(true, R.color.head_bg)
                        .init();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard after finish, using the window token of whichever view still has
        // focus.
        hideSoftInput();
    }

    // 点editText以外的地方隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so a tap
        // outside the field both dismisses the keyboard and reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                hideKeyboard(view);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle; the bounds are strict, so a touch exactly on an edge counts as outside. Example:
     * a field at left 100, top 200, size 300x50 gives right 400, bottom 250; a touch at (150, 230)
     * is inside and returns false, while one at (150, 260) is below 250 and returns true.
     */
    protected boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    protected void hideKeyboard(View view) {
        // Looks the service up on each call instead of using the cached imm field. The view is
        // non-null here because isShouldHideInput returns false for null.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideSoftInput() {
        View view = getCurrentFocus();

        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    public void showLoading(String hintTxt) {
        if (destroyed) return;
        // One HUD per activity: it is obtained once, then restyled and shown on each call. The
        // label falls back to the try_hard_loading string when hintTxt is null or empty.
        if (hud == null) {
            hud = HudManager.getInstance().obtainHud(this);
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
        // Does nothing when no HUD was created yet or it is already hidden.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    @Override
    public void onErrorCode(String code, String msg) {
        // The loading HUD is dismissed first, and code must not be null, since a switch on a null
        // String throws NullPointerException. Codes 1001, 1002 and 1006 show a toast and then run
        // handleAuthError, 1003 is silent, 2002 shows the server's own msg, other listed codes
        // show a fixed toast, and unlisted codes show nothing.
        hideLoading();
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
            case "2001":
                showToast("账号不存在");
                break;
            case "2002":
                showToast(msg);
                break;
            default:
                if (!TextUtils.isEmpty(msg)) {
                }
                break;
        }
    }

    protected void handleAuthError() {
        // The presenter hook runs first, then AccountUtil logs out using this activity as the
        // context.
        if (getPresenter() != null) {
            getPresenter().onAuthError();
        }
        AccountUtil.logout(this);
    }


    @Override
    public void showMessage(String msg) {
        // showMessage and onSuccess both end any loading HUD, so a presenter can call either one
        // as its final response.
        hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void onSuccess(Object data) {
        hideLoading();
    }

    protected void showToast(String msg) {
        // Null or empty messages are dropped here, so callers can pass server text without
        // checking it first.
        if (TextUtils.isEmpty(msg)){
            return;
        }
        ToastUtil.show(this, msg);
    }

    protected boolean isLoading(RefreshLayout refreshLayout) {
        // Reports only the load-more state; a null layout counts as not loading.
        if (refreshLayout != null) {
            return refreshLayout.getState() == RefreshState.Loading;
        }
        return false;
    }

    protected void finishRefreshOrLoad(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            // The state is read again after finishRefresh, so a layout in load-more is finished as
            // well; a null layout is ignored.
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
}
