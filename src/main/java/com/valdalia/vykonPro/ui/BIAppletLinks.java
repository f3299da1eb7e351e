package com.valdalia.vykonPro.ui;

import com.tridium.workbench.shell.BNiagaraWbApplet;

import java.net.URL;

/**
 * Opens hyperlinks in the browser hosting Workbench when it runs as an applet.
 */
public interface BIAppletLinks
{
  /**
   * Show the url in the applet's own frame.
   */
  public static void hyperlink(BNiagaraWbApplet applet, URL url)
  {
    hyperlink(applet, url, "_self");
  }

  /**
   * Show the url in the named browser target (_self, _blank, _parent, _top or a frame name).
   */
  public static void hyperlink(BNiagaraWbApplet applet, URL url, String target)
  {
    if (target == null || target.length() < 1) target = "_self";
    applet.showDocument(url, target);
  }
}
