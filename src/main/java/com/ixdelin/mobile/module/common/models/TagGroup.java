package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class TagGroup implements Serializable {
    private TagGroupEntity tagGroupEntity;
    private List<ProductTagEntity> productTagEntities;

    public void setTagGroupEntity(TagGroupEntity tagGroupEntity) {
        this.tagGroupEntity = tagGroupEntity;
    }

    public List<ProductTagEntity> getProductTagEntities() {
        return productTagEntities;
    }

    public void setProductTagEntities(List<ProductTagEntity> productTagEntities) {
        this.productTagEntities = productTagEntities;
    }

    public static class ProductTagEntity implements Serializable {
    }

    public static class TagGroupEntity implements Serializable {
    }
}
