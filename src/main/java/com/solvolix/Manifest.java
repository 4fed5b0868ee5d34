/*
 * Custom permission name for receiving cloud-to-device push messages.
 */
package com.solvolix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.solvolix.permission.C2D_MESSAGE";
    }
}
