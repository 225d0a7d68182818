/*
 * Plain city record whose provinceCode refers to a province's administrative code; toString prints
 * each field under an upper-case label.
 */
package app.region;

public class CityModel {
    public String code;
    public String id;
    public String name; //市名称
    public String provinceCode; //所属省行政代码

    @Override
    public String toString() {
        return "CityModel{" +
                "CODE='" + code + '\'' +
                ", ID='" + id + '\'' +
                ", NAME='" + name + '\'' +
                ", PROVINCE_CODE='" + provinceCode + '\'' +
                '}';
    }
}
