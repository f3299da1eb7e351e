// Stand-in for the Niagara host: a fox session to a station. Only this station (127.0.0.1 or localhost at its fox port) answers; no socket is ever opened.
package javax.baja.fox;

import java.net.ConnectException;

import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.fox.sys.BFoxServerConnection;
import com.tridium.fox.sys.BFoxService;

public class BFoxProxySession extends BObject
{
  public static BFoxProxySession make(String host, int port, boolean useFoxs, BUsernameAndPassword credentials)
  {
    return new BFoxProxySession(host, port, credentials);
  }

  private BFoxProxySession(String host, int port, BUsernameAndPassword credentials) { this.host = host; this.port = port; this.credentials = credentials; }

  /** True when host and port are this station's fox server. */
  public static boolean isReachable(String host, int port)
  {
    if (!host.equals("127.0.0.1") && !host.equals("localhost")) return false;
    try
    {
      BFoxService fox = (BFoxService)Sys.getService(BFoxService.TYPE);
      return fox.isRunning() && !fox.isDisabled() && fox.getPort() == port;
    }
    catch (RuntimeException e) { return false; }
  }

  /** Connects (as a connection under the fox service), or fails as a refused connection. */
  public void engageNoRetry(String interest) throws Exception
  {
    if (connection != null) return;
    if (!isReachable(host, port)) throw new ConnectException("Connection refused: " + host + ":" + port);
    BFoxServerConnection c = new BFoxServerConnection();
    c.setUserName(credentials.getUsername());
    Sys.getService(BFoxService.TYPE).add("session?", c);
    connection = c;
  }

  /** The remote station: this station. */
  public BStation getStation()
  {
    if (connection == null) throw new IllegalStateException("fox session to " + host + ":" + port + " is not engaged");
    return Sys.getStation();
  }

  public void close()
  {
    if (connection != null && connection.getParent() != null) ((BComponent)connection.getParent()).remove(connection.getPropertyInParent());
    connection = null;
  }

  private final String host;
  private final int port;
  private final BUsernameAndPassword credentials;
  private BFoxServerConnection connection;

  public static final Type TYPE = Sys.loadType(BFoxProxySession.class);
  public Type getType() { return TYPE; }
}
