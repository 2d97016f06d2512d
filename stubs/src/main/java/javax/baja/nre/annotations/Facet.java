// Stand-in for the host framework's API: a facet of a slot annotation.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Facet
{
  String name() default "";
  String value() default "";
}
