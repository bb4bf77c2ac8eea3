/*
 * Static logging entry points. Every method body is empty, so calling any of them has no effect.
 */
package com.privanix.internal;

public final class Logger {

    public static void logMessage(String message){
    }

    public static void logWithValue(String message, Object value){
    }

    public static void logWithValues(String message, Object value, Object value2, Object value3){
    }
    public static void logEmpty(){
    }
}
