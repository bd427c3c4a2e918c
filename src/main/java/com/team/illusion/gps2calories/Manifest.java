/*
 * Holds this package's custom C2D_MESSAGE permission name as a constant.
 */
package com.team.illusion.gps2calories;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.team.illusion.gps2calories.permission.C2D_MESSAGE";
    }
}
