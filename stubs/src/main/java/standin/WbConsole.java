// Stand-in for the Niagara host: Workbench and the Hx web server of the station commands view, press and hx.
package standin;

import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentList;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.hx.px.binding.BHxPxBinding;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.ViewQuery;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.sys.Slot;
import javax.baja.ui.BButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BWidget;
import javax.baja.ui.list.BList;
import javax.baja.ui.table.BTable;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.component.table.BComponentTable;
import javax.baja.workbench.view.BWbView;

public class WbConsole
{
  public WbConsole(PrintStream out) { this.out = out; }

////////////////////////////////////////////////////////////////
// view
////////////////////////////////////////////////////////////////

  /** Opens the view (or shows the one open on the path) and prints the widget tree as painted. */
  public void view(BComponent c, String path, String type)
  {
    BWbShell shell = shells.get(path);
    if (shell == null || (type != null && !type.equals(typeOf(shell))))
    {
      shell = open(c, type);
      shells.put(path, shell);
    }
    StringBuilder sb = new StringBuilder();
    shell.getContent().dump(sb, "");
    out.print(sb);
  }

  private static String typeOf(BWbShell shell) { return shell.getContent().getType().toString(); }

  /** A widget of the station is loaded as a Px page would load it; any other component gets its view agent. */
  private BWbShell open(BComponent c, String type)
  {
    BWidget content;
    BOrd active = c.getNavOrd();
    if (c instanceof BWidget && (type == null || Sys.getType(type) == c.getType()))
    {
      content = (BWidget)c.getType().getInstance();
      copyPersistent(c, content);
      if (c.getParent() instanceof BComponent) active = ((BComponent)c.getParent()).getNavOrd();
    }
    else content = (BWidget)agent(c, type == null ? null : Sys.getType(type), BWbView.TYPE, BWbEditor.TYPE).getInstance();
    BWbShell shell = new BWbShell(out, active);
    shell.setContent(content);
    shell.mount();
    shell.start();
    if (content instanceof BWbEditor) ((BWbEditor)content).loadValue(c, null);
    shell.computePreferredSize();
    shell.paint();
    return shell;
  }

  /** The agent of the given type on the component, else its first agent of the first kind that has one. */
  private static javax.baja.agent.AgentInfo agent(BComponent c, Type wanted, Type... kinds)
  {
    AgentList all = c.getType().getAgents(null);
    for (Type k : wanted == null ? kinds : new Type[] { wanted })
    {
      AgentList l = all.filter(AgentFilter.is(k));
      if (l.size() > 0) return l.get(0);
    }
    throw new IllegalArgumentException("no " + (wanted == null ? kinds[0] : wanted) + " agent on " + c.getType());
  }

  /** Copies what a file would keep: every slot but transient ones, child components as new instances of their types. */
  private static void copyPersistent(BComplex from, BComplex to)
  {
    for (Property p : from.getPropertiesArray())
    {
      if ((from.getFlags(p) & Flags.TRANSIENT) != 0) continue;
      BValue v = from.get(p);
      if (p.isFrozen())
      {
        if (v instanceof BComponent && to.get(p).getType() != v.getType()) to.set(p, (BValue)v.getType().getInstance());
        if (v instanceof BComponent) copyPersistent((BComplex)v, (BComplex)to.get(p));
        else if (v != null) to.set(p, v.newCopy());
      }
      else if (v instanceof BComponent)
      {
        // a part the new instance made itself (a field editor's content) takes the copy
        BValue made = to.get(p.getName());
        BComponent k = made != null && made.getType() == v.getType() ? (BComponent)made : (BComponent)v.getType().getInstance();
        copyPersistent((BComplex)v, k);
        if (k != made) ((BComponent)to).add(p.getName(), k, from.getFlags(p));
      }
      else if (to.get(p.getName()) != null) to.set(p.getName(), v.newCopy());
      else ((BComponent)to).add(p.getName(), v.newCopy(), from.getFlags(p));
    }
  }

  /** The field editor of a property's value, or an action's argument dialog whose OK button invokes the action with what the editor saves. */
  public void viewSlot(BComponent c, String path, String name)
  {
    BWbShell shell = shells.get(path);
    if (shell == null)
    {
      Slot s = c.getSlot(name);
      if (s == null || s.isTopic()) throw new IllegalArgumentException("no property or action " + path);
      BValue v = s.isAction() ? c.getActionParameterDefault(s.asAction()) : c.get(s.asProperty());
      if (v == null) throw new IllegalArgumentException(path + " has no value to edit");
      BWbFieldEditor fe = BWbFieldEditor.makeFor(v, c.getSlotFacets(s));
      BGridPane pane = new BGridPane(1);
      pane.add("editor", fe);
      pane.add("ok", new BButton(new Command(pane, "OK")
      {
        public CommandArtifact doInvoke() throws Exception
        {
          BValue saved = (BValue)fe.saveValue();
          if (s.isAction()) c.invoke(s.asAction(), saved, null);
          else c.set(s.asProperty(), saved.newCopy());
          return null;
        }
      }));
      shell = new BWbShell(out, c.getNavOrd());
      shell.setContent(pane);
      shell.mount();
      shell.start();
      shell.computePreferredSize();
      shell.paint();
      shells.put(path, shell);
    }
    StringBuilder sb = new StringBuilder();
    shell.getContent().dump(sb, "");
    out.print(sb);
  }

////////////////////////////////////////////////////////////////
// press
////////////////////////////////////////////////////////////////

  /** The user presses the button, picks the list item or double-clicks the table cell with the text; words after it answer the dialog. */
  public void press(String path, String rest)
  {
    BWbShell shell = shells.get(path);
    if (shell == null) throw new IllegalArgumentException("no view open on " + path);
    String[] words = rest.trim().split("\\s+");
    for (int n = words.length; n > 0; n--)
    {
      String text = String.join(" ", java.util.Arrays.copyOf(words, n));
      Runnable r = find(shell.getContent(), text);
      if (r == null) continue;
      if (n < words.length) shell.answer(String.join(" ", java.util.Arrays.copyOfRange(words, n, words.length)));
      r.run();
      while (shell.takeAnswer() != null) { }
      return;
    }
    throw new IllegalArgumentException("nothing to press: " + rest);
  }

  private static Runnable find(BWidget w, String text)
  {
    if (!w.getVisible()) return null;
    if (w instanceof BButton && ((BButton)w).getText().equals(text)) return ((BButton)w)::press;
    if (w instanceof BTextField && ((BTextField)w).getText().equals(text))
      return () -> { String typed = w.getShell().takeAnswer(); if (typed != null) ((BTextField)w).type(typed); };
    if (w instanceof BListDropDown)
    {
      BListDropDown d = (BListDropDown)w;
      BList l = d.getList();
      for (int i = 0; i < l.getItemCount(); i++)
        if (l.getItem(i).equals(text)) { int at = i; return () -> { d.openDropDown(); l.pick(at); }; }
      return null;
    }
    if (w instanceof BComponentTable)
    {
      BComponentTable t = (BComponentTable)w;
      java.util.List<String> rows = t.getPaintedRows();
      for (int r = 0; r < rows.size(); r++)
      {
        String[] cells = rows.get(r).split(" \\| ", -1);
        for (int col = 0; col < cells.length; col++)
          if (cells[col].equals(text)) { int row = r, cl = col; return () -> t.getController().doubleClick(row, cl); }
      }
    }
    if (w instanceof BTable) return null;
    for (BWidget k : w.getChildWidgets())
    {
      Runnable r = find(k, text);
      if (r != null) return r;
    }
    return null;
  }

////////////////////////////////////////////////////////////////
// hx
////////////////////////////////////////////////////////////////

  /** Prints the page the Hx view (or the Px widget's Hx agent) writes for the component; path?a=b passes a view query. */
  public void hx(BComponent c, String path, String query, String type) throws Exception
  {
    StringWriter body = new StringWriter();
    HxOp.Page page = new HxOp.Page(new HtmlWriter(body), new ViewQuery(query));
    String id = path.replaceAll("^/+", "").replace('/', '.');
    HxOp op = new HxOp(page, id.isEmpty() ? "hx" : id, c.getNavOrd(), c);
    StringWriter update = new StringWriter();
    if (c instanceof BWidget && (type == null || Sys.getType(type).is(BHxPxWidget.TYPE))) writeWidget(op, (BWidget)c, type, update);
    else ((BHxView)agent(c, type == null ? null : Sys.getType(type), BHxView.TYPE).getInstance()).write(op);

    StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset='utf-8'><title>")
      .append(HtmlWriter.escape(path)).append("</title>\n");
    // a dynamic page polls the station for updates while it is open
    if (page.isDynamic()) html.append("<meta name='hx-dynamic' content='true'/>\n");
    // Niagara's web server links hx.css, hx.js and the page's style sheets as separate files. Here
    // each one found on the class path is written inline, so the printed page stands on its own.
    // Only a sheet that is not found becomes a link.
    page.getStyleSheets().add(0, "module://hx/rc/hx.css");
    for (String css : page.getStyleSheets())
    {
      String text = resource(css);
      if (text == null) html.append("<link rel='stylesheet' href='").append(HtmlWriter.escape(css)).append("'/>\n");
      else html.append("<style>/* ").append(css).append(" */\n").append(text).append("</style>\n");
    }
    html.append("<script>\n").append(resource("module://hx/rc/hx.js")).append("</script>\n</head>\n<body>\n")
      .append(body).append("\n<script>\nwindow.addEventListener('load',function(){\n").append(update);
    for (String js : page.getOnloads()) html.append(js).append('\n');
    html.append("});\n</script>\n</body></html>\n");
    out.print(html);
  }

  /** The widget in a div of at least its preferred size, written by its agent, then its update script and its bindings'. */
  private void writeWidget(HxOp op, BWidget w, String type, StringWriter update) throws Exception
  {
    BHxPxWidget agent = type == null ? BHxPxWidget.makeFor(w) : (BHxPxWidget)Sys.getType(type).getInstance();
    w.computePreferredSize();
    if (w.getWidth() <= 0 || w.getHeight() <= 0) w.setSize(Math.max(w.getPreferredWidth(), 1), Math.max(w.getPreferredHeight(), 1));
    int width = (int)Math.ceil(w.getWidth()), height = (int)Math.ceil(w.getHeight());
    HtmlWriter out = op.getHtmlWriter();
    out.w("<div").attr("id", op.getPath()).attr("class", "hxpx-widget")
      .attr("style", "position: relative; display: inline-block; min-width: " + width + "px; min-height: " + height + "px; overflow: "
        + (agent.needsOverflowVisible(op) ? "visible" : "hidden") + ";").w(">");
    agent.write(op);
    BBinding[] bindings = w.getChildren(BBinding.class);
    HxOp[] bops = new HxOp[bindings.length];
    BHxPxBinding[] bagents = new BHxPxBinding[bindings.length];
    for (int i = 0; i < bindings.length; i++)
    {
      bops[i] = op.make(new OrdTarget(op, bindings[i]));
      AgentList l = bindings[i].getType().getAgents(null).filter(AgentFilter.is(BHxPxBinding.TYPE));
      if (l.size() == 0) continue;
      bagents[i] = (BHxPxBinding)l.get(0).getInstance();
      bagents[i].write(bops[i]);
    }
    out.w("</div>");
    java.io.Writer page = out.getWriter();
    out.setWriter(update);
    try
    {
      agent.update(width, height, true, op);
      for (int i = 0; i < bindings.length; i++) if (bagents[i] != null) bagents[i].update(width, height, true, bops[i]);
    }
    finally { out.setWriter(page); }
  }

  /** The text of a module resource (module://name/path) shipped on the class path, or null. */
  private static String resource(String ord)
  {
    if (!ord.startsWith("module://")) return null;
    try (InputStream in = WbConsole.class.getClassLoader().getResourceAsStream(ord.substring(9)))
    {
      return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    catch (java.io.IOException e) { return null; }
  }

  private final PrintStream out;
  private final Map<String, BWbShell> shells = new HashMap<>();
}
