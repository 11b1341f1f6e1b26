package com.m2c2017.m2cmerchant.utils.event;

/**
 * The EventBus events of the app.
 */
public class EventFactory {

    /** Posted when the user quits a mandatory update; open screens finish. */
    public static class AppUpdateEvent extends BaseEvent {
        public AppUpdateEvent() {
        }
    }

    /** Login state change; type 2 = logged out. */
    public static class LoginEvent extends BaseEvent {
        private int type;

        public LoginEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
