package com.privanix.internal;

/** The info request was sent. */
public class InfoRequestSuccess implements RequestResult {
}
