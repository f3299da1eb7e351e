// Stand-in for the Niagara host: the type registry read from every */module-include.xml on the class path.
package standin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Registry
{
  public static synchronized Registry get()
  {
    if (instance == null) { instance = new Registry(); instance.load(); }
    return instance;
  }

  /** module and type name of a class: from module-include.xml, else "?" and the class name without its B. */
  public String[] nameOf(Class<?> cls)
  {
    String n = byClass.get(cls.getName());
    if (n != null) return n.split(":", 2);
    String s = cls.getSimpleName();
    if (s.length() > 1 && s.charAt(0) == 'B' && Character.isUpperCase(s.charAt(1))) s = s.substring(1);
    return new String[] { "?", s };
  }

  public Class<?> classOf(String moduleAndName)
  {
    String c = byName.get(moduleAndName);
    if (c == null) return null;
    try { return Class.forName(c); }
    catch (ClassNotFoundException e) { return null; }
  }

  /** Agent type names registered on the type or one of its supertypes, nearest type first. */
  public List<String> agentNamesOn(javax.baja.sys.Type t)
  {
    List<String> r = new ArrayList<>();
    for (javax.baja.sys.Type s = t; s != null; s = s.getSuperType())
      for (String[] a : agents)
        if (a[1].equals(s.toString()) && !r.contains(a[0])) r.add(a[0]);
    return r;
  }

  public javax.baja.agent.AgentList agentsOn(javax.baja.sys.Type t)
  {
    return new javax.baja.agent.AgentList(agentNamesOn(t));
  }

  private void load()
  {
    try
    {
      Enumeration<URL> roots = Registry.class.getClassLoader().getResources("");
      while (roots.hasMoreElements())
      {
        URL u = roots.nextElement();
        if (!"file".equals(u.getProtocol())) continue;
        File[] dirs = new File(u.toURI()).listFiles(File::isDirectory);
        if (dirs == null) continue;
        for (File d : dirs)
        {
          File f = new File(d, "module-include.xml");
          if (f.isFile()) try (InputStream in = f.toURI().toURL().openStream()) { read(in); }
        }
      }
    }
    catch (Exception e)
    {
      throw new RuntimeException("Cannot read module-include.xml: " + e, e);
    }
  }

  private void read(InputStream in) throws Exception
  {
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    Element mod = doc.getDocumentElement();
    String module = mod.getAttribute("name");
    NodeList types = mod.getElementsByTagName("type");
    for (int i = 0; i < types.getLength(); i++)
    {
      Element t = (Element)types.item(i);
      if (t.getParentNode() instanceof Element && ((Element)t.getParentNode()).getTagName().equals("types"))
      {
        String full = module + ":" + t.getAttribute("name");
        byName.put(full, t.getAttribute("class"));
        byClass.put(t.getAttribute("class"), full);
        NodeList on = t.getElementsByTagName("on");
        for (int j = 0; j < on.getLength(); j++)
          agents.add(new String[] { full, ((Element)on.item(j)).getAttribute("type") });
      }
    }
  }

  private final Map<String, String> byName = new HashMap<>();
  private final Map<String, String> byClass = new HashMap<>();
  private final List<String[]> agents = new ArrayList<>();
  private static Registry instance;
}
