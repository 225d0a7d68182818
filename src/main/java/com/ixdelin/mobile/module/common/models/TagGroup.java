/*
 * Pairs one tag group's entity with the tags it holds. Both TagGroup and ProductTagEntity define
 * equality by id alone, so contains, remove, HashSet and HashMap match a group or tag by id
 * whatever its name, visibility or selected flag. TagGroupEntity keeps identity equality, and
 * TagGroup reads its private id directly, which nesting permits.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class TagGroup implements Serializable {
    private TagGroupEntity tagGroupEntity;
    private List<ProductTagEntity> productTagEntities;

    public TagGroupEntity getTagGroupEntity() {
        return tagGroupEntity;
    }

    public void setTagGroupEntity(TagGroupEntity tagGroupEntity) {
        this.tagGroupEntity = tagGroupEntity;
    }

    public List<ProductTagEntity> getProductTagEntities() {
        return productTagEntities;
    }

    public void setProductTagEntities(List<ProductTagEntity> productTagEntities) {
        this.productTagEntities = productTagEntities;
    }

    /** Groups are the same group when their entities' ids are equal. */
    @Override
    public boolean equals(Object o) {
        // Always false unless both groups have an entity; only the int ids are compared, so names
        // and visibility play no part.
        return o instanceof TagGroup && tagGroupEntity != null && ((TagGroup) o).tagGroupEntity != null
                && ((TagGroup) o).tagGroupEntity.id == tagGroupEntity.id;
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, so equal groups hash alike; a group without an entity hashes
        // to 0.
        return tagGroupEntity != null ? tagGroupEntity.id : 0;
    }

    public static class ProductTagEntity implements Serializable {
        private int id;
        private int groupId;
        private String name;
        private String targetId;
        /**
         * The pick state lives on the tag but is outside equals and hashCode, so toggling it keeps
         * a tag findable in a HashSet.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /** Entities are the same tag when their ids are equal. */
        @Override
        public boolean equals(Object o) {
            // Example: a selected tag with id 3 and an unselected tag with id 3 are equal, so
            // list.remove with either one drops whichever id-3 tag comes first.
            return o instanceof ProductTagEntity && ((ProductTagEntity) o).id == id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }

    public static class TagGroupEntity implements Serializable {
        private int id;
        private String name;
        private boolean visible;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }
}
