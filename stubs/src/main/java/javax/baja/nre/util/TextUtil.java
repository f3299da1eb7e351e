// Stand-in for the Niagara host: text helpers.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.List;

public final class TextUtil
{
  private TextUtil() {}

  /** The parts of s between the separators, each trimmed; an empty string gives no parts. */
  public static String[] splitAndTrim(String s, char sep)
  {
    if (s.trim().isEmpty()) return new String[0];
    List<String> r = new ArrayList<>();
    int from = 0;
    for (int i; (i = s.indexOf(sep, from)) >= 0; from = i + 1) r.add(s.substring(from, i).trim());
    r.add(s.substring(from).trim());
    return r.toArray(new String[0]);
  }

  /** Every occurrence of from in s replaced by to. */
  public static String replace(String s, String from, String to) { return s.replace(from, to); }
}
