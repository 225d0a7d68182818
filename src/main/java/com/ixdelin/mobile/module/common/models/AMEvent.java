/*
 * Each nested Serializable class is an event type, told apart by its class alone. All of them
 * carry no fields except UpdateAdapter, which carries just a chapter id.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class AMEvent implements Serializable {
    public static class AfterSaleRefresh implements Serializable {
    }

    public static class CommunityOrderVerified implements Serializable {
    }

    public static class FEED implements Serializable {
    }

    public static class LoginOut implements Serializable {
    }

    public static class Logined implements Serializable {
    }

    public static class NameMark implements Serializable {
    }

    /** A course chapter started playing. */
    public static class UpdateAdapter implements Serializable {
        /**
         * It is fixed at construction, since there is no setter.
         */
        private String chapterId;

        public UpdateAdapter(String chapterId) {
            this.chapterId = chapterId;
        }

        public String getChapterId() {
            return chapterId;
        }
    }

    public static class WaimaiCart implements Serializable {
    }

    public static class LocateFail implements Serializable {
    }
}
