package com.ixdelin.mobile.module.business.models;

import com.google.gson.annotations.JsonAdapter;
import com.ixdelin.mobile.module.business.models.LabelArea;

import app.api.HomeAreaRepository;

import java.io.Serializable;
import java.util.List;

public class HomeArea implements Serializable {

    @JsonAdapter(HomeAreaRepository.AreaListAdapter.class)
    private List<Area> areas;
    private LabelArea labelsResults;

    public List<Area> getAreas() {
        return areas;
    }

    public void setLabelsResults(LabelArea labelsResults) {
        this.labelsResults = labelsResults;
    }
}
