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
        private Config config;

        public static class Config implements Serializable {
        }
    }

    public static class Settings implements Serializable {
        private String bgImg;
        private String bgColor;
    }
}
