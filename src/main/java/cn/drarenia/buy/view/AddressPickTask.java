/*
 * Builds a province, city and county list on a background thread, then on the main thread prunes
 * provinces that have no cities and either reports failure or opens the wheel dialog.
 * doInBackground records the preselected names and returns the list, onPostExecute checks it, and
 * showPicker fills the wheels. The three wheels share one int array of picked indexes, which their
 * listeners keep in step and the dialog's confirm action reads. The callback and hideCounty must
 * be set before the task finishes, since onPostExecute reads both.
 */
package cn.drarenia.buy.view;

import android.app.Activity;
import android.os.AsyncTask;

import cn.drarenia.buy.bean.AreaBean;
import cn.drarenia.buy.netutils.PublicResources;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the province / city / county tree off the main thread and then shows a bottom dialog of
 * wheels to pick from, opening on the names given to execute(province, city, county).
 * The tree is the JSON given to the constructor (a Gson list of Province), else the app's area
 * table (PublicResources.AREA, rows linked by their parent id). With the county hidden the
 * callback gets a null county.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    /**
     * onAddressInitFailed fires when no province with cities is left, onisshow right after the
     * dialog is shown, and onAddressPicked when the dialog is confirmed.
     */
    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);

        void onisshow();
    }

    private final Activity activity;
    private final String provincesJson;
    private boolean hideCounty;
    /**
     * With no callback, onPostExecute returns at once, so nothing is shown or reported.
     */
    private Callback callback;
    /**
     * Empty names never match in the searches below, so an empty or missing name opens that wheel
     * on index 0.
     */
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this(activity, null);
    }

    public AddressPickTask(Activity activity, String provincesJson) {
        this.activity = activity;
        this.provincesJson = provincesJson;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Missing or null arguments leave the empty default in place.
        if (params.length > 0 && params[0] != null) {
            selectedProvince = params[0];
        }
        if (params.length > 1 && params[1] != null) {
            selectedCity = params[1];
        }
        if (params.length > 2 && params[2] != null) {
            selectedCounty = params[2];
        }
        // Any exception, such as malformed JSON or an odd area row, yields an empty list, which
        // onPostExecute reports through onAddressInitFailed.
        try {
            if (provincesJson != null) {
                ArrayList<Province> list = new Gson().fromJson(provincesJson, new TypeToken<ArrayList<Province>>() {
                }.getType());
                // Gson returns null for empty input, which is mapped to an empty list here.
                return list == null ? new ArrayList<Province>() : list;
            }
            // Builds from a fresh list copy of the shared table, not from the table itself.
            return fromAreaTable(new ArrayList<>(PublicResources.AREA));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** Builds the tree from rows of (id, name, pid): provinces are rows whose parent is no row. */
    private static ArrayList<Province> fromAreaTable(List<AreaBean> rows) {
        Gson gson = new Gson();
        Map<String, List<AreaBean>> children = new HashMap<>();
        Map<String, AreaBean> byId = new HashMap<>();
        // All ids are indexed before parents are resolved, so a child row may come before its
        // parent. With duplicate ids, the later row wins.
        for (AreaBean row : rows) {
            byId.put(row.getId(), row);
        }
        List<AreaBean> roots = new ArrayList<>();
        for (AreaBean row : rows) {
            // AreaBean offers no getter for its parent id, so it is read from the bean's fields.
            JsonElement pid = gson.toJsonTree(row).getAsJsonObject().get("pid");
            // getAsString also turns a numeric pid into its text, so it can match the ids held in
            // byId.
            String parent = pid == null || pid.isJsonNull() ? null : pid.getAsString();
            // Example: rows (1, A, no pid), (2, B, 1) and (3, C, 2) make 1 a root, 2 its child and
            // 3 the child of 2. The result is province A, city B and county C. Rows deeper than
            // three levels are grouped but never read.
            if (parent == null || !byId.containsKey(parent)) {
                roots.add(row);
            } else {
                List<AreaBean> list = children.get(parent);
                if (list == null) {
                    list = new ArrayList<>();
                    children.put(parent, list);
                }
                list.add(row);
            }
        }
        ArrayList<Province> provinces = new ArrayList<>();
        for (AreaBean p : roots) {
            Province province = new Province();
            province.setAreaId(p.getId());
            province.setAreaName(p.getName());
            List<AreaBean> cityRows = children.get(p.getId());
            // A root with no child rows is dropped here, because the picker needs at least one
            // city per province.
            if (cityRows == null) {
                continue;
            }
            for (AreaBean c : cityRows) {
                City city = new City();
                city.setAreaId(c.getId());
                city.setAreaName(c.getName());
                // A city with no child rows is kept, with an empty county list.
                List<AreaBean> countyRows = children.get(c.getId());
                if (countyRows != null) {
                    for (AreaBean a : countyRows) {
                        County county = new County();
                        county.setAreaId(a.getId());
                        county.setAreaName(a.getName());
                        city.getCounties().add(county);
                    }
                }
                province.getCities().add(city);
            }
            provinces.add(province);
        }
        return provinces;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> provinces) {
        if (callback == null || activity.isFinishing()) {
            return;
        }
        if (provinces != null) {
            // The loop walks backwards so each removal does not shift indexes still to be visited.
            // This also prunes JSON input, whose cities may be empty, because showPicker reads
            // getCities().get(...) straight away.
            for (int i = provinces.size() - 1; i >= 0; i--) {
                if (provinces.get(i).getCities().isEmpty()) {
                    provinces.remove(i);
                }
            }
        }
        if (provinces == null || provinces.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        showPicker(provinces);
        callback.onisshow();
    }

    private void showPicker(final List<Province> provinces) {
        final NumberPickerView provinceWheel = new NumberPickerView(activity);
        final NumberPickerView cityWheel = new NumberPickerView(activity);
        final NumberPickerView countyWheel = new NumberPickerView(activity);
        // The county wheel is still created and filled when hidden; it is just not passed to the
        // dialog.
        NumberPickerView[] wheels = hideCounty ? new NumberPickerView[]{provinceWheel, cityWheel}
                : new NumberPickerView[]{provinceWheel, cityWheel, countyWheel};
        for (NumberPickerView wheel : wheels) {
            wheel.setWrapSelectorWheel(false);
        }
        // Holds the province, city and county indexes. It is a final array so the anonymous
        // listeners can change it.
        final int[] picked = new int[3];
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getAreaName();
            // There is no break, so the last matching province wins, while indexOf returns the
            // first. Example: with names Hebei and Henan and the wanted name "He", this loop picks
            // 1, but indexOf would return 0.
            if (names[i] != null && !selectedProvince.isEmpty() && names[i].contains(selectedProvince)) {
                picked[0] = i;
            }
        }
        provinceWheel.refreshByNewDisplayedValues(names);
        provinceWheel.setValue(picked[0]);
        // The city list is non-empty after pruning, and indexOf falls back to 0, so the get below
        // has a valid index.
        picked[1] = indexOf(cityNames(provinces.get(picked[0])), selectedCity);
        showCities(provinces.get(picked[0]), cityWheel, picked[1]);
        picked[2] = indexOf(countyNames(provinces.get(picked[0]).getCities().get(picked[1])), selectedCounty);
        showCounties(provinces.get(picked[0]).getCities().get(picked[1]), countyWheel, picked[2]);

        provinceWheel.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                picked[0] = newVal;
                // The old city and county indexes may not exist in the new province, so both
                // restart at 0.
                picked[1] = 0;
                picked[2] = 0;
                showCities(provinces.get(newVal), cityWheel, 0);
                showCounties(cityAt(provinces, picked), countyWheel, 0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                picked[1] = newVal;
                picked[2] = 0;
                showCounties(cityAt(provinces, picked), countyWheel, 0);
            }
        });
        countyWheel.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // With no counties, this index points at the blank placeholder row, and the
                // confirm action turns that into a null county.
                picked[2] = newVal;
            }
        });
        CustomDatePicker.wheelDialog(activity, wheels, new Runnable() {
            @Override
            public void run() {
                City city = cityAt(provinces, picked);
                // A county is also null when the city has none, even if counties are shown.
                // Math.min keeps a stale index within the list.
                County county = hideCounty || city.getCounties().isEmpty() ? null
                        : city.getCounties().get(Math.min(picked[2], city.getCounties().size() - 1));
                callback.onAddressPicked(provinces.get(picked[0]), city, county);
            }
        }).show();
    }

    private static City cityAt(List<Province> provinces, int[] picked) {
        List<City> cities = provinces.get(picked[0]).getCities();
        // This clamps the city index to the last city. It relies on the province having at least
        // one city, which pruning ensures.
        return cities.get(Math.min(picked[1], cities.size() - 1));
    }

    private static String[] cityNames(Province province) {
        String[] names = new String[province.getCities().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = province.getCities().get(i).getAreaName();
        }
        return names;
    }

    private static String[] countyNames(City city) {
        String[] names = new String[city.getCounties().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = city.getCounties().get(i).getAreaName();
        }
        return names;
    }

    private static int indexOf(String[] names, String wanted) {
        for (int i = 0; i < names.length; i++) {
            // Matching is by substring, and the first match wins. An empty wanted name never
            // matches, so the result is 0.
            if (names[i] != null && !wanted.isEmpty() && names[i].contains(wanted)) {
                return i;
            }
        }
        return 0;
    }

    private static void showCities(Province province, NumberPickerView wheel, int index) {
        wheel.refreshByNewDisplayedValues(cityNames(province));
        wheel.setValue(index);
    }

    private static void showCounties(City city, NumberPickerView wheel, int index) {
        String[] names = countyNames(city);
        // A single blank entry stands in for a city without counties, so the wheel always has one
        // row to show.
        wheel.refreshByNewDisplayedValues(names.length == 0 ? new String[]{""} : names);
        wheel.setValue(index);
    }
}
