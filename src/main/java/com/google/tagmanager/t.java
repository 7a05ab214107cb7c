package com.google.tagmanager;

import java.util.List;

/**
 * Every factory method returns a new instance, so callers never share state between calls.
 */
class t implements ab {
  @Override
  public y a() {
    return new r();
  }

  @Override
  public void a(com.google.analytics.b.a.a.a.a_2 rule) {
  }

  @Override
  public y b() {
    return new r();
  }

  @Override
  public z c() {
    return new a();
  }

  @Override
  public z d() {
    return new a();
  }

  /**
   * Discards every rule and assertion it is given.
   */
  public class a implements z {
    @Override
    public void a(List<ac.a> rules, List<String> assertions) {
    }
  }

  @Override
  public z e() {
    return new a();
  }

  @Override
  public z f() {
    return new a();
  }
}
