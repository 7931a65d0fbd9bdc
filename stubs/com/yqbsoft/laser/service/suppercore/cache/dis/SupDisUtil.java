// Stand-in for the platform's distributed cache client: hands each call on to Redis on localhost.
package com.yqbsoft.laser.service.suppercore.cache.dis;

import redis.clients.jedis.JedisPooled;

public class SupDisUtil {
    private static final JedisPooled REDIS = new JedisPooled();

    public static String getMap(String key, String field) {
        return REDIS.hget(key, field);
    }

    public static void set(String key, String value) {
        REDIS.set(key, value);
    }

    public static String getRemot(String key) {
        return REDIS.get(key);
    }

    public static void del(String key) {
        REDIS.del(key);
    }
}
