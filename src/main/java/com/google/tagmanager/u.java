package com.google.tagmanager;

import java.util.Set;

/**
 * Ignores the rule set; a() always returns a new t.
 */
class u implements ad {
  @Override
  public void a(Set<ac.a> rules) {
  }

  @Override
  public ab a() {
    return new t();
  }
}
