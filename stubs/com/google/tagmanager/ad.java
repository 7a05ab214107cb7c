/* Bare declaration that the decompiled analytics internals in src/main need to compile (library not served). */
package com.google.tagmanager;

import java.util.Set;

interface ad {
  void a(Set<ac.a> rules);

  ab a();
}
