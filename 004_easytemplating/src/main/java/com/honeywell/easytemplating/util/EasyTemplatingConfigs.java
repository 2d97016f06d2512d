/*
 * Holds two settings for the location search widget in one shared instance: whether to reuse the
 * last search string, and the string itself. Values live only in memory until saveProperties
 * writes them to easytemplating.wb.properties under the ET_OS_ETSO_HOME directory, and
 * loadProperties reads that file back into memory. In both methods I/O failures are logged and the
 * in-memory values stay as they were.
 */
package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.logger.EasyTemplatingLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * EasyTemplatingConfigs
 * Loads and saves Easy Templating properties to a file.
 *
 */
public final class EasyTemplatingConfigs {
	
	/** 
	 * Singleton instance.
	 */
	private static EasyTemplatingConfigs instance = new EasyTemplatingConfigs();
	
	/**
	 * Defaults used until a load succeeds: reuse is on and the search string is empty.
	 */
	private boolean reuseLastSearchString = true;
	private String lastSearchString = "";
	
	private EasyTemplatingConfigs() {
	}
	
	public static EasyTemplatingConfigs getInstance() {
		return instance;
	}
	
	public boolean isEtReuseLastSearchString() {
		return reuseLastSearchString;
	}

	public void setEtReuseLastSearchString(boolean reuseLastSearchString) {
		this.reuseLastSearchString = reuseLastSearchString;
	}

	public String getEtLastSearchString() {
		return lastSearchString;
	}

	public void setEtLastSearchString(String lastSearchString) {
		this.lastSearchString = lastSearchString;
	}
	
	public void saveProperties() {
		String etCommonHome = EasyTemplatingWBConst.ET_OS_ETSO_HOME;
		try (OutputStream output = new FileOutputStream(etCommonHome.concat(File.separator)
				.concat("easytemplating.wb.properties"))) {
			Properties prop = new Properties();
			
			prop.setProperty("et.selectLocationWidget.reuseLastSearchString", String
					.valueOf(isEtReuseLastSearchString()));
			prop.setProperty("et.selectLocationWidget.lastSearchString", getEtLastSearchString());
			
			// store writes a date comment line and escapes special characters; a null comment adds
			// no comment line.
			prop.store(output, null);
		} catch (IOException e) {
			EasyTemplatingLogger.error("Failed to save Easy Templating config properties", e);
		}
	}
	
	public void loadProperties() {
		String etCommonHome = EasyTemplatingWBConst.ET_OS_ETSO_HOME;
		try (InputStream input = new FileInputStream(etCommonHome.concat(File.separator)
				.concat("easytemplating.wb.properties"))) {
            Properties prop = new Properties();
			prop.load(input);
			
			// Missing keys fall back to "true" and "". parseBoolean turns any text other than
			// "true", in any letter case, into false.
			setEtReuseLastSearchString(Boolean.parseBoolean(prop.getProperty("et.selectLocationWidget.reuseLastSearchString", "true")));
			setEtLastSearchString(prop.getProperty("et.selectLocationWidget.lastSearchString", ""));
		} catch (IOException e) {
			EasyTemplatingLogger.error("Failed to load Easy Templating config properties.", e);
		}
	}

}
