/*
 * Holds the position and score copied from a leaderboard user-information message at construction;
 * the getters return those two values, which may be null.
 */
package com.privanix.internal;

public class LeaderboardEntry
{
  private Integer position;
  private Integer score;
  
  public LeaderboardEntry(UserInformation userInformation)
  {
    String leaderboardId = userInformation.leaderboardId;
    String userId = userInformation.userId;
    this.position = userInformation.position;
    this.score = userInformation.score;
  }
  
  public Integer getPosition()
  {
    return this.position;
  }
  
  public Integer getScore()
  {
    return this.score;
  }
}
