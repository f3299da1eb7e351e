// Stand-in for the Niagara host: text helpers.
package javax.baja.nre.util;

public final class TextUtil
{
  private TextUtil() {}

  /** The parts between the separators, each trimmed. */
  public static String[] splitAndTrim(String s, char sep)
  {
    String[] r = s.split(java.util.regex.Pattern.quote(String.valueOf(sep)), -1);
    for (int i = 0; i < r.length; i++) r[i] = r[i].trim();
    return r;
  }

  public static String replace(String s, String from, String to) { return s.replace(from, to); }
}
