/*
 * A bounded key-value store that evicts in insertion order. New keys go to the end of keys, and
 * once cached reaches maxCacheSize the oldest key is removed first; updating an existing key keeps
 * its place. A maxCacheSize of 0 means no limit and no key tracking. get and put hold the instance
 * lock.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.util;

import java.util.ArrayList;
import java.util.HashMap;

public class Cache {
    protected HashMap cache = new HashMap();

    protected ArrayList keys = new ArrayList();

    protected int maxCacheSize = 100;

    protected int cached = 0;

    public Cache() {
    }

    public Cache(int maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public void setMaxCacheSize(int maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public synchronized Object get(Object key) {
        return cache.get(key);
    }

    public synchronized void put(Object key, Object value) {
        if (cache.containsKey(key)) {
            cache.put(key, value);// update value
        } else {
            if (maxCacheSize != 0) {
                // For example, with a size of 2, putting a, b and then c removes a.
                if (cached >= maxCacheSize) {// cached size reached max size
                    Object tbmKey = keys.remove(0);
                    cache.remove(tbmKey);
                    cached--;
                }
            }
            cache.put(key, value);
            if (maxCacheSize != 0)
                keys.add(key);
            cached++;
        }
    }
}
