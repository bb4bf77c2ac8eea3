package com.privanix.internal;

/** The fragment of an optional third tab of the project screen. */
public interface ExtraTabPage {
}
