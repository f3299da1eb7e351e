// Stand-in for the Niagara host: a slot path query, and the escaping of slot names.
package javax.baja.naming;

public class SlotPath extends OrdQuery
{
  public SlotPath(String scheme, String body) { super(scheme, body); }
  public SlotPath(String body) { super("slot", body); }

  public String[] getNames()
  {
    String b = body.startsWith("/") ? body.substring(1) : body;
    return b.isEmpty() ? new String[0] : b.split("/");
  }

  public boolean isAbsolute() { return body.startsWith("/"); }

  /** The path without its last name. */
  public SlotPath getParent()
  {
    int i = body.lastIndexOf('/');
    return new SlotPath(scheme, i < 0 ? "" : i == 0 ? "/" : body.substring(0, i));
  }

  /** Escapes characters that are not legal in a slot name as $xx. */
  public static String escape(String s)
  {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      boolean ok = Character.isLetterOrDigit(c) && c < 128 || c == '_' || (c == '$' ? false : false);
      if (ok) sb.append(c);
      else if (c < 256) sb.append('$').append(String.format("%02x", (int)c));
      else sb.append("$u").append(String.format("%04x", (int)c));
    }
    return sb.toString();
  }

  public static String unescape(String s)
  {
    if (s == null || s.indexOf('$') < 0) return s;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      try
      {
        if (c == '$' && i + 5 < s.length() + 0 && s.charAt(i + 1) == 'u') { sb.append((char)Integer.parseInt(s.substring(i + 2, i + 6), 16)); i += 5; continue; }
        if (c == '$' && i + 2 < s.length()) { sb.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; continue; }
      }
      catch (NumberFormatException e) {}
      sb.append(c);
    }
    return sb.toString();
  }
}
