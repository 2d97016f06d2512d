// Stand-in for the host framework's API: declares a converter's source and target types.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Adapter
{
  String from();
  String to();
}
