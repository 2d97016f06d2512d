// Stand-in for the host framework's API: a shell that can follow hyperlinks.
package javax.baja.ui;

import javax.baja.naming.BOrd;

public interface BIHyperlinkShell
{
  void hyperlink(BOrd ord);
}
