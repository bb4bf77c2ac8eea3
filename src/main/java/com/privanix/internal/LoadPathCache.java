/*
 * Memoises Glide LoadPath lookups keyed by the data, resource and transcode classes. A put with a
 * null path stores a shared empty sentinel, so get can tell a combination known to have no path
 * (sentinel) from one never stored (null). Lookups reuse a single CacheKey through an atomic slot
 * to avoid allocating on each hit, and every map access is synchronised on the map.
 */
package com.privanix.internal;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A cache for keeping track of which resource classes can be decoded and transcoded
 * given an initial data load class.
 *
 */
public class LoadPathCache {
   /**
    * Sentinel whose decode path has no decoders; isEmptyLoadPath compares against it.
    */
   @SuppressWarnings("rawtypes")
   private static final LoadPath<?, ?, ?> EMPTY_LOAD_PATH =
       new LoadPath(
				Object.class, Object.class, Object.class,
            Collections.singletonList(
                new DecodePath(
						Object.class, Object.class, Object.class,
                    Collections.emptyList(),
                    new EmptyDecoderRegistry(), null)), null);
   /**
    * Every read and write holds this map's own lock.
    */
   private final ArrayMap<CacheKey, LoadPath<?, ?, ?>> cache = new ArrayMap<CacheKey, LoadPath<?, ?, ?>>();

    /**
     * Holds at most one spare key. getAndSet(null) gives it to exactly one thread; a thread that
     * finds the slot empty allocates its own key.
     */
    private final AtomicReference<CacheKey> reusableKey = new AtomicReference<CacheKey>();

   @SuppressWarnings("unchecked")
   public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
           Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
       CacheKey key = obtainKey(dataClass, resourceClass, transcodeClass);

       LoadPath<Data, TResource, Transcode> result;
       synchronized (cache) {
           result = (LoadPath<Data, TResource, Transcode>) cache.get(key);
       }

       // The key goes back into the slot only after the lookup is done, so no other thread can
       // change it mid-lookup. The last thread to finish wins the slot and other keys are dropped.
       reusableKey.set(key);
       return result;
    }

	/**
	 * True only for the sentinel that put stores in place of a null path.
	 */
	public boolean isEmptyLoadPath(LoadPath<?, ?, ?> path) {
       return EMPTY_LOAD_PATH.equals(path);
    }

	public void put(
		Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
		LoadPath<?, ?, ?> loadPath) {
	   synchronized (cache) {
		   // A fresh key is stored, because a key left in the map must never be reused and changed
		   // by obtainKey.
		   cache.put(
			   new CacheKey(dataClass, resourceClass, transcodeClass),
				   loadPath == null ? EMPTY_LOAD_PATH : loadPath);
		}
	}

  private CacheKey obtainKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
    CacheKey key = reusableKey.getAndSet(null);
    if (key == null) {
      key = new CacheKey();
    }
	 // All three classes are overwritten, so anything left from the key's earlier use cannot leak
	 // into this lookup.
	 key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }
}
