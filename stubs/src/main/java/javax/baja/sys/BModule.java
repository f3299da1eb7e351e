// Stand-in for the Niagara host: a module, known by its name.
package javax.baja.sys;

public class BModule
{
  public BModule(String name) { this.name = name; }
  public String getModuleName() { return name; }
  public String toString() { return name; }
  private final String name;
}
