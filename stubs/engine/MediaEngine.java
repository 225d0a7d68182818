// Stand-in for the Qiniu PLDroid short-video SDK's native media engine handle (not served by any
// registry). Keeps the environment file path it is built from; no native engine is loaded.
package engine;

public class MediaEngine {

    private final String envFilePath;

    public MediaEngine(String envFilePath) {
        this.envFilePath = envFilePath;
    }
}
