/*
 * A request type whose constructor takes a string list holder and stores nothing.
 */
package com.privanix.internal;

public class ConfigAdapter extends BaseRequest {
    public ConfigAdapter(StringListHolder stringListHolder) {
    }
}
