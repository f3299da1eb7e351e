// Stand-in for the Niagara host: the station. Reads station commands from the files named, then from standard input.
package standin;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.baja.naming.BOrd;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BLink;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.util.BServiceContainer;

public class Station
{
  public static void main(String[] args) throws IOException
  {
    Station s = new Station(System.out);
    for (String f : args) try (Reader r = new FileReader(f)) { s.run(r, true); }
    s.run(new InputStreamReader(System.in), false);
    s.shutdown();
  }

  /** A new, empty station (Services and Drivers folders) that prints to out. */
  public Station(PrintStream out)
  {
    this.out = out;
    current = this;
    if (Sys.getStation() != null) Sys.getStation().stop();
    Clock.reset();
    Sys.setSteadyState(false);
    root = new BStation();
    root.add("Services", new BServiceContainer());
    root.add("Drivers", new BComponent());
    Sys.setStation(root);
    root.mount();
  }

  public void shutdown() { root.stop(); }

  public void run(Reader in, boolean echo) throws IOException
  {
    BufferedReader r = new BufferedReader(in);
    for (String line; (line = r.readLine()) != null; )
    {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      if (echo) out.println("> " + line);
      exec(line);
    }
  }

  /** Runs one command, then waits until the workers are idle and due tickets have fired. */
  public void exec(String line)
  {
    try
    {
      command(line);
      settle();
    }
    catch (Exception e) { error(line, e); }
  }

  private void error(String line, Exception e)
  {
    Throwable t = e;
    while (t.getCause() != null && t.getCause() != t) t = t.getCause();
    out.println("error: " + line + ": " + t);
  }

  private void settle()
  {
    Busy.awaitIdle();
    Clock.advanceTo(Clock.millis(), Busy::awaitIdle);
    Busy.awaitIdle();
  }

  private void command(String line) throws Exception
  {
    String[] w = line.split("\\s+", 3);
    String rest = line.length() > w[0].length() ? line.substring(w[0].length()).trim() : "";
    switch (w[0])
    {
      case "add": add(w[1], w[2].trim()); break;
      case "set": set(w[1], w.length > 2 ? w[2] : ""); break;
      case "link": link(w[1], w[2].trim()); break;
      case "invoke": invoke(w[1], w.length > 2 ? w[2] : null); break;
      case "time": Clock.setTime(((BAbsTime)BAbsTime.NULL.decodeFromString(rest)).getMillis()); break;
      case "start": start(); break;
      case "advance": Clock.advanceTo(Clock.millis() + ((BRelTime)BRelTime.DEFAULT.decodeFromString(rest)).getMillis(), Busy::awaitIdle); break;
      case "show": show(component(rest)); break;
      case "tree": tree(rest.isEmpty() ? root : component(rest), ""); break;
      case "reorder": reorder(rest.split("\\s+")); break;
      case "bql": bql(rest); break;
      case "history": { String t = History.text(rest); if (!t.isEmpty()) out.println(t); break; }
      case "alarms": out.print(((javax.baja.alarm.BAlarmService)Sys.getService(javax.baja.alarm.BAlarmService.TYPE)).dump()); break;
      case "view":
        if (w[1].indexOf('.', w[1].lastIndexOf('/') + 1) > 0) { String[] r = split(w[1]); wb().viewSlot(component(r[0]), w[1], r[1]); }
        else wb().view(component(w[1]), w[1], w.length > 2 ? w[2].trim() : null);
        break;
      case "press": wb().press(w[1], w.length > 2 ? w[2] : ""); break;
      case "hx": { String[] q = w[1].split("\\?", 2); wb().hx(component(q[0]), q[0], q.length > 1 ? q[1] : null, w.length > 2 ? w[2].trim() : null); break; }
      default: throw new IllegalArgumentException("unknown command " + w[0]);
    }
  }

  public BComponent component(String path)
  {
    BObject o = BOrd.make("station:|slot:" + (path.startsWith("/") ? path : "/" + path)).get();
    if (!(o instanceof BComponent)) throw new IllegalArgumentException("not a component: " + path);
    return (BComponent)o;
  }

  /** Splits path.slot[.sub] at the first dot after the last slash. */
  private String[] split(String ref)
  {
    int slash = ref.lastIndexOf('/');
    int dot = ref.indexOf('.', slash + 1);
    if (dot < 0) throw new IllegalArgumentException("expected <path>.<slot>: " + ref);
    return new String[] { ref.substring(0, dot), ref.substring(dot + 1) };
  }

  private void add(String path, String type)
  {
    int slash = path.lastIndexOf('/');
    BComponent parent = slash <= 0 ? root : component(path.substring(0, slash));
    BValue v = (BValue)Sys.getType(type).getInstance();
    Property frozen = parent.getProperty(path.substring(slash + 1));
    // a frozen component slot (an edge pane's center...) takes the new component in its place
    if (frozen != null && frozen.isFrozen() && parent.get(frozen) instanceof BComponent && v instanceof BComponent) parent.set(frozen, v);
    else parent.add(path.substring(slash + 1), v);
  }

  private void set(String ref, String text) throws Exception
  {
    String[] r = split(ref);
    BComplex owner = component(r[0]);
    String[] names = r[1].split("\\.");
    for (int i = 0; i < names.length - 1; i++) owner = (BComplex)slotValue(owner, names[i]);
    Property p = owner.getProperty(names[names.length - 1]);
    if (p == null) throw new IllegalArgumentException("no property " + ref);
    BValue cur = owner.get(p);
    BObject range = owner.getSlotFacets(p) == null ? null : owner.getSlotFacets(p).get("range");
    if (cur instanceof BDynamicEnum && range instanceof BEnumRange) cur = BDynamicEnum.make(((BDynamicEnum)cur).getOrdinal(), (BEnumRange)range);
    if (cur instanceof BComponent && p.getType() != null) { owner.set(p, replacement(p, text)); return; }
    owner.set(p, decode(cur, text));
  }

  /** A frozen component slot takes a new component of the type named, e.g. an alarm algorithm. */
  private static BValue replacement(Property p, String type)
  {
    javax.baja.sys.Type t = Sys.getType(type.trim());
    if (!t.is(p.getType())) throw new IllegalArgumentException(type + " is not a " + p.getType());
    return (BValue)t.getInstance();
  }

  private static BValue slotValue(BComplex c, String name)
  {
    BValue v = c.get(name);
    if (v == null) throw new IllegalArgumentException("no property " + name);
    return v;
  }

  /** Text decoded by the type of the current value: simples by their encoding, status values as "value {status}", structs as name=value pairs. */
  static BValue decode(BValue current, String text) throws Exception
  {
    if (current instanceof BSimple) return (BValue)((BSimple)current).decodeFromString(text);
    if (current instanceof BStatusValue)
    {
      BStatusValue v = (BStatusValue)current.newCopy();
      v.decodeText(text);
      return v;
    }
    if (current instanceof BComplex && (!(current instanceof BComponent) || ((BComplex)current).getParent() == null))
    {
      BComplex c = (BComplex)current.newCopy();
      if (text.matches("\\w+:\\w+(\\s.*)?"))
      {
        // a struct of another type: module:Type [name=value,...]
        String[] t = text.split("\\s+", 2);
        c = (BComplex)Sys.getType(t[0]).getInstance();
        if (t.length == 1) return c;
        text = t[1];
      }
      for (String pair : text.split(","))
      {
        int eq = pair.indexOf('=');
        if (eq < 0) throw new IllegalArgumentException("expected name=value: " + pair);
        String n = pair.substring(0, eq).trim();
        c.set(n, decode(slotValue(c, n), pair.substring(eq + 1).trim()));
      }
      return c;
    }
    throw new IllegalArgumentException("cannot set a " + (current == null ? "null" : current.getType().toString()) + " from text");
  }

  private void link(String from, String to)
  {
    String[] s = split(from), t = split(to);
    BComponent src = component(s[0]), dst = component(t[0]);
    if (src.getSlot(s[1]) == null) throw new IllegalArgumentException("no slot " + from);
    if (dst.getSlot(t[1]) == null) throw new IllegalArgumentException("no slot " + to);
    BLink conv = javax.baja.sys.BConversionLink.make(src, s[1], dst, t[1]);
    dst.add("link?", conv != null ? conv : new BLink(src.getHandleOrd(), s[1], t[1], true));
  }

  private void invoke(String ref, String text) throws Exception
  {
    String[] r = split(ref);
    BComponent c = component(r[0]);
    Action a = c.getAction(r[1]);
    if (a == null) throw new IllegalArgumentException("no action " + ref);
    BValue arg = c.getActionParameterDefault(a);
    BObject range = c.getSlotFacets(a) == null ? null : c.getSlotFacets(a).get("range");
    if (arg instanceof BDynamicEnum && range instanceof BEnumRange) arg = BDynamicEnum.make(((BDynamicEnum)arg).getOrdinal(), (BEnumRange)range);
    if (text != null && !text.isEmpty()) arg = decode(arg, text.trim());
    BValue result = c.invoke(a, arg, USER);
    if (result != null) out.println(result.toString(null));
  }

  /** Starts services, then components, then stationStarted, then steady state; links carry their values once. */
  private void start()
  {
    if (root.isRunning()) root.stop();
    Sys.setSteadyState(false);
    List<BComponent> all = new ArrayList<>();
    collect(root, all);
    Set<BComponent> failed = new HashSet<>();
    for (BComponent c : all) if (c instanceof BAbstractService) start(c, failed);
    for (BComponent c : all) start(c, failed);
    for (BComponent c : all)
      for (BLink l : c.getChildren(BLink.class))
      {
        Slot s = l.getSourceSlot();
        if (l.isActive() && s instanceof Property) l.getSourceComponent().propagate(s, null);
      }
    root.fireStationStarted();
    // Sys.setSteadyState(true) and fireSteadyState() run right after stationStarted here, whereas
    // a Niagara station reaches steady state only after a delay following its start.
    Sys.setSteadyState(true);
    root.fireSteadyState();
  }

  /** Starts the component's subtree; a failing component is reported once and the others still start. */
  private void start(BComponent c, Set<BComponent> failed)
  {
    if (c.isRunning() || failed.contains(c)) return;
    try { c.start(); }
    catch (RuntimeException e)
    {
      boolean again = false;
      for (BComponent f : failed) for (BComplex p = f; p != null && !again; p = p.getParent()) again = p == c;
      if (!again) error("start", e);
      if (!c.isRunning()) failed.add(c);
    }
  }

  private static void collect(BComponent c, List<BComponent> all)
  {
    all.add(c);
    for (BComponent k : c.getChildComponents()) collect(k, all);
  }

  /** Each slot as name = value (actions and topics by their kind); hidden slots are marked. */
  private void show(BComponent c)
  {
    for (Slot s : c.getSlotsArray())
    {
      String text;
      if (s instanceof Action) text = "action";
      else if (!(s instanceof Property)) text = "topic";
      else
      {
        BValue v = c.get((Property)s);
        if (v instanceof BComponent) text = "{" + v.getType() + "}";
        else if (v instanceof BLink) text = "link from " + ((BLink)v).getSourceComponent().getSlotPath() + "." + ((BLink)v).getSourceSlotName() + " to " + ((BLink)v).getTargetSlotName();
        else text = v == null ? "null" : v.toString(c.getSlotFacets(s));
      }
      out.println(s.getName() + " = " + text + ((c.getFlags(s) & Flags.HIDDEN) != 0 ? " [hidden]" : ""));
    }
  }

  private void tree(BComponent c, String indent)
  {
    out.println(indent + (c == root ? "/" : c.getSlotPath().getBody()) + " {" + c.getType() + "}");
    for (BComponent k : c.getChildComponents()) tree(k, indent + "  ");
  }

  /** Puts the named dynamic slots first, in the order given, as dragging them in Workbench does. */
  private void reorder(String[] w)
  {
    BComponent c = component(w[0]);
    Property[] order = new Property[w.length - 1];
    for (int i = 1; i < w.length; i++)
      if ((order[i - 1] = c.getProperty(w[i])) == null) throw new IllegalArgumentException("no property " + w[i]);
    c.reorder(order);
  }

  /** Resolves the ord and prints the table it gives (or the object). */
  private void bql(String ord)
  {
    BObject o = BOrd.make(ord).get();
    out.println(o.toString(null));
  }

  /** Commands run as the station's user admin (the audit history records the actions a user invokes). */
  private static final Context USER = user("admin");

  private static Context user(String name)
  {
    BComponent users = new BComponent();
    users.add(name, new BUser());
    BUser u = (BUser)users.get(name);
    return new Context() { public BUser getUser() { return u; } };
  }

  private WbConsole wb() { if (wb == null) wb = new WbConsole(out); return wb; }

  /** Prints a line in the station now running (alarm consoles, notifications). */
  public static void print(String line) { output().println(line); }

  /** Where the station now running prints; a Workbench shell that shows notifications prints there too. */
  public static PrintStream output() { Station s = current; return s == null ? System.out : s.out; }

  private final PrintStream out;
  private final BStation root;
  private WbConsole wb;
  private static Station current;
}
