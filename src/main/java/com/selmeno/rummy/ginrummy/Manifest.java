/*
 * Holds a permission name string, prefixed with this package name, as a constant.
 */
package com.selmeno.rummy.ginrummy;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.selmeno.rummy.ginrummy.permission.C2D_MESSAGE";
  }
}
