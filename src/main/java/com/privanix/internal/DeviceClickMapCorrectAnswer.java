package com.privanix.internal;

/**
 * The registered DeviceClickMapCorrectAnswers.
 */
public class DeviceClickMapCorrectAnswer extends DeviceClickMapCorrectAnswers {
}
