// Stand-in for the host framework's API: a tag id, "dictionary:name" (e.g. n:history).
package javax.baja.tag;

public final class Id
{
  public static Id newId(String dictionary, String name) { return new Id(dictionary + ":" + name); }

  public static Id newId(String qname) { return new Id(qname); }

  private Id(String qname) { this.qname = qname; }

  public String getQName() { return qname; }

  public boolean equals(Object o) { return o instanceof Id && ((Id)o).qname.equals(qname); }
  public int hashCode() { return qname.hashCode(); }
  public String toString() { return qname; }

  private final String qname;
}
