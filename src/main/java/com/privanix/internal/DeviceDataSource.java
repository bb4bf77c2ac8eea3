package com.privanix.internal;

/**
 * The current session, published by the session manager (null when no session is current).
 */
public interface DeviceDataSource extends DelegateProvider {
    /**
     * Null when no session is current, so listeners must check before using it.
     */
    DeviceSession getSession();

    class Impl implements DeviceDataSource {
        private final DeviceSession session;

        public Impl(DeviceSession session) {
            this.session = session;
        }

        @Override
        public DeviceSession getSession() {
            return session;
        }
    }
}
