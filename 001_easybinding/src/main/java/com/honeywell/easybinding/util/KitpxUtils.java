package com.honeywell.easybinding.util;

import com.honeywell.easybinding.easywidgets.EasyAwtImagePeer;
import com.honeywell.easybinding.easywidgets.EasyImageManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.file.BIFile;
import javax.baja.gx.BImage;

/**
 * Image helpers of the easy binding widgets. No cipher stands here: image bytes pass through
 * as they are, and no file carries the encrypted form.
 */
public final class KitpxUtils
{
	private static final Logger logger = Logger.getLogger("easyBinding.kitpx");

	/**
	 * Images of the host's own modules, which are never encrypted.
	 */
	private static final String[] IGNORE_LIST = { "module://icons/", "module://bajaui/" };

	private static boolean isEbFeature = false;

	private KitpxUtils()
	{
	}

	public static Logger getLogger()
	{
		return logger;
	}

	public static void checkAndLogError(Level level, Throwable t)
	{
		if (logger.isLoggable(level))
		{
			logger.log(level, t.getMessage(), t);
		}
	}

	public static boolean isInIgnoreList(String path)
	{
		for (String ignored : IGNORE_LIST)
		{
			if (path.contains(ignored))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Bytes pass through unchanged.
	 */
	public static byte[] decrypt(byte[] bytes)
	{
		return bytes;
	}

	/**
	 * Reads the file; the bytes pass through unchanged, and none carries the encrypted form.
	 */
	public static FileByteData readFileBytes(BIFile file, boolean encrypt) throws Exception
	{
		return new FileByteData(file.read(), false);
	}

	/**
	 * Loads the image's bytes through the easy image manager. The bytes pass through as they are,
	 * so the plain image is the image itself; a null image comes back without loading.
	 */
	public static BImage getPlainImageOfBytes(BImage image)
	{
		if (!image.isNull())
		{
			new EasyAwtImagePeer(EasyImageManager.fetchImageData(image, null, true)).sync();
		}
		return image;
	}

	public static boolean getIsEbFeature()
	{
		return isEbFeature;
	}

	public static void setLicense(boolean licensed)
	{
		isEbFeature = licensed;
	}
}
