/*
 * Holds static helpers shared by this package's widgets: an error dialog, a test for the last week
 * of a month, lexicon text lookup, theme brushes and standard icons. Text comes from the lexicon
 * tied to BAbstractSchedule, which is loaded lazily on the first lookup and then reused.
 */
package com.honeywell.hon.wb.ui;

import com.tridium.ui.theme.Theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BIcon;
import javax.baja.sys.BMonth;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.util.Lexicon;

class UiUtils
{
////////////////////////////////////////////////////////////////
// UI Utils
////////////////////////////////////////////////////////////////

  public static void error(BWidget parent, Throwable err)
  {
    // The same lexicon text serves as both the dialog title and the message, and the throwable is
    // passed along for its details.
    BDialog.error(parent, lex("ui.error"), lex("ui.error"), err);
  }

////////////////////////////////////////////////////////////////
// Date Utils
////////////////////////////////////////////////////////////////

  public static boolean lastWeek(int year, int mon, int day)
  {
    BMonth month = BMonth.make(mon);
    // True only for the final seven days: in a 29-day February, 29 - 7 = 22, so days 23 to 29 pass
    // and day 22 does not.
    return day > BAbsTime.getDaysInMonth(year, month) - 7;
  }

////////////////////////////////////////////////////////////////
// Lexicon
////////////////////////////////////////////////////////////////

  private static Lexicon lexicon;


  public static String lex(String key)
  {
    // Created on the first call and then kept in the static field for every later lookup.
    if(lexicon == null)
      {
        lexicon = Lexicon.make(BAbstractSchedule.class);
      }

    return lexicon.getText(key);
  }

////////////////////////////////////////////////////////////////
// Colors and Images
////////////////////////////////////////////////////////////////

  public static final BBrush clrBg = Theme.widget().getWindowBackground();

  /**
   * Like clrBg above, these theme brushes are read once when the class initializes, so they keep
   * the theme that was in effect at that moment.
   */
  public static final BBrush clrFg = Theme.widget().getWindowForeground();

  public static final BBrush clrSelCurBg = Theme.widget().getSelectionBackground();

  public static final BBrush clrSelFg = Theme.widget().getSelectionForeground();

  /**
   * A fixed light gray that is not taken from the theme.
   */
  public static final BBrush clrRoBg = BBrush.makeSolid(BColor.lightGray);

  /**
   * Standard icons are turned into images once, at class initialization.
   */
  public static final BImage imgAdd = BImage.make(BIcon.std("add.png"));

  public static final BImage imgCalendar = BImage.make(BIcon.std("calendar.png"));

  public static final BImage imgClock = BImage.make(BIcon.std("clock.png"));

  public static final BImage imgDelete = BImage.make(BIcon.std("delete.png"));

  public static final BImage imgDown = BImage.make(BIcon.std("arrowDown.png"));

  public static final BImage imgEdit = BImage.make(BIcon.std("edit.png"));

  public static final BImage imgRename = BImage.make(BIcon.std("rename.png"));

  public static final BImage imgProps = BImage.make(BIcon.std("propertySheet.png"));

  public static final BImage imgSchedule = BImage.make(BIcon.std("schedule.png"));

  public static final BImage imgUp = BImage.make(BIcon.std("arrowUp.png"));

}
