// Stand-in for the Niagara host: the log of a job, kept in order and encoded one item a line.
package javax.baja.job;

import java.util.ArrayList;
import java.util.List;

public class JobLog
{
  public synchronized void add(JobLogItem item) { items.add(item); }

  public void start(String msg) { add(new JobLogItem(JobLogItem.START, msg)); }
  public void success(String msg) { add(new JobLogItem(JobLogItem.SUCCESS, msg)); }
  public void failed(String msg) { add(new JobLogItem(JobLogItem.FAILED, msg)); }

  public synchronized JobLogItem[] getItems() { return items.toArray(new JobLogItem[0]); }

  public synchronized String encode()
  {
    StringBuilder sb = new StringBuilder();
    for (JobLogItem i : items) sb.append(i.encode()).append('\n');
    return sb.toString();
  }

  public static JobLog decode(String s)
  {
    JobLog log = new JobLog();
    for (String line : s.split("\n")) if (!line.isEmpty()) log.add(JobLogItem.decode(line));
    return log;
  }

  private final List<JobLogItem> items = new ArrayList<>();
}
