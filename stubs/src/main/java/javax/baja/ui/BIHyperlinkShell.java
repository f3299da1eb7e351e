// Stand-in for the Niagara host: a shell that can follow hyperlinks.
package javax.baja.ui;

public interface BIHyperlinkShell
{
  void hyperlink(HyperlinkInfo info);
}
