/*
 * Poll message reply that carries the user's leaderboard information in its public userInformation
 * field.
 */
package com.privanix.internal;

public class LeaderboardUserInformationResponse extends PollServiceMessage{

    public static final String MESSAGE_NAME = "DeviceLeaderboardUserInformationResponse";

    public UserInformation userInformation;

    @Override
    protected String messageName(){
        return MESSAGE_NAME;
    }

}
