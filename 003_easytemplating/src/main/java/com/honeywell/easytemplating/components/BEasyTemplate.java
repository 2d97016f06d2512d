/*
 * Component whose action builds an Easy Template from a chosen graphic and an optional popup
 * graphic. It checks the inputs, resolves the component both graphics have in common, and refuses
 * the station root. It then hands that component, the template name and a NEQL query built from
 * its hierarchy to the generation helper. Each failure reaches the user as an error toast and is
 * not thrown from the action.
 */
package com.honeywell.easytemplating.components;

import com.honeywell.easytemplating.enums.BEasyTemplatingToastEnum;
import com.honeywell.easytemplating.px.BSimpleObjectFile;
import com.honeywell.easytemplating.util.BEasyTemplatingToast;
import com.honeywell.easytemplating.util.EasyTemplatingBuilderException;
import com.honeywell.easytemplating.util.EasyTemplatingGenerationHelper;
import com.honeywell.easytemplating.util.EasyTemplatingLogger;
import com.honeywell.easytemplating.util.EasyTemplatingUtils;

import javax.baja.file.BIFile;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(
                name = "templateName",
                type = "BString",
                defaultValue = "BString.make(\"\")",
                flags = 8
        ),
        @NiagaraProperty(
                name = "templatePx",
                type = "BOrd",
                defaultValue = "BOrd.NULL",
                flags = 8
        ),
        @NiagaraProperty(
                name = "popupPx",
                type = "BOrd",
                defaultValue = "BOrd.NULL",
                flags = 8
        )
})

@NiagaraAction(name = "generateTemplate", flags = 8)
@SuppressWarnings("ALL")
public class BEasyTemplate extends BComponent
{
	// Lexicon for this class, supplying every title and message text shown in the toasts.
	private static final Lexicon lexicon = Lexicon.make(BEasyTemplate.class);

	public String getTemplateName() { return getString(templateName); }
	public void setTemplateName(String v) { setString(templateName,v,null); }
	public static final Property templateName = newProperty(8, BString.make(""), null);

	public BOrd getTemplatePx() { return (BOrd)get(templatePx); }
	public void setTemplatePx(BOrd v) { set(templatePx,v,null); }
	public static final Property templatePx = newProperty(8, BOrd.NULL, null);

	public BOrd getPopupPx() { return (BOrd)get(popupPx); }
	public void setPopupPx(BOrd v) { set(popupPx,v,null); }
	public static final Property popupPx = newProperty(8, BOrd.NULL, null);

	public void generateTemplate() { invoke(generateTemplate, null, null); }
	public static final Action generateTemplate = newAction(8, null);

	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BEasyTemplate.class);

	// Body of the generateTemplate action. Any exception is caught, logged at info level and shown
	// with its message. This includes the IllegalArgumentException raised for a Simple Object file
	// and cast failures when an ord resolves to neither a file nor a component.
	public void doGenerateTemplate()
	{
		try
		{
			BOrd templatePx = this.getTemplatePx();
			BOrd popupPx = this.getPopupPx();
			String templateName = this.getTemplateName();

			// Both a non-empty name and a non-null template ord are required; the popup ord may
			// stay null.
			if (templateName.length() > 0 && !templatePx.isNull())
			{
				BComponent commonRootBComponent = resolveCommonRoot(templatePx, popupPx);

				// A common root equal to the station itself is rejected, so a template is never
				// built from the whole station.
				if (Sys.getStation().asComponent().equals(commonRootBComponent))
				{
					BEasyTemplatingToast.raise(
							BString.make(lexicon.getText("EasyTemplate.Toast.Error.Title")),
							BImage.make("module://icons/x16/error.png"),
							BString.make(lexicon.getText("EasyTemplate.Template.Creation.Error")),
							BString.make(lexicon.getText("EasyTemplate.Root.Error")),
							BInteger.make(5500),
							BEasyTemplatingToastEnum.make(BEasyTemplatingToastEnum.ERROR));
					return;
				}
				// The NEQL query is derived from the same common root that is passed as the
				// template root.
				EasyTemplatingGenerationHelper.generateTemplate(
						commonRootBComponent,
						templateName,
						EasyTemplatingUtils.getNeqlQueryFromComponentHierarchy(commonRootBComponent),
						templatePx,
						popupPx);
			}
			else
			{
				// A missing name or template graphic only raises a toast; nothing is generated.
				BEasyTemplatingToast.raise(
						BString.make(lexicon.getText("EasyTemplate.Toast.Error.Title")),
						BImage.make("module://icons/x16/error.png"),
						BString.make(lexicon.getText("EasyTemplate.TemplateName.TemplatePx")),
						BString.make(lexicon.getText("EasyTemplate.Fill.Fields")),
						BInteger.make(5500),
						BEasyTemplatingToastEnum.make(BEasyTemplatingToastEnum.ERROR));
			}
		}
		catch (Exception ex)
		{
			EasyTemplatingLogger.infoWithException(
					"Unknown exception occurred during Easy Template generation", ex);
			// Every toast uses the same error icon, error enum value and 5500 duration value.
			BEasyTemplatingToast.raise(
					BString.make(lexicon.getText("EasyTemplate.Toast.Error.Title")),
					BImage.make("module://icons/x16/error.png"),
					BString.make(lexicon.getText("EasyTemplate.Create.InMemory.Template.File")),
					BString.make(ex.getMessage()),
					BInteger.make(5500),
					BEasyTemplatingToastEnum.make(BEasyTemplatingToastEnum.ERROR));
		}
	}

	/**
	 * Method to resolve common parent component Ord for Graphic and Config Graphic whichever is valid.
	 *
	 * @param graphic     - Graphic Bord
	 * @param configGraph - Config Graphic Bord (Could be a null Ord if only Graphic is selected)
	 * @return BComponent object which is resolved and obtained from Ord passed.
	 * @throws EasyTemplatingBuilderException if the common root component cannot be determined.
	 */
	private static BComponent resolveCommonRoot(BOrd graphic, BOrd configGraph)
			throws EasyTemplatingBuilderException
	{
		// Resolve and check if template is Simple Object
		BIFile graphicFile = (BIFile) graphic.resolve().get();
		// Simple Object files are refused before any root lookup is made.
		if (graphicFile.getType().is(BSimpleObjectFile.TYPE))
		{
			throw new IllegalArgumentException("Simple Object cannot be use to create Easy Template!");
		}

		// With no popup graphic, the common root comes from the graphic file alone. Otherwise both
		// files are passed, so the root is shared by both.
		if (configGraph.isNull())
		{
			// The returned ord must resolve to a BComponent, or the cast fails.
			return (BComponent) EasyTemplatingUtils.getCommonRootBComponent(false, false, graphicFile)
					.resolve().get();
		}
		else
		{
			BIFile configGraphFile = (BIFile) configGraph.resolve().get();
			return (BComponent) EasyTemplatingUtils.getCommonRootBComponent(false, false, graphicFile, configGraphFile)
					.resolve().get();
		}
	}
}
