/*
 * Builds a four-level region picker for province, city, district and street inside one inflated
 * view, with a tab strip, a sliding indicator and one shared ListView whose adapter is swapped for
 * each level. Each load queries ProvinceDatabase on the calling thread and posts the list to a
 * Handler. The handler's callback stores the list, picks the plain or letter-grouped adapter,
 * advances currentTab and refreshes the tabs, loading bar and indicator. A row tap records the
 * chosen position, clears deeper levels and starts the next load; an empty result ends the chain,
 * and emitSelection reports the deepest code with the joined names. selectByCodes restores a
 * stored choice through the same load path.
 */
package app.address.picker;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import com.github.promeg.pinyinhelper.Pinyin;
import app.region.CityModel;
import app.region.DistrictModel;
import app.region.ProvinceModel;
import app.region.RegionCode;
import app.util.ProvinceDatabase;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.LayoutIds;
import com.ixdelin.mobile.module.common.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed province / city / district / street picker backed by the local region database.
 */
public class AddressPickerView implements AdapterView.OnItemClickListener {

    /**
     * Inflater taken from the constructor's context and used only for the root layout; row views
     * are inflated from the list's own context.
     */
    private final LayoutInflater inflater;
    private Context context;
    private View rootView;
    /**
     * Opened once in the constructor and passed to every query, both the posted loads and the
     * synchronous position lookups in selectByCodes.
     */
    private ProvinceDatabase dbHelper;
    private SQLiteDatabase database;
    private ProgressBar loadingBar;
    /**
     * Letter index bar, bound to listView and sideBarLetter only inside updateSideBar when
     * grouping applies to the current province code.
     */
    private com.ixdelin.mobile.module.common.widget.SideBar sideBar;
    private TextView sideBarLetter;
    /**
     * Holds the first pinyin letter of the topmost visible row; the scroll listener from
     * attachLetterScroll writes it.
     */
    private TextView letterHint;
    private ImageView closeButton;
    private ListView listView;
    private LinearLayout tabContainer;
    /**
     * Underline moved and resized under the active tab by animateIndicatorTo; its color comes from
     * setIndicatorColor.
     */
    private View indicatorView;
    private TextView provinceTab;
    private TextView cityTab;
    private TextView districtTab;
    private TextView streetTab;
    /**
     * Letter-grouped variants of the city, district and street adapters. They read the same list
     * fields as the plain adapters and are set whenever PinyinSorter.isSpecialPrefix(currentCode)
     * holds.
     */
    private SortedCityAdapter sortedCityAdapter;
    private SortedDistrictAdapter sortedDistrictAdapter;
    private SortedStreetAdapter sortedStreetAdapter;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private DistrictAdapter districtAdapter;
    private StreetAdapter streetAdapter;
    /**
     * One list per level, assigned by the handler and set to null by selections above them. A null
     * list means that level is not loaded or was cleared, and a null or empty list hides that
     * level's tab in updateTabs.
     */
    private List<ProvinceModel> provinces;
    private List<CityModel> cities;
    private List<DistrictModel> districts;
    private List<RegionCode> streets;
    /**
     * Level on screen: 0 province, 1 city, 2 district, 3 street. It decides which adapter
     * onItemClick reads from, which tab is disabled and colored, and where the indicator slides
     * to.
     */
    private int currentTab;
    /**
     * Blank view appended as a list footer only in letter-grouped mode and removed again before a
     * plain adapter is set.
     */
    private View footerView;
    /**
     * Code of the chosen province, set on a province tap, in loadCities and in selectByCodes. The
     * prefix checks and pinyin sorts for every lower level are keyed on it, so a city or district
     * tap does not change it.
     */
    private String currentCode;
    /**
     * Row indices set only by onItemClick and passed together to OnAddressSelectedListener after a
     * street tap; selectByCodes does not update them.
     */
    public int selectedProvinceIndex;
    public int selectedCityIndex;
    public int selectedDistrictIndex;
    public int selectedStreetIndex;
    /**
     * Receives the numeric code and joined name from emitSelection; while it is null, finished
     * selections are not reported.
     */
    private SelectListener resultListener;
    private OnCloseListener closeListener;
    /**
     * Position of the chosen row in each level's list, or -1 for none. They drive the check marks,
     * the scroll restored on tab clicks and the models emitSelection reads; choosing a level
     * resets every deeper position to -1.
     */
    private int provincePosition = -1;
    private int cityPosition = -1;
    private int districtPosition = -1;
    private int streetPosition = -1;
    // Set while restoring a selection so that an empty district list does not emit a result
    private boolean skipEmptyResult;
    /**
     * Notified after a street tap with the four row indices from the taps.
     */
    private OnAddressSelectedListener selectListener;
    /**
     * Color resource ids for the tab text. 0 means unset, and tab colors change only once both are
     * nonzero.
     */
    private int normalColorRes;
    private int selectedColorRes;

    /**
     * Field initializers, including handler, run before this body, so the handler already exists
     * when loadProvinces posts. initViews must run first because the loads touch loadingBar, and
     * initAdapters must run before the province message is handled.
     */
    public AddressPickerView(Context context) {
        currentTab = 0;
        this.context = context;
        inflater = LayoutInflater.from(context);
        dbHelper = ProvinceDatabase.getInstance(context);
        database = dbHelper.openDatabase();
        initViews();
        initAdapters();
        // The province list appears only when the handler processes the posted message, after the
        // constructor has returned.
        loadProvinces();
    }

    /**
     * Builds, but does not start, an animator that moves the indicator's X to the target tab's X
     * and changes its width to the tab's measured width, both in parallel under one interpolator.
     * Example: an indicator at X 0 with width 120, moving to a tab at X 200 with width 90, ends at
     * X 200 with width 90.
     */
    private AnimatorSet animateIndicatorTo(TextView targetView) {
        ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(indicatorView, "X",
                indicatorView.getX(), targetView.getX());
        // One params object is read once and changed in place on every frame. setLayoutParams then
        // asks for a relayout so the new width shows.
        final ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
        ValueAnimator widthAnimator = ValueAnimator.ofInt(layoutParams.width,
                targetView.getMeasuredWidth());
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.width = ((Integer) animation.getAnimatedValue()).intValue();
                indicatorView.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.playTogether(positionAnimator, widthAnimator);
        return animatorSet;
    }

    /**
     * Reports the current choice to resultListener. A level contributes only when its list is
     * loaded and its position is not -1. The name and the code use only the province, city and
     * district levels.
     */
    private void emitSelection() {
        if (resultListener != null) {
            ProvinceModel provinceModel = null;
            CityModel cityModel = null;
            DistrictModel districtModel = null;
            RegionCode streetModel = null;
            if (provinces != null && provincePosition != -1) {
                provinceModel = provinces.get(provincePosition);
            }
            if (cities != null && cityPosition != -1) {
                cityModel = cities.get(cityPosition);
            }
            if (districts != null && districtPosition != -1) {
                districtModel = districts.get(districtPosition);
            }
            if (streets != null && streetPosition != -1) {
                streetModel = streets.get(streetPosition);
            }
            // Names are joined with no separator. Example: province P, city C and no district give
            // the text PC.
            String selectedText = (provinceModel != null ? provinceModel.name : "")
                    + (cityModel != null ? cityModel.name : "")
                    + (districtModel != null ? districtModel.name : "")
                   ;
            // The code is taken from the deepest level present, because each later assignment
            // overrides the earlier one. Example: province code 110000 and city code 110100 with
            // no district give 110100.
            String selectedCode = null;
            if (provinceModel != null) {
                selectedCode = provinceModel.code;
            }
            if (cityModel != null) {
                selectedCode = cityModel.code;
            }
            if (districtModel != null) {
                selectedCode = districtModel.code;
            }
            // The code string is parsed as a decimal int, so a code that is not numeric or is out
            // of int range throws NumberFormatException. With no level chosen the code is 0.
            int code = selectedCode != null ? Integer.valueOf(selectedCode).intValue() : 0;
            resultListener.onSelect(code, selectedText);
        }
    }

    /**
     * The adapters hold no data of their own. Each reads the outer list fields on every call, so
     * replacing a list and then notifying or re-setting the adapter is enough to refresh the rows.
     */
    private void initAdapters() {
        provinceAdapter = new ProvinceAdapter();
        cityAdapter = new CityAdapter();
        districtAdapter = new DistrictAdapter();
        streetAdapter = new StreetAdapter();
        sortedCityAdapter = new SortedCityAdapter();
        sortedDistrictAdapter = new SortedDistrictAdapter();
        sortedStreetAdapter = new SortedStreetAdapter();
    }

    /**
     * Inflates the layout with no parent and wires every listener. listView sends row taps to
     * onItemClick on this object.
     */
    private void initViews() {
        rootView = inflater.inflate(LayoutIds.addressPickerView, null);
        footerView = new View(context);
        loadingBar = (ProgressBar) rootView.findViewById(ResourceIds.loadingBar);
        closeButton = (ImageView) rootView.findViewById(ResourceIds.closeButton);
        listView = (ListView) rootView.findViewById(ResourceIds.listView);
        letterHint = (TextView) rootView.findViewById(ResourceIds.letterHint);
        indicatorView = rootView.findViewById(ResourceIds.indicatorView);
        tabContainer = (LinearLayout) rootView.findViewById(ResourceIds.tabContainer);
        provinceTab = (TextView) rootView.findViewById(ResourceIds.provinceTab);
        cityTab = (TextView) rootView.findViewById(ResourceIds.cityTab);
        districtTab = (TextView) rootView.findViewById(ResourceIds.districtTab);
        streetTab = (TextView) rootView.findViewById(ResourceIds.streetTab);
        sideBar = (com.ixdelin.mobile.module.common.widget.SideBar) rootView.findViewById(ResourceIds.sideBar);
        sideBarLetter = (TextView) rootView.findViewById(ResourceIds.sideBarLetter);
        provinceTab.setOnClickListener(new ProvinceTabClickListener());
        cityTab.setOnClickListener(new CityTabClickListener());
        districtTab.setOnClickListener(new DistrictTabClickListener());
        streetTab.setOnClickListener(new StreetTabClickListener());
        listView.setOnItemClickListener(this);
        closeButton.setOnClickListener(new CloseClickListener());
        animateIndicatorToCurrentTab();
    }

    /**
     * Shows the letter bar and hint only when a province code is set, the prefix check holds for
     * it and the caller passes true; otherwise both are hidden. The province tab passes false, so
     * the bar is hidden again when returning to the province list.
     */
    private void updateSideBar(boolean haveSideBar) {
        if (!TextUtils.isEmpty(currentCode) && PinyinSorter.getInstance().isSpecialPrefix(currentCode) && haveSideBar) {
            sideBar.setListView(listView);
            sideBar.setTextView(sideBarLetter);
            sideBar.setVisibility(View.VISIBLE);
            letterHint.setVisibility(View.VISIBLE);
        }else {
            sideBar.setVisibility(View.GONE);
            letterHint.setVisibility(View.GONE);
        }
    }

    /**
     * Sets currentCode first because the sort below is keyed on it. The query runs synchronously,
     * and the sorted list is posted as message 1. Delivery waits for a later handler turn, so
     * statements after this call in the caller, such as clearing cities, run before the new list
     * arrives and do not erase it.
     */
    private void loadCities(String provinceName) {
        currentCode = provinceName;
        loadingBar.setVisibility(View.VISIBLE);
                Message message = Message.obtain();
                List<CityModel> cities = dbHelper.getCitiesByProvince(database, currentCode);
                message.what = 1;
                message.obj = PinyinSorter.getInstance()
                        .sortByName(currentCode, cities);
               message.setTarget(handler);
               message.sendToTarget();
    }

    /**
     * Follows the same pattern as loadCities with message 2. The sort is keyed on currentCode,
     * which is the province, not on cityCode.
     */
    private void loadDistricts(String cityCode) {
        loadingBar.setVisibility(View.VISIBLE);
                Message message = Message.obtain();
                List<DistrictModel> districts = dbHelper
                        .getTownsByCity(database, cityCode);
                message.what = 2;
                message.obj = PinyinSorter.getInstance().sortByTitle(
                        currentCode, districts);
                message.setTarget(handler);
                message.sendToTarget();
    }

    /**
     * Posts the province list unsorted as message 0; the handler shows it in database order.
     */
    private void loadProvinces() {
        loadingBar.setVisibility(View.VISIBLE);
                Message message = Message.obtain();
                List<ProvinceModel> provinces = dbHelper
                        .getProvinces(database);
                message.what = 0;
                message.obj = provinces;
                message.setTarget(handler);
                message.sendToTarget();
    }

    // Streets are not stored locally, so an empty list is always posted
    private void loadStreets(String cityCode) {
        // The street list posted here is empty, so the handler's case 3 takes its empty branch and
        // calls emitSelection. A district tap therefore completes the selection, and the street
        // tab stays hidden.
        loadingBar.setVisibility(View.VISIBLE);
                Message message = Message.obtain();
                List<RegionCode> districts = new ArrayList();
                message.what = 3;
                message.obj = districts;
                message.setTarget(handler);
                message.sendToTarget();
    }

    /**
     * Created without an explicit looper, so it uses the looper of the thread constructing this
     * object. Every posted list is applied on that thread after the posting method's caller has
     * finished its current work.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            // Message codes equal the tab numbers 0 to 3, and obj carries that level's list.
            switch (msg.what) {
                case 0:
                    // The province list replaces the old one and is shown directly. Provinces
                    // never use a grouped adapter, and currentTab is not changed here, so it stays
                    // 0 on the first load.
                    provinces = (List) msg.obj;
                    provinceAdapter.notifyDataSetChanged();
                    listView.setAdapter(provinceAdapter);
                    break;
                case 1:
                    cities = (List) msg.obj;
                    // An empty city list means the province has no lower level. The view stays on
                    // the province list, and the selection so far is reported.
                    if (ListUtils.isNotEmpty(cities)) {
                        // Grouped mode adds the blank footer, shows the letter-grouped adapter and
                        // hooks up the scroll hint. Plain mode removes the footer first so that
                        // one left by an earlier grouped list does not remain.
                        if (PinyinSorter.getInstance().isSpecialPrefix(currentCode)) {
                            listView.addFooterView(footerView);
                            listView.setAdapter(sortedCityAdapter);
                            attachLetterScroll(listView,1);
                        } else {
                            listView.removeFooterView(footerView);
                            listView.setAdapter(cityAdapter);
                        }
                        currentTab = 1;
                        cityAdapter.notifyDataSetChanged();
                    } else {
                        emitSelection();
                    }
                    // Scrolls to the remembered city row. After a province tap cityPosition is -1,
                    // while selectByCodes may already have set it to the restored row.
                    listView.setSelection(cityPosition);
                    break;
                case 2:
                    districts = (List) msg.obj;
                    if (ListUtils.isNotEmpty(districts)) {

                        listView.setAdapter(districtAdapter);

                        if (PinyinSorter.getInstance().isSpecialPrefix(currentCode)) {
                            listView.addFooterView(footerView);
                            listView.setAdapter(sortedDistrictAdapter);
                            attachLetterScroll(listView,2);
                        } else {
                            listView.removeFooterView(footerView);
                            listView.setAdapter(districtAdapter);
                        }
                        currentTab = 2;
                        // A non-empty list ends the restore guard, so later empty district results
                        // are reported again.
                        skipEmptyResult = false;
                        districtAdapter.notifyDataSetChanged();
                    } else if (skipEmptyResult) {
                        skipEmptyResult = false;
                    } else {
                        emitSelection();
                    }
                    break;
                case 3:
                    streets = (List) msg.obj;
                    if (ListUtils.isNotEmpty(streets)) {
                        if (PinyinSorter.getInstance().isSpecialPrefix(currentCode)) {
                            listView.addFooterView(footerView);
                            listView.setAdapter(sortedStreetAdapter);
                            attachLetterScroll(listView,3);
                        } else {
                            listView.removeFooterView(footerView);
                            listView.setAdapter(cityAdapter);
                        }
                        currentTab = 3;
                        streetAdapter.notifyDataSetChanged();
                    } else {
                        emitSelection();
                    }
                    break;
            }
            // Runs after every message, so tab visibility, the loading bar and the indicator
            // follow the newest list and currentTab.
            updateTabs();
            updateLoadingVisibility();
            animateIndicatorToCurrentTab();
            return true;
        }

    });

    /**
     * Hides the loading bar once the adapter now on listView has rows, and shows it otherwise.
     * After an empty city or district result the previous level's adapter is still set, so its
     * rows hide the bar. When a footer is present, getAdapter returns the ListView's wrapper, and
     * that count includes the footer.
     */
    private void updateLoadingVisibility() {
        final int itemCount = listView.getAdapter().getCount();
        loadingBar.setVisibility((itemCount > 0) ? View.GONE : View.VISIBLE);
    }

    /**
     * Gives the current tab the selected color and every other tab the normal color. It is called
     * from updateTabs only after both color resources are set.
     */
    private void updateTabColors() {
        if (currentTab!=0){
            provinceTab.setTextColor(context.getResources().getColor(normalColorRes));
        }else {
            provinceTab.setTextColor(context.getResources().getColor(selectedColorRes));
        }
        if (currentTab!=1){
            cityTab.setTextColor(context.getResources().getColor(normalColorRes));
        }else {
            cityTab.setTextColor(context.getResources().getColor(selectedColorRes));
        }
        if (currentTab!=2){
            districtTab.setTextColor(context.getResources().getColor(normalColorRes));
        }else {
            districtTab.setTextColor(context.getResources().getColor(selectedColorRes));
        }
        if (currentTab!=3){
            streetTab.setTextColor(context.getResources().getColor(normalColorRes));
        }else {
            streetTab.setTextColor(context.getResources().getColor(selectedColorRes));
        }
    }

    /**
     * Shows a tab only while its level's list is non-empty, and disables the tab for the level on
     * screen so it cannot be tapped again. Example: after a city tap whose district query returns
     * rows, the province, city and district tabs are visible and the district tab is disabled.
     */
    private void updateTabs() {
        provinceTab.setVisibility(ListUtils.isNotEmpty(provinces) ? View.VISIBLE : View.GONE);
        cityTab.setVisibility(ListUtils.isNotEmpty(cities) ? View.VISIBLE : View.GONE);
        districtTab.setVisibility(ListUtils.isNotEmpty(districts) ? View.VISIBLE : View.GONE);
        streetTab.setVisibility(ListUtils.isNotEmpty(streets) ? View.VISIBLE : View.GONE);
        provinceTab.setEnabled(currentTab != 0);
        cityTab.setEnabled(currentTab != 1);
        districtTab.setEnabled(currentTab != 2);
        streetTab.setEnabled(currentTab != 3);
        if (normalColorRes!=0 && selectedColorRes!=0){
            updateTabColors();
        }

    }

    /**
     * Restores a selection from stored values. The queries here run synchronously only to find
     * positions; the lists themselves arrive later through the handler. Province, city and
     * district are matched on code. An empty argument stops at that level, and a value that is not
     * found leaves that level's position as it was.
     */
    public void selectByCodes(String province, String city, String district) {
        if (!TextUtils.isEmpty(province)) {
            // Set before the lookup, so the city search below uses this value even when no
            // province matches.
            currentCode = province;
            // This synchronous query serves only to find the position; the list the user sees
            // comes later from the message that loadCities posts.
            List<ProvinceModel> provinces = dbHelper.getProvinces(database);
            if (provinces != null && !provinces.isEmpty()) {
                for (int i = 0; i < provinces.size(); i++) {
                    if (province.equals(provinces.get(i).code)) {
                        ProvinceModel model = provinces.get(i);
                        provinceTab.setText(model.name);
                        // Posts the city list. The nulling below runs before the handler fills
                        // cities again.
                        loadCities(model.code);
                        cities = null;
                        districts = null;
                        streets = null;
                        cityAdapter.notifyDataSetChanged();
                        districtAdapter.notifyDataSetChanged();
                        streetAdapter.notifyDataSetChanged();
                        provincePosition = i;
                        currentCode = model.code;
                        updateSideBar(true);
                        cityPosition = -1;
                        districtPosition = -1;
                        streetPosition = -1;
                        provinceAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(city)) {
            // Sorted the same way as in loadCities so that i matches the row the handler will
            // show; a different order would make cityPosition point at another city.
            List<CityModel> cities = PinyinSorter.getInstance().sortByName(
                    currentCode, dbHelper.getCitiesByProvince(database, currentCode));
            // When the prefix check holds, the city match uses the district argument instead, and
            // the district search below also queries by this replaced value.
            if (PinyinSorter.getInstance().isSpecialPrefix(currentCode)) {
                city = district;
            }
            if (cities != null && !cities.isEmpty()) {
                for (int i = 0; i < cities.size(); i++) {
                    if (city != null && city.equals(cities.get(i).code)) {
                        CityModel model = cities.get(i);
                        cityTab.setText(model.name);
                        // Set before loadDistricts so that an empty district result for this city
                        // is consumed by the handler without a report.
                        skipEmptyResult = true;
                        loadDistricts(model.code);
                        cityPosition = i;
                        districtPosition = -1;
                        streetPosition = -1;
                        districts = null;
                        streets = null;
                        if (PinyinSorter.getInstance().isSpecialPrefix(currentCode)) {
                            sortedCityAdapter.notifyDataSetChanged();
                            sortedDistrictAdapter.notifyDataSetChanged();
                            sortedStreetAdapter.notifyDataSetChanged();
                        }else {
                            cityAdapter.notifyDataSetChanged();
                            districtAdapter.notifyDataSetChanged();
                            streetAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(district)) {
            List<DistrictModel> districts = PinyinSorter.getInstance()
                    .sortByTitle(currentCode, dbHelper.getTownsByCity(database, city));
            if (districts != null && !districts.isEmpty()) {
                for (int i = 0; i < districts.size(); i++) {
                    if (district.equals(districts.get(i).code)) {
                        DistrictModel model = districts.get(i);
                        districtTab.setText(model.name);
                        streets = null;
                        streetAdapter.notifyDataSetChanged();
                        districtPosition = i;
                        streetPosition = -1;
                        districtAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Handles a row tap on the level given by currentTab. Each branch records the row, writes the
     * tab text, clears every deeper list and position and starts the next load. A street tap ends
     * the flow and reports both the result and the four indices. Items are read from the plain
     * adapters even in grouped mode; both variants read the same list, so a position maps to the
     * same model.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (currentTab) {
            case 0:
                ProvinceModel province = provinceAdapter.getItem(position);
                selectedProvinceIndex = position;
                // currentCode changes only on province taps, and deeper levels keep the province's
                // code for their grouping decision.
                currentCode = province.code;
                updateSideBar(true);
                provinceTab.setText(province.name);
                // The deeper tabs get the placeholder text again and stay hidden until their lists
                // load.
                cityTab.setText("请选择");
                districtTab.setText("请选择");
                streetTab.setText("请选择");
                // The load is posted before the lists are nulled. Because delivery waits for the
                // handler, clearing cities here does not discard the result.
                loadCities(province.code);
                cities = null;
                districts = null;
                streets = null;
                // Notifies the adapter set that matches the current mode, so any deeper list still
                // on screen redraws empty.
                if (PinyinSorter.getInstance().isSpecialPrefix(currentCode)) {
                    sortedCityAdapter.notifyDataSetChanged();
                    sortedDistrictAdapter.notifyDataSetChanged();
                    sortedStreetAdapter.notifyDataSetChanged();
                } else {
                    cityAdapter.notifyDataSetChanged();
                    districtAdapter.notifyDataSetChanged();
                    streetAdapter.notifyDataSetChanged();
                }
                // Set after the load call but before its message is handled, so the handler sees
                // cityPosition as -1 and scrolls the new city list to the top.
                provincePosition = position;
                cityPosition = -1;
                districtPosition = -1;
                streetPosition = -1;
                provinceAdapter.notifyDataSetChanged();
                break;
            case 1:
                CityModel city = cityAdapter.getItem(position);
                selectedCityIndex = position;
                cityTab.setText(city.name);
                districts = null;
                streets = null;
                if (PinyinSorter.getInstance().isSpecialPrefix(currentCode)) {
                    sortedDistrictAdapter.notifyDataSetChanged();
                    sortedStreetAdapter.notifyDataSetChanged();
                } else {
                    districtAdapter.notifyDataSetChanged();
                    streetAdapter.notifyDataSetChanged();
                }
                cityPosition = position;
                districtPosition = -1;
                streetPosition = -1;
                if (PinyinSorter.getInstance().isSpecialPrefix(currentCode)) {
                    sortedCityAdapter.notifyDataSetChanged();
                } else {
                    cityAdapter.notifyDataSetChanged();
                }
                districtTab.setText("请选择");
                streetTab.setText("请选择");
                // Loaded last, after the positions are reset, so the district list arrives with no
                // row checked.
                loadDistricts(city.code);
                break;
            case 2:
                DistrictModel district = districtAdapter.getItem(position);
                selectedDistrictIndex = position;
                districtTab.setText(district.name);
                streets = null;
                streetAdapter.notifyDataSetChanged();
                districtPosition = position;
                streetPosition = -1;
                if (PinyinSorter.getInstance().isSpecialPrefix(currentCode)) {
                    sortedDistrictAdapter.notifyDataSetChanged();
                } else {
                    districtAdapter.notifyDataSetChanged();
                }
                streetTab.setText("请选择");
                // Posts an empty street list, and the handler then reports the selection.
                loadStreets(district.code);
                break;
            case 3:
                RegionCode street = streetAdapter.getItem(position);
                selectedStreetIndex = position;
                streetTab.setText(street.name);
                streetPosition = position;
                if (PinyinSorter.getInstance().isSpecialPrefix(currentCode)) {
                    sortedStreetAdapter.notifyDataSetChanged();
                } else {
                    streetAdapter.notifyDataSetChanged();
                }
                // Reached only on the street level. The index listener gets the row positions from
                // the taps, not codes.
                emitSelection();
                if (selectListener != null) {
                    selectListener.onSelected(selectedProvinceIndex, selectedCityIndex, selectedDistrictIndex, selectedStreetIndex);
                }
                break;
        }

    }


    /**
     * Forwards the close button to closeListener. The view itself is not hidden or detached here.
     */
    class CloseClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    /**
     * Returns to the province list and scrolls to the chosen row when there is one. The side bar
     * is hidden because provinces use only the plain adapter. Deeper lists are kept, so their tabs
     * stay visible for going back.
     */
    class ProvinceTabClickListener implements View.OnClickListener {
        public void onClick(View v) {
            currentTab = 0;
            listView.setAdapter(provinceAdapter);
            if (provincePosition != -1) {
                listView.setSelection(provincePosition);
            }
            updateSideBar(false);
            updateTabs();
            animateIndicatorToCurrentTab();
        }
    }

    /**
     * Shows the loaded city list in the mode that currentCode selects and scrolls to the chosen
     * city. This tab is visible only while cities is non-empty.
     */
    class CityTabClickListener implements View.OnClickListener {
        public void onClick(View v) {
            currentTab = 1;
            if (PinyinSorter.getInstance().isSpecialPrefix(currentCode)) {
                listView.addFooterView(footerView);
                listView.setAdapter(sortedCityAdapter);
                attachLetterScroll(listView, 1);
            } else {
                listView.removeFooterView(footerView);
                listView.setAdapter(cityAdapter);
            }
            if (cityPosition != -1) {
                listView.setSelection(cityPosition);
            }
            updateSideBar(true);
            updateTabs();
            animateIndicatorToCurrentTab();
        }
    }

    /**
     * Same pattern as the city tab for districts, restoring the scroll to districtPosition.
     */
    class DistrictTabClickListener implements View.OnClickListener {
        public void onClick(View v) {
            currentTab = 2;
            if (PinyinSorter.getInstance().isSpecialPrefix(currentCode)) {
                listView.addFooterView(footerView);
                listView.setAdapter(sortedDistrictAdapter);
                attachLetterScroll(listView, 2);
            }else {
                listView.removeFooterView(footerView);
                listView.setAdapter(districtAdapter);
            }
            if (districtPosition != -1) {
                listView.setSelection(districtPosition);
            }
            updateSideBar(true);
            updateTabs();
            animateIndicatorToCurrentTab();
        }
    }

    /**
     * Same pattern for streets. The tab is visible only while the street list is non-empty.
     */
    class StreetTabClickListener implements View.OnClickListener {
        public void onClick(View v) {
            currentTab = 3;
            if (PinyinSorter.getInstance().isSpecialPrefix(currentCode)) {
                listView.addFooterView(footerView);
                listView.setAdapter(sortedStreetAdapter);
                attachLetterScroll(listView, 3);
            }else {
                listView.removeFooterView(footerView);
                listView.setAdapter(streetAdapter);
            }
            if (streetPosition != -1) {
                listView.setSelection(streetPosition);
            }
            updateSideBar(true);
            updateTabs();
            animateIndicatorToCurrentTab();
        }
    }

    /**
     * Rows show the province's name. The chosen row is found by comparing code, not position.
     */
    class ProvinceAdapter extends BaseAdapter {

        public int getCount() {
            return (provinces == null) ? 0 : provinces.size();
        }

        public ProvinceModel getItem(int position) {
            return provinces.get(position);
        }

        public long getItemId(int position) {
            // Parses the code string as a long, so a non-numeric code throws
            // NumberFormatException.
            return Long.valueOf(getItem(position).code);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ProvinceViewHolder viewHolder;
            // Rows are recycled through convertView with a holder stored in the tag, so view
            // lookups happen once for each inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutIds.itemView, parent, false);
                viewHolder = new ProvinceViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(ResourceIds.title);
                viewHolder.check = (ImageView) convertView.findViewById(ResourceIds.check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ProvinceViewHolder) convertView.getTag();
            }
            final ProvinceModel model = getItem(position);
            viewHolder.title.setText((model != null) ? model.name : "");
            boolean disabled = provincePosition != -1 &&
                    provinces.get(provincePosition).code.equals(model.code);
            // Title state and check visibility are set on every bind because a recycled view may
            // still carry another row's state.
            viewHolder.title.setEnabled(!disabled);
            viewHolder.check.setVisibility(disabled ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class ProvinceViewHolder {
            TextView title;
            ImageView check;
        }

    }

    /**
     * Plain city rows. The row matching the city at cityPosition by id gets the check and a
     * disabled title.
     */
    class CityAdapter extends BaseAdapter {

        public int getCount() {
            return (cities == null) ? 0 : cities.size();
        }

        public CityModel getItem(int position) {
            return cities.get(position);
        }

        public long getItemId(int position) {
            // Item ids come from the model's id rather than the position.
            return Long.valueOf(getItem(position).id);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutIds.itemView, parent, false);
                viewHolder = new CityViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(ResourceIds.title);
                viewHolder.check = (ImageView) convertView.findViewById(ResourceIds.check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CityViewHolder) convertView.getTag();
            }
            final CityModel model = getItem(position);
            viewHolder.title.setText((model != null) ? model.name : "");
            boolean disabled = cityPosition != -1 &&
                    cities.get(cityPosition).id.equals(model.id);
            viewHolder.title.setEnabled(!disabled);
            viewHolder.check.setVisibility(disabled ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class CityViewHolder {
            TextView title;
            ImageView check;
        }

    }

    /**
     * Plain district rows, marked against the district at districtPosition by id.
     */
    class DistrictAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return (districts == null) ? 0 : districts.size();
        }

        @Override
        public DistrictModel getItem(int position) {
            return districts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return Long.valueOf(getItem(position).id);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DistrictViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutIds.itemView, parent, false);
                viewHolder = new DistrictViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(ResourceIds.title);
                viewHolder.check = (ImageView) convertView.findViewById(ResourceIds.check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DistrictViewHolder) convertView.getTag();
            }
            final DistrictModel model = getItem(position);
            viewHolder.title.setText((model != null) ? model.name : "");
            boolean disabled = districtPosition != -1 &&
                    districts.get(districtPosition).id.equals(model.id);
            viewHolder.title.setEnabled(!disabled);
            viewHolder.check.setVisibility(disabled ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class DistrictViewHolder {
            TextView title;
            ImageView check;
        }

    }

    /**
     * Plain street rows. The selection mark compares codes with the row at streetPosition.
     */
    class StreetAdapter extends BaseAdapter {

        public int getCount() {
            return (streets == null) ? 0 : streets.size();
        }

        public RegionCode getItem(int position) {
            return streets.get(position);
        }

        public long getItemId(int position) {
            // Parses the street code as a long for the item id.
            return Long.valueOf(getItem(position).code);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            StreetViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutIds.itemView, parent, false);
                viewHolder = new StreetViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(ResourceIds.title);
                viewHolder.check = (ImageView) convertView.findViewById(ResourceIds.check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (StreetViewHolder) convertView.getTag();
            }
            final RegionCode model = getItem(position);
            viewHolder.title.setText((model != null) ? model.name : "");
            boolean disabled = streetPosition != -1 &&
                    streets.get(streetPosition).code.equals(model.code);
            viewHolder.title.setEnabled(!disabled);
            viewHolder.check.setVisibility(disabled ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class StreetViewHolder {
            TextView title;
            ImageView check;
        }

    }

    /**
     * Replaces the list's scroll listener with one that writes the uppercase first pinyin letter
     * of the topmost visible row into letterHint. It reads the list for the given level: 1 city, 2
     * district, 3 street. Any exception, such as an empty name or a first position past the list's
     * end when the footer is at the top, is caught and printed, so scrolling goes on.
     */
    private void attachLetterScroll(ListView listView, final int tab) {
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstPosition, int i1, int i2) {
                    try {
                        switch (tab) {
                            case 1:
                                // Example: a first row whose pinyin starts with b or B puts B in
                                // the hint.
                                String city_code = Pinyin.toPinyin(cities.get(firstPosition).name, "").substring(0, 1).toUpperCase();
                                letterHint.setText(city_code);
                                break;
                            case 2:
                                String district_code = Pinyin.toPinyin(districts.get(firstPosition).name, "").substring(0, 1).toUpperCase();
                                letterHint.setText(district_code);
                                break;
                            case 3:
                                String street_code = Pinyin.toPinyin(streets.get(firstPosition).name, "").substring(0, 1).toUpperCase();
                                letterHint.setText(street_code);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // Slides the indicator under the tab of the current level once the layout is measured
    private void animateIndicatorToCurrentTab() {
        // The post also defers reading currentTab until the runnable runs, so several quick calls
        // all animate toward the latest tab.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                switch (currentTab) {
                    case 0:
                        animateIndicatorTo(provinceTab).start();
                        break;
                    case 1:
                        animateIndicatorTo(cityTab).start();
                        break;
                    case 2:
                        animateIndicatorTo(districtTab).start();
                        break;
                    case 3:
                        animateIndicatorTo(streetTab).start();
                        break;
                }
            }
        });
    }

    /**
     * City rows with a letter header at the start of each run of names that share a first pinyin
     * letter. Item ids are positions. Among the SectionIndexer methods, only getPositionForSection
     * maps anything; getSectionForPosition returns 0 and getSections returns null.
     */
    private class SortedCityAdapter extends BaseAdapter implements SectionIndexer {

        @Override
        public boolean isEmpty() {
            // Reports emptiness straight from the city list, matching getCount.
            return cities == null || cities.size() == 0;
        }

        @Override
        public int getCount() {
            return (cities == null) ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SortedCityViewHolder viewHolder;
            if (convertView == null) {
                // Inflated with a null parent, so the row layout's root layout parameters are not
                // applied.
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.sortedItemView, null);
                viewHolder = new SortedCityViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(ResourceIds.title);
                viewHolder.letter = (TextView) convertView.findViewById(ResourceIds.letter);
                viewHolder.check = (ImageView) convertView.findViewById(ResourceIds.check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SortedCityViewHolder) convertView.getTag();
            }
            CityModel model = cities.get(position);
            // The header letter is the uppercase first pinyin letter when it lies in A to Z,
            // otherwise #. An empty name also gives #.
            String head = "#";
            if (!TextUtils.isEmpty(model.name)) {
                String first_letter = Pinyin.toPinyin(model.name, "").substring(0, 1)
                        .toUpperCase();
                char letter = first_letter.charAt(0);
                if (letter >= 'A' && letter <= 'Z') {
                    head = first_letter;
                }
            }
            // The header is shown on the first row and wherever the previous row's letter differs.
            // Example: names whose pinyin starts A, B, B show headers A and B on rows 0 and 1 and
            // none on row 2.
            if (position == 0) {
                viewHolder.letter.setVisibility(View.VISIBLE);
                viewHolder.letter.setText(head);
            } else {
                CityModel previous_model = cities.get(position - 1);
                String pre = "#";
                if (!TextUtils.isEmpty(previous_model.name)) {
                    pre = Pinyin.toPinyin(previous_model.name, "").substring(0, 1)
                            .toUpperCase();
                }
                boolean equal = head.equals(pre);
                if (equal) {
                    viewHolder.letter.setVisibility(View.GONE);
                } else {
                    viewHolder.letter.setVisibility(View.VISIBLE);
                    viewHolder.letter.setText(head);
                }
            }
            // The check mark follows the city at cityPosition, matched by id.
            boolean disabled = cityPosition != -1 &&
                    cities.get(cityPosition).id.equals(model.id);
            viewHolder.title.setEnabled(!disabled);
            viewHolder.check.setVisibility(disabled ? View.VISIBLE : View.GONE);
            viewHolder.title.setText(model.name);
            return convertView;
        }

        @Override
        public int getPositionForSection(int section) {
            // Maps a section value from the index bar to the first row for it, using PinyinSorter
            // over the same sorted city list.
            return PinyinSorter.getInstance().positionOfLetter(cities, section);
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        class SortedCityViewHolder {
            TextView title;
            TextView letter;
            ImageView check;
        }

    }

    /**
     * The same letter-grouped layout as SortedCityAdapter, applied to districts. The selection
     * mark is keyed on districtPosition, and the section lookup is done by
     * PinyinSorter.positionOfTitleLetter.
     */
    private class SortedDistrictAdapter extends BaseAdapter implements SectionIndexer {

        @Override
        public boolean isEmpty() {
            return districts == null || districts.size() == 0;
        }

        @Override
        public int getCount() {
            return (districts == null) ? 0 : districts.size();
        }

        @Override
        public Object getItem(int position) {
            return districts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SortedDistrictViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.sortedItemView, null);
                viewHolder = new SortedDistrictViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(ResourceIds.title);
                viewHolder.letter = (TextView) convertView.findViewById(ResourceIds.letter);
                viewHolder.check = (ImageView) convertView.findViewById(ResourceIds.check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SortedDistrictViewHolder) convertView.getTag();
            }
            DistrictModel model = districts.get(position);
            String head = "#";
            if (!TextUtils.isEmpty(model.name)) {
                String first_letter = Pinyin.toPinyin(model.name, "").substring(0, 1)
                        .toUpperCase();
                char letter = first_letter.charAt(0);
                if (letter >= 'A' && letter <= 'Z') {
                    head = first_letter;
                }
            }
            if (position == 0) {
                viewHolder.letter.setVisibility(View.VISIBLE);
                viewHolder.letter.setText(head);
            } else {
                DistrictModel previous_model = districts.get(position - 1);
                String pre = "#";
                if (!TextUtils.isEmpty(previous_model.name)) {
                    pre = Pinyin.toPinyin(previous_model.name, "").substring(0, 1)
                            .toUpperCase();
                }
                boolean equal = head.equals(pre);
                if (equal) {
                    viewHolder.letter.setVisibility(View.GONE);
                } else {
                    viewHolder.letter.setVisibility(View.VISIBLE);
                    viewHolder.letter.setText(head);
                }
            }
            // Marks the district at districtPosition by id, the same rule as the plain district
            // adapter.
            boolean disabled = districtPosition != -1 &&
                    districts.get(districtPosition).id.equals(model.id);
            viewHolder.title.setEnabled(!disabled);
            viewHolder.check.setVisibility(disabled ? View.VISIBLE : View.GONE);
            viewHolder.title.setText(model.name);
            return convertView;
        }

        @Override
        public int getPositionForSection(int section) {
            // Uses the title-based lookup, matching the sortByTitle order used when districts are
            // loaded.
            return PinyinSorter.getInstance().positionOfTitleLetter(districts, section);
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        class SortedDistrictViewHolder {
            TextView title;
            TextView letter;
            ImageView check;
        }

    }

    /**
     * Letter-grouped street rows, with item ids equal to positions and a section lookup done by a
     * local scan.
     */
    private class SortedStreetAdapter extends BaseAdapter implements SectionIndexer {

        @Override
        public boolean isEmpty() {
            return streets == null || streets.size() == 0;
        }

        @Override
        public int getCount() {
            return (streets == null) ? 0 : streets.size();
        }

        @Override
        public Object getItem(int position) {
            return streets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SortedStreetViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.sortedItemView, null);
                viewHolder = new SortedStreetViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(ResourceIds.title);
                viewHolder.letter = (TextView) convertView.findViewById(ResourceIds.letter);
                viewHolder.check = (ImageView) convertView.findViewById(ResourceIds.check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SortedStreetViewHolder) convertView.getTag();
            }
            RegionCode model = streets.get(position);
            // Same header rule as the city variant: the uppercase first pinyin letter when it is
            // in A to Z, otherwise #.
            String head = "#";
            if (!TextUtils.isEmpty(model.name)) {
                String first_letter = Pinyin.toPinyin(model.name, "").substring(0, 1)
                        .toUpperCase();
                char letter = first_letter.charAt(0);
                if (letter >= 'A' && letter <= 'Z') {
                    head = first_letter;
                }
            }
            if (position == 0) {
                viewHolder.letter.setVisibility(View.VISIBLE);
                viewHolder.letter.setText(head);
            } else {
                CityModel previous_model = cities.get(position - 1);
                String pre = "#";
                if (!TextUtils.isEmpty(previous_model.name)) {
                    pre = Pinyin.toPinyin(previous_model.name, "").substring(0, 1)
                            .toUpperCase();
                }
                boolean equal = head.equals(pre);
                if (equal) {
                    viewHolder.letter.setVisibility(View.GONE);
                } else {
                    viewHolder.letter.setVisibility(View.VISIBLE);
                    viewHolder.letter.setText(head);
                }
            }
            boolean disabled = streetPosition != -1 &&
                    cities.get(streetPosition).id.equals(model.code);
            viewHolder.title.setEnabled(!disabled);
            viewHolder.check.setVisibility(disabled ? View.VISIBLE : View.GONE);
            viewHolder.title.setText(model.name);
            return convertView;
        }

        /**
         * Scans linearly for the first street whose uppercase first pinyin character equals
         * section taken as a char code; # stands in for an empty name. Example: section 66, which
         * is B, returns the index of the first street starting with B.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < streets.size(); i++) {
                RegionCode model = streets.get(i);
                String name;
                if (!TextUtils.isEmpty(model.name)) {
                    name = Pinyin.toPinyin(model.name, "").substring(0, 1);
                } else {
                    name = "#";
                }
                name = name.toUpperCase();
                char firstChar = name.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            // With no match the top row is returned rather than -1.
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        class SortedStreetViewHolder {
            TextView title;
            TextView letter;
            ImageView check;
        }

    }

    /**
     * Returns the inflated layout. It was inflated without a parent, so callers place it
     * themselves.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Resolves the color resource now and paints the indicator at once.
     */
    public void setIndicatorColor(int colorRes) {
        indicatorView.setBackgroundColor(context.getResources().getColor(colorRes));
    }

    /**
     * While this is null, emitSelection reports nothing.
     */
    public void setResultListener(SelectListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Only stored. It applies on the next updateTabs, and only once the selected color is also
     * set.
     */
    public void setNormalColorRes(int colorRes) {
        this.normalColorRes = colorRes;

    }

    /**
     * Only stored, like the normal color, and used together with it.
     */
    public void setSelectedColorRes(int colorRes) {
        this.selectedColorRes = colorRes;
    }

    /**
     * Called when the close button is tapped.
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Receives the tapped row indices in order: province, city, district, street.
     */
    public interface OnAddressSelectedListener {
        void onSelected(int provinceIndex, int cityIndex, int districtIndex,int streetIndex);
    }

}
