package com.google.tagmanager;

import com.google.analytics.b.a.a.a;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds a key set, given by the subclass, plus abstract evaluation.
 */
abstract class k {
  private Set<String> a;

  k(String... keys) {
    a = new HashSet<String>(Arrays.asList(keys));
  }

  public abstract a.a_2 a(Map<String, a.a_2> macros);

  public abstract boolean a();

  /**
   * @return true if the given set contains all keys of this instance
   */
  boolean a(Set<String> set) {
    // An empty key set makes this true for any set.
    return set.containsAll(a);
  }

  public Set<String> b() {
    return a;
  }
}
