/*
 * ConnectEvent that carries a QuestionPair, set at construction and returned unchanged by
 * getConfig.
 */
package com.privanix.internal;

public class ConfigWrapper extends ConnectEvent {
    private QuestionPair config;

    public ConfigWrapper(QuestionPair config) {
        super();
        this.config = config;
    }

    public QuestionPair getConfig(){
        return this.config;
    }
}
