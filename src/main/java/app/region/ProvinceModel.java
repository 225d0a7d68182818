/*
 * Plain province record of code, id and name, all public.
 */
package app.region;

public class ProvinceModel {
    public String code;//省份行政代码
    public String id;
    public String name;//省份名称

}
