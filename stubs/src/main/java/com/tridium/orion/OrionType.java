// Stand-in for the Niagara host: the Orion (relational) type of a class of Orion objects.
package com.tridium.orion;

public final class OrionType
{
  public static OrionType make(Class<? extends BOrionObject> cls) { return new OrionType(cls); }

  private OrionType(Class<? extends BOrionObject> cls) { this.cls = cls; }

  public Class<? extends BOrionObject> getObjectClass() { return cls; }

  private final Class<? extends BOrionObject> cls;
}
