// Stand-in for the Niagara host: source annotation declaring an enum's range.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface NiagaraEnum
{
  Range[] range();
}
