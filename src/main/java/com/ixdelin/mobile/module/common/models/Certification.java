package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class Certification implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public int code;
    }
}
