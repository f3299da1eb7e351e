// Stand-in for the Niagara host: one scheme:body part of an ord.
package javax.baja.naming;

public class OrdQuery
{
  public OrdQuery(String scheme, String body) { this.scheme = scheme; this.body = body; }

  public String getScheme() { return scheme; }
  public String getBody() { return body; }
  public String toString() { return scheme + ":" + body; }

  final String scheme;
  final String body;
}
