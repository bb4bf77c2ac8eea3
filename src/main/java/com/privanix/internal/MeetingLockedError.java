/*
 * An ApiError with no members; its type alone marks this case.
 */
package com.privanix.internal;

public class MeetingLockedError implements ApiError {

}
