// Stand-in for the host framework's API: the context of a call: the user, facets and language.
package javax.baja.sys;

import javax.baja.user.BUser;

public interface Context
{
  Context NULL = new BasicContext();
  Context copying = new BasicContext();
  Context decoding = new BasicContext();
  Context commit = new BasicContext();

  BUser getUser();
  BFacets getFacets();
  BObject getFacet(String name);
  String getLanguage();
  Context getBase();
}
