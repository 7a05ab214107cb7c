package com.google.tagmanager;

public interface o {
  /**
   * Levels ordered from most to least verbose; NONE comes last.
   */
  enum a {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    NONE
  }

  void a(String message);

  void a(String message, Throwable t);

  void b(String message);

  void c(String message);

  void d(String message);
}
