package com.privanix.internal;

/** The fragment of the project screen's second tab. */
public interface SecondaryTabPage {
}
