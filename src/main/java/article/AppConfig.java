/*
 * Holds process-wide settings in static fields, each with a plain getter and setter, so every
 * caller reads and writes the same values. Nothing is synchronized. Until a setter runs, the
 * values are the Java defaults: false for the flags, 0 for timeout and retry count, and null for
 * the token and base URL.
 */
package article;

public class AppConfig {
    private static boolean debug;
    private static int timeout;
    private static int retryCount;
    private static String token;
    private static String baseUrl;
    private static boolean enabled;
    private static boolean loggedIn;

    public static int getTimeout() {
        return timeout;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static String getToken() {
        return token;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setDebug(boolean debug) {
        AppConfig.debug = debug;
    }

    public static void setTimeout(int timeout) {
        AppConfig.timeout = timeout;
    }

    public static void setRetryCount(int retryCount) {
        AppConfig.retryCount = retryCount;
    }

    public static void setToken(String token) {
        AppConfig.token = token;
    }

    public static void setBaseUrl(String baseUrl) {
        AppConfig.baseUrl = baseUrl;
    }

    public static void setEnabled(boolean enabled) {
        AppConfig.enabled = enabled;
    }

    public static void setLoggedIn(boolean loggedIn) {
        AppConfig.loggedIn = loggedIn;
    }
}
