/*
 * Keeps three user settings (last library, object type and selected index) in an
 * easytemplating.properties file under ET_OS_ETSO_HOME. The constructor writes the field defaults
 * if the file is absent, then reads the file back. Loading also checks the library against the
 * filesystem, switching to "Default" when its path is missing and starting versioning when its
 * version file is absent or empty. Setters change only memory until saveETProperties rewrites the
 * file.
 */
package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.honeywell.easytemplating.logger.EasyTemplatingVersioningException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;

public class EasyTemplatingProperties {

    /**
     * These defaults are what the first run writes, and they stay in place if loading fails.
     */
    private String lastLibrary = "Default_lib";
    private String etObjectType = "Simple Object";
    private int etSelectedIndex = 0;

    public EasyTemplatingProperties() {
        File eTPropertiesFile = new File(EasyTemplatingWBConst.ET_OS_ETSO_HOME.concat(File.separator).concat("easytemplating.properties"));
        // Writing first lets the load below find a file; if the write fails, the load logs its own
        // error too.
        if (!eTPropertiesFile.exists()) {
            storeProperties();
        }
        loadProperties();
    }

    public String getLastLibrary() {
        return lastLibrary;
    }

    public void setLastLibrary(String lastLibrary) {
        this.lastLibrary = lastLibrary;
    }

    public String getEtObjectType() {
        return etObjectType;
    }

    public void setEtObjectType(String etObjectType) {
        this.etObjectType = etObjectType;
    }

    public int getEtSelectedIndex() {
        return etSelectedIndex;
    }

    public void setEtSelectedIndex(int etSelectedIndex) {
        this.etSelectedIndex = etSelectedIndex;
    }

    public void saveETProperties() {
        storeProperties();
    }

    private void storeProperties() {
        String path = EasyTemplatingWBConst.ET_OS_ETSO_HOME;
        // Each save replaces the whole file with the three current values.
        try (OutputStream output = new FileOutputStream(path.concat(File.separator).concat("easytemplating.properties"))) {
            Properties prop = new Properties();
            prop.setProperty("et.lastlib", getLastLibrary());
            prop.setProperty("et.objectType", getEtObjectType());
            prop.setProperty("et.selectedIndex", Integer.toString(getEtSelectedIndex()));
            prop.store(output, null);
        } catch (IOException e) {
            EasyTemplatingLogger.error("Failed to save Easy Templating properties", e);
        }
    }

    private void loadProperties() {
        String path = EasyTemplatingWBConst.ET_OS_ETSO_HOME;

        try (InputStream input = new FileInputStream(path.concat(File.separator).concat("easytemplating.properties"))) {
            Properties prop = new Properties();
            prop.load(input);
            setLastLibrary(prop.getProperty("et.lastlib"));
            setEtObjectType(prop.getProperty("et.objectType"));
            // A missing or non-numeric index makes parseInt throw NumberFormatException, which
            // this catch does not handle, so it leaves the constructor.
            setEtSelectedIndex(Integer.parseInt(prop.getProperty("et.selectedIndex")));
            // Runs after all three keys are set because the path lookup depends on the loaded
            // object type.
            setLastLibrary(resolveLastLibrary());
        } catch (IOException e) {
            EasyTemplatingLogger.error("Failed to load Easy Templating properties.", e);
        }

    }

    /**
     * Falls back to the default library if the stored one is missing and
     * creates the library's version file when it is absent or empty.
     */
    private String resolveLastLibrary() {
        String path;
        try {
            // A blank or null type is replaced in the field itself, so the next save writes
            // "Simple Object".
            if (getEtObjectType() == null || getEtObjectType().trim().length() == 0) {
                setEtObjectType("Simple Object");
            }

            if (getEtObjectType().equals("Simple Object")) {
                path = EasyTemplateUtil.findLibraryPath(true, false, lastLibrary);
            } else {
                path = EasyTemplateUtil.findLibraryPath(false, false, lastLibrary);
            }

            File f = new File(path);
            // The fallback name is "Default", not the field's initial "Default_lib", and it is
            // looked up with the true flag whatever the object type.
            if (!f.exists()) {
                setLastLibrary("Default");
                path = EasyTemplateUtil.findLibraryPath(true, false, lastLibrary);
            }

            File lVersioningFile = new File(EasyTemplateUtil.findLibraryVersionFilePath(path));
            EasyTemplatingVersioning easyTemplatingVersioning = new EasyTemplatingVersioning();

            // A zero-length version file is treated like a missing one.
            if (!lVersioningFile.exists() || lVersioningFile.length() == 0) {
                easyTemplatingVersioning.startVersioning(path, true);
            }
        } catch (EasyTemplatingVersioningException e) {
            // Versioning errors are logged only at FINER, and the library name chosen so far is
            // still returned.
            if (EasyTemplatingLogger.getLogger().isLoggable(Level.FINER)) {
                EasyTemplatingLogger.getLogger().log(Level.FINER, "Error occurred in checkIfLibAndVersionFileExist() method. ", e);
            }
        }
        return lastLibrary;
    }
}
