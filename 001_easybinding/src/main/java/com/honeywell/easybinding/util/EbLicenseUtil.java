package com.honeywell.easybinding.util;

import java.util.logging.Level;

import javax.baja.license.Feature;

/**
 * Licence check of the easy binding feature: the brand named in the licence selects the vendor
 * whose honEasyBinding feature must be licensed.
 */
public final class EbLicenseUtil
{
	private EbLicenseUtil()
	{
	}

	/**
	 * True only when the brand's easy binding feature is licensed; a missing brand, an unknown
	 * brand or a refused feature gives false.
	 */
	public static boolean checkEasyBindingFeature()
	{
		try
		{
			Feature feature = Utils.obtainEBFeatureFromLicense(Utils.getBrandFromLicenseFile());
			if (feature == null)
			{
				return false;
			}
			feature.check();
			return true;
		}
		catch (Exception e)
		{
			Utils.getLogger().log(Level.FINE, "easy binding feature not licensed", e);
			return false;
		}
	}
}
