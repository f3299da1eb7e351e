// Stand-in for the Niagara host: a list of items with one selection.
package javax.baja.ui.list;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BList extends BWidget
{
  public static final Topic actionPerformed = newTopic(0, null);

  public void removeAllItems() { items.clear(); selection.item = -1; }
  public void addItem(String item) { items.add(item); }
  public int getItemCount() { return items.size(); }
  public String getItem(int i) { return items.get(i); }

  public ListSelection getSelection() { return selection; }

  /** The user picks the item: it becomes the selection and the list fires actionPerformed. */
  public void pick(int index)
  {
    selection.item = index;
    fire(actionPerformed, null, null);
    if (getParent() instanceof javax.baja.ui.BListDropDown) ((BWidget)getParent()).fire(javax.baja.ui.BListDropDown.listActionPerformed, null, null);
  }

  public class ListSelection
  {
    public int getItem() { return item; }
    public void select(int i) { item = i < 0 || i >= items.size() ? -1 : i; }
    int item = -1;
  }

  final List<String> items = new ArrayList<>();
  private final ListSelection selection = new ListSelection();

  public static final Type TYPE = Sys.loadType(BList.class);
  public Type getType() { return TYPE; }
}
