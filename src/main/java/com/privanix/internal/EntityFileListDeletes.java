/*
 * Carries a parent entity id and a list of file ids under MESSAGE_NAME through ResourceService.
 */
package com.privanix.internal;

import java.util.List;

public class EntityFileListDeletes extends ResourceService {
    public static final String MESSAGE_NAME = "EntityFileListDeletes";

    public String parentEntityId;
    public List<String> fileIds;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
