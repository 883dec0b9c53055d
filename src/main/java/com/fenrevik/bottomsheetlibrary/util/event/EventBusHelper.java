/*
 * Routes register, unregister and post through the default EventBus, checking registration first
 * so that repeated register or unregister calls on one object change nothing.
 */
package com.fenrevik.bottomsheetlibrary.util.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 对 EventBus 默认实例的简单封装
 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    /**
     * 注册订阅者；已注册的订阅者再次注册时直接忽略
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        // Delivered to subscribers of the default instance, for example the code-100 EventMessage
        // sent by DatePickerFragment.
        EventBus.getDefault().post(event);
    }
}
