// Stand-in for the host framework's API: a topic slot declaration.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraTopic
{
  String name();
  String eventType() default "";
  int flags() default 0;
}
