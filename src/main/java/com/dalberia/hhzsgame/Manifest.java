/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.dalberia.hhzsgame;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dalberia.hhzsgame.permission.C2D_MESSAGE";
  }
}
