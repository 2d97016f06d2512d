// Stand-in for the host framework's API: the lexicon of a widget class's module.
package javax.baja.ui.util;

import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

public class UiLexicon extends Lexicon
{
  public UiLexicon(Class<?> cls) { super(Sys.moduleOf(cls.getName())); }
  public UiLexicon(String module) { super(module); }
}
