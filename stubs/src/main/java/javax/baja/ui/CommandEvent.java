// Stand-in for the Niagara host: the event that invoked a command.
package javax.baja.ui;

import javax.baja.ui.event.BInputEvent;

public class CommandEvent
{
  public CommandEvent(BInputEvent input) { this.input = input; }

  public BInputEvent getInputEvent() { return input; }

  private final BInputEvent input;
}
