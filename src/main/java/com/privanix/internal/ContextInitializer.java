/*
 * Contract for code that sets itself up from an Android Context.
 */
package com.privanix.internal;

import android.content.Context;

public interface ContextInitializer
{
   void initialize(Context ctx);
}
