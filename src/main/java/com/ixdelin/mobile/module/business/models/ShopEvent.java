package com.ixdelin.mobile.module.business.models;

/** EventBus events between the shop page's header (tabs, sort bar, layout switch) and its tab fragments. */
public class ShopEvent {

    public static class SelectTabChoosed {
    }

    public static class ProductTabChoosed {
    }

    public static class ActivityTabChoosed {
    }

    public static class IntroductionTabChoosed {
    }

    /** Asks the product tab to show its sort bar tab at position. */
    public static class ChangeTab {
        public int position;
    }

    public static class SortByDef {
    }

    public static class SortByPriceUp {
    }

    public static class SortByPriceDown {
    }

    public static class SortByCountUp {
    }

    public static class SortByCountDown {
    }

    /** The list/grid switch was pressed; type is 0 or 1 as the header posts it. */
    public static class LayoutManagerType {
        public int type;

        public LayoutManagerType(int type) {
            this.type = type;
        }
    }
}
