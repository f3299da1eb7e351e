// Stand-in for the Niagara host: text helpers.
package javax.baja.nre.util;

public final class TextUtil
{
  private TextUtil() {}

  /** Every occurrence of from in s replaced by to. */
  public static String replace(String s, String from, String to) { return s.replace(from, to); }
}
