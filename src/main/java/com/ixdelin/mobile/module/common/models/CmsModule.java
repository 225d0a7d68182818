/*
 * Extends Module with a forever flag and a validity string, each with a getter and a setter.
 */
package com.ixdelin.mobile.module.common.models;

public class CmsModule extends Module {
    private boolean forever;
    private String validity;

    /**
     * validity is stored apart from forever; setting one does not change the other.
     */
    public boolean isForever() {
        return forever;
    }

    public void setForever(boolean forever) {
        this.forever = forever;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
