/*
 * Plain district record whose cityCode matches a CityModel code; toString lists the fields under
 * upper-case labels.
 */
package app.region;

public class DistrictModel {
    public String cityCode;
    public String code;
    public String id;
    public String name;

    @Override
    public String toString() {
        return "DistrictModel{" +
                "CODE='" + code + '\'' +
                ", CITY_CODE='" + cityCode + '\'' +
                ", ID='" + id + '\'' +
                ", NAME='" + name + '\'' +
                '}';
    }

}
