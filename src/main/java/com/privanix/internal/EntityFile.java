/*
 * Resource message describing a file attached to a parent entity, with its ids, names, creation
 * date, tags and required permission.
 */
package com.privanix.internal;

import java.util.Date;
import java.util.List;

public class EntityFile extends ResourceService {
    public static final String MESSAGE_NAME = "EntityFile";

    public List<String> tags;

    public String requiredPermission;

    public String parentEntityId;

    public Date created;

    public String fileId;

    public String fileName;

    public String displayName;

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
