// Stand-in for the Niagara host: web helpers.
package com.tridium.web;

import javax.baja.hx.HxOp;
import javax.baja.naming.BOrd;
import javax.servlet.http.HttpServletRequest;

public final class WebUtil
{
  private WebUtil() {}

  /** The URI of the ord on this station's web server: module files under /module/, the rest under /ord?. */
  public static String toUri(HxOp op, HttpServletRequest req, BOrd ord)
  {
    String s = ord.normalize().toString();
    if (s.startsWith("module://")) return req.getContextPath() + "/module/" + s.substring(9);
    if (s.startsWith("http:") || s.startsWith("https:")) return s;
    if (s.startsWith("ip:")) return "http://" + s.substring(3);
    StringBuilder sb = new StringBuilder(req.getContextPath()).append("/ord?");
    for (char c : s.toCharArray())
    {
      if (c == '|') sb.append("%7C");
      else if (c == ' ') sb.append("%20");
      else if (c == '\'') sb.append("%27");
      else if (c == '"') sb.append("%22");
      else sb.append(c);
    }
    return sb.toString();
  }
}
