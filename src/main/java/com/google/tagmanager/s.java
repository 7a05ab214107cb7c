package com.google.tagmanager;

import com.google.analytics.b.a.a.a;

/**
 * Returns a fresh v on every call and ignores the argument.
 */
class s implements aa {

  @Override
  public aj a(a.a_2 fnId) {
    return new v();
  }
}
