package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class ShopEvent implements Serializable {





    public static class ActivityTabChoosed implements Serializable {
    }

    public static class ChangeTab implements Serializable {
        public int position;
    }

    public static class IntroductionTabChoosed implements Serializable {
    }

    public static class LayoutManagerType implements Serializable {
    }

    public static class ProductTabChoosed implements Serializable {
    }

    public static class SelectTabChoosed implements Serializable {
    }

    public static class SortByCountDown implements Serializable {
    }

    public static class SortByCountUp implements Serializable {
    }

    public static class SortByDef implements Serializable {
    }

    public static class SortByPriceDown implements Serializable {
    }

    public static class SortByPriceUp implements Serializable {
    }
}
