// Stand-in for AndroidPicker's cn.qqtheme.framework.entity.City: one area (id and name) with its counties.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {
    private List<County> counties = new ArrayList<>();

    /** The list itself, to be filled by the caller. */
    public List<County> getCounties() {
        return counties;
    }
}
