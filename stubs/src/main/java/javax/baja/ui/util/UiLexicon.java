// Stand-in for the Niagara host: the lexicon of the module a class belongs to.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

public class UiLexicon
{
  public static UiLexicon makeUiLexicon(Class<?> cls) { return new UiLexicon(cls); }
  public static UiLexicon bajaui() { return new UiLexicon(javax.baja.ui.BWidget.class); }

  public UiLexicon(Class<?> cls) { this.lex = Lexicon.make(cls); }

  /** The text of the key, or null. */
  public String get(String key) { return lex.get(key); }
  /** The text of the key, or the key itself. */
  public String getText(String key) { return lex.getText(key); }

  private final Lexicon lex;
}
