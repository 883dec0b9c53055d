/*
 * Connects MeFragment's annotated fields and click method to the views of an inflated layout. The
 * constructor looks up each required view and stores it in the fragment's field, and for each
 * clickable row it installs a debouncing listener that forwards to onClick. unbind reverses all of
 * this and may run only once.
 */
package com.fenrevik.pmpspread.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.widget.SwitchButton;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the bindings as cleared.
     */
    private MeFragment target;

    /**
     * Views kept here apart from the fragment fields so unbind can remove their listeners;
     * ll_to_modify has no fragment field, so this is its only reference.
     */
    private View tvLogoutView;
    private View llCheckUpdateView;
    private View llCustomerServiceView;
    private View llPriceView;
    private View llModifyView;

    public MeFragment_ViewBinding(final MeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
        target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        tvLogoutView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The switch and text views need no listener, so each is looked up and cast in one step.
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchbutton, "field 'switchButton'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.ll_check_update, "field 'llCheckUpdate' and method 'onClick'");
        target.llCheckUpdate = Utils.castView(view, R.id.ll_check_update, "field 'llCheckUpdate'", LinearLayout.class);
        llCheckUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_Version = Utils.findRequiredViewAsType(source, R.id.tv_cur_version, "field 'tv_Version'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_customer_service, "field 'llCustomerService' and method 'onClick'");
        target.llCustomerService = Utils.castView(view, R.id.ll_customer_service, "field 'llCustomerService'", LinearLayout.class);
        llCustomerServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_Price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_Price'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_to_price, "field 'll_Price' and method 'onClick'");
        target.ll_Price = Utils.castView(view, R.id.ll_to_price, "field 'll_Price'", LinearLayout.class);
        llPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only a listener is bound for this row; the fragment keeps no field for it.
        view = Utils.findRequiredView(source, R.id.ll_to_modify, "method 'onClick'");
        llModifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the fragment's fields leaves it holding no reference to the old views.
        target.tvLogout = null;
        target.switchButton = null;
        target.llCheckUpdate = null;
        target.tv_Version = null;
        target.llCustomerService = null;
        target.tv_Price = null;
        target.ll_Price = null;


        // Removing the listeners drops the views' references to the fragment through target.
        tvLogoutView.setOnClickListener(null);
        tvLogoutView = null;
        llCheckUpdateView.setOnClickListener(null);
        llCheckUpdateView = null;
        llCustomerServiceView.setOnClickListener(null);
        llCustomerServiceView = null;
        llPriceView.setOnClickListener(null);
        llPriceView = null;
        llModifyView.setOnClickListener(null);
        llModifyView = null;

    }
}
