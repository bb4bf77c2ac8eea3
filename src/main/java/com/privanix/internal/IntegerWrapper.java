/*
 * Subclass of BaseSurveyRequest whose constructor takes an Integer.
 */
package com.privanix.internal;

public class IntegerWrapper extends BaseSurveyRequest {
    public IntegerWrapper(Integer value) {
    }
}
