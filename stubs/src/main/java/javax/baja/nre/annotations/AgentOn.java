// Stand-in for the host framework's API: declares a type as an agent on other types.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface AgentOn
{
  String[] types() default {};
  String requiredPermissions() default "";
  boolean defaultAgent() default false;
}
