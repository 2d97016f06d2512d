// Stand-in for the host framework's API: one tag of a frozen enum's range.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Range
{
  String value();
  int ordinal() default -1;
}
