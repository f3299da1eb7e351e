/*
 * Holds an immutable set of ten flags, outA through outJ, in one int. Each flag's ordinal is its
 * own bit mask rather than a bit position, so ordinals and masks are interchangeable throughout. A
 * shared Support table maps those ordinals to tags. Values are interned through make and encode as
 * a raw int in binary form and as a hex string in text form.
 */
package com.valdalia.vykonPro.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.sys.BBitString;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDisabledLoadsBitString extends BBitString
{

  /**
   * Masks double as ordinals: OUT_C is 4, not 2.
   */
  public static final int OUT_A = 1 << 0;
  public static final int OUT_B = 1 << 1;
  public static final int OUT_C = 1 << 2;
  public static final int OUT_D = 1 << 3;
  public static final int OUT_E = 1 << 4;
  public static final int OUT_F = 1 << 5;
  public static final int OUT_G = 1 << 6;
  public static final int OUT_H = 1 << 7;
  public static final int OUT_I = 1 << 8;
  public static final int OUT_J = 1 << 9;

  public BDisabledLoadsBitString(int bits)
  {
    this.bits = bits;
  }

  public static BDisabledLoadsBitString make(int bits)
  {
    // Interning returns a shared instance for equal bits, so make is preferred over the
    // constructor.
    return (BDisabledLoadsBitString) new BDisabledLoadsBitString(bits).intern();
  }

  public int getBits()
  {
    return bits;
  }

  public boolean getBit(int ordinal)
  {
    // The ordinal is used as a mask, so passing several bits combined returns true when any one of
    // them is set.
    return (bits & ordinal) != 0;
  }

  public boolean getBit(String tag)
  {
    return getBit(tagToOrdinal(tag));
  }


  public int[] getOrdinals()
  {
    return support.getOrdinals();
  }

  public boolean isOrdinal(int ordinal)
  {
    return support.isOrdinal(ordinal);
  }

  public String getTag(int ordinal)
  {
    return support.getTag(ordinal);
  }

  public String getDisplayTag(int ordinal, Context cx)
  {
    return support.getDisplayTag(ordinal, cx);
  }

  public BBitString getInstance(int[] ordinals)
  {
    // Ordinals are ORed: {1, 4} gives bits 5, meaning outA and outC, and duplicate ordinals have
    // no effect.
    int mask = 0;
    for (int i=0; i<ordinals.length; ++i)
      mask |= ordinals[i];
    return make(mask);
  }


  public boolean isTag(String tag)
  {
    return support.isTag(tag);
  }

  public int tagToOrdinal(String tag)
  {
    return support.tagToOrdinal(tag);
  }

  public boolean isEmpty()
  {
    // Zero bits is the empty set, shown with the tag "none".
    return bits == 0;
  }

  public String getEmptyTag()
  {
    return "none";
  }
  public int hashCode() { return bits; }

  /**
   * Equality depends only on bits, so interned and non-interned instances with the same value
   * compare equal.
   */
  public boolean equals(Object obj)
  {
    if (obj instanceof BDisabledLoadsBitString)
      return ((BDisabledLoadsBitString)obj).bits == bits;
    return false;
  }


  public BObject decode(DataInput in) throws IOException
  {
    return make(in.readInt());
  }

  public BObject decodeFromString(String s) throws IOException
  {
    try
    {
      // The text form is hex: "5" decodes to outA plus outC, and any parse error becomes an
      // IOException.
      return make(Integer.parseInt(s, 16));
    }
    catch (Exception e)
    {
      throw new IOException("Invalid bits: " + s);
    }
  }

  public void encode(DataOutput out) throws IOException
  {
    out.writeInt(bits);
  }

  public String encodeToString() throws IOException
  {
    // Produces lowercase hex without a prefix, which decodeFromString reads back.
    return Integer.toHexString(bits);
  }


  public static final BDisabledLoadsBitString outA = make(OUT_A);
  public static final BDisabledLoadsBitString outB = make(OUT_B);
  public static final BDisabledLoadsBitString outC = make(OUT_C);
  public static final BDisabledLoadsBitString outD = make(OUT_D);
  public static final BDisabledLoadsBitString outE = make(OUT_E);
  public static final BDisabledLoadsBitString outF = make(OUT_F);
  public static final BDisabledLoadsBitString outG = make(OUT_G);
  public static final BDisabledLoadsBitString outH = make(OUT_H);
  public static final BDisabledLoadsBitString outI = make(OUT_I);
  public static final BDisabledLoadsBitString outJ = make(OUT_J);
  /**
   * Built directly rather than through make, so it is not interned; equals still matches it by
   * bits.
   */
  public static final BDisabledLoadsBitString DEFAULT = new BDisabledLoadsBitString(0);

  /**
   * Tag registration happens in the static block below, once all flag constants exist.
   */
  private static Support support = new Support(DEFAULT);
  static
  {
    support.add(OUT_A, "outA");
    support.add(OUT_B, "outB");
    support.add(OUT_C, "outC");
    support.add(OUT_D, "outD");
    support.add(OUT_E, "outE");
    support.add(OUT_F, "outF");
    support.add(OUT_G, "outG");
    support.add(OUT_H, "outH");
    support.add(OUT_I, "outI");

    support.add(OUT_J, "outJ");
  }

  public Type getType() { return TYPE; }

  private int bits;
  public static final Type TYPE = Sys.loadType(BDisabledLoadsBitString.class);
}
