/*
 * Holds the custom permission name string used for push messages.
 */
package com.cydelia.rentcar.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.cydelia.rentcar.activity.permission.JPUSH_MESSAGE";
    }
}
