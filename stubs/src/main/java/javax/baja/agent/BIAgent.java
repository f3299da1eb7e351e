// Stand-in for the Niagara host: marks a type that acts as an agent on another type.
package javax.baja.agent;

public interface BIAgent
{
}
