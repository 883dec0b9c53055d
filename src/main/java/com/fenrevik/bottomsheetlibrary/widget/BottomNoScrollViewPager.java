/*
 * A ViewPager whose finger swiping stays off until setScroll(true) is called. While it is off,
 * onTouchEvent and onInterceptTouchEvent both return false, so touches reach the child views and
 * pages change only through setCurrentItem. The one-argument setCurrentItem switches pages without
 * animation.
 */
package com.fenrevik.bottomsheetlibrary.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的ViewPager
 */

public class BottomNoScrollViewPager extends ViewPager {

    //true、滑动效果，false、没有滑动效果
    private boolean scrollable = false;

    public BottomNoScrollViewPager(Context context) {
        super(context);
    }

    public BottomNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //设置是否可以滑动
    public void setScroll(boolean enable){
        // This takes effect on the next touch event, because both touch methods read the flag on
        // every call.
        scrollable = enable;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    //该方法在手去接触时调用 返回false的话无法滑动
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollable){
            return super.onTouchEvent(ev);
        }else{
            return  false;
        }

    }

    //该方法为事件拦截，当返回false时，将不拦截任何事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(scrollable){
            return super.onInterceptTouchEvent(ev);
        }else{
            // Because the pager does not intercept, a drag is left to the child views of the page.
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // This passes false, so every page change made through this form jumps with no smooth
        // scroll.
        super.setCurrentItem(item,false);
    }
}
