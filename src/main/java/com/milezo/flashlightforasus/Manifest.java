/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant.
 */
package com.milezo.flashlightforasus;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.milezo.flashlightforasus.permission.C2D_MESSAGE";
  }
}
