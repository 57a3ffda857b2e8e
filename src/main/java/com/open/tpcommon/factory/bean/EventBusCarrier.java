package com.open.tpcommon.factory.bean;

/**
 * Posted on the EventBus when a share comes back; eventType tells which event.
 */
public class EventBusCarrier {
    private int eventType;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
