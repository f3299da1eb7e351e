// Stand-in for the Niagara host: source annotation declaring an action.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
@Repeatable(NiagaraActions.class)
public @interface NiagaraAction
{
  String name();
  String defaultValue() default "";
  String parameterType() default "";
  int flags() default 0;
  Facet[] facets() default {};
}
