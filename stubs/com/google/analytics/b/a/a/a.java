/* Bare declaration that the decompiled analytics internals in src/main need to compile (library not served). */
package com.google.analytics.b.a.a;

public class a {
  public static class a_2 {
  }
}
