package com.privanix.internal;

/**
 * Base of some event families published to the UI listeners (Response, Result, ResultWrapper ...).
 */
public class BaseSurveyRequest implements DelegateProvider {
}
