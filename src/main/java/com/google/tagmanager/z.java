package com.google.tagmanager;

import java.util.List;

/**
 * Takes rules paired with assertion strings; implementations may do nothing.
 */
interface z {
  void a(List<ac.a> rules, List<String> assertions);
}
