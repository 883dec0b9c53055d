/*
 * A bus event holding an integer code and an optional payload; DatePickerFragment sends code 100
 * with a map of year, month and day.
 */
package com.fenrevik.bottomsheetlibrary.util.event;

/**
 * 事件总线上传递的消息：code 区分事件，data 为可选的附带数据
 */
public class EventMessage {
    private int code;
    private Object data;

    /**
     * data stays null with this constructor.
     */
    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EventMessage{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
