package app.web;

/**
 * Asks for the device location on behalf of a web page.
 */
public interface LocationHelper {
    void requestLocation();
}
