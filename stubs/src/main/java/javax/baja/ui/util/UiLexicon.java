// Stand-in for the Niagara host: the lexicon of the module of a class, for user interface texts.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

public class UiLexicon
{
  public static UiLexicon makeUiLexicon(Class<?> cls) { return new UiLexicon(Lexicon.make(cls)); }

  private UiLexicon(Lexicon lex) { this.lex = lex; }

  /** The text of the key, or the key itself. */
  public String getText(String key) { return lex.getText(key); }

  private final Lexicon lex;
}
