package com.google.tagmanager.a.a;

import java.util.List;

/**
 * Subclasses share the list s directly; nothing here creates it.
 */
public abstract class a extends b {

  protected List<Object> s;
}
