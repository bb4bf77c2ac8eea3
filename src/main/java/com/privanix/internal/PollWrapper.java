/*
 * Holds a poll's meeting header and entries, and reports whether the poll is open by asking the
 * header.
 */
package com.privanix.internal;

import java.util.List;
import java.util.Map;

public class PollWrapper {

    public MeetingInfo header;

    public List<PollEntry> entries;

    public boolean enabled;

    public PollWrapper(MeetingInfo header,
                       List<PollEntry> entries,
                       boolean refreshable,
                       PollSettings pollSettings,
                       Map<String, String> clientOptions,
                       boolean hideResults,
                       PollStyle style) {

        this.header = header;
        this.entries = entries;

        // Only header and entries are stored. enabled takes the hideResults flag, and the other
        // arguments are not kept.
        this.enabled = hideResults;
    }

    public boolean isOpen(){
        // header must be non-null.
        return header.isEnabled();
    }
}
