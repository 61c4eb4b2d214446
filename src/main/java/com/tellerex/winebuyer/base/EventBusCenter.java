package com.tellerex.winebuyer.base;

/**
 * Event posted on the EventBus: a code telling what happened and the data that goes with it.
 * Code 1: an order's status changed, data = the new status. Code 2: banner autoplay on or off,
 * data = Boolean.
 */
public class EventBusCenter<T> {
    private int eventCode;
    private T data;

    public EventBusCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
