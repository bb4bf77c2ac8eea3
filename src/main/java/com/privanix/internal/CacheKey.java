package com.privanix.internal;

/**
 * Key of up to three classes; two keys are equal when they hold the same classes in the same
 * places. set changes the classes, so a key can be reused for lookups.
 */
public class CacheKey {
    private Class<?> first;
    private Class<?> second;
    private Class<?> third;

    public CacheKey() {
    }

    public CacheKey(Class<?> first, Class<?> second, Class<?> third) {
        set(first, second, third);
    }

    /**
     * Changing a key already stored in a map changes its hash, so only reuse keys held for
     * lookups.
     */
    public void set(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey other = (CacheKey) o;
        // Compares by identity; a Class object is unique per class loader, so == matches equals.
        return first == other.first && second == other.second && third == other.third;
    }

    @Override
    public int hashCode() {
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        result = 31 * result + (third != null ? third.hashCode() : 0);
        return result;
    }
}
