// Stand-in for the Niagara host: the field editor of a simple value as text; saving decodes the text by the value's type within the min/max facets.
package com.tridium.workbench.fieldeditors;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BTextFieldFE extends BWbFieldEditor
{
  public static final Topic textModified = newTopic(0, null);
  public static final Action textChanged = newAction(Flags.HIDDEN, null);

  public BTextFieldFE()
  {
    setContent(new BTextField("", 30, true));
    linkTo(null, getContent(), BTextField.textModified, textChanged);
  }

  private BTextField field() { return (BTextField)getContent(); }

  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    facets = cx == null ? BFacets.NULL : cx.getFacets();
    field().setText(value instanceof BEnum ? value.toString(null) : ((BSimple)value).encodeToString());
  }

  protected BObject doSaveValue(BObject value, Context cx) throws Exception
  {
    String text = field().getText();
    BObject v;
    try { v = ((BSimple)value).decodeFromString(text); }
    catch (Exception e) { throw new CannotSaveException("Invalid " + value.getType().getTypeName() + ": " + text); }
    BObject max = facets.get("max");
    if (v instanceof BAbsTime && max instanceof BAbsTime && ((BAbsTime)v).isAfter((BAbsTime)max))
      throw new CannotSaveException(text + " is after the latest allowed " + ((BAbsTime)max).encodeToString());
    return v;
  }

  /** The user typed into the field. */
  public void doTextChanged()
  {
    fire(textModified, null, null);
    fire(pluginModified, null, null);
  }

  protected List<String> paintText()
  {
    List<String> r = new ArrayList<>();
    BObject max = facets.get("max");
    if (max instanceof BAbsTime) r.add("max=" + ((BAbsTime)max).encodeToString());
    return r;
  }

  private BFacets facets = BFacets.NULL;

  public static final Type TYPE = Sys.loadType(BTextFieldFE.class);
  public Type getType() { return TYPE; }
}
