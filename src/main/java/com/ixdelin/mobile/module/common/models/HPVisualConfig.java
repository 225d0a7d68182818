package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class HPVisualConfig implements Serializable {
    private List<Block> blocks;

    public List<Block> getBlocks() {
        return blocks;
    }

    public static class Block extends HPVisualConfigBBC.Block {
    }
}
