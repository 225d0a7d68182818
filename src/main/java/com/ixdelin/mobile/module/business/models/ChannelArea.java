/*
 * An Area block carrying a list of ChannelData entries, each a titled group of pictures.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class ChannelArea extends Area {

    private List<ChannelData> dataList;

    public List<ChannelData> getDataList() {
        return dataList;
    }
}
