/*
 * Keeps Glide ResourceDecoder registrations in named buckets and answers lookups in bucket
 * priority order. register appends to a bucket, placing a new bucket at the end of bucketOrder.
 * getFactories and getResourceClasses walk buckets in that order and entries in registration
 * order, so earlier buckets come first. setBucketOrder reorders the buckets without dropping any.
 * Every method locks the registry, so bucketOrder and buckets change together.
 */
package com.privanix.internal;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoaderRegistry {
    private final List<String> bucketOrder = new ArrayList<>();
    private final Map<String, List<LoaderEntry<?, ?>>> buckets = new HashMap<>();

    private synchronized List<LoaderEntry<?, ?>> getOrCreateBucket(String bucket) {
        if (!bucketOrder.contains(bucket)) {
            bucketOrder.add(bucket);
        }
        List<LoaderEntry<?, ?>> entries = buckets.get(bucket);
        if (entries == null) {
            entries = new ArrayList<>();
            buckets.put(bucket, entries);
        }
        return entries;
    }

    public synchronized <T, R> void register(String bucket, ResourceDecoder<T, R> factory, Class<T> dataClass, Class<R> resourceClass) {
        // The raw cast lets the wildcard list accept a typed entry; lookups recover the types
        // later by checking handles.
        @SuppressWarnings("unchecked")
        List<LoaderEntry<T, R>> entries = (List) getOrCreateBucket(bucket);
        entries.add(new LoaderEntry<>(dataClass, resourceClass, factory));
    }

    public synchronized <T, R> List<ResourceDecoder<T, R>> getFactories(Class<T> dataClass, Class<R> resourceClass) {
        List<ResourceDecoder<T, R>> factories = new ArrayList<>();
        for (String bucket : bucketOrder) {
            List<LoaderEntry<?, ?>> entries = buckets.get(bucket);
            // A bucket named through setBucketOrder may never have been registered, so it has no
            // list.
            if (entries != null) {
                for (LoaderEntry<?, ?> entry : entries) {
                    if (entry.handles(dataClass, resourceClass)) {
                        @SuppressWarnings("unchecked")
                        ResourceDecoder<T, R> factory = (ResourceDecoder<T, R>) entry.factory;
                        factories.add(factory);
                    }
                }
            }
        }
        return factories;
    }

    public synchronized <T, R> List<Class<R>> getResourceClasses(Class<T> dataClass, Class<R> resourceClass) {
        List<Class<R>> resourceClasses = new ArrayList<>();
        for (String bucket : bucketOrder) {
            List<LoaderEntry<?, ?>> entries = buckets.get(bucket);
            if (entries != null) {
                for (LoaderEntry<?, ?> entry : entries) {
                    // Resource classes are deduplicated, keeping the position from the first
                    // bucket that has them.
                    if (entry.handles(dataClass, resourceClass) && !resourceClasses.contains(entry.resourceClass)) {
                        @SuppressWarnings("unchecked")
                        Class<R> rClass = (Class<R>) entry.resourceClass;
                        resourceClasses.add(rClass);
                    }
                }
            }
        }
        return resourceClasses;
    }

    public synchronized void setBucketOrder(List<String> newOrder) {
        // The old order is copied first because bucketOrder is cleared before the unlisted names
        // are added back.
        List<String> oldOrder = new ArrayList<>(bucketOrder);
        bucketOrder.clear();
        bucketOrder.addAll(newOrder);

        // Add any buckets not specified in the new order to the end.
        for (String bucket : oldOrder) {
            if (!newOrder.contains(bucket)) {
                bucketOrder.add(bucket);
            }
        }
    }

    private static class LoaderEntry<T, R> {
        private final Class<T> dataClass;
        final Class<R> resourceClass;
        final ResourceDecoder<T, R> factory;

        public LoaderEntry(Class<T> dataClass, Class<R> resourceClass, ResourceDecoder<T, R> factory) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.factory = factory;
        }

        /**
         * Matches when the requested data class is this entry's data class or a subtype of it, and
         * this entry's resource class is the requested one or a subtype. Example: an
         * InputStream-to-Bitmap entry handles a FileInputStream request for Object, but not a
         * request for Drawable.
         */
        public boolean handles(Class<?> model, Class<?> resourceClass) {
            return dataClass.isAssignableFrom(model) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
