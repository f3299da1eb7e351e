// Stand-in for the Niagara host: the key=value texts of a module, read from <module>/module.lexicon.
package javax.baja.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;

public class Lexicon
{
  public static Lexicon make(String module) { return make(module, (String)null); }
  /**
   * The language or context argument is ignored in this stub, so every caller gets the module's
   * single cached lexicon; Niagara picks the lexicon for the requested language.
   */
  public static Lexicon make(String module, String language) { return load(module); }
  public static Lexicon make(String module, Context cx) { return load(module); }
  public static Lexicon make(Class<?> cls) { return load(Sys.loadType(cls).getModuleName()); }

  private static synchronized Lexicon load(String module)
  {
    Lexicon l = cache.get(module);
    if (l == null)
    {
      l = new Lexicon(module);
      try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream(module + "/module.lexicon"))
      {
        if (in != null) l.props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
      }
      catch (Exception e) { throw new RuntimeException(e); }
      cache.put(module, l);
    }
    return l;
  }

  private Lexicon(String module) { this.module = module; }

  public String getModuleName() { return module; }

  /** The text of the key, or null. */
  public String get(String key) { return props.getProperty(key); }
  public String get(String key, String def) { return props.getProperty(key, def); }

  /** The text of the key, or the key itself. */
  public String getText(String key) { return props.getProperty(key, key); }
  public String getText(String key, Object[] args) { return java.text.MessageFormat.format(getText(key), args); }

  private final String module;
  private final Properties props = new Properties();
  private static final Map<String, Lexicon> cache = new HashMap<>();
}
