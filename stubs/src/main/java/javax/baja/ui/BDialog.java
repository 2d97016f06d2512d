// Stand-in for the host framework's API: a dialog. It prints its title, message or widget tree and
// the answers it takes, then reads the answer from the next input line (UiConsole): one of the
// answer words (ok, cancel, yes, no), or a widget line (see UiInput) followed by more lines.
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDialog extends BWindow
{
  public static final int OK = 1;
  public static final int CANCEL = 2;
  public static final int YES = 4;
  public static final int NO = 8;
  public static final int OK_CANCEL = OK | CANCEL;
  public static final int YES_NO = YES | NO;
  public static final int YES_NO_CANCEL = YES | NO | CANCEL;

  public static final String TITLE_WARNING = "Warning";
  public static final String TITLE_ERROR = "Error";
  public static final String TITLE_INFO = "Information";
  public static final String TITLE_CONFIRM = "Confirm";

  public static final BImage QUESTION_ICON = BImage.make("module://icons/x32/question.png");
  public static final BImage ERROR_ICON = BImage.make("module://icons/x32/error.png");
  public static final BImage WARNING_ICON = BImage.make("module://icons/x32/warning.png");
  public static final BImage INFO_ICON = BImage.make("module://icons/x32/info.png");

  public static final Type TYPE = Sys.loadType(BDialog.class);
  public Type getType() { return TYPE; }

  public BDialog() {}
  public BDialog(BWidget owner, String title) { super(owner); setTitle(title); }
  /**
   * The modal flag is dropped, and open() below always blocks reading input lines, whereas the
   * platform opens a non-modal dialog without waiting for it to close.
   */
  public BDialog(BWidget owner, String title, boolean modal) { super(owner); setTitle(title); }
  public BDialog(BWidget owner, String title, boolean modal, BWidget content) { this(owner, title, modal); setContent(content); }

  /** Shows the dialog; a modal dialog reads input lines until it is closed. */
  public void open()
  {
    register(this);
    UiConsole.println("dialog " + quote(getTitle()) + "\n" + getContent().dumpTree().replaceAll("(?m)^", "  "));
    closed = false;
    while (!closed)
    {
      String line = UiConsole.readLine();
      if (line == null || line.equals("close") || line.equals("cancel")) windowClosing(new javax.baja.ui.event.BWindowEvent(javax.baja.ui.event.BWindowEvent.WINDOW_CLOSED, this));
      if (line == null || line.equals("close") || line.equals("cancel") || line.equals("ok")) { close(); break; }
      if (!UiInput.apply(getContent(), line)) UiConsole.println("(dialog takes ok, cancel, or a widget line)");
    }
  }

  public void close()
  {
    closed = true;
    super.close();
  }

  /**
   * This does nothing in this stub, whereas the platform makes pressing Enter in the dialog press
   * this button.
   */
  public void setDefaultButton(BButton button) {}

////////////////////////////////////////////////////////////////
// Static dialogs
////////////////////////////////////////////////////////////////

  public static int open(BWidget owner, String title, Object content, int buttons) { return open(owner, title, content, buttons, (BImage)null); }

  /** Shows content (a widget or text) with the answers in buttons; returns the chosen answer. */
  public static int open(BWidget owner, String title, Object content, int buttons, BImage icon)
  {
    // The icon argument is never shown in this stub, whereas the platform draws it beside the
    // content.
    String shown = content instanceof BWidget ? ((BWidget)content).dumpTree() : String.valueOf(content);
    UiConsole.println("dialog " + quote(title) + "\n" + shown.replaceAll("(?m)^", "  ")
      + "  answers: " + answers(buttons));
    while (true)
    {
      String line = UiConsole.readLine();
      if (line == null) return (buttons & CANCEL) != 0 ? CANCEL : (buttons & NO) != 0 ? NO : OK;
      int r = answer(line);
      if (r != 0 && ((buttons & r) != 0 || buttons == 0)) return r;
      if (content instanceof BWidget && UiInput.apply((BWidget)content, line)) continue;
      UiConsole.println("(answers: " + answers(buttons) + ")");
    }
  }

  public static int open(BWidget owner, String title, Object content) { return open(owner, title, content, OK); }

  public static int confirm(BWidget owner, Object message) { return open(owner, TITLE_CONFIRM, message, YES_NO, QUESTION_ICON); }
  public static int confirm(BWidget owner, String title, Object message) { return open(owner, title, message, YES_NO, QUESTION_ICON); }
  public static int confirm(BWidget owner, String title, Object message, int buttons) { return open(owner, title, message, buttons, QUESTION_ICON); }

  public static void message(BWidget owner, String title, Object message) { show(title, message); }
  public static void message(BWidget owner, Object message) { show("Message", message); }
  public static void info(BWidget owner, String title, Object message) { show(title, message); }
  public static void info(BWidget owner, Object message) { show(TITLE_INFO, message); }
  public static void warning(BWidget owner, String title, Object message) { show(title, message); }
  public static void warning(BWidget owner, Object message) { show(TITLE_WARNING, message); }
  public static void error(BWidget owner, String title, Object message) { show(title, message); }
  public static void error(BWidget owner, Object message) { show(TITLE_ERROR, message); }
  public static void error(BWidget owner, String title, Object message, Throwable cause)
  {
    show(title, message + (cause == null ? "" : "\n" + cause));
  }

  /** A message box: printed, needs no answer. */
  private static void show(String title, Object message)
  {
    String shown = message instanceof BWidget ? ((BWidget)message).dumpTree() : String.valueOf(message);
    // The message is printed and the call returns at once, whereas the platform's message box is
    // modal and waits until the user dismisses it.
    UiConsole.println("dialog " + quote(title) + ": " + shown);
  }

  static int answer(String line)
  {
    switch (line.toLowerCase())
    {
      case "ok": return OK;
      case "cancel": return CANCEL;
      case "yes": return YES;
      case "no": return NO;
      default: return 0;
    }
  }

  static String answers(int buttons)
  {
    StringBuilder sb = new StringBuilder();
    if ((buttons & OK) != 0) sb.append("ok ");
    if ((buttons & YES) != 0) sb.append("yes ");
    if ((buttons & NO) != 0) sb.append("no ");
    if ((buttons & CANCEL) != 0) sb.append("cancel ");
    return sb.toString().trim();
  }

  private volatile boolean closed;
  private int result;
}
