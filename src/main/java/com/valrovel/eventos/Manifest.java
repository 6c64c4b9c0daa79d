/*
 * Holds the cloud-to-device messaging permission name declared for this application id.
 */
package com.valrovel.eventos;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.valrovel.eventos.eventos.permission.C2D_MESSAGE";
  }
}
