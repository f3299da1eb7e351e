package com.valdalia.vykonPro.util;

import java.util.Comparator;

/**
 * This comparator class sorts BRuntimeItems based on their runtime property.
 */
public class RuntimeItemComparator
    implements Comparator
{
  @Override
public int compare(Object o1, Object o2)
  {
    // Throws ClassCastException for anything other than BRuntimeItem. Sorts in ascending order of
    // runtime.
    long rt1 = ((BRuntimeItem)o1).getRuntime();
    long rt2 = ((BRuntimeItem)o2).getRuntime();
    
    // Explicit comparisons avoid the overflow that subtracting two longs could produce.
    if(rt1 > rt2)
      return 1;
    else if(rt1 < rt2)
      return -1;
    else//equals
      return 0;
  }
}
