// Stand-in for the Niagara host's servlet runtime: the web request an Hx view answers.
package javax.servlet.http;

public interface HttpServletRequest
{
  String getContextPath();
}
