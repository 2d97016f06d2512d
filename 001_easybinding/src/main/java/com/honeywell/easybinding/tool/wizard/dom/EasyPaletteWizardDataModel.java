/*
 * Mutable holder shared by the controller, button handler, cleaner and screens, so each step reads
 * what earlier steps wrote. Strings start as empty rather than null.
 */
package com.honeywell.easybinding.tool.wizard.dom;

/**
 * This class acts as a data model for the wizard. which has setters and getters
 * for the imported values.
 */
public class EasyPaletteWizardDataModel {

	/**
	 * On step 3, Next is enabled only when this is non-blank after trimming.
	 */
	private String moduleName = "";
	/**
	 * When blank and newWidget is false, it is filled from the module data before the jar is
	 * generated.
	 */
	private String moduleDescription = "";
	/**
	 * On step 2, Next is enabled only when a file exists at this path.
	 */
	private String widgetDirectoryPath = "";
	private boolean newWidget = true;
	/**
	 * Gates the Next button on step 4.
	 */
	private boolean widgetReadSuccess = false;
	/**
	 * On step 5, true enables Finish and disables Cancel; false does the reverse.
	 */
	private boolean jarCreationSuccess = false;
	/**
	 * Cleanup deletes extractedDirectoryPath only while this flag is true.
	 */
	private boolean isZipFile = false;
	
	private String widgetRootPath = "";
	/**
	 * On finish, this jar is copied into the modules folder when the path is non-blank and the
	 * file exists.
	 */
	private String jarPath = "";
	private String extractedDirectoryPath = "";
	
	public String getModuleName() {
    	return moduleName;
    }

	public void setModuleName(String moduleName) {
    	this.moduleName = moduleName;
    }

	public String getModuleDescription() {
    	return moduleDescription;
    }

	public void setModuleDescription(String moduleDescription) {
    	this.moduleDescription = moduleDescription;
    }
	
	public String getWidgetDirectoryPath() {
    	return widgetDirectoryPath;
    }

	public void setWidgetDirectoryPath(String widgetDirectoryPath) {
    	this.widgetDirectoryPath = widgetDirectoryPath;
    }

	public boolean isNewWidget() {
    	return newWidget;
    }

	public void setNewWidget(boolean newWidget) {
    	this.newWidget = newWidget;
    }

	public boolean isWidgetReadSuccess() {
    	return widgetReadSuccess;
    }

	public void setWidgetReadSuccess(boolean widgetReadSuccess) {
    	this.widgetReadSuccess = widgetReadSuccess;
    }

	public boolean isJarCreationSuccess() {
    	return jarCreationSuccess;
    }

	public void setJarCreationSuccess(boolean jarCreationSuccess) {
    	this.jarCreationSuccess = jarCreationSuccess;
    }

	public boolean isZipFile() {
    	return isZipFile;
    }

	public void setZipFile(boolean isZipFile) {
    	this.isZipFile = isZipFile;
    }

	public String getWidgetRootPath() {
    	return widgetRootPath;
    }

	public void setWidgetRootPath(String widgetRootPath) {
    	this.widgetRootPath = widgetRootPath;
    }

	public String getJarPath() {
    	return jarPath;
    }

	public void setJarPath(String jarPath) {
    	this.jarPath = jarPath;
    }

	public String getExtractedDirectoryPath() {
    	return extractedDirectoryPath;
    }

	public void setExtractedDirectoryPath(String extractedDirectoryPath) {
    	this.extractedDirectoryPath = extractedDirectoryPath;
    }
}
