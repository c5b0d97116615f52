// Stand-in for AndroidPicker's cn.qqtheme.framework.entity.Province: one area (id and name) with its cities.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {
    private List<City> cities = new ArrayList<>();

    /** The list itself, to be filled by the caller. */
    public List<City> getCities() {
        return cities;
    }
}
