package com.ixdelin.mobile.module.business.models;

import java.util.List;
import java.io.Serializable;

public class MallActive implements Serializable {





    public static class MallSpecialOffer implements Serializable {
    }
}
