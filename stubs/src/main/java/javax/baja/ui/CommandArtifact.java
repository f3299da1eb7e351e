// Stand-in for the Niagara host: what a command leaves for undo.
package javax.baja.ui;

public interface CommandArtifact
{
}
