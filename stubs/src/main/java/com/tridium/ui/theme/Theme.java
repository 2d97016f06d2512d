// Stand-in for the host framework's API: the look of the widget toolkit (fonts; nothing is painted)
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.Graphics;
import javax.baja.ui.table.TableHeaderRenderer;

public final class Theme
{
  private Theme() { }

  public static TextEditorTheme textEditor() { return TEXT_EDITOR; }

  public static TableTheme table() { return TABLE; }

  public static WidgetTheme widget() { return WIDGET; }

  public static class WidgetTheme
  {
    /**
     * The colors are fixed in this stub, unlike the host's theme, whose brushes follow the active
     * theme.
     */
    public BBrush getWindowBackground() { return BBrush.make("#FFFFFF"); }
    public BBrush getWindowForeground() { return BBrush.make("#000000"); }
    public BBrush getSelectionBackground() { return BBrush.make("#3875D7"); }
    public BBrush getSelectionForeground() { return BBrush.make("#FFFFFF"); }
  }

  public static class TextEditorTheme
  {
    public BFont getFixedWidthFont() { return BFont.make("Monospaced", 12); }
  }

  public static class TableTheme
  {
    public BFont getHeaderFont() { return BFont.make("SansSerif", 11); }
    public void paintHeaderBackground(Graphics g, TableHeaderRenderer.Header header, BBrush brush) { }
    public void paintSortIcon(Graphics g, TableHeaderRenderer.Header header, boolean ascending) { }
  }

  private static final TextEditorTheme TEXT_EDITOR = new TextEditorTheme();
  private static final TableTheme TABLE = new TableTheme();
  private static final WidgetTheme WIDGET = new WidgetTheme();
}
