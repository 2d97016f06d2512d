/*
 * Renders an EasyToolTipBinding for Hx: update resolves the binding's ord against the current
 * page, formats the binding's tool tip from the resolved component and writes it as the title of
 * the element two op levels up, together with a pre-line white-space style. Any failure ends the
 * update without rethrowing and is logged only at FINE level.
 */
package com.honeywell.easytemplating.bindings;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.BIAgent;
import javax.baja.hx.HxOp;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.binding.BHxPxBinding;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

@NiagaraType(
    agent = @AgentOn(
        types = {"easyTemplating:EasyToolTipBinding"}))
public class BHxPxEasyToolTipBinding extends BHxPxBinding
    implements BIAgent
{

  public static final BHxPxEasyToolTipBinding INSTANCE = new BHxPxEasyToolTipBinding();
  public static final Type TYPE = Sys.loadType(BHxPxEasyToolTipBinding.class);


  private static final Logger logger = Logger.getLogger("hx.px");
  private static final Lexicon lexicon = Lexicon.make(BHxPxEasyToolTipBinding.class);

  @Override
  public Type getType() {
    return TYPE;
  }


  @Override
  public void update(int flags, int index, boolean pxStructureChanged, HxOp op)
      throws IOException {

    try {
      BEasyToolTipBinding binding = (BEasyToolTipBinding) op.get();
      HxOp base = (HxOp) op.getBase().getBase();

      // A binding whose ord is the BOrd.NULL instance has nothing to show, so no title or style is
      // written.
      if (binding.getOrd() == BOrd.NULL) {
        return;
      }

      final BObject target = resolveBinding(op, binding.getOrd(), binding);
      // Null means resolveBinding already failed and logged, so the element is left without a tool
      // tip.
      if (target == null) {
        return;
      }

      String toolTipText = "";
      if (target instanceof BComponent) {
        final BComponent comp = (BComponent) target;
        // Leasing keeps the component subscribed, down to the binding's lease depth, so the
        // formatted text can read current slot values.
        comp.lease(binding.getLeaseDepth());
        toolTipText = binding.getToolTip().format(comp, op);
      } else {
        // A target that is not a component gets a localized error text instead of formatted
        // output.
        toolTipText = lexicon.get("EasyTemplate.toolTip.Error");
      }

      // show the tool tip text as the element's title
      PropertiesCollection c = new PropertiesCollection.Properties();
      c.addUnsafe("title", toolTipText);
      c.write(base);

      // set white-space to pre-line to handle \n newlines within slot
      PropertiesCollection s = new PropertiesCollection.Styles();
      s.add("whiteSpace", "pre-line");
      s.write(base);

    } catch (Exception e) {
      if(logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, e.getMessage(), e);
    }
  }

  private BObject resolveBinding(HxOp op, BOrd ord, BEasyToolTipBinding binding)
  {
    try
    {
      // The binding ord is made relative to the page's ord before it is resolved against the web
      // op's base object.
      BOrd o = BOrd.make(op.getOrd(), ord);
      return o.resolve(op.getWebOp().get(), op).get();
    }
    catch (Exception e)
    {
      if(logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, String.format("tool tip binding unresolved: %s", binding.getOrd()), e);
      return null;
    }
  }

}
