// Stand-in for the Niagara host: one entry of a job's log (kind, time, message), encoded to one line of text.
package javax.baja.job;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Clock;

public class JobLogItem
{
  public static final int START = 0;
  public static final int SUCCESS = 1;
  public static final int FAILED = 2;
  private static final String[] KINDS = { "start", "success", "failed" };

  public JobLogItem(int id, String message) { this(id, Clock.time(), message); }
  public JobLogItem(int id, BAbsTime timestamp, String message)
  {
    this.id = id;
    this.timestamp = timestamp;
    this.message = message == null ? "" : message;
  }

  /** kind;millis;message with backslash, newline and ';' escaped. */
  public String encode()
  {
    String m = message.replace("\\", "\\\\").replace("\n", "\\n").replace(";", "\\s");
    return KINDS[id] + ";" + timestamp.getMillis() + ";" + m;
  }

  public static JobLogItem decode(String s)
  {
    String[] p = s.split(";", 3);
    if (p.length < 3) throw new IllegalArgumentException("Invalid job log item: " + s);
    int id = java.util.Arrays.asList(KINDS).indexOf(p[0]);
    if (id < 0) throw new IllegalArgumentException("Invalid job log item: " + s);
    StringBuilder m = new StringBuilder();
    for (int i = 0; i < p[2].length(); i++)
    {
      char c = p[2].charAt(i);
      if (c == '\\' && i + 1 < p[2].length())
      {
        char n = p[2].charAt(++i);
        m.append(n == 'n' ? '\n' : n == 's' ? ';' : n);
      }
      else m.append(c);
    }
    return new JobLogItem(id, BAbsTime.make(Long.parseLong(p[1])), m.toString());
  }

  public String toString() { return timestamp + " " + KINDS[id] + ": " + message; }

  private final int id;
  private final BAbsTime timestamp;
  private final String message;
}
