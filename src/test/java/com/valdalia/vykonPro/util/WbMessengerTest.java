/*
 * Raises messenger notifications in a station with three fox connections, two of them under the
 * same user name. It checks the printed notification lines for a broadcast, a chosen user, a
 * defaulted user and a rejected user.
 */
package com.valdalia.vykonPro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

/** the messenger raises notifications to all users or to one user connected over fox. */
class WbMessengerTest
{
  @Test
  void broadcastAndSingleUserMessagesRaiseNotifications()
  {
    StationHarness h = new StationHarness().run("add /Services/FoxService fox:FoxService",
      "add /Services/FoxService/s1 fox:FoxServerConnection", "set /Services/FoxService/s1.userName bob",
      "add /Services/FoxService/s2 fox:FoxServerConnection", "set /Services/FoxService/s2.userName alice",
      "add /Services/FoxService/s3 fox:FoxServerConnection", "set /Services/FoxService/s3.userName bob",
      "add /Msg vykonPro:WbMessenger", "start", "invoke /Msg.sendBroadcast message=Plant offline at noon,echoMessage=true",
      "invoke /Msg.sendToSingleUser user=alice,message=Please ack the chiller alarm", "invoke /Msg.sendToSingleUser message=hi");
    String out = h.output();
    // A broadcast targets all and keeps the echoMessage it was given.
    assertTrue(out.contains("notification vykonPro:WbMessengerNotification: targetUser=all sourceUser=admin msg=Plant offline at noon echoMessage=true\n"), out);
    // The single-user invoke gives no echoMessage, and the line shows it as false.
    assertTrue(out.contains("targetUser=alice sourceUser=admin msg=Please ack the chiller alarm echoMessage=false\n"), out);
    // the default user is the first connected one; a user not connected cannot be chosen
    assertTrue(out.contains("targetUser=bob sourceUser=admin msg=hi echoMessage=false\n"), out);
    // The user argument is a choice among connected user names, so an unknown name fails as an
    // invalid enum value.
    assertTrue(h.fail("invoke /Msg.sendToSingleUser user=carol,message=x").contains("Invalid enum value: carol"));
    // The output was captured before the rejected call, so each of the three invokes above raised
    // exactly one notification.
    assertEquals(3, out.split("notification ").length - 1);
  }
}
