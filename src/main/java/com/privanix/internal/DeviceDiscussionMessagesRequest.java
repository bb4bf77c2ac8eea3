/*
 * Request message named "DeviceDiscussionMessagesRequest" that carries a topic id, a cut-off id
 * and a message count as public Integer fields.
 */
package com.privanix.internal;

public class DeviceDiscussionMessagesRequest  extends DiscussionServiceBase {

	 public static final String MESSAGE_NAME = "DeviceDiscussionMessagesRequest";


    public Integer topicId;
    public Integer cutOffId;
    public Integer numberOfMessages;

     @Override
     public String messageName() {
       return MESSAGE_NAME;
       }

       /**
        * The no-argument constructor leaves all three fields null.
        */
       public DeviceDiscussionMessagesRequest() {
       super();
       }

       public DeviceDiscussionMessagesRequest(Integer topicId,Integer cutOffId,Integer numberOfMessages) {
        super();
        this.topicId=topicId;
        this.cutOffId=cutOffId;
        this.numberOfMessages=numberOfMessages;
        }



}
