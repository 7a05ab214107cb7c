/* Bare declaration that the decompiled analytics internals in src/main need to compile (library not served). */
package com.google.tagmanager;

interface ab {
  y a();

  void a(com.google.analytics.b.a.a.a.a_2 rule);

  y b();

  z c();

  z d();

  z e();

  z f();
}
