package app.util;

/**
 * Web page addresses. {@code %1$s} is filled with the app scheme.
 */
public class UrlConfig {
    public static String baseUrl = ApiConfig.h5BaseUrl + "/maxh5";
}
