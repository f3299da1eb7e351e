package com.valdalia.vykonProUtil.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.sys.BBitString;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BActionSlotBits
   extends BBitString
{
  /**
   * Each constant is a distinct power of two, so the ordinals double as masks and any set of
   * actions fits in one int.
   */
  public static final int EMERGENCY_ACTIVE      = 1;
  public static final int EMERGENCY_INACTIVE    = 2;
  public static final int EMERGENCY_AUTO      = 4;
  public static final int EMERGENCY_OVERRIDE    = 8;
  public static final int ACTIVE                 = 16;
  public static final int INACTIVE               = 32;
  public static final int OVERRIDE            = 64;
  public static final int AUTO                 = 128;
  public static final int SET                   = 256;  
  
  public BActionSlotBits(int bits)
  {
    this.bits = bits;
  }
  /**
    * Get the interned BActionSlotBits instance for the given bits.
    */
  public static BActionSlotBits make(int bits)
  {
    return (BActionSlotBits)new BActionSlotBits(bits).intern();
  }
  /**
    * Get the bits literal.
    */
  public int getBits() { return bits; }
  /**
    * Return if a given bit ordinal is true or false
    */
  public boolean getBit(int ordinal)
  {
    // The ordinal is used as a mask: passing a combined value such as AUTO|SET returns true if any
    // one of its bits is set.
    return (bits & ordinal) != 0;
  }
  /**
    * Return if a given bit tag is true or false
    */
  public boolean getBit(String tag)
  {
    return getBit(tagToOrdinal(tag));
  }
  /**
    * Get the display tag for the specified ordinal.
    */
  public String getDisplayTag(int ordinal, Context cx)
  {
    return support.getDisplayTag(ordinal, cx);
  }
  /**
    * Return the tag for zero'd bits
    */
  public String getEmptyTag()
  {
    return "none";
  }
  /**
    * Get the bit instance for the specified set of masks.
    */
  public BBitString getInstance(int[] ordinals)
  {
    int mask = 0;
    // An empty array yields 0, which isEmpty reports as true and which has the "none" tag.
    for (int i = 0; i < ordinals.length; i++) mask |= ordinals[i];
    return make(mask);
  }
  /**
    * Get available ordinals.
    */
  public int[] getOrdinals()
  {
    return support.getOrdinals();
  }
  /**
    * Get the bit tag for the specified mask.
    */
  public String getTag(int ordinal)
  {
    return support.getTag(ordinal);
  }
  /**
    * Return true if all bits are false
    */
  public boolean isEmpty()
  {
    return bits == 0;
  }
  /**
    * Is the specified ordinal in our range.
    */
  public boolean isOrdinal(int ordinal)
  {
    return support.isOrdinal(ordinal);
  }
  /**
    * Is the specified bit tag valid.
    */
  public boolean isTag(String tag)
  {
    return support.isTag(tag);
  }
  /**
    * Map tag to ordinal.
    */
  public int tagToOrdinal(String tag)
  {
    return support.tagToOrdinal(tag);
  }
  /**
    * Decode a BActionSlotBits from an input stream.
    */
  public BObject decode(DataInput decoder) throws IOException
  {
    // The binary form is the raw 4-byte int, the same one encode writes.
    return make(decoder.readInt());
  }
  /**
    * Decode from a string.
    */
  public BObject decodeFromString(String str) throws IOException
  {
    try
    {
      // The string form is hexadecimal: AUTO|SET is 384, written as "180" and read back from "180"
      // as 384.
      return make(Integer.parseInt(str, 16));
    }
    catch (Exception e)
    {
      // Any parse failure, including a null string, is reported as IOException.
      throw new IOException("Invalid bits: "+str);
    }
  }
  /**
    * Encode this BActionSlotBits to an output stream.
    */
  public void encode(DataOutput encoder) throws IOException
  {
    encoder.writeInt(bits);
  }
  /**
    * Encode to a string.
    */
  public String encodeToString() throws IOException
  {
    return Integer.toHexString(bits);
  }
  /**
    * Equality is based on bits only.
    */
  public boolean equals(Object obj)
  {
    // Only another BActionSlotBits with the same int is equal; other bit string types never are.
    if (obj instanceof BActionSlotBits)
      return ((BActionSlotBits)obj).bits == bits;
    return false;
  }

  //////////////////////////////////////////////////////
  // Definitions
  //////////////////////////////////////////////////////

  public static final BActionSlotBits emergencyActive      = (BActionSlotBits)make(EMERGENCY_ACTIVE).intern();
  public static final BActionSlotBits emergencyInactive    = (BActionSlotBits)make(EMERGENCY_INACTIVE).intern();
  public static final BActionSlotBits emergencyAuto        = (BActionSlotBits)make(EMERGENCY_AUTO).intern();
  public static final BActionSlotBits emergencyOverride    = (BActionSlotBits)make(EMERGENCY_OVERRIDE).intern();
  public static final BActionSlotBits active              = (BActionSlotBits)make(ACTIVE).intern();
  public static final BActionSlotBits inactive            = (BActionSlotBits)make(INACTIVE).intern();
  public static final BActionSlotBits override            = (BActionSlotBits)make(OVERRIDE).intern();
  public static final BActionSlotBits auto                = (BActionSlotBits)make(AUTO).intern();
  public static final BActionSlotBits set                 = (BActionSlotBits)make(SET).intern();
  //////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  // Loaded at the end of the static block, once the support tags are registered
  public static final Type TYPE;


  //////////////////////////////////////////////////////
  // Attributes
  //////////////////////////////////////////////////////
  
  public static final BActionSlotBits DEFAULT = new BActionSlotBits(EMERGENCY_ACTIVE);

  //////////////////////////////////////////////////////
  // Support
  //////////////////////////////////////////////////////

  private static BBitString.Support support = new BBitString.Support(DEFAULT);

  /**
   * Tags are registered against the same constants, so tag lookups and bit tests agree.
   */
  static
  {
    support.add(EMERGENCY_ACTIVE,   "emergencyActive");
    support.add(EMERGENCY_INACTIVE, "emergencyInactive");
    support.add(EMERGENCY_AUTO,     "emergencyAuto");
    support.add(EMERGENCY_OVERRIDE, "emergencyOverride");
    support.add(ACTIVE,             "active");
    support.add(INACTIVE,           "inactive");
    support.add(OVERRIDE,           "override");
    support.add(AUTO,               "auto");
    support.add(SET,                "set");
    TYPE = Sys.loadType(BActionSlotBits.class);
 }

  //////////////////////////////////////////////////////
  // Fields
  //////////////////////////////////////////////////////

  private int bits;
}
