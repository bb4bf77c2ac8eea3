package com.privanix.internal;

/** The fragment of the project screen's first tab. */
public interface PrimaryTabPage {
}
