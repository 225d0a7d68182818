/*
 * Groups a count with favorite products and favorite reserves. They are held both as two typed
 * lists and, inside ResultList, as two lists of the base Favor type. Elements of the typed lists
 * carry the subclass fields, a comment count or a subtitle. ResultList elements expose only the
 * Favor fields.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class FavorList implements Serializable {
    private int count;
    private List<FavorProduct> favorProduct;
    private List<FavorReserve> favorReserve;
    private ResultList resultList;

    public int getCount() {
        return count;
    }

    public List<FavorProduct> getFavorProduct() {
        return favorProduct;
    }

    public List<FavorReserve> getFavorReserve() {
        return favorReserve;
    }

    public ResultList getResultList() {
        return resultList;
    }

    /**
     * Static nested, so a ResultList needs no FavorList instance to be built.
     */
    public static class ResultList implements Serializable {
        private List<Favor> produceBBCResults;
        private List<Favor> reserveBBCResults;

        public List<Favor> getProduceBBCResults() {
            return produceBBCResults;
        }

        public List<Favor> getReserveBBCResults() {
            return reserveBBCResults;
        }
    }
}
