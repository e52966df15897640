/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package com.elraria.bacteriavirusscannersimulator;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.elraria.bacteriavirusscannersimulator.permission.C2D_MESSAGE";
    }
}
