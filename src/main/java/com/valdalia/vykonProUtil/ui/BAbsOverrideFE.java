/*
 * A property-sheet field editor for a BAbsOverride. Each load rebuilds a two-column grid with an
 * optional row for the override's value and a row for its expiry time. When the override's max
 * duration is not the default, the expiry editor's facets cap the time at now plus that duration.
 * Edits in either child editor are passed on as this editor's modified and action events. Saving
 * writes the expiry time, and the value if shown, back into the loaded override and returns that
 * same instance.
 */
package com.valdalia.vykonProUtil.ui;

import com.valdalia.vykonProUtil.points.BAbsOverride;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * BAbsOverrideFE is the property sheet override editor for
 * {@code vykonProUtil::BAbsOverride}.
 *
 **/
public class BAbsOverrideFE extends BWbFieldEditor
{


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BAbsOverrideFE.class);
  
  
  protected void doLoadValue(BObject value, Context cx)
  {
    override = (BAbsOverride)value;
    // The max duration is read on every load, so the expiry cap is measured from the moment the
    // editor is loaded.
    duration = override.getMaxOverrideDuration();
    build(duration);

    // The expiry editor is loaded with the same facets it was built with, so the min, max and
    // seconds settings carry into the loaded value.
    if( durField != null ) durField.loadValue(override.get("expireTime"), durationEditorFacets);

    // update the value field if needed
    if( valField != null ) valField.loadValue(override.get("value"), cx);
  }

  
  protected BObject doSaveValue(BObject value, Context cx) throws Exception
  {
    // The expiry editor was made for a BAbsTime, so its saved value is cast back to one.
    override.setExpireTime((BAbsTime)durField.saveValue());

    // update the value if needed
    if( valField!=null ) override.set("value", (BValue)valField.saveValue());    
    // The same override object loaded earlier is changed in place and returned.
    return override;
  }
  
  void build(BRelTime duration)
  {
    BGridPane pane = new BGridPane(2);
    pane.setColumnGap(10);
    
    // If the override has no "value" slot, the value row is left out and only the expiry row is
    // built.
    BValue value = override.get("value");
    if( value != null )
    {
      valField = makeFor(value);    
      
      pane.add(null, new BLabel(lex.getText("override.value")));
      pane.add(null, valField);
      linkTo(null, valField, BWbFieldEditor.pluginModified, setModified);
      linkTo(null, valField, BWbFieldEditor.actionPerformed, actionPerformed);
    }
    
    // Example: a max duration of 1 hour, loaded at 10:00, caps the expiry editor at 11:00.
    if(duration != BRelTime.DEFAULT)
    {
      BAbsTime current = Clock.time();
      BAbsTime end = current.add(duration);
      // Only a positive duration moves the end past now; otherwise the facets keep their current
      // settings.
      if( end.isAfter(current))
      durationEditorFacets = BFacets.make( "min", BRelTime.make(0), "showSeconds", BBoolean.FALSE,
                                           "max", end );
    }

    durField = makeFor((BAbsTime)override.get("expireTime"), durationEditorFacets);    
    linkTo( null, durField, BWbFieldEditor.pluginModified, setModified );    
    linkTo( null, durField, BWbFieldEditor.actionPerformed, actionPerformed );
    pane.add(null, new BLabel(lex.getText("override.end")));
    pane.add(null, durField);
    setContent(pane);
  }
  
  // locals
  static final           Lexicon lex = Lexicon.make("vykonProUtil");
  BAbsOverride override;
  BRelTime duration;
  /**
   * The default facets set a minimum of zero and hide seconds but set no maximum.
   */
  Context  durationEditorFacets  = BFacets.make( "min", BRelTime.make(0), "showSeconds", BBoolean.FALSE );
  BWbFieldEditor valField;
  BWbFieldEditor durField;
}
