/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.elbevik.fnafsongs12345;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.elbevik.fnafsongs12345.permission.C2D_MESSAGE";
    }
}
