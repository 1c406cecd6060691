/*
 * Pairs an int type code, such as the red-flag constants in EventBusBase, with a boolean payload;
 * both are set in the constructor and can be replaced through setters.
 */
package cn.mivabex.higo.app.eventbus;

public class RedFlagEvent implements EventBusBase<Integer, Boolean> {

    private boolean event = false;
    private int type = -1;

    public RedFlagEvent(int type, boolean event) {
        this.type = type;
        this.event = event;
    }

    @Override
    public void setEvent(Boolean data) {
        // Unboxing means a null Boolean throws NullPointerException.
        event = data;
    }

    @Override
    public Boolean getEvent() {
        return event;
    }

    @Override
    public void setEventType(Integer data) {
        this.type = data;
    }

    @Override
    public Integer getEventType() {

        return type;
    }
}
