/*
 * Abstract SurveyResponse base that stores a name set at construction.
 */
package com.privanix.internal;

public abstract class NamedBase implements SurveyResponse
{
    private String name;

    public NamedBase(String name){ this.name = name; }

    public String getName(){ return name; }

}
