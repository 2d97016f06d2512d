/*
 * Component that sits under a templated component and wires its control points to those of a
 * related component, then resets ETSO bindings. started() schedules LinkPoints every 15 seconds,
 * but only when the parent has a "templateConfig" child and none of its points is a relation
 * target. It also schedules ResetVariables every second while isTemplateChanged is false. Each
 * action cancels its own ticket once it succeeds, and stopped() cancels both.
 */
package com.honeywell.easytemplating.components;

import com.honeywell.easytemplating.util.EasyTemplatingBuilderException;
import com.honeywell.easytemplating.util.EasyTemplatingLogger;
import com.honeywell.easytemplating.util.EasyTemplatingUtils;
import com.tridium.template.BTemplateConfig;

import java.util.HashMap;
import java.util.Map;

import javax.baja.control.BControlPoint;
import javax.baja.control.BIWritablePoint;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BLink;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.RelationKnob;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

@NiagaraType

@NiagaraProperties(
{
	@NiagaraProperty(
			name = "LastOkTime",
			type = "BAbsTime",
			defaultValue = "BAbsTime.DEFAULT",
			flags = 1
	),
	@NiagaraProperty(
			name = "LastFailTime",
			type = "BAbsTime",
			defaultValue = "BAbsTime.DEFAULT",
			flags = 1
	),
	@NiagaraProperty(
			name = "LastFailCause",
			type = "baja:String",
			defaultValue = "",
			flags = 1
	),
	@NiagaraProperty(
			name = "isTemplateChanged",
			type = "boolean",
			defaultValue = "false",
			flags = 4
	)
})

@NiagaraActions(
{
	@NiagaraAction(
			name = "LinkPoints"
	),
	@NiagaraAction(
			name = "ResetVariables",
			parameterType = "BComponent",
			defaultValue = "new BComponent()",
			flags = 5
	)
})

public class BEasyTemplatingLinker extends BComponent
{
	// Tickets from Clock.schedulePeriodically, where null means no schedule is active. The cancel
	// helpers reset them to null, so a second cancel does nothing.
	private Clock.Ticket linkTicket = null;
	private Clock.Ticket resetTicket = null;
	
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  
  public BAbsTime getLastOkTime() { return (BAbsTime)get(LastOkTime); }

  
  public void setLastOkTime(BAbsTime v) { set(LastOkTime,v,null); }

  
  
  public static final Property LastOkTime = newProperty(1, BAbsTime.DEFAULT, null);

  
  public BAbsTime getLastFailTime() { return (BAbsTime)get(LastFailTime); }

  
  public void setLastFailTime(BAbsTime v) { set(LastFailTime,v,null); }

  
  
  public static final Property LastFailTime = newProperty(1, BAbsTime.DEFAULT, null);

  
  public String getLastFailCause() { return getString(LastFailCause); }

  
  public void setLastFailCause(String v) { setString(LastFailCause,v,null); }

  
  
  public static final Property LastFailCause = newProperty(1, "", null);

  
  public boolean getIsTemplateChanged() { return getBoolean(isTemplateChanged); }

  
  public void setIsTemplateChanged(boolean v) { setBoolean(isTemplateChanged,v,null); }

  
  
  public static final Property isTemplateChanged = newProperty(4, false, null);

  
  public void LinkPoints() { invoke(LinkPoints, null, null); }

  
  
  public static final Action LinkPoints = newAction(0, null);

  
  public void ResetVariables(BComponent parameter) { invoke(ResetVariables, parameter, null); }

  
  
  public static final Action ResetVariables = newAction(5, new BComponent(), null);

  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public Type getType() {return TYPE;}

  public static final Type TYPE = Sys.loadType(BEasyTemplatingLinker.class);

  /**
   * This method will check if a relation target exist among the control points of the given
   * component.
   *
   * @param componentToTest Component which will be tested for any relation targets
   */
  private boolean hasRelationTarget(BComponent componentToTest)
          throws EasyTemplatingBuilderException
  {
    // Returns true as soon as any control point under the component, including those inside
    // folders, is a relation target. started() uses a true result to skip scheduling LinkPoints.
    for (Map.Entry<String, BComponent> componentEntry : collectControlPoints(componentToTest).entrySet())
    {
      if (componentEntry.getValue().isRelationTarget()) return true;
    }
    return false;
  }

  public void started() throws Exception
  {
    // Existing tickets are cancelled first, so a restart never leaves two schedules for the same
    // action.
    cancelLinkTicket();
    cancelResetTicket();
    BComponent parentComponent = (BComponent) getParent();
    BComponent[] parentChildren = parentComponent.getChildComponents();
    Map<String, Integer> parentChildrenMap = new HashMap<>();
    try
    {
      for (int i = 0; i < parentChildren.length; i++)
        parentChildrenMap.put(parentChildren[i].getNavName(), i);
    }
    catch (Exception e)
    {
      throw e;
    }
    try
    {
      if (parentChildrenMap.containsKey("templateConfig"))
      {
        try
        {
          boolean shouldStartCreatingLinks = !hasRelationTarget(parentComponent);
          if (shouldStartCreatingLinks)
            linkTicket =
            Clock.schedulePeriodically(this, BRelTime.makeSeconds(15), LinkPoints, null);
        }
        catch (Exception ex)
        {
          throw ex;
        }
      }
      // The reset schedule depends only on the flag, not on templateConfig; the parent component
      // is passed as the action argument.
      if (!getIsTemplateChanged())
        resetTicket =
            Clock.schedulePeriodically(this, BRelTime.makeSeconds(1), ResetVariables, parentComponent);
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  public void stopped() throws Exception
  {
    cancelLinkTicket();
    cancelResetTicket();
    super.stopped();
  }

  /**
   * Resets the ETSO bindings of the given component and, when its name differs from the
   * configured template name, of the template component as well
   *
   * @param deviceComponent Component on which reset binds would be called
   */
  public void doResetVariables(BComponent deviceComponent)
  {
    // Bindings are reset, then the ticket is cancelled and the flag set, so the reset runs once
    // and a later started() schedules nothing. Because this happens before the template lookup, a
    // failure below is not retried.
    EasyTemplatingUtils.resetComplexObjectEtsoBindings(deviceComponent);
    cancelResetTicket();
    setIsTemplateChanged(true);

    // The device component must hold a BTemplateConfig in its "templateConfig" property.
    BTemplateConfig templateConfig = (BTemplateConfig) deviceComponent.get(deviceComponent.getProperty("templateConfig"));

    // Names are compared ignoring case, so a device "AHU1" with template name "ahu1" resets only
    // the device.
    if (!deviceComponent.getName().equalsIgnoreCase(templateConfig.getTemplateName()))
    {
      // The template is looked up by name as a BFolder directly under the station root; anything
      // else there makes the cast fail.
      BComponent templateComponent = ((BFolder) BOrd.make("station:|slot:/" + templateConfig.getTemplateName()).resolve().get()).asComponent();
      EasyTemplatingUtils.resetComplexObjectEtsoBindings(templateComponent);
    }
  }

  /**
   * This method is called periodically until the parent component has a parent relation
   */
  public void doLinkPoints()
  {
    boolean locateRelation = true;
    // Only relations with id "n:parent" are tried. The first one that links without an exception
    // ends the search and cancels the 15-second schedule.
    RelationKnob[] relationKnobs = ((BComponent) getParent()).getRelationKnobs();
    for (RelationKnob relationKnob : relationKnobs)
    {
      if ("n:parent".equals(relationKnob.getRelationId()))
      {
        try
        {
          linkComponents(relationKnob.getRelationComponent());
          locateRelation = false;
          cancelLinkTicket();
          break;
        }
        catch (Exception e)
        {
          // A failed link is logged and recorded, and the loop moves on to the next knob.
          EasyTemplatingLogger.error("Could not link to source component :" + e.getMessage(), e);
          setLastFailTime(BAbsTime.now());
          setLastFailCause("No parent relation found at root");
        }
      }
    }
    // If no link succeeded, the failure is recorded and the ticket keeps running, so linking is
    // retried on the next period.
    if (locateRelation)
    {
      setLastFailTime(BAbsTime.now());
      setLastFailCause("No parent relation found at root");
    }
  }

  /**
   * Will cancel the Linker ticket if it exist
   */
  private void cancelLinkTicket()
  {
    try
    {
      if (linkTicket != null)
      {
        linkTicket.cancel();
        linkTicket = null;
      }
    }
    catch (IllegalArgumentException e)
    {
      throw e;
    }
  }

  /**
   * Will cancel the ResetClock ticket if it exist
   */
  private void cancelResetTicket()
  {
    try
    {
      if (resetTicket != null)
      {
        resetTicket.cancel();
        resetTicket = null;
      }
    }
    catch (IllegalArgumentException e)
    {
      throw e;
    }
  }

  /**
   * Creates links between the control points of the parent component and the same-named control
   * points of the given component
   *
   * @param autoLinkParent -parent component on which linking action should be started
   * @throws EasyTemplatingBuilderException - when control point collection exceptions are
   *                                        encountered
   */
  private void linkComponents(BComponent autoLinkParent) throws EasyTemplatingBuilderException
  {
    // Targets are the parent's control points and sources are those of the related component. Both
    // maps are keyed by point name, so points match only by name.
    Map<String, BComponent> targetCompMap = collectControlPoints((BComponent) getParent());
    Map<String, BComponent> srcCompMap = collectControlPoints(autoLinkParent);

    for (Map.Entry<String, BComponent> cpEntry : targetCompMap.entrySet())
    {
      BComponent targetComponent = cpEntry.getValue();
      BComponent srcComponent = srcCompMap.get(targetComponent.getName());
      if (srcComponent == null)
        continue;
      // One name taken from the current millisecond serves both links made in this pass, each
      // added to a different component.
      String linkName = "link" + Long.toString(BAbsTime.now().getMillis());
      if (targetComponent instanceof BIWritablePoint)
      {
        // A writable target point receives a link from the source's out slot into its in2 slot.
        // For example, two writable points named "Temp" get out to in2 on the parent's point and
        // out to in16 on the related one.
        BLink targetToSrcLink = new BLink(srcComponent.getSlotPathOrd(), "out", "in2", true);
        targetCompMap.get(cpEntry.getKey()).add(linkName, targetToSrcLink);
      }
      if (srcComponent instanceof BIWritablePoint)
      {
        // A writable source point likewise receives the target's out into its in16 slot.
        BLink srcToTargetLink = new BLink(targetCompMap.get(cpEntry.getKey()).getSlotPathOrd(), "out", "in16", true);
        srcComponent.add(linkName, srcToTargetLink);
      }
    }
    setLastOkTime(BAbsTime.now());
  }

  /**
   * used to collect control points from provided component
   * @param commons component from which control points are collected
   * @return Map containing control points
   * @throws EasyTemplatingBuilderException -exception
   */
  private Map<String, BComponent> collectControlPoints(BComponent commons) throws EasyTemplatingBuilderException
  {
    Map<String, BComponent> componentMap = new HashMap<>();
    for (BComponent component : commons.getChildComponents())
    {
      try
      {
        // Only components whose type is exactly BFolder are descended into; a folder subtype is
        // skipped, since it is not a control point either.
        if (component.getType().equals(BFolder.TYPE))
        {
          componentMap.putAll(collectControlPoints(component));
          continue;
        }
      }
      catch (EasyTemplatingBuilderException ete)
      {
        throw ete;
      }

      // When names repeat across folders, the later put wins, so only one point per name is kept.
      if (component.getType().is(BControlPoint.TYPE))
        componentMap.put(component.getName(), component);
    }
    return componentMap;
  }
}
