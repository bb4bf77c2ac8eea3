/*
 * Message carrying a list of entity files, identified by the name in MESSAGE_NAME.
 */
package com.privanix.internal;

import java.util.List;

public class FileListUpdates
  extends ResourceService
{
  public static final String MESSAGE_NAME = "EntityFileListUpdates";
  public List<EntityFile> files;
  
  @Override
  protected String messageName()
  {
    return "EntityFileListUpdates";
  }
}
