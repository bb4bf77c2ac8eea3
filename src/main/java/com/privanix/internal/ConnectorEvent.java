package com.privanix.internal;

/** Topic events as the discussion screen reads them. */
public class ConnectorEvent implements DelegateProvider {

    /** A topic was joined: the screen shows it. */
    public static class InfoUpdated extends ConnectorEvent {
        private final ThreadInfo info;

        /**
         * info is stored as given, so a null info reaches the screen as null.
         */
        public InfoUpdated(ThreadInfo info) {
            this.info = info;
        }

        public ThreadInfo getInfo() {
            return info;
        }
    }
}
