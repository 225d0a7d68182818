/*
 * A shipping option made of an int express code and a display alias string, both freely settable.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class FreightMode implements Serializable {
    /**
     * express is an int code whose values this class does not define or check.
     */
    private int express;
    private String alias;

    public int getExpress() {
        return express;
    }

    public void setExpress(int express) {
        this.express = express;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
