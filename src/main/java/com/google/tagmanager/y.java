package com.google.tagmanager;

import com.google.analytics.b.a.a.a;

/**
 * Supplies a per-tag lookup and accepts rules; callers get no return value from the rule method.
 */
interface y {
  aa a(String tagName);

  void a(a.a_2 rule);
}
