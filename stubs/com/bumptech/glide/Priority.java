// Stand-in for com.bumptech.glide.Priority (Glide is not served here): how urgently a fetcher should load.
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
