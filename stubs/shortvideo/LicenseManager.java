// Stand-in for the Qiniu PLDroid short-video SDK's licence check (not served by any registry).
// No licence can be had here: isAuthorized() always refuses, so composing and recording stop at
// the licence check with error code 8 (unauthorized).
package shortvideo;

public final class LicenseManager {

    private static final LicenseManager INSTANCE = new LicenseManager();

    private LicenseManager() {
    }

    public static LicenseManager getInstance() {
        return INSTANCE;
    }

    public boolean isAuthorized() {
        return false;
    }
}
