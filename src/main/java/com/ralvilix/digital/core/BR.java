package com.ralvilix.digital.core;

public class BR {
  /**
   * The core layouts declare no variables, so _all is the only id.
   */
  public static final int _all = 0;
}
