// Stand-in for the host framework's API: localized texts: the default the caller gives (or the key), unless a part ships a lexicon file.
package javax.baja.util;

import java.io.InputStream;
import java.util.Properties;

import javax.baja.sys.Context;

public class Lexicon
{
  public static Lexicon make(String module) { return new Lexicon(module); }
  /**
   * The context is ignored in this stub, so texts never follow its language, unlike the host's
   * lexicon, which picks texts for the context's locale.
   */
  public static Lexicon make(String module, Context cx) { return new Lexicon(module); }
  public static Lexicon make(Class<?> cls) { return new Lexicon(javax.baja.sys.Sys.moduleOf(cls.getName())); }
  public static Lexicon make(Class<?> cls, Context cx) { return make(cls); }

  protected Lexicon(String module)
  {
    this.module = module;
    try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream(module + "/" + module + ".lexicon"))
    {
      if (in != null) props.load(in);
    }
    catch (Exception ignore) { }
  }

  public String get(String key) { return props.getProperty(key, key); }
  public String get(String key, String def) { return props.getProperty(key, def); }
  public String getText(String key) { return get(key); }
  public String getText(String key, Object[] args) { return java.text.MessageFormat.format(get(key), args); }
  public String getText(String key, Object arg) { return getText(key, new Object[]{arg}); }
  public String getText(String key, Object a, Object b) { return getText(key, new Object[]{a, b}); }
  public String getModuleName() { return module; }

  private final String module;
  private final Properties props = new Properties();
}
