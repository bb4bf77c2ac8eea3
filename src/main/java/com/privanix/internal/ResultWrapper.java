/*
 * Groups three result variants of a survey request: an error result, a result holding an AuthToken
 * returned by getError, and a server result. Each constructor calls only the base constructor, and
 * only the user variant keeps an argument.
 */
package com.privanix.internal;

public class ResultWrapper extends BaseSurveyRequest {
  static public class ErrorResultWrapper extends ResultWrapper {
    public ErrorResultWrapper(ParticipantSettings participantSettings) {
      super();
    }
  }

  static public class UserResultWrapper extends ResultWrapper implements PayloadHolder {
      AuthToken user = null;
      public UserResultWrapper(AuthToken user, Integer authToken, ParticipantSettings participantSettings) {
          super();

          this.user = user;
      }

      @Override
      public AuthToken getError() {
          return user;
      }
  }

  static public class ServerResultWrapper extends ResultWrapper {
    public ServerResultWrapper(Integer authToken) {
      super();

    }
  }
}
