package com.google.tagmanager;

import com.google.analytics.b.a.a.a;

import java.util.Map;
import java.util.Set;

/**
 * Holds a key set plus abstract evaluation; the field stays null unless a subclass assigns it.
 */
abstract class k {
  private Set<String> a;

  public abstract a.a_2 a(Map<String, a.a_2> macros);

  public abstract boolean a();

  /**
   * @return true if the given set contains all keys of this instance
   */
  boolean a(Set<String> set) {
    // Throws if the field is still null; an empty key set makes this true for any set.
    return set.containsAll(a);
  }

  public Set<String> b() {
    return a;
  }
}
