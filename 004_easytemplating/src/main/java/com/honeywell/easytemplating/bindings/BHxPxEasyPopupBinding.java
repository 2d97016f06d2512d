package com.honeywell.easytemplating.bindings;

import com.honeywell.easytemplating.util.EasyTemplatingUtils;
import com.tridium.net.BHttpScheme;
import com.tridium.net.BHttpsScheme;
import com.tridium.web.WebUtil;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.baja.agent.BIAgent;
import javax.baja.file.BFileSystem;
import javax.baja.file.FilePath;
import javax.baja.file.types.text.BPxFile;
import javax.baja.gx.BPoint;
import javax.baja.gx.BSize;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.MouseEventCommand;
import javax.baja.hx.px.binding.BHxPxBinding;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.ViewQuery;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BInputEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.px.BPxInclude;
import javax.baja.ui.px.PxDecoder;
import javax.baja.ui.px.PxEncoder;

/**
 * Hx agent for EasyPopupBinding. On a left click it writes the variables of the nearest popup
 * PxInclude into the popup px file, then emits an hx.popup call.
 */
@NiagaraType(
  agent = @AgentOn(
    types = {"easyTemplating:EasyPopupBinding"}))
public class BHxPxEasyPopupBinding extends BHxPxBinding implements BIAgent{

  public static final BHxPxEasyPopupBinding INSTANCE = new BHxPxEasyPopupBinding() ;
  public static final Type  TYPE                     = Sys.loadType(BHxPxEasyPopupBinding.class);
  public static final int MOUSE_CLICKED = 501;
  public static final int  TWENTY                    = 20 ;

  /** Argument written for position and size when Hx should default the popup layout. */
  public static final String UNDEFINED = ",undefined" ;

  /**
   * When the system property hx.ignorePopupPositioning is true, undefined values are passed
   * for the popup position and size.
   */
  private static boolean ignorePopupPositioning = AccessController.doPrivileged(
          (PrivilegedAction<Boolean>) () -> Boolean.getBoolean("hx.ignorePopupPositioning"));

  public Type getType() { return TYPE; }



  @Override
  public void update(int flags, int index, boolean widgetChanged, HxOp op) throws Exception
  {
    super.update(flags, index, widgetChanged, op);

    final BEasyPopupBinding binding = (BEasyPopupBinding) op.get();

    if (MouseEventCommand.isMouseEnabled(binding.getWidget())) {
      final HxOp base = (HxOp)op.getBase().getBase();

      // set the cursor to pointer on mouse over
      PropertiesCollection s = new PropertiesCollection.Styles();
      s.add("cursor", "pointer");
      s.write(base);

      PropertiesCollection c = new PropertiesCollection.Events();
      // The ord is escaped so that quotes in it cannot end the string literal of the handler.
      c.add("onmouseover", "window.status=\"" + HxUtil.escapeJsStringLiteral(binding.getOrd().toString()) + "\"" + "; return true;");
      c.add("onmouseout", "window.status=\"\"" + "; return true;");
      c.write(base);
    }
  }

  /**
   * Searches the given widget and then its parents for a PxInclude that has the "popupOrd" property,
   * which identifies the PxInclude used as the container of the popup px.
   *
   * @param widget the widget to start the search from
   * @return the nearest PxInclude carrying a "popupOrd" property
   */
  private BPxInclude findPopupInclude(BWidget widget) {
    if (widget == null) {
      return null;
    }
    // Only the exact BPxInclude type matches, so subclasses are passed over and the search goes on
    // to the parent.
    if (widget.getType().equals(BPxInclude.TYPE) && widget.get("popupOrd") != null) {
      return (BPxInclude) widget;
    } else {
      return findPopupInclude(widget.getParentWidget());
    }
  }

  @Override
  public void handle(BInputEvent event, HxOp op) throws Exception
  {

    final BEasyPopupBinding binding = (BEasyPopupBinding) op.get();

    // Only click events with id MOUSE_CLICKED from button 1 open the popup; every other input is
    // ignored.
    if (!(event instanceof BMouseEvent) || event.getId() != MOUSE_CLICKED)
    {
      return;
    }

    if (!((BMouseEvent)event).isButton1Down())
    {
      return;
    }

    BWidget   located  = findPopupInclude(binding.getWidget());

    BOrd      ord      = located == null ? null : (BOrd) located.get("popupOrd");

    if (ord==null)
    {
      return;
    }

    final BFacets sess = (BFacets) located.get("variables");
    // The last query of the popup ord must be a file path, or this cast fails.
    final FilePath path = (FilePath) ord.parse()[ord.parse().length-1];
    BPxFile file = (BPxFile) BFileSystem.INSTANCE.findFile(path);

    // work on a writable version of the popup px file
    file = EasyTemplatingUtils.getWritableBPxFile(file);

    final PxDecoder decoder = new PxDecoder(file);
    try {
      BWidget newPxCode = decoder.decodeDocument();
      // The popup document must hold a PxInclude as the first child of its first child. Its
      // variables are replaced before the file is written back, so the popup opens with the current
      // values.
      BPxInclude pxInclude = ((BPxInclude) newPxCode.getChildWidgets()[0].getChildWidgets()[0]);
      pxInclude.setVariables(sess);

      final PxEncoder encoder = new PxEncoder(file.getOutputStream());
      try {
        encoder.encodeDocument(newPxCode);
      } finally {
        encoder.close();
      }
    } finally {
      decoder.close();
    }

    BPoint positionPopup;
    BSize sizePopup;

    String viewParam = binding.getPopupViewString();
    if (viewParam != null && !viewParam.isEmpty()) {
      // The popup is for a PLV view
      ord = BOrd.make(ord.toString() + viewParam);
      positionPopup = binding.getPositionForPLVPopup();
      sizePopup = binding.getSizeForPLVPopup();
    } else {
      positionPopup = binding.getPosition();
      sizePopup = binding.getSize();
    }

    boolean external = hasExternalHttpView(ord);

    String requestUrl = WebUtil.toUri(op, op.getRequest(), BOrd.make(op.getOrd(), ord).normalize());

    HtmlWriter out = op.getHtmlWriter();
    // Arguments in order: url, x, y, width, height, external, modal.
    out.w("hx.popup('").w(HxUtil.escapeJsStringLiteral(requestUrl)).w("'");
    if (ignorePopupPositioning) {
      out.w(UNDEFINED).w(UNDEFINED).w(UNDEFINED).w(UNDEFINED);
    } else {
      out.w(",").w(positionPopup.x());
      out.w(",").w(positionPopup.y());
      out.w(",").w(sizePopup.width());
      // Height is reduced by TWENTY, so a size of 300x400 passes 300 and 380.
      out.w(",").w(sizePopup.height() - TWENTY);
    }
    out.w(",").w(external);
    out.w(",").w(binding.getModal());
    out.w(");") ;
  }

  /**
   * Determine whether the specified ord is an external HTTP/HTTPS view.
   *
   * @param ord the ORD resolving to a view
   * @return true if the view is on an HTTP/HTTPS base; false otherwise
   */
  private static boolean hasExternalHttpView(BOrd ord)
  {
    if (ord.isNull())
    {
      return false;
    }

    boolean external = false;
    OrdQuery[] query = ord.parse();
    // Scanning runs left to right. An http or https scheme sets external, and a later view query
    // with external=false clears it, so the last match wins.
    for (int i = 0; i < query.length; i++)
    {
      if (query[i].getScheme().equals(
              BHttpScheme.INSTANCE.getId()) ||
              query[i].getScheme().equals(
                      BHttpsScheme.INSTANCE.getId()))
      {
        external = true;
      }

      if (external && query[i] instanceof ViewQuery)
      {
        String ext = ((ViewQuery) query[i]).getParameter(
                "external", "");
        if ("false".equals(ext))
        {
          external = false;
        }
      }
    }
    return external;
  }
}
