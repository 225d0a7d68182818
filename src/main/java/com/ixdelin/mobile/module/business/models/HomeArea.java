/*
 * Holds the home page's list of Area blocks together with an optional LabelArea that getAreas
 * appends to a fresh copy of that list.
 */
package com.ixdelin.mobile.module.business.models;

import com.google.gson.annotations.JsonAdapter;
import com.ixdelin.mobile.module.business.models.LabelArea;

import app.api.HomeAreaRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeArea implements Serializable {

    @JsonAdapter(HomeAreaRepository.AreaListAdapter.class)
    private List<Area> areas;
    private LabelArea labelsResults;

    /** The areas, with the brand labels the home merged in (setLabelsResults) after them. */
    public List<Area> getAreas() {
        // getAreas builds a new list on every call, so appending the label block never changes the
        // stored list. For example, 3 stored areas plus labels gives 4 items, and the next call
        // again starts from the same 3.
        List<Area> merged = new ArrayList<>(areas);
        if (labelsResults != null) merged.add(labelsResults);
        return merged;
    }

    public void setLabelsResults(LabelArea labelsResults) {
        this.labelsResults = labelsResults;
    }
}
