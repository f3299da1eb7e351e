// Stand-in for the Niagara host: one tag of an enum range annotation.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
public @interface Range
{
  String value();
}
