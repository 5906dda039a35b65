/*
 * GeEvent that carries one integer payload, extraIntInfo, which stays 0 until set.
 */
package it.valdatra.restartengine.events;

public class GeAutoEvent extends GeEvent{

    protected int extraIntInfo;

    public GeAutoEvent() {
        super();
    }

    public int getExtraIntInfo() {
        return extraIntInfo;
    }

    public void setExtraIntInfo(int extraIntInfo) {
        this.extraIntInfo = extraIntInfo;
    }
}
