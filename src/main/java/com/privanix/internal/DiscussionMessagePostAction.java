/*
 * Discussion message with the name DeviceDiscussionMessagePostAction that carries a topic id,
 * message text and two flags, anonymous and nameHidden.
 */
package com.privanix.internal;

public class DiscussionMessagePostAction extends DiscussionServiceBase {


    public static final String MESSAGE_NAME = "DeviceDiscussionMessagePostAction";


    /**
     * Leaves every field null; the other constructor boxes its boolean flags into the Boolean
     * fields.
     */
    public DiscussionMessagePostAction() {
    }

    public DiscussionMessagePostAction(Integer topicId, String message, boolean anonymous, boolean nameHidden) {
        this.topicId = topicId;
        this.message = message;
        this.anonymous = anonymous;
        this.nameHidden = nameHidden;
    }

    @Override
    public String messageName() {
        return MESSAGE_NAME;
    }

    /* discussion topic id */
    
    public Integer topicId;

    /* message text */
    
    public String message;

    
    public Boolean anonymous;

    
    public Boolean nameHidden;

}
