/*
 * Integer ids for bindable names; InnerBrLookup in DataBinderMapperImpl maps the same three ids
 * back to strings.
 */
package com.ralvilix.digital.mns;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int viewModel = 2;
}
