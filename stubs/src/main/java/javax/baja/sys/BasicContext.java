// Stand-in for the host framework's API: a plain context.
package javax.baja.sys;

import javax.baja.user.BUser;

public class BasicContext implements Context
{
  public BasicContext() { this(null, null, null, null); }
  public BasicContext(BUser user) { this(null, user, null, null); }
  public BasicContext(BUser user, String language) { this(null, user, null, language); }
  public BasicContext(Context base, BFacets facets) { this(base, null, facets, null); }
  public BasicContext(BUser user, BFacets facets) { this(null, user, facets, null); }

  private BasicContext(Context base, BUser user, BFacets facets, String language)
  {
    this.base = base;
    this.user = user != null ? user : base != null ? base.getUser() : null;
    this.facets = facets != null ? facets : base != null ? base.getFacets() : BFacets.NULL;
    // The language becomes en even when base has its own, unlike the host framework's context,
    // which falls back to its base.
    this.language = language != null ? language : "en";
  }

  public BUser getUser() { return user; }
  public BFacets getFacets() { return facets; }
  public BObject getFacet(String name) { return facets.get(name); }
  public String getLanguage() { return language; }
  public Context getBase() { return base; }

  private final Context base;
  private final BUser user;
  private final BFacets facets;
  private final String language;
}
