package com.sohu.jch.rloudsdk.kurentoroomclient;

/**
 * Stand-in for the Sohu RTC SDK's NBMTimerDispatcher, which polls the room server on a timer.
 * No room server is polled here, so it takes its settings and does nothing.
 */
public class NBMTimerDispatcher {
    private static final NBMTimerDispatcher INSTANCE = new NBMTimerDispatcher();

    public static NBMTimerDispatcher instance() {
        return INSTANCE;
    }

    public void addConnectCallBack(ConnectCallBack callBack) {
    }

    /** Room server URL and the polling period in seconds. */
    public void setHost(String host, int period) {
    }

    public void startDispatcher() {
    }

    public interface ConnectCallBack {
        void errorCallBack(String errorMsg);
    }
}
