/*
 * Holds beauty filter strengths and an enabled flag, and can be built from JSON.
 */
package compose;

import org.json.JSONObject;

/**
 * desction: 美容设置的部分
 */

public class BeautyConfig {

    private boolean enabled = true;
    private float beautyLevel;
    private float redden;
    private float whiten;

    /**
     * Arguments come as level, whiten, redden, and fromJson passes them in that order.
     */
    public BeautyConfig(float beautyLevel, float whiten, float redden) {
        this.beautyLevel = beautyLevel;
        this.redden = redden;
        this.whiten = whiten;
    }

    public static BeautyConfig fromJson(JSONObject json) {
        // optDouble yields NaN for a missing key, so absent strengths become NaN floats. enabled
        // defaults to true when absent.
        BeautyConfig config = new BeautyConfig((float) json.optDouble("beautyLevel"),(float)json.optDouble("whiten"),(float)json.optDouble("redden"));
        config.setEnabled(json.optBoolean("enabled",true));
        return config;
    }

    public float getBeautyLevel() {
        return this.beautyLevel;
    }

    public float getRedden() {
        return this.redden;
    }

    public float getWhiten() {
        return this.whiten;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
