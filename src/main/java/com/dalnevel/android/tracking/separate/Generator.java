/*
 * Declares three native methods implemented in the maxent library, which the static block loads
 * when the class initializes.
 */
package com.dalnevel.android.tracking.separate;

public class Generator {
  public native String[] generatec();
  public native String generate();
  public native String generatee(String protocol, String publicKey, String requestUri, String saltHex);
  static {
    System.loadLibrary("maxent");
  }
}
