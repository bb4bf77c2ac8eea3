/*
 * Message holding a list of deleted-message entries. getPosts maps each entry through toPost into
 * a new list in the same order, and messageName returns the MESSAGE_NAME text.
 */
package com.privanix.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeletedDiscussionMessages extends DiscussionServiceBase
{
  public static final String MESSAGE_NAME = "DeviceDeletedDiscussionMessageList";
  public List<DeletedMessageEntry> deletedMessages;
  
  /**
   * Throws NullPointerException if deletedMessages is null; an empty list gives an empty result.
   */
  public List<ListedPost> getPosts()
  {
    ArrayList posts = new ArrayList();
    Iterator it = this.deletedMessages.iterator();
    while (it.hasNext()) {
      posts.add(((DeletedMessageEntry)it.next()).toPost());
    }
    return posts;
  }
  
  @Override
  public String messageName()
  {
    return "DeviceDeletedDiscussionMessageList";
  }
}
