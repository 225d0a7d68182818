/*
 * Holds one MediaEngine, built from an environment file path at construction.
 */
package compose;

import engine.MediaEngine;

/**
 * desction: 视频引擎的封装
 */

public class EngineHolder {

    private MediaEngine engine;

    public EngineHolder(String envFilePath){
        engine = new MediaEngine(envFilePath);
    }


}
