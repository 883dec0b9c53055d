/*
 * Hosts a three-tab energy report screen: a ViewPager whose pages are all EnergyReportFragmentList
 * instances, titled single day, interval and real-time curve, with a SmartTabLayout strip bound to
 * it. initView looks up both views, and loadData expects it to have run first, since it builds the
 * adapter and binds the tabs using those fields. The fragment acts as its own view, has no
 * presenter, and getCurrentPage exposes the selected tab index.
 */
package com.fenrevik.pmpspread.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.base.BaseFragment;
import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

public class EnergyReportFragment extends BaseFragment {

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    FragmentStatePagerItemAdapter pagerAdapter;

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_energy_report;
    }

    @Override
    protected void loadData() {

        // The null check keeps the adapter and tab binding from being rebuilt when loadData runs
        // again.
        if (pagerAdapter == null) {
            // The child fragment manager owns the pages because they are nested inside this
            // fragment; page indexes follow the add order, 0 to 2.
            pagerAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(),
                    FragmentPagerItems.with(getActivity())
                            .add(getString(R.string.single_day), EnergyReportFragmentList.class)
                            .add(getString(R.string.interval), EnergyReportFragmentList.class)
                            .add(getString(R.string.rtcurve), EnergyReportFragmentList.class)
                            .create());

            viewPager.setAdapter(pagerAdapter);
            // The tabs are built from the pager's adapter, so the adapter has to be set before
            // this call.
            tabLayout.setViewPager(viewPager);

            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return this;
    }

    @Override
    public void initView(View view) {

        tabLayout = (SmartTabLayout) view.findViewById(R.id.stl_energy_report);
        tabLayout.setVisibility(View.VISIBLE);

        viewPager = (ViewPager) view.findViewById(R.id.vp_energy_report);
    }

    @Override
    public void onSuccess(Object response) {
        super.onSuccess(response);
    }

    public int getCurrentPage() {
        // Returns 0, 1 or 2; called before initView, it throws NullPointerException because
        // viewPager is still null.
        return viewPager.getCurrentItem();
    }
}
