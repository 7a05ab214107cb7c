/* Bare declaration that the decompiled analytics internals in src/main need to compile (library not served). */
package com.google.tagmanager;

import com.google.analytics.b.a.a.a;

interface aa {
  aj a(a.a_2 fnId);
}
