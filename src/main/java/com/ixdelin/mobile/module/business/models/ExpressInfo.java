package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class ExpressInfo implements Serializable {





    public static class ExpressItem implements Serializable {
        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }
}
