package com.app.model.protocol;

import com.app.model.protocol.bean.RegionB;

import java.util.List;

/** The caller-place regions: provinces with their cities. */
public class RegionP extends GeneralResultP {

    private List<RegionB> region;

    public List<RegionB> getRegion() { return region; }
}
