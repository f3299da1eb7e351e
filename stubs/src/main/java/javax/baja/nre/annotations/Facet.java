// Stand-in for the Niagara host: source annotation giving a facet expression.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
public @interface Facet
{
  String name() default "";
  String value();
}
