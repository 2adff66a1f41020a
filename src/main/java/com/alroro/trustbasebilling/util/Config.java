/*
 * Holds constant names and ids for notifications: a preferences name, two notification ids, two
 * other keys and a topic name.
 */
package com.alroro.trustbasebilling.util;

public class Config {

    public static final String SHARED_PREF = "ah_firebase";
    static final int NOTIFICATION_ID = 100;
    static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String TOPIC_GLOBAL = "global";
}
