// Stand-in for com.bumptech.glide.load.engine.DecodePath (Glide is not served here): the decoders and the
// transcoder that turn one data class into a resource class and then the transcode class. The stand-in only holds
// them; it keeps no pool of throwable lists.
package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.util.List;

public class DecodePath<DataType, ResourceType, Transcode> {
    private final Class<DataType> dataClass;
    private final Class<ResourceType> resourceClass;
    private final Class<Transcode> transcodeClass;
    private final List<? extends ResourceDecoder<DataType, ResourceType>> decoders;
    private final ResourceTranscoder<ResourceType, Transcode> transcoder;

    /**
     * Nothing here decodes; Glide's DecodePath has a decode method that runs these.
     */
    public DecodePath(Class<DataType> dataClass, Class<ResourceType> resourceClass, Class<Transcode> transcodeClass,
                      List<? extends ResourceDecoder<DataType, ResourceType>> decoders,
                      ResourceTranscoder<ResourceType, Transcode> transcoder, Object listPool) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.decoders = decoders;
        this.transcoder = transcoder;
    }
}
