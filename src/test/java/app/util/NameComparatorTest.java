/*
 * Sorts CityModel objects with NameComparator and checks the order: a null name, then an empty
 * one, then Chinese names by pinyin, with the Latin name macau placed by its letter between
 * hangzhou and nanjing.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import app.region.CityModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NameComparatorTest {
    @Test
    public void citiesSortByThePinyinOfTheirNamesWithEmptyNamesFirstAndLatinNamesByLetter() {
        List<CityModel> cities = new ArrayList<>();
        for (String name : new String[]{"上海", "北京", "macau", "杭州", "成都", null, "南京", "广州", ""}) {
            CityModel city = new CityModel();
            city.name = name;
            cities.add(city);
        }
        // No two names here are equal, so the expected order is fully fixed whatever the sort does
        // with ties.
        Collections.sort(cities, new NameComparator());
        List<String> names = new ArrayList<>();
        for (CityModel city : cities) {
            names.add(city.name);
        }
        assertEquals(Arrays.asList(null, "", "北京", "成都", "广州", "杭州", "macau", "南京", "上海"), names);
    }
}
