package com.valdalia.vykonProEntsec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class EntsecTest
{
  @Test
  void threatLevelCommandFiresTheChosenLevelAndFollowsTheEntsecRange()
  {
    StationHarness h = new StationHarness().run("add /Services/Entsec entsec:EnterpriseSecurityService",
      "add /Drivers/T vykonProEntsec:ThreatLevelCommand",
      "link /Drivers/T.updateLevel /Services/Entsec/threatLevelSetup.setThreatLevel", "start",
      "invoke /Drivers/T.activateThreatLevel high");
    assertEquals("high", h.show("/Services/Entsec/threatLevelSetup", "currentThreatLevel"));
    h.run("set /Services/Entsec/threatLevelSetup.threatLevelRange green,amber,red", "invoke /Drivers/T.activateThreatLevel amber");
    assertEquals("range=E:green$3d0$2camber$3d1$2cred$3d2", h.show("/Drivers/T", "facets"));
    assertEquals("amber", h.show("/Services/Entsec/threatLevelSetup", "currentThreatLevel"));
  }

  @Test
  void threatLevelCommandKeepsItsOwnFacetsWhenNotUsingEntsec()
  {
    StationHarness h = new StationHarness().run("add /Services/Entsec entsec:EnterpriseSecurityService",
      "add /Drivers/T vykonProEntsec:ThreatLevelCommand", "start", "set /Drivers/T.useEntsecFacets false",
      "set /Drivers/T.facets range=E:calm$2cstorm", "set /Services/Entsec/threatLevelSetup.threatLevelRange x,y");
    assertEquals("range=E:calm$3d0$2cstorm$3d1", h.show("/Drivers/T", "facets"));
  }
}
