// Stand-in for the host framework's API: the type annotation (type registration, agents, adapters, file extensions).
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraType
{
  AgentOn[] agent() default {};
  Adapter[] adapter() default {};
  FileExt[] ext() default {};
}
