// Stand-in for the host framework's API: declares a file type's extension.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface FileExt
{
  String name();
}
