/*
 * Holds mutable static settings: page size, debug flag and base URLs for the H5 and API hosts.
 */
package app.util;

/**
 * Api配置类
 */
public class ApiConfig {
    public static int pageSize = 100;
    /**
     * %1$s is filled by the first argument of String.format.
     */
    public static String h5UrlTemplate = "https://%1$s.h5.app.example/h5";
    public static String h5BaseUrl = "https://%1$s.h5.app.example";
    public static String wonApiBaseUrl = "https://wonapi.maxleap.cn/1.0/";
    public static String maxLeapBaseUrl = "https://api.maxleap.cn/2.0";
    public static boolean debugMode = false;
}
