/*
 * Holds an int type code and a string payload; the only constructor assigns both, so the field
 * defaults never survive construction.
 */
package cn.mivabex.higo.app.eventbus;

/**
 * 跳转到主页面
 */
public class GoHomeEvent implements EventBusBase<Integer, String> {

    private String event = "TAB_TIMELINE";
    private int type = -1;

    public GoHomeEvent(int type, String event) {
        this.type = type;
        this.event = event;
    }

    @Override
    public void setEvent(String data) {
        this.event = data;
    }

    @Override
    public void setEventType(Integer data) {
        // A null Integer throws NullPointerException here when unboxed into the int field.
        this.type = data;
    }

    @Override
    public Integer getEventType() {
        return type;
    }

    @Override
    public String getEvent() {
        return event;
    }
}
