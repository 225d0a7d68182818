package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class Certification implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public int code;
        /** What the code request carries to show the captcha was passed. */
        public String sign;
        public String sessionId;
        public String scene;
        public String token;
    }
}
