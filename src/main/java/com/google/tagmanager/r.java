package com.google.tagmanager;

import com.google.analytics.b.a.a.a;

class r implements y {
  @Override
  public aa a(String tagName) {
    return new s();
  }

  @Override
  public void a(a.a_2 rule) {
  }
}
