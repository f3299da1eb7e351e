package standin;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Drives a fresh stand-in station with station commands, as a user types them, and reads what it shows. */
public class StationHarness
{
  public StationHarness run(String... lines)
  {
    for (String l : lines)
    {
      // Each line's output is checked on its own, starting at this mark.
      int mark = buf.size();
      station.exec(l);
      String said = buf.toString(StandardCharsets.UTF_8).substring(mark);
      // Only output that begins with "error:" fails the run. Use fail() for commands expected to
      // fail.
      assertFalse(said.startsWith("error:"), said);
    }
    return this;
  }

  /** The text that `show <path>` prints for the slot. */
  public String show(String path, String slot)
  {
    int mark = buf.size();
    station.exec("show " + path);
    // The " = " suffix keeps a slot such as "sp" from matching "spFan". The first match wins.
    for (String line : buf.toString(StandardCharsets.UTF_8).substring(mark).split("\n"))
      if (line.startsWith(slot + " = ")) return line.substring(slot.length() + 3);
    throw new AssertionError("no slot " + slot + " on " + path);
  }

  /** Everything the station printed so far. */
  public String output() { return buf.toString(StandardCharsets.UTF_8); }

  /** Runs a command that is expected to fail and returns its error line. */
  public String fail(String line)
  {
    int mark = buf.size();
    station.exec(line);
    return buf.toString(StandardCharsets.UTF_8).substring(mark);
  }

  private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
  /**
   * Autoflush makes each command's text readable in buf as soon as exec returns.
   */
  public final Station station = new Station(new PrintStream(buf, true, StandardCharsets.UTF_8));
}
