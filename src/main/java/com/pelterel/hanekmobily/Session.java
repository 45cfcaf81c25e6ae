package com.pelterel.hanekmobily;

/**
 * The logged-in user as every request carries it. Any instance reads the same static state.
 */
public class Session {

    static String userId;
    static String password;
    static String deviceId;
    static String baseId;
    static int counter = 0;

    /** The decimal base id from the login reply; loadNotifications adds it to notification ids. */
    public String getBaseId() {
        return baseId;
    }

    /** The number of requests sent so far. */
    public Integer getCounter() {
        return counter;
    }
}
