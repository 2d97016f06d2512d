// Stand-in for the host framework's API: declares a type as an agent on other types.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface AgentOn
{
  String[] types() default {};
  String requiredPermissions() default "";
  Preference defaultAgent() default Preference.NOT_PREFERRED;

  /** Whether the agent is the target's default (first) agent. */
  enum Preference { PREFERRED, NOT_PREFERRED }
}
