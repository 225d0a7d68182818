package com.ixdelin.mobile.module.reverse.model;

/** A review of a booking together with the review of its waiter. */
public class WaiterAndReserveComment {
    private ServerComment serverComment;

    /** The waiter's review; serverSource is 1 for a single shop, 0 for a mall. */
    public static class ServerComment {
        private int serverSource;

        public int getServerSource() {
            return serverSource;
        }

        public void setServerSource(int serverSource) {
            this.serverSource = serverSource;
        }
    }

    public ServerComment getServerComment() {
        return serverComment;
    }
}
