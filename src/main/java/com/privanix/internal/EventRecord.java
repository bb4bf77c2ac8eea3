/*
 * Declares an event type constructed from timestamp, type, user details, failed questions and a
 * date.
 */
package com.privanix.internal;

import java.util.Date;
import java.util.List;

public class EventRecord {

    public EventRecord(String timestamp, String eventType, String userId, String userIdType, String userTitle, List<String> failedQuestions, Date date) {

    }
}
