// Stand-in for com.bumptech.glide.load.engine.LoadPath (Glide is not served here): the decode paths for one data
// class. The stand-in only holds them; it keeps no pool of throwable lists.
package com.bumptech.glide.load.engine;

import java.util.List;

public class LoadPath<Data, ResourceType, Transcode> {
    private final Class<Data> dataClass;
    private final List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths;

    /**
     * resourceClass and transcodeClass are ignored, and there is no load method.
     */
    public LoadPath(Class<Data> dataClass, Class<ResourceType> resourceClass, Class<Transcode> transcodeClass,
                    List<DecodePath<Data, ResourceType, Transcode>> decodePaths, Object listPool) {
        this.dataClass = dataClass;
        this.decodePaths = decodePaths;
    }
}
