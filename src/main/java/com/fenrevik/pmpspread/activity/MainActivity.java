/*
 * Hosts the four-tab home screen: a ViewPager of four fragments driven by the bottom tab rows, a
 * title and tab highlight kept in step through onPageSelected, and a right-side drawer of
 * factories and rooms. onCreate resets the saved tab index to 0 and forwards any push-notification
 * bundle to WarningDetailsActivity. init then styles the tabs, builds the pager, registers push
 * alias and tags, and configures the drawer. onPause saves currentTab and onResume redraws the
 * title and highlight from it. The drawer is locked against swipes and opens only through
 * toggleFactoryDrawer, whose caller receives the chosen room through an OperatingStatusListener.
 */
package com.fenrevik.pmpspread.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.fenrevik.pmpspread.BaseApplication;
import com.fenrevik.pmpspread.OperatingStatusListener;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.adapter.FactoryListAdapter;
import com.fenrevik.pmpspread.base.BaseActivity;
import com.fenrevik.pmpspread.db.DbManager;
import com.fenrevik.pmpspread.db.ElectricFactoryDao;
import com.fenrevik.pmpspread.entity.ElectricFactory;
import com.fenrevik.pmpspread.entity.ElectricRoom;
import com.fenrevik.pmpspread.entity.OperatingStatusHead;
import com.fenrevik.pmpspread.fragment.EnergyReportFragment;
import com.fenrevik.pmpspread.fragment.MeFragment;
import com.fenrevik.pmpspread.fragment.OperatingStatusFragment;
import com.fenrevik.pmpspread.fragment.WarningFragment;
import com.fenrevik.pmpspread.util.JPush.JPushManager;
import com.fenrevik.pmpspread.util.Logger;
import com.fenrevik.pmpspread.util.PreferenceUtil;
import com.fenrevik.bottomsheetlibrary.widget.BottomNoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * A custom pager; setupViewPager calls setScroll(true) on it so that swiping between pages is
     * allowed.
     */
    @BindView(R.id.main_viewpager)
    BottomNoScrollViewPager mViewPager;

    //顶部主标题
    @BindView(R.id.tv_top_header_title)
    TextView tvTop;

    @BindView(R.id.ib_right)
    ImageButton ibRight;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    

    /*******************   bottom  *******************/
    //四个Image
    @BindView(R.id.iv_operating_status)
    ImageView ivOperatingStatus;
    @BindView(R.id.iv_energy_report)
    ImageView ivEnergyReport;
    @BindView(R.id.iv_warning)
    ImageView ivWarning;
    @BindView(R.id.iv_me)
    ImageView ivMe;

    //四个Text
    @BindView(R.id.tv_operating_status)
    TextView tvOperatingStatus;
    @BindView(R.id.tv_energy_report)
    TextView tvEnergyReport;
    @BindView(R.id.tv_warning)
    TextView tvWarning;
    @BindView(R.id.tv_me)
    TextView tvMe;

    @BindView(R.id.rl_home_operating_status)
    RelativeLayout rlHomeOperatingStatus;
    @BindView(R.id.rl_home_energy_report)
    RelativeLayout rlHomeEnergyReport;
    @BindView(R.id.rl_home_warning)
    RelativeLayout rlHomeWarning;
    @BindView(R.id.rl_home_me)
    RelativeLayout rlHomeMe;

    //Drawer左边的灰色部分，点击可关闭Drawer
    @BindView(R.id.view_drawer_left)
    View viewDrawerLeft;
    
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    
    //右边部分
    @BindView(R.id.right_drawer_layout)
    LinearLayout rightDrawerLayout;      // 右边栏
    @BindView(R.id.rv_factory)
    RecyclerView rvFactory;                     // 厂房列表
 
    /**
     * Filled from the database on the first drawer open and reused after that. An empty result is
     * queried again on the next open.
     */
    List<ElectricFactory> factoryList;
    ElectricFactoryDao electricFactoryDao;
    /**
     * Replaced each time loadFactoryList finds data. The item-click lambda reads this field at
     * click time and returns early if it is null.
     */
    private FactoryListAdapter factoryListAdapter;
    
    /**
     * List order fixes the page indices: 0 operating status, 1 energy report, 2 warning, 3 me.
     * onClick and selectTab use the same indices. onDestroy nulls the list, which is why the pager
     * adapter checks for null.
     */
    private List<Fragment> fragments = new ArrayList<>();

    //DrawerLayout滑动改变状态的监听者
    private DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) { //抽屉滚动过程中不断的调用  slideOffset float类型的偏移量
            Logger.log("ove Mainactivity", "SimpleDrawerListener --- onDrawerSlide  slideOffset = " + slideOffset);
            //左边灰色部分的透明度随滑动变化
            viewDrawerLeft.setAlpha(slideOffset < 0.6f ? slideOffset : 0.6f);
            super.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {  //抽屉完全打开的时候调用
            Logger.log("ove Mainactivity", "SimpleDrawerListener --- onDrawerOpened ");
            super.onDrawerOpened(drawerView);
            //Drawer打开，抽屉内容可以点击（防止栈底页面的点击事件穿透）
            drawerView.setClickable(true);
        }

        @Override
        public void onDrawerClosed(View drawerView) { //抽屉完全关闭的时候调用
            Logger.log("ove Mainactivity", "SimpleDrawerListener --- onDrawerClosed ");
            super.onDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerStateChanged(int newState) { //状态改变的，包括滑动和松开的
            Logger.log("ove Mainactivity", "SimpleDrawerListener --- onDrawerStateChanged  newState = " + newState);
            super.onDrawerStateChanged(newState);
        }
    };

    // 当前显示的tab页
    private int currentTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 默认显示首页运行状态viewpager
        PreferenceUtil.getInstance().putInt("home_viewpager_index", 0, false);

        // 读取切换权限标记并交给Application
        boolean hasSwitchPermission = PreferenceUtil.getInstance().getBoolean("has_switch_permission_key", false);
        BaseApplication.getInstance().setSwitchPermission(hasSwitchPermission);
        
        // 点击极光通知结果，进入该Activity
        Intent intent = getIntent();
        // The notification bundle is passed on unchanged, and the details screen opens on top of
        // the home screen.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("jpush_bundle");
            if (bundle != null) {
                Intent intentDetails = new Intent(this,WarningDetailsActivity.class);
                intentDetails.putExtra("jpush_bundle",bundle);
                startActivity(intentDetails);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("ove Mainactivity", "ccc onNewIntent");
        // 点击极光通知结果，进入该Activity
        if (intent != null) {
            // Does the same forwarding as onCreate for an instance that is already running. Only
            // the new intent is checked here, not the one returned by getIntent.
            Bundle bundle = intent.getBundleExtra("jpush_bundle");
            if (bundle != null) {
                Intent intentDetails = new Intent(this, WarningDetailsActivity.class);
                intentDetails.putExtra("jpush_bundle", bundle);
                startActivity(intentDetails);
            }
        }
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // The back button is hidden on the home screen. Tab 0's title and highlight are set before
        // the pager exists, so they do not depend on the pager reporting a page change.
        ibBack.setVisibility(View.GONE);
        resetTabIcons();
        selectTab(0);
        setupViewPager();
        // 注册极光推送tags
        registerJPushTags();
        // 右侧厂房Drawer
        setupDrawer();
    }

    // drawer layout 设置
    private void setupDrawer() {
        //设置统计触动区域为透明
        drawerLayout.setScrimColor(Color.parseColor("#00000000"));
        // 设置右边栏不能滑出
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // 设置右侧Drawer的监听
        drawerLayout.addDrawerListener(drawerListener);
    }

    // 加载厂房列表
    private void loadFactoryList(final OperatingStatusListener listener) {
        // Queries only when nothing is cached. The filter uses the stored userId, so with no
        // stored id the query looks for userId -1.
        if (factoryList == null || factoryList.isEmpty()) {
            if (electricFactoryDao == null) {
                electricFactoryDao = DbManager.getInstance().getDaoSession().getElectricFactoryDao();
            }
            int uid = PreferenceUtil.getInstance().getInt("userId", -1);
            factoryList = electricFactoryDao.queryBuilder().where(ElectricFactoryDao.Properties.userId.eq(uid)).list();
        }

        // With no rows, the method returns before a layout manager or adapter is set, so the list
        // keeps whatever it showed before.
        if (factoryList == null || factoryList.isEmpty()) {
            return;
        }

        // The layout manager and adapter are rebuilt on every call that has data. The new adapter
        // captures the listener passed in this time.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvFactory.setLayoutManager(manager);
        // 固定了item的宽高
        rvFactory.setHasFixedSize(true);
        // 设置adapter
        factoryListAdapter = new FactoryListAdapter(factoryList,
                (v, position) -> {
                    // Any tap closes the drawer, even before the item type is checked.
                    if (drawerLayout.isDrawerOpen(rightDrawerLayout)) {
                        drawerLayout.closeDrawer(rightDrawerLayout);
                    }

                    if (factoryListAdapter == null) {
                        return;
                    }

                    // Only ElectricRoom items produce a selection; a tap on any other item type
                    // just closes the drawer.
                    Object el = factoryListAdapter.getItem(position);
                    if (el instanceof ElectricRoom) {
                        // 获取到选择的行
                        ElectricRoom electricRoom = (ElectricRoom) el;
                        // Copies the room's factory id and name, category id and name, and rid
                        // into the head object that is handed to the caller's listener.
                        OperatingStatusHead operatingStatusHead = new OperatingStatusHead(
                                electricRoom.getFactory_id(),
                                electricRoom.getFactory_name(),
                                electricRoom.getCategory_id(),
                                electricRoom.getCategory_name(),
                                electricRoom.getRid()
                        );
                        if (listener != null) {
                            listener.onHeadSelected(operatingStatusHead);
                        }
                    }
                });
        rvFactory.setAdapter(factoryListAdapter);
    }


    // 开关drawer
    public void toggleFactoryDrawer(OperatingStatusListener listener) {
        // Opens the drawer first and then fills the list. The listener passed on each open is the
        // one the new adapter reports to.
        if (!drawerLayout.isDrawerOpen(rightDrawerLayout)) {
            drawerLayout.openDrawer(rightDrawerLayout);
            loadFactoryList(listener);
        } else {
            drawerLayout.closeDrawer(rightDrawerLayout);
        }
    }

    // 关闭厂房drawer
    public void closeFactoryDrawer() {
        if (drawerLayout.isDrawerOpen(rightDrawerLayout)) {
            drawerLayout.closeDrawer(rightDrawerLayout);
        }
    }

    // 注册极光推送
    private void registerJPushTags() {
        // With no stored user id the method returns early, so neither the alias nor the tags are
        // sent.
        int userId = PreferenceUtil.getInstance().getInt("userId", -1); // 用户id
        if (userId == -1) return;
        int projectId = PreferenceUtil.getInstance().getInt("projectId", -1); // 项目id
        int roleId = PreferenceUtil.getInstance().getInt("roleId", -1); // 角色id
        String roleName = PreferenceUtil.getInstance().getString("roleName"); // 角色名称
        int factoryId = PreferenceUtil.getInstance().getInt("factoryId", -1); // 工厂id
        // A TreeSet keeps the tag strings sorted and free of duplicates.
        Set<String> set = new TreeSet<>();
        // Push is resumed before any request is sent, so a service stopped earlier is running
        // again when the alias and tags arrive.
        JPushInterface.resumePush(getApplicationContext());
        // 发送别名
        sendJPushTags(JPushManager.ACTION_SET, true, null, String.valueOf(userId));
        // 表示线上环境
        set.add("env=prod");
        // Each key is always sent; a missing value becomes an empty value. For example, projectId
        // -1 gives "projectId=", while 12 gives "projectId=12". The same rule applies to role,
        // roleName and factoryId.
        if (projectId == -1) {
            set.add("projectId=");
        } else {
            set.add("projectId=" + projectId);
        }

        if (roleId == -1) {
            set.add("role=");
        } else {
            set.add("role=" + roleId);
        }
        if (TextUtils.isEmpty(roleName)) {
            set.add("roleName=");
        } else {
            set.add("roleName=" + roleName);
        }
        if (factoryId == -1) {
            set.add("factoryId=");
        } else {
            set.add("factoryId=" + factoryId);
        }

        // 发送标签
        sendJPushTags(JPushManager.ACTION_SET, false, set, null);

    }

    /**
     * Builds one request per call. Alias requests carry only the alias, and tag requests carry
     * only the tags. The shared static counter is bumped before use, so the two calls in
     * registerJPushTags send consecutive sequence numbers, n+1 for the alias and n+2 for the tags.
     */
    private void sendJPushTags(int type, boolean isAlias, Set<String> tagSet, String alias) {
        JPushManager.JPushTagRequest request = new JPushManager.JPushTagRequest();
        request.type = type;
        // 序号自增
        JPushManager.pushSequence++;
        if (isAlias) {
            request.alias = alias;
        } else {
            request.tags = tagSet;
        }
        request.isAlias = isAlias ;
        JPushManager.getInstance().sendRequest(getApplicationContext(), JPushManager.pushSequence, request);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // 记录当前view pager所在位置
        PreferenceUtil.getInstance().putInt("home_viewpager_index", currentTab, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the title, tab highlight and currentTab from the saved index, defaulting to 0.
        onPageSelected(PreferenceUtil.getInstance().getInt("home_viewpager_index", 0));
    }

    /*************************************************************************************
     ***********************************        底部导航Tab        ************************
     *************************************************************************************/
    @OnClick({R.id.rl_home_operating_status, R.id.rl_home_energy_report, R.id.rl_home_warning, R.id.rl_home_me, R.id.view_drawer_left})
    public void onClick(View view) {
        // Tab rows jump to their page without a smooth scroll. The title and highlight change
        // later, when the pager reports the new page to onPageSelected.
        switch (view.getId()) {
            // 切换到运行状态界面
            case R.id.rl_home_operating_status:
                if (mViewPager == null) return;
                mViewPager.setCurrentItem(0, false);
                break;
            // 切换到能源报表页面
            case R.id.rl_home_energy_report:
                if (mViewPager == null) return;
                mViewPager.setCurrentItem(1, false);
                break;
            // 切换到报警页面
            case R.id.rl_home_warning:
                if (mViewPager == null) return;
                mViewPager.setCurrentItem(2, false);
                break;
            // 切换到我的界面
            case R.id.rl_home_me:
                if (mViewPager == null) return;
                mViewPager.setCurrentItem(3, false);
                break;
            // 关闭右侧厂房列表
            case R.id.view_drawer_left:
                closeFactoryDrawer();
                break;
        }
    }

    /**
     * Turns all four tabs grey. selectTab colours only its own tab, so skipping this step would
     * leave the previous tab highlighted as well.
     */
    private void resetTabIcons() {
        ivOperatingStatus.setBackgroundResource(R.drawable.yunxingzhuangtai_grey);
        ivEnergyReport.setBackgroundResource(R.drawable.diannengbaobiao_hui);
        ivWarning.setBackgroundResource(R.drawable.warning_grey);
        ivMe.setBackgroundResource(R.drawable.me_grey);
        tvOperatingStatus.setTextColor(Color.parseColor("#999999"));
        tvEnergyReport.setTextColor(Color.parseColor("#999999"));
        tvWarning.setTextColor(Color.parseColor("#999999"));
        tvMe.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * For an index outside 0 to 3, currentTab is still overwritten but the method returns before
     * the status bar is styled, and the title stays as it was.
     */
    private void selectTab(int selectIndex) {
        currentTab = selectIndex;
        switch (selectIndex) {
            case 0:
                tvTop.setText("运行状态");
                tvOperatingStatus.setTextColor(ContextCompat.getColor(this, R.color.title_333));
                ivOperatingStatus.setBackgroundResource(R.drawable.yunxingzhuangtai_green);
                break;
            case 1:
                tvTop.setText("电能报表");
                tvEnergyReport.setTextColor(ContextCompat.getColor(this, R.color.title_333));
                ivEnergyReport.setBackgroundResource(R.drawable.diannengbaobiao_lv);
                break;
            case 2:
                tvTop.setText("    报警    ");
                tvWarning.setTextColor(ContextCompat.getColor(this, R.color.title_333));
                ivWarning.setBackgroundResource(R.drawable.warning_green);
                break;
            case 3:
                tvTop.setText("    我的    ");
                tvMe.setTextColor(ContextCompat.getColor(this, R.color.title_333));
                ivMe.setBackgroundResource(R.drawable.me_green);
                break;
            default:
                return;
        }
        // Restyles the status bar on every valid tab selection.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true, R.color.head_bg)
                .flymeOSStatusBarFontColor(R.color.white)
                .statusBarColor(R.color.head_bg)
                .init();
    }

    /*************************************************************************************
     ***********************************        fragment化           ************************
     *************************************************************************************/
    private void setupViewPager() {
        // Also kept in a field, apart from its place in the pager list.
        operatingStatusFragment = new OperatingStatusFragment();
        fragments.add(operatingStatusFragment);
        fragments.add(new EnergyReportFragment());
        fragments.add(new WarningFragment());
        fragments.add(new MeFragment());

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages come straight from the fragments list. Once onDestroy nulls it, getCount
                // reports 0.
                return fragments == null ? null : fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        //viewPager的缓存数量为4
        mViewPager.setOffscreenPageLimit(4);
        //设置默认的的Fragment  此时会缓存运行状态的Fragment
        mViewPager.setCurrentItem(0);

        // Swiping is enabled here, so page changes can come from gestures as well as tab taps;
        // both paths end in onPageSelected.
        mViewPager.setScroll(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        resetTabIcons();
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    
    /*************************************************************************************
     ***********************************           主页的跳转         ************************
     *************************************************************************************/
    private OperatingStatusFragment operatingStatusFragment;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves the whole task to the background instead of finishing, so this activity
            // stays alive for the next launch.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        Logger.log("aaa MainActivity","onDestroy() 执行");
        // Releases the status-bar styling and empties the fragment list before the base class
        // tears the activity down.
        ImmersionBar.with(this).destroy();
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        super.onDestroy();
    }
}
