/*
 * Shows one power line and its outlets in a list, loads their data through the line contract's
 * presenter, and lets the user switch the line or an outlet after entering a password. init reads
 * the launch extras and chooses a mode. When di is non-zero and auto update is on, it starts
 * presenter polling, which answers in onSuccess. Otherwise it starts a pull-to-refresh, which
 * answers in showResult. Switch taps go through a confirm dialog, then checkPassword,
 * onPasswordChecked and switchDevice, and end in the onSwitch callbacks;
 * BaseApplication.localMode picks the presenter method variant at every step. Leaving
 * the screen posts the latest currentDi and the caller's item position as an event.
 */
package com.fenrevik.pmpspread.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrevik.bottomsheetlibrary.util.event.EventBusHelper;
import com.fenrevik.bottomsheetlibrary.util.event.EventMessage;
import com.fenrevik.pmpspread.BaseApplication;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.adapter.OperatingStatusDetailsAdapter;
import com.fenrevik.pmpspread.base.BaseActivity;
import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;
import com.fenrevik.pmpspread.contract.OperatingPowerLineContract;
import com.fenrevik.pmpspread.entity.OperatingStatusDetails;
import com.fenrevik.pmpspread.entity.PowerLineBean;
import com.fenrevik.pmpspread.entity.PowerOutlet;
import com.fenrevik.pmpspread.entity.PowerlineToOperatingEventBean;
import com.fenrevik.pmpspread.presenter.OperatingPowerLinePresenter;
import com.fenrevik.pmpspread.util.PasswordUtil;
import com.fenrevik.pmpspread.util.PreferenceUtil;
import com.fenrevik.pmpspread.widget.CircleImageView;
import com.fenrevik.pmpspread.widget.ConfirmDialog;
import com.fenrevik.pmpspread.widget.InputDialog;
import com.fenrevik.pmpspread.widget.RippleView;
import com.fenrevik.pmpspread.widget.SwitchButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.ObservableTransformer;

import java.util.List;

/**
 * 供电线路详细信息
 */
public class PowerLineDetailsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        OperatingPowerLineContract.View, OperatingStatusDetailsAdapter.OnItemClickListener, OnRefreshListener{

    /**
     * The bound view fields below are filled by PowerLineDetailsActivity_ViewBinding and set back
     * to null by its unbind.
     */
    @BindView(R.id.tv_top_header_title)
    TextView tv_top_header_title;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.ib_right)
    ImageButton ibRight;
    @BindView(R.id.refreshlayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.rippleview_operating_status_details)
    RippleView rippleView;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.ll_network_error_retry)
    LinearLayout llRetry;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    /**
     * Both lists are replaced on every non-null result; index 0 of lineList holds the line's
     * switch value as a string, and index 1 receives the status counter.
     */
    private List<OperatingStatusDetails> lineList;
    private List<PowerOutlet> outletList;

    private OperatingStatusDetailsAdapter adapter;
    private PowerLineBean powerLine;
    private int factoryId;
    private int deviceId;
    private String deviceName;
    private String tgId;
    private int panelId;

    /**
     * The switch last toggled by the user, captured in onCheckedChanged.
     */
    SwitchButton currentSwitch;

    /**
     * 权限提示dialog
     */
    ConfirmDialog permissionDialog;
    /**
     * The dialogs are kept in fields so that onSwitchSuccess and onDestroy can dismiss them; a
     * field is null when its dialog was cancelled or dismissed.
     */
    InputDialog lineConfirmDialog, outletConfirmDialog;
    /**
     * Used when opening the outlet details screen and checked again in onActivityResult to match
     * its reply.
     */
    private final int requestCode = 1001;
    /**
     * Raised by one on each non-empty result and reset at 10000: after 9999 loads it is 9999, and
     * the next load makes it 10000, which is reset to 0.
     */
    private long statusCounter = 0;
    /**
     * controlIdle is false from onPasswordChecked until a switch callback; while it is false
     * onSuccess leaves the adapter alone. autoUpdateEnabled comes from the "setting_auto_update"
     * preference.
     */
    private boolean controlIdle = true,
            autoUpdateEnabled = false;
    /**
     * Line switch state: set from the "di" extra (default 0), from polled data, from stored
     * preferences, from switch results and from an opened outlet; finishWithResult reports it.
     */
    private int currentDi = -1;
    /**
     * Lets showMessage show only one message until the next result resets it to true.
     */
    private boolean canShowError = true;
    /**
     * Caller's list position, read from the extras and only sent back in finishWithResult.
     */
    private int itemPosition = -1;

    /**
     * All arguments except requestCode become extras read by init; requestCode goes only to
     * startActivityForResult.
     */
    public static void start(Activity activity, String detailsTitle, String deviceName, String tgId, int panelId, int di, int factoryId, int itemPosition, int requestCode, int deviceId) {
        Intent i = new Intent(activity, PowerLineDetailsActivity.class);
        i.putExtra("detailsTitle", detailsTitle);
        i.putExtra("deviceName", deviceName);
        i.putExtra("tgId", tgId);
        i.putExtra("panelId", panelId);
        i.putExtra("di", di);
        i.putExtra("factoryId", factoryId);
        i.putExtra("itemPosition", itemPosition);
        i.putExtra("deviceId", deviceId);
        activity.startActivityForResult(i, requestCode);

    }

    /****************************V-P******************************/
    @Override
    public BaseView createView() {
        // Returning this makes this activity the OperatingPowerLineContract.View that receives the
        // presenter's callbacks.
        return asView();
    }

    @Override
    public BasePresenter createPresenter() {
        // Every getPresenter() cast to OperatingPowerLineContract.Presenter here relies on this
        // returning OperatingPowerLinePresenter.
        return newPresenter();
    }
    /****************************V-P******************************/

    /************************生命周期*****************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_powerline_details;

    }

    /**
     * Reads the launch extras and starts either polling or a first pull-to-refresh.
     */
    @Override
    public void init() {
        ibRight.setVisibility(View.GONE);
        Intent i = getIntent();
        // With no intent there is nothing to show, so the screen closes at once.
        if (i == null) {
            finish();
            return;
        }

        String title = i.getStringExtra("detailsTitle");
        tv_top_header_title.setText(TextUtils.isEmpty(title) ? "" : title);

        deviceName = i.getStringExtra("deviceName");
        tgId = i.getStringExtra("tgId");
        // Missing int extras fall back to -1, except di, which falls back to 0.
        panelId = i.getIntExtra("panelId", -1);
        factoryId = i.getIntExtra("factoryId", -1);
        deviceId = i.getIntExtra("deviceId", -1);

        autoUpdateEnabled = PreferenceUtil.getInstance().getBoolean("setting_auto_update", false);
        currentDi = i.getIntExtra("di", 0);
        itemPosition = i.getIntExtra("itemPosition", -1);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);

        // Polling mode, e.g. di 1 with auto update on: pull-to-refresh is turned off and the
        // presenter poll is started with currentDi. With di 0 or auto update off, autoRefresh
        // below fires onRefresh instead.
        if (currentDi != 0 && autoUpdateEnabled) {
            refreshLayout.setEnableRefresh(false);

            if (getPresenter() != null) {
                // localMode picks one of two presenter variants; the same choice
                // repeats in every presenter call in this class.
                if (BaseApplication.localMode) {
                    ((OperatingPowerLineContract.Presenter) getPresenter()).startPollingLocal(deviceName, tgId, panelId, deviceId, false, true, currentDi);
                } else {
                    ((OperatingPowerLineContract.Presenter) getPresenter()).startPolling(deviceName, tgId, panelId, deviceId, false, true, currentDi);
                }
            }

        } else {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onPause() {
            super.onPause();
            if (getPresenter() != null) {
                if (BaseApplication.localMode) {
                    ((OperatingPowerLineContract.Presenter) getPresenter()).release();
                } else {
                    ((OperatingPowerLineContract.Presenter) getPresenter()).stopPolling();
                }
            }

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Repeats init's polling start, but it is skipped while isPolling() is true, so a resume
        // right after init does not start a second one.
        if (currentDi != 0 && autoUpdateEnabled) {
            refreshLayout.setEnableRefresh(false);

            if (getPresenter() != null && !((OperatingPowerLineContract.Presenter) getPresenter()).isPolling()) {

                if (BaseApplication.localMode) {
                    ((OperatingPowerLineContract.Presenter) getPresenter()).startPollingLocal(deviceName, tgId, panelId, deviceId, false, true, currentDi);
                } else {
                    ((OperatingPowerLineContract.Presenter) getPresenter()).startPolling(deviceName, tgId, panelId, deviceId, false, true, currentDi);
                }

            }
        }

    }

    /*************************网络提示界面回调****************************/
    @Override
    public void onSuccess(Object o) {
        super.onSuccess(o);

        canShowError = true;

        powerLine = (PowerLineBean) o;

        if (powerLine != null) {
            //界面数据重新设置
            lineList = powerLine.getLineList();
            outletList = powerLine.getOutletList();

            // When both lists are null or empty, the empty view replaces the list and the method
            // returns before the refresh-finish step at its end.
            if ((lineList == null || lineList.isEmpty()) && (outletList == null || outletList.isEmpty())) {
                if (recyclerView.getVisibility() != View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }

                return;
            }

            if (llNoData.getVisibility() != View.GONE) {
                llNoData.setVisibility(View.GONE);
            }

            // Wraps the counter at 10000 and writes it into the second line row; a list with fewer
            // than two rows gets no counter.
            statusCounter = statusCounter + 1;
            if (statusCounter >= 10000) {
                statusCounter = 0;
            }

            if (lineList != null && lineList.size() > 1) {
                lineList.get(1).setStatus(statusCounter);
            }

            // Stored switch states are applied to the new lists before they are bound, so a value
            // saved locally wins over the server value.
            syncStoredSwitchStates();

            //recycler的数据source在一些情况下应该不变更
            if (!controlIdle) {
                return;
            }

            rippleView.setCentered(true);
            rippleView.animateRipple(0, 0);
            rippleView.setRippleOverlay(false);

            // The first result builds the adapter, and later results only swap its data.
            if (adapter == null) {
                initRecyclerView(lineList, outletList);
            } else {
                adapter.setDetailsAndOutlets(lineList, outletList);
            }

        } else {
            // A null result shows the empty view if it is not already visible.
            if (llNoData.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
        }

        // After a successful pull, pull-to-refresh is turned off; only showMessage,
        // the two-argument showMessage and showLoadError turn it back on.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(true);
            refreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public void onErrorCode(String errorCode, String msg) {
        super.onErrorCode(errorCode, msg);


    }

    @Override
    public void showMessage(String message) {
        if (canShowError) {
            super.showMessage(message);
            canShowError = false;
            if (refreshLayout != null && (lineList == null || lineList.isEmpty())) {
                refreshLayout.setEnableRefresh(true);
            }
        }
    }
    /**************************************************************/

    public void initRecyclerView(List<OperatingStatusDetails> lineList, List<PowerOutlet> outletList) {
        // The adapter is built from the lineList field, not the parameter; every caller here
        // passes that same field.
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        adapter = new OperatingStatusDetailsAdapter(this, this.lineList, outletList, this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

    }

    /************************CompoundButton.OnCheckedChangeListener****************************/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggles that arrive before the adapter exists are ignored.
        if (adapter == null) {
            return;
        }

        currentSwitch = (SwitchButton) buttonView;

        // Without switch permission, the toggle is reverted and a no-permission dialog is
        // shown.
        if (BaseApplication.getInstance().getSwitchPermission()) {
            //弹出线路开关确认对话框
            showSwitchConfirm(isChecked, currentSwitch);

        } else {
            showNoPermissionDialog(currentSwitch);
        }

    }

    /**
     * All adapter switches stay disabled while the dialog is open. onDismiss enables them again
     * and reverts this switch unless isSuccess is true.
     */
    public void showSwitchConfirm(final boolean checked, final SwitchButton sb) {
        if (adapter != null) {
            adapter.setSwitchEnabled(false);
        }

        lineConfirmDialog = new InputDialog(this, false);
        lineConfirmDialog.setTitleText(checked ? "您要进行的是合闸操作？" : "您要进行的是分闸操作？");
        lineConfirmDialog.setListener(new InputDialog.PasswordDialogListener() {
            @Override
            public void onConfirm(String input) {
                if (TextUtils.isEmpty(input)) {
                    showToast("请输入操作密码");
                    return;
                }

                // Position 0 stands for the line, while outlets send their adapter position; state
                // is 1 when the switch was turned on and 0 otherwise, and the password is encoded
                // before it is sent.
                if (getPresenter() != null) {
                    if (BaseApplication.localMode) {
                        ((OperatingPowerLineContract.Presenter) getPresenter()).checkPasswordLocal(PasswordUtil.encrypt(input), 0,
                                checked ? 1 : 0, deviceName, tgId);
                    } else {
                        ((OperatingPowerLineContract.Presenter) getPresenter()).checkPassword(PasswordUtil.encrypt(input), 0,
                                checked ? 1 : 0, deviceName, tgId);
                    }
                } else {
                    // With no presenter, the switch is put back to its state before the tap.
                    sb.setCheckedImmediatelyNoEvent(!sb.isChecked());
                }
            }

            @Override
            public void onCancel(String input) {
                lineConfirmDialog = null;

            }

            @Override
            public void onDismiss(boolean isSuccess) {
                if (adapter != null) {
                    adapter.setSwitchEnabled(true);
                }

                if (!isSuccess) {
                    sb.setCheckedImmediatelyNoEvent(!sb.isChecked());
                }
            }
        });

        if (lineConfirmDialog != null && !lineConfirmDialog.isShowing()) {
            lineConfirmDialog.show();
        }


    }

    /**
     * Reverts the tapped switch, if any; outlet image taps pass null because they have no switch.
     * The one-button dialog drops its own reference on either button.
     */
    public void showNoPermissionDialog(final SwitchButton switchButton) {
        if (switchButton != null) {
            //回复开关状态
            switchButton.setCheckedImmediatelyNoEvent(!switchButton.isChecked());
        }

        permissionDialog = new ConfirmDialog(this, "您没有操作权限, 请提升权限再执行此操作", true);
        permissionDialog.setHideCancel(true);
        permissionDialog.setCallback(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(Dialog d) {
                d.dismiss();
                permissionDialog = null;
            }

            @Override
            public void onCancel(Dialog d) {
                d.dismiss();
                permissionDialog = null;
            }
        });

        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }

    }
    /**************************end************************************/

    @OnClick({R.id.ib_back})
    public void onClick(View v) {
        // The header back button takes the same exit as the hardware back key.
        switch (v.getId()) {
            case R.id.ib_back:
                finishWithResult();
                break;
        }
    }

    /**
     * Taps on the outlet's CircleImageView ask to switch that outlet. Any other tap opens the
     * outlet details screen with the outlet's di; the reply comes back through onActivityResult.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (adapter == null) {
            return;
        }

        PowerOutlet outlet = (PowerOutlet) adapter.getItem(position);
        if (outlet == null) {
            return;
        }

        if (view instanceof CircleImageView) {
            if (BaseApplication.getInstance().getSwitchPermission()) {
                showOutletConfirm(outlet, position);

            } else {
                showNoPermissionDialog(null);
            }

        } else {
            String title = outlet.getDevice_desc();

            PowerOutletDetailsActivity.start(this, title, outlet.getDevice_name(),
                    outlet.getTg_id(), outlet.getPanel_id(), outlet.getDi(), factoryId, requestCode, position, outlet.getDevice_id());
        }
    }

    /**
     * The outlet's di is read once when the dialog is built: di 1 shows the opening prompt and
     * sends state 0, any other di shows the closing prompt and sends state 1. onDismiss is empty
     * because there is no switch to revert.
     */
    public void showOutletConfirm(final PowerOutlet outlet, final int position) {
        final int di = outlet.getDi();

        outletConfirmDialog = new InputDialog(this, false);
        outletConfirmDialog.setTitleText(di == 1 ? "您要进行的是分闸操作？" : "您要进行的是合闸操作？");
        outletConfirmDialog.setListener(new InputDialog.PasswordDialogListener() {
            @Override
            public void onConfirm(String input) {
                if (TextUtils.isEmpty(input)) {
                    showToast("请输入操作密码");
                    return;
                }

                if (getPresenter() != null) {
                    if (BaseApplication.localMode) {
                        ((OperatingPowerLineContract.Presenter) getPresenter()).checkPasswordLocal(PasswordUtil.encrypt(input), position,
                                di == 1 ? 0 : 1, outlet.getDevice_name(), outlet.getTg_id());
                    } else {
                        ((OperatingPowerLineContract.Presenter) getPresenter()).checkPassword(PasswordUtil.encrypt(input), position,
                                di == 1 ? 0 : 1, outlet.getDevice_name(), outlet.getTg_id());
                    }
                }

            }

            @Override
            public void onCancel(String input) {
                outletConfirmDialog = null;

            }

            @Override
            public void onDismiss(boolean isSuccess) {
            }
        });

        if (outletConfirmDialog != null && !outletConfirmDialog.isShowing()) {
            outletConfirmDialog.show();
        }

    }
    /**************************end************************************/

    public <T> ObservableTransformer<T, T> bindUntilDestroy() {
        // Binds Rx streams to the DESTROY lifecycle event.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    public OperatingPowerLineContract.View asView() {
        return this;
    }

    public OperatingPowerLineContract.Presenter newPresenter() {
        return new OperatingPowerLinePresenter(this);
    }

    /**
     * Dismisses any open dialogs before the window goes away, then makes the same presenter call
     * pair as onPause, and only after that calls super.
     */
    @Override
    protected void onDestroy() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }

        if (outletConfirmDialog != null) {
            outletConfirmDialog.dismiss();
            outletConfirmDialog = null;
        }

        if (lineConfirmDialog != null) {
            lineConfirmDialog.dismiss();
            lineConfirmDialog = null;
        }

        if (getPresenter() != null) {
            if (BaseApplication.localMode) {
                ((OperatingPowerLineContract.Presenter) getPresenter()).release();
            } else {
                ((OperatingPowerLineContract.Presenter) getPresenter()).stopPolling();
            }
        }

        super.onDestroy();

    }

    /************************RefreshListener****************************/
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (getPresenter() != null) {
            if (BaseApplication.localMode) {
                ((OperatingPowerLineContract.Presenter) getPresenter()).loadDetailsLocal(deviceName, tgId, panelId, deviceId, false, true, currentDi);
            } else {
                ((OperatingPowerLineContract.Presenter) getPresenter()).loadDetails(deviceName, tgId, panelId, deviceId, false, true, currentDi);
            }
        }
    }
    /**************************end************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes the outlet's new di and list position from the details screen. It updates the
        // adapter and then saves the di under the preference key for that device name; for example
        // "c4_b4" with di 1 stores 1 under "SWITCH_POWER_OUTLET_4_KEY". Names not listed here are
        // not saved, and the names and keys must match syncStoredSwitchStates.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == this.requestCode && data != null) {
            int outletDi = data.getIntExtra("outlet_to_powerline_di_key", -1);
            int position = data.getIntExtra("outlet_to_powerline_itemposition_key", -1);
            if (position != -1 && outletDi != -1 && adapter != null) {
                adapter.updateOutletDi(position, outletDi);

                PowerOutlet outlet = (PowerOutlet) adapter.getItem(position);
                String name = outlet.getDevice_name();
                String kid;
                if ("c4_b2".equals(name)) {
                    kid = "SWITCH_POWER_OUTLET_C4_B2_KEY";
                } else if ("c4_b3".equals(name)) {
                    kid = "SWITCH_POWER_OUTLET_3_KEY";

                } else if ("c4_b4".equals(name)) {
                    kid = "SWITCH_POWER_OUTLET_4_KEY";

                } else if ("c4_b5".equals(name)) {
                    kid = "SWITCH_POWER_OUTLET_5_KEY";

                } else if ("c4_b6".equals(name)) {
                    kid = "SWITCH_POWER_OUTLET_6_KEY";

                } else if ("c4_b20".equals(name)) {
                    kid = "SWITCH_POWER_OUTLET_7_KEY";

                } else {
                    return;

                }

                PreferenceUtil.getInstance().putInt(kid, outletDi, true);

            }
        }
    }

    /**
     * Runs only when localMode is set, and a stored value of -1 means nothing was
     * saved. A saved line value overrides both currentDi and the value in lineList[0]; saved
     * outlet values override each outlet's di. The code expects lineList to have a first row and
     * outletList to be non-null.
     */
    private void syncStoredSwitchStates() {

        if (!BaseApplication.localMode) {
            return;
        }

        int lineDi = PreferenceUtil.getInstance().getInt("SWITCH_POWER_LINE_1_KEY", -1);
        //强制同步一次开关的状态
        if (lineDi != -1) {
            currentDi = lineDi;
            lineList.get(0).setValue(String.valueOf(lineDi));
        }

        // Null outlets and device names not in the mapping below are skipped, so their server
        // state stands.
        for (int i = 0; i < outletList.size(); i++) {
            PowerOutlet outlet = outletList.get(i);
            if (outlet == null) {
                continue;
            }

            String name = outlet.getDevice_name();
            String kid;
            if ("c4_b2".equals(name)) {
                kid = "SWITCH_POWER_OUTLET_C4_B2_KEY";
            } else if ("c4_b3".equals(name)) {
                kid = "SWITCH_POWER_OUTLET_3_KEY";

            } else if ("c4_b4".equals(name)) {
                kid = "SWITCH_POWER_OUTLET_4_KEY";

            } else if ("c4_b5".equals(name)) {
                kid = "SWITCH_POWER_OUTLET_5_KEY";

            } else if ("c4_b6".equals(name)) {
                kid = "SWITCH_POWER_OUTLET_6_KEY";

            } else if ("c4_b20".equals(name)) {
                kid = "SWITCH_POWER_OUTLET_7_KEY";

            } else {
                continue;

            }

            int outletDi = PreferenceUtil.getInstance().getInt(kid, -1);
            if (outletDi != -1) {
                outlet.setDi(outletDi);
            }

        }

    }

    /**
     * Returns true and shows the empty view when lineList is null, or when both lists are empty.
     * For example, a null lineList with three outlets still counts as empty. Otherwise it brings
     * the list back, and hides the empty and retry views, only if the list was GONE.
     */
    private boolean updateEmptyState() {
        if (lineList == null || (lineList.isEmpty() && (outletList == null || outletList.isEmpty()))) {
            if (recyclerView.getVisibility() != View.GONE) {
                recyclerView.setVisibility(View.GONE);
            }

            llNoData.setVisibility(View.VISIBLE);

            return true;

        } else {
            if (recyclerView.getVisibility() == View.GONE) {
                llNoData.setVisibility(View.GONE);
                llRetry.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

            }

            return false;

        }

    }

    @Override
    public void showMessage(String errorCode, String errorMsg) {
        super.onErrorCode(errorCode, errorMsg);

        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {

            refreshLayout.finishRefresh(false);

            refreshLayout.setEnableRefresh(true);

        }

        if (powerLine == null && llNoData.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }

    }

    /***********************轮询只对监控数据做刷新********************************/
    @Override
    public void showResult(Object result) {
        canShowError = true;

        powerLine = (PowerLineBean) result;

        if (powerLine != null) {
            lineList = powerLine.getLineList();
            outletList = powerLine.getOutletList();

            if (updateEmptyState()) {
                return;
            }

            statusCounter = statusCounter + 1;
            if (statusCounter >= 10000) {
                statusCounter = 0;
            }

            if (lineList != null && lineList.size() > 1) {
                lineList.get(1).setStatus(statusCounter);
            }

            // lineList[0] must hold an integer string; the value parsed here is then overridden by
            // syncStoredSwitchStates when a line value is stored.
            currentDi = Integer.valueOf(lineList.get(0).getValue());

            syncStoredSwitchStates();

            rippleView.setCentered(true);
            rippleView.animateRipple(0, 0);
            rippleView.setRippleOverlay(false);

            if (llNoData.getVisibility() != View.GONE) {
                llNoData.setVisibility(View.GONE);
            }

            if (adapter == null) {
                initRecyclerView(lineList, outletList);
            } else {
                adapter.setDetailsAndOutlets(lineList, outletList);
            }

        } else {
            if (llNoData.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
        }

        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(true);
        }

    }
    /****************************end********************************/

    @Override
    public void onSwitchSuccess(int position, int state) {
        hideLoading();

        if (position == 0) {
            currentDi = state == 1 ? 0 : 1;
        }
        showToast(state == 0 ? "成功合闸" : "成功分闸");

        if (lineConfirmDialog != null) {
            lineConfirmDialog.dismiss();
            lineConfirmDialog = null;
        }

        if (outletConfirmDialog != null) {
            outletConfirmDialog.dismiss();
            outletConfirmDialog = null;
        }

        if (adapter != null) {
            adapter.updateOutletDi(position, state != 1 ? 1 : 0);
        }

        controlIdle = true;

    }

    @Override
    public void onSwitchFailure(String errorCode, String errorMsg, int state, int position) {
        // Only marks the control idle again, so onSuccess can update the list once more.
        super.onErrorCode(errorCode, errorMsg);

        controlIdle = true;

    }

    @Override
    public void onSwitchError(String message, int state, int position) {
        super.showMessage(message);

        controlIdle = true;

    }

    @Override
    public void showLoadError(String msg) {
        // Handles a running refresh the same way as showMessage(String, String), then calls
        // super.showMessage directly, which skips the canShowError gate.
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {

            refreshLayout.finishRefresh(false);

            refreshLayout.setEnableRefresh(true);
        }

        super.showMessage(msg);

    }

    @Override
    public void onPasswordFailure(String errorCode, String errorMsg, int state, int position) {
        super.onErrorCode(errorCode, errorMsg);

        // When localMode is set, an error code of "-1" also shows its message as a
        // toast.
        if (BaseApplication.localMode) {
            if ("-1".equals(errorCode)) {
                showToast(errorMsg);
            }
        }

    }

    @Override
    public void onPasswordError(String message, int state, int position) {
        super.showMessage(message);
    }

    /**
     * controlIdle is set false before the command so that refresh results cannot replace the
     * toggled list. The state is inverted here, so 0 sends 1 and 1 sends 0, together with the
     * factoryId from the launch extras.
     */
    @Override
    public void onPasswordChecked(String password, int position, int state, String deviceName, String tgId) {
        if (getPresenter() != null) {
            controlIdle = false;

            if (BaseApplication.localMode) {
                ((OperatingPowerLineContract.Presenter) getPresenter()).switchDeviceLocal(state == 0 ? 1 : 0, deviceName, tgId, factoryId, password, false, false, position);
            } else {
                ((OperatingPowerLineContract.Presenter) getPresenter()).switchDevice(state == 0 ? 1 : 0, deviceName, tgId, factoryId, password, false, false, position);
            }

        } else {
            showToast("请求失败, 请重新启动app");

        }

    }
    /****************************end********************************/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that leaving always goes through finishWithResult.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                return true;
            default:
                return super.onKeyDown(keyCode, event);

        }

    }

    /**
     * The result reaches the caller only as an EventMessage carrying currentDi and itemPosition.
     * setResult is never called, so the caller's onActivityResult sees RESULT_CANCELED.
     */
    private void finishWithResult() {
        finish();
        EventBusHelper.post(new EventMessage(1003,
                new PowerlineToOperatingEventBean(currentDi, itemPosition)));
    }

}
