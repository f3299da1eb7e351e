// Stand-in for the Niagara host: the field editor of an ord, typed as text.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOrdFE extends BTextFieldFE
{
  public static final Type TYPE = Sys.loadType(BOrdFE.class);
  public Type getType() { return TYPE; }
}
