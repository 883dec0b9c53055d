/*
 * Shows the details of a single warning and lets the user mark it as resolved. The id and time
 * arrive either as plain extras from start or inside a "jpush_bundle" extra. init hands them to
 * the WarningDetailPresenter through WarningDetailContract.Presenter. Results come back through
 * onSuccess or showResult, and both fill the rows through bindDetails. The confirm button opens a
 * dialog whose positive button sends the resolve request for the same warningId. Views are bound
 * by WarningDetailsActivity_ViewBinding, which routes the back and confirm clicks into onClick.
 */
package com.fenrevik.pmpspread.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrevik.pmpspread.BaseApplication;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.base.BaseActivity;
import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;
import com.fenrevik.pmpspread.contract.WarningDetailContract;
import com.fenrevik.pmpspread.entity.WarningDetails;
import com.fenrevik.pmpspread.presenter.WarningDetailPresenter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.ObservableTransformer;

public class WarningDetailsActivity extends BaseActivity implements WarningDetailContract.View {

    /**
     * Id of the warning on screen, where -1 means none was found. It gates both the load in init
     * and the resolve request in the dialog.
     */
    int warningId;
    String warningTime;

    /**
     * Each tv_ view holds one value and the matching ll_ row contains it; bindDetails shows a row
     * only when it sets that value.
     */
    @BindView(R.id.ib_back) ImageButton ibBack;
    @BindView(R.id.ll_content) LinearLayout llContent;
    @BindView(R.id.ll_no_data) LinearLayout llNoData;
    @BindView(R.id.tv_top_header_title) TextView tvTop;

    @BindView(R.id.tv_warning_device) TextView tv_warning_device;
    @BindView(R.id.ll_warning_device) LinearLayout ll_warning_device;
    @BindView(R.id.tv_warning_level) TextView tv_warning_level;
    @BindView(R.id.ll_warning_level) LinearLayout ll_warning_level;
    @BindView(R.id.tv_warning_switch_room) TextView tv_warning_switch_room;
    @BindView(R.id.ll_warning_switch_room) LinearLayout ll_warning_switch_room;
    @BindView(R.id.tv_warning_address) TextView tv_warning_address;
    @BindView(R.id.ll_warning_address) LinearLayout ll_warning_address;
    @BindView(R.id.tv_warning_create_time) TextView tv_warning_create_time;
    @BindView(R.id.ll_warning_create_time) LinearLayout ll_warning_create_time;
    @BindView(R.id.tv_warning_type) TextView tv_warning_type;
    @BindView(R.id.ll_warning_type) LinearLayout ll_warning_type;
    @BindView(R.id.tv_warning_current_value) TextView tv_warning_current_value;
    @BindView(R.id.ll_warning_current_value) LinearLayout ll_warning_current_value;
    @BindView(R.id.tv_warning_threshold) TextView tv_warning_threshold;
    @BindView(R.id.ll_warning_threshold) LinearLayout ll_warning_threshold;
    @BindView(R.id.tv_warning_status) TextView tv_warning_status;
    @BindView(R.id.ll_warning_status) LinearLayout ll_warning_status;
    @BindView(R.id.tv_warning_confirmor) TextView tv_warning_confirmor;
    @BindView(R.id.ll_warning_confirmor) LinearLayout ll_warning_confirmor;
    @BindView(R.id.tv_warning_confirm_time) TextView tv_warning_confirm_time;
    @BindView(R.id.ll_warning_confirm_time) LinearLayout ll_warning_confirm_time;
    @BindView(R.id.tv_warning_mark_details) TextView tv_warning_desc;
    @BindView(R.id.ll_warning_mark_details) LinearLayout ll_warning_desc;
    @BindView(R.id.tv_warning_maintain_registration) TextView tv_warning_maintain_registration;
    @BindView(R.id.ll_warning_maintain_registration) LinearLayout ll_warning_maintain_registration;

    /**
     * Opens the resolve confirmation dialog through onClick.
     */
    @BindView(R.id.btn_confirm_resolve) Button mBtnConfirmResolve;

    /**
     * The extra keys "warningId" and "warningTime" must match the keys read back in init.
     */
    public static void start(Activity activity, int warningId, String warningTime) {
        Intent intent = new Intent(activity, WarningDetailsActivity.class);
        intent.putExtra("warningId", warningId);
        intent.putExtra("warningTime", warningTime);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the presenter with this activity as its View, so that results arrive in onSuccess,
     * showResult and the showMessage overloads.
     */
    public WarningDetailContract.Presenter newPresenter() {
        return new WarningDetailPresenter(this);
    }

    @Override
    public BaseView createView() {
        return getView();
    }

    /**
     * Factory hook of BaseActivity; it delegates to newPresenter so that getPresenter returns
     * a WarningDetailPresenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void init() {
        tvTop.setText("报警详情页");
        Intent intent = getIntent();
        if (intent == null)
            return;
        warningId    = intent.getIntExtra("warningId", -1);
        warningTime  = intent.getStringExtra("warningTime");
        // With no "warningId" extra, the id and time are read from the push bundle under the same
        // keys, again with -1 as the fallback.
        if (warningId == -1 && intent.hasExtra("jpush_bundle")) {
            Bundle bundle = intent.getBundleExtra("jpush_bundle");
            warningId = bundle.getInt("warningId",-1);
            warningTime = bundle.getString("warningTime");
        }
        // If neither source supplies an id, nothing is requested and the rows keep their layout
        // state.
        if (warningId == -1)
            return;

        if (getPresenter() == null)
            return;

        // The global flag picks which presenter call loads the details; both receive the same id,
        // time and two false flags.
        if (BaseApplication.localMode)
            ((WarningDetailContract.Presenter)getPresenter())
                    .loadWarningDetailsLocal(warningId, warningTime, false, false);
        else
            ((WarningDetailContract.Presenter)getPresenter())
                    .loadWarningDetails(warningId, warningTime, false, false);
    }

    /**
     * Both ids are wired here through the binding class, which wraps them in a debouncing
     * listener.
     */
    @OnClick({R.id.ib_back, R.id.btn_confirm_resolve})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_confirm_resolve:
                showResolveDialog();
                break;
            default:
                return;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_warning_details;
    }

    /**
     * Rx streams composed with this transformer are cut off when the activity reaches DESTROY.
     */
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onErrorCode(String code, String msg) {
        super.onErrorCode(code, msg);
    }

    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);
    }

    /**
     * A null result switches to the no-data layout; a non-null one is cast to WarningDetails, so
     * the presenter must deliver that type here.
     */
    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (obj != null) {
            WarningDetails warningDetails = (WarningDetails) obj;

            // Showing the content hides the no-data view, so only one of the two is visible at a
            // time.
            if (llContent.getVisibility() != View.VISIBLE) {
                llContent.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
            }

            bindDetails(warningDetails);
        }  else {
            llContent.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows are only ever set to VISIBLE here, never hidden, so a field that is empty in a later
     * bind keeps whatever text the row already had. Level, current value and threshold are
     * primitives and always shown; for example, level 3, value 12.5 and threshold 10.0 display as
     * "3", "12.5" and "10.0".
     */
    private void bindDetails(WarningDetails warningDetails) {
        String categoryName     = warningDetails.getCategoryName();  //类型
        String configDesc       = warningDetails.getConfigDesc();
        String confirmTime      = warningDetails.getConfirmTime();
        String deviceName       = warningDetails.getDeviceName();
        String factoryName      = warningDetails.getFactoryName();
        warningDetails.getId();
        int isDeal              = warningDetails.getIsDeal();        //是否已处理
        int level               = warningDetails.getLevel();
        String location         = warningDetails.getLocation();
        String logTime          = warningDetails.getLogTime();
        String operater         = warningDetails.getOperater();
        String repairRegistration = warningDetails.getRepairRegistration();
        double th               = warningDetails.getTh(); //阈值
        double value            = warningDetails.getValue(); //当前值


        // String fields fill their row only when they are non-null and non-empty, as tested by
        // TextUtils.isEmpty.
        if (!TextUtils.isEmpty(deviceName)) {
            ll_warning_device.setVisibility(View.VISIBLE);
            tv_warning_device.setText(deviceName);
        }

        ll_warning_level.setVisibility(View.VISIBLE);
        tv_warning_level.setText(String.valueOf(level));

        if (!TextUtils.isEmpty(factoryName)) {
            ll_warning_switch_room.setVisibility(View.VISIBLE);
            tv_warning_switch_room.setText(factoryName);
        }

        if (!TextUtils.isEmpty(location)) {
            ll_warning_address.setVisibility(View.VISIBLE);
            tv_warning_address.setText(location);
        }

        if (!TextUtils.isEmpty(logTime)) {
            ll_warning_create_time.setVisibility(View.VISIBLE);
            tv_warning_create_time.setText(logTime);
        }

        if (!TextUtils.isEmpty(categoryName)) {
            ll_warning_type.setVisibility(View.VISIBLE);
            tv_warning_type.setText(categoryName);
        }

        ll_warning_current_value.setVisibility(View.VISIBLE);
        tv_warning_current_value.setText(String.valueOf(value));
        ll_warning_threshold.setVisibility(View.VISIBLE);
        tv_warning_threshold.setText(String.valueOf(th));

        // isDeal 1 shows the resolved text in gray and 0 shows the unresolved text in red; any
        // other value shows the row with its status text unchanged.
        ll_warning_status.setVisibility(View.VISIBLE);
        if(isDeal == 1) {
            tv_warning_status.setText("已解决");
            tv_warning_status.setTextColor(ContextCompat.getColor(this, R.color.gray_btn_bg_color));
        } else if(isDeal == 0){
            tv_warning_status.setText("未解决");
            tv_warning_status.setTextColor(ContextCompat.getColor(this, R.color.red_fd6666));
        }

        if (!TextUtils.isEmpty(operater)) {
            ll_warning_confirmor.setVisibility(View.VISIBLE);
            tv_warning_confirmor.setText(operater);
        }
        if (!TextUtils.isEmpty(confirmTime)) {
            ll_warning_confirm_time.setVisibility(View.VISIBLE);
            tv_warning_confirm_time.setText(confirmTime);
        }

        if (!TextUtils.isEmpty(configDesc)) {
            ll_warning_desc.setVisibility(View.VISIBLE);
            tv_warning_desc.setText(configDesc);
        }

        if (!TextUtils.isEmpty(repairRegistration)) {
            ll_warning_maintain_registration.setVisibility(View.VISIBLE);
            tv_warning_maintain_registration.setText(repairRegistration);
        }
    }

    /**
     * The dialog only confirms; the request goes out from the positive button, and the displayed
     * status changes only when the presenter reports back.
     */
    private void showResolveDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认该报警已解决？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Needs a loaded warningId and a presenter; resolveWarning carries no time.
                dialog.dismiss();
                //确认解决该报警
                if(warningId != -1 && getPresenter() != null)
                    ((WarningDetailContract.Presenter)getPresenter())
                            .resolveWarning(warningId, false, false);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same rendering as onSuccess, but without the call to the base class's onSuccess.
     */
    @Override
    public void showResult(Object obj) {
        if (obj != null) {
            WarningDetails warningDetails = (WarningDetails) obj;

            if (llContent.getVisibility() != View.VISIBLE) {
                llContent.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
            }

            bindDetails(warningDetails);
        } else {
            llContent.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The two-argument message callback is reported as an error code through the base class.
     */
    @Override
    public void showMessage(String code, String msg) {
        super.onErrorCode(code, msg);
    }

    @Override
    public void showNetworkError(String msg) {
        super.showMessage(msg);
    }

    /**
     * Returns this activity as the contract view; createView hands it to the base class.
     */
    public WarningDetailContract.View getView() {
        return this;
    }

}
