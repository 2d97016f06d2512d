// Stand-in for the host framework's API: a frozen enum's range declaration.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraEnum
{
  Range[] range() default {};
  String defaultValue() default "";
}
