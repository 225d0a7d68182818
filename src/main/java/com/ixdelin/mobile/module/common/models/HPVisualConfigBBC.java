package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class HPVisualConfigBBC implements Serializable {
    private List<Block> blocks;
    private Settings settings;

    public List<Block> getBlocks() {
        return blocks;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Block implements Serializable {
        private int type;
        private String key;
        private String recommendArea;
        private Config config;

        public int getType() {
            return type;
        }

        public String getKey() {
            return key;
        }

        public String getRecommendArea() {
            return recommendArea;
        }

        public Config getConfig() {
            return config;
        }

        public static class Config implements Serializable {
            private int type;
            private int panicStyle;
            private int separateHeight;
            private boolean rectBanner;
            private int advStyle;
            private int panicMode;
            private int productStyle;
            private boolean supportBgColor;
            private int bannerStyle;
            private String titleName;
            private String moreBtnText;
            private int quickMenuSingleMax;
            private int quickMenuStyle;
            private int reserveStyle;
            private List<Integer> channelStyle;

            public String getTitleName() {
                return titleName;
            }

            public String getMoreBtnText() {
                return moreBtnText;
            }

            public int getQuickMenuSingleMax() {
                return quickMenuSingleMax;
            }

            public int getQuickMenuStyle() {
                return quickMenuStyle;
            }

            public int getReserveStyle() {
                return reserveStyle;
            }

            public List<Integer> getChannelStyle() {
                return channelStyle;
            }

            public int getPanicStyle() {
                return panicStyle;
            }

            public int getSeparateHeight() {
                return separateHeight;
            }

            public boolean isRectBanner() {
                return rectBanner;
            }

            public int getAdvStyle() {
                return advStyle;
            }

            public int getPanicMode() {
                return panicMode;
            }

            public int getProductStyle() {
                return productStyle;
            }

            public boolean isSupportBgColor() {
                return supportBgColor;
            }

            public int getBannerStyle() {
                return bannerStyle;
            }
        }
    }

    public static class Settings implements Serializable {
        private String bgImg;
        private String bgColor;
        private int cardRadius;
        private int indexBgType;
        private int indexUIStyle;
        private int searchLayout;
        private boolean hasHotRecommend;
        private String themeColor;

        public String getThemeColor() {
            return themeColor;
        }

        public String getBgImg() {
            return bgImg;
        }

        public String getBgColor() {
            return bgColor;
        }

        public int getCardRadius() {
            return cardRadius;
        }

        public int getIndexBgType() {
            return indexBgType;
        }

        public int getIndexUIStyle() {
            return indexUIStyle;
        }

        public int getSearchLayout() {
            return searchLayout;
        }

        public boolean isHasHotRecommend() {
            return hasHotRecommend;
        }
    }
}
