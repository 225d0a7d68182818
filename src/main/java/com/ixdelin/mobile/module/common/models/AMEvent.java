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

    public static class UpdateAdapter implements Serializable {
    }

    public static class WaimaiCart implements Serializable {
    }

    public static class LocateFail implements Serializable {
    }
}
