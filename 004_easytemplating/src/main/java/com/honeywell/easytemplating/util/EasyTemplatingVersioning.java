/*
 * Keeps a library folder's version file in step with what is on disk; the file's location comes
 * from EasyTemplateUtil.findLibraryVersionFilePath. startVersioning is the entry point: an add
 * event writes a fresh file at 0.0 or 1.0, and any other event goes through updateVersionFile.
 * That method reads back every path attribute from the stored file, lists every path now on disk,
 * and rewrites the file with the version raised by 0.1 only when the two sets differ. Writing
 * walks the folder recursively through buildXmlTree, addFileEntry and appendNodes to build a DOM
 * tree of directory, etso, pxFolder, file and image elements, which is then serialised with
 * indentation. The two path lists are instance state filled during an update, so updating and
 * version reading are synchronized on the instance.
 */
package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.honeywell.easytemplating.logger.EasyTemplatingVersioningException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EasyTemplatingVersioning {	
	
	/**
	 * Path attribute values read back from the stored version file during an update; replaced by a
	 * new list at the start of each updateVersionFile call.
	 */
	private List<String> attributePaths = new ArrayList<String>();
	/**
	 * Absolute paths of the directories and files now under the library, filled by
	 * listAllFilePaths and compared with attributePaths; also reset on each update.
	 */
	private List<String> filePaths = new ArrayList<String>();
	/**
	 * Static, so one value is shared by every instance; this class only stores and returns it.
	 */
	private static boolean enableSyncButton = false;
    /**
     * Set from isFileInAddEvent on each startVersioning call and read back only through
     * isNewLibrary here.
     */
    private boolean newLibrary=false;
    
	protected boolean isNewLibrary() {
		return newLibrary;
	}
	
	protected void setNewLibrary(boolean newLibrary) {
		this.newLibrary = newLibrary;
	}

	public static boolean getEnableSyncButton() {
		return enableSyncButton;
	}

	public static void setEnableSyncButton(boolean enableSyncButton) {
		EasyTemplatingVersioning.enableSyncButton = enableSyncButton;
	}

	/**
	 * Chooses the version by event kind. An add event on a path ending in Default_lib writes 0.0;
	 * only the suffix is checked, so MyDefault_lib also gets 0.0. Any other add event writes 1.0,
	 * and a non-add event updates the existing file. A failure is logged at FINER with the path
	 * and rethrown wrapped in EasyTemplatingVersioningException.
	 */
	public void startVersioning(String multPathName, boolean isFileInAddEvent) throws EasyTemplatingVersioningException {
		try {
			// Paths are switched to the platform's separators before the version file is looked up
			// or written, so every later step sees this form.
			multPathName = multPathName.replace("/", File.separator);
			// Recorded before the branches run, so isNewLibrary reflects this event even if
			// writing then fails.
			this.newLibrary = isFileInAddEvent;
			if(multPathName.endsWith("Default_lib") && isFileInAddEvent) {
				writeVersionFile(multPathName, "0.0"); 
			} else if(isFileInAddEvent) {
				EasyTemplatingLogger.info("Generating new version file for library: "+multPathName);
				writeVersionFile(multPathName, "1.0"); 
			} else if(! isFileInAddEvent) {
				//Update the Version File
				EasyTemplatingLogger.info("Updating Version file for library: "+multPathName);
				updateVersionFile(multPathName);
			}
		} catch(Exception ex) {
     		if(EasyTemplatingLogger.getLogger().isLoggable(Level.FINER))
     			EasyTemplatingLogger.getLogger().log(Level.FINER, String.format("Error occurred while generating or updating Verion.xml file: %s", multPathName), ex);
			throw new EasyTemplatingVersioningException(ex.getMessage(), ex);
		}
	}
	
	
	/**
	 * Rebuilds the version file from scratch instead of editing it: a DOM document with one
	 * library root is filled from the library folder and written to the location EasyTemplateUtil
	 * derives from the path. The root's name is the last path segment, so C:\libs\Pumps_lib gives
	 * Pumps_lib, and version is the string passed in.
	 */
	private static void writeVersionFile(String multPathName, String versionNumber) throws IOException, EasyTemplatingVersioningException {
		OutputStream fos = null;
        String versionFileLocation = EasyTemplateUtil.findLibraryVersionFilePath(multPathName);
        File versionFileDeletion = new File(versionFileLocation);
        
        // Any existing file is deleted before the output stream opens a new one at the same
        // location.
        if(versionFileDeletion.exists()) {
	    	   Files.delete(Paths.get(versionFileLocation));
        }
 			
		try {
			fos = new FileOutputStream(new File(versionFileLocation));
			DocumentBuilderFactory document = DocumentBuilderFactory.newInstance();
			document.setValidating(true);
			
			DocumentBuilder builder = document.newDocumentBuilder();
			Document doc = null;
			
			doc = builder.newDocument();		//Creates a new DOM Document object.
			doc.setXmlVersion("1.0");
			doc.setXmlStandalone(true);
			
			Element rootElement = doc.createElement("library");
			rootElement.setAttribute("name", multPathName.substring(multPathName.lastIndexOf(File.separatorChar) + 1));
			rootElement.setAttribute("version", versionNumber);
					
			File parentPath = new File(multPathName);
			File realFile=null;
			File pxParentPath=null;
		    
			// Starts the walk with no current directory, etso or pxFolder element; the recursion
			// creates these and attaches them under rootElement before the root itself joins the
			// document.
			buildXmlTree(parentPath, doc, rootElement,null,null,null,realFile,pxParentPath);
			doc.appendChild(rootElement);
			
			TransformerFactory tfactory = TransformerFactory.newInstance();
		    tfactory.setFeature(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
		    // A transformer factory that does not recognise indent-number throws
		    // IllegalArgumentException, which the catch below wraps; with OutputKeys.INDENT it
		    // nests each child two spaces deeper.
		    tfactory.setAttribute("indent-number", 2);
			Transformer transformer = tfactory.newTransformer();
	        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	        DOMSource source = new DOMSource(doc);
	        StreamResult result = new StreamResult(new BufferedWriter(new OutputStreamWriter(fos)));
	        transformer.transform(source, result);
	        
		} catch(Exception ex) {
			throw new EasyTemplatingVersioningException(ex.getMessage(), ex);
		} finally {
			// The stream is closed whether building and transforming succeeded or failed.
			if(fos != null)
				fos.close();
		}
	}
	
	/**
	 * Bumps the version only when the library changed since the stored file was written. Fresh
	 * lists are made first so paths from an earlier update on this instance never enter the
	 * comparison. A stored 0.0 is promoted straight to 1.0 without comparing, and a missing file
	 * is recreated at 1.0.
	 */
	private synchronized void updateVersionFile(String multPathName) throws EasyTemplatingVersioningException {
		attributePaths = new ArrayList<String>();
		filePaths = new ArrayList<String>();
		File libPath = new File(multPathName);
		String libVersion = null;
		
		try {
	        if(versionFileExists(multPathName)) {
	           libVersion = getLibVersion(multPathName);
	           
		       if ("0.0".equals(libVersion)) {
		           writeVersionFile(multPathName, "1.0"); 
		       } else {
		    	   // readVersionFile returns false for a zero-length file, which getLibVersion
		    	   // reports as versionFileNotFound; returning here keeps that string from
		    	   // reaching parseDouble below.
		    	   if(! readVersionFile(multPathName)) {
		        	   return;
		           }
		    	   
		    	   // Must run after readVersionFile so both lists are filled before
		    	   // areFilesUpdated compares them.
		    	   listAllFilePaths(libPath);
		    	   
		    	   /*Compare the attributeValues and the filePaths of all files/folders under the library
	               and check if there is any new file/folder in the library */
	               if(! areFilesUpdated()) {
	            	   return;
		           }
		    	   
		    	   // Adds 0.1 and rounds to two decimals to drop floating-point noise: 1.2 + 0.1
		    	   // is 1.3000000000000003, times 100 rounds to 130, divided by 100 gives 1.3,
		    	   // written as "1.3". There is no rollover, so 9.9 becomes 10.0.
		    	   double newVersionNumber = ((Math.round((Double.parseDouble(libVersion) +  0.1)*100.0))/100.0);
		           writeVersionFile(multPathName, Double.toString(newVersionNumber));
		       }
	        } else {
	        	//In case User deleted the Version file and edited a new file again thn create a new version file
	        	writeVersionFile(multPathName, "1.0");
	        }
		} catch(Exception ex) {
			throw new EasyTemplatingVersioningException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Returns the version attribute of the first library element, or the literal
	 * versionFileNotFound when the file is absent or zero length, so callers must test for that
	 * string before treating the result as a number. A library element without a version attribute
	 * gives an empty string; a document with no library element fails on the null item and
	 * surfaces as EasyTemplatingVersioningException.
	 */
	public synchronized String getLibVersion(String multPathName) throws EasyTemplatingVersioningException {
		EasyTemplatingLogger.info("Reading version number for selected library: "+multPathName);
		DocumentBuilderFactory document = null;
		String libVersion = null;
		try {
	        String versionFileLocation = EasyTemplateUtil.findLibraryVersionFilePath(multPathName);
	        File versionFile = new File(versionFileLocation);
	        
	        if(! versionFile.exists() || versionFile.length() == 0) {
	        	return "versionFileNotFound";
	        }
	        else if(versionFile.length() > 0) {
		        document = DocumentBuilderFactory.newInstance();
		        // External DTD and schema access is switched off for this parse, as in
		        // readVersionFile.
		        document.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		        document.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
				DocumentBuilder builder = document.newDocumentBuilder();
		    
		        Document doc = builder.parse(versionFile);
		    
		        NodeList nodeList = doc.getElementsByTagName("library");
		        Element libElement = (Element) nodeList.item(0);
		        libVersion = libElement.getAttribute("version");
	        }
	        return libVersion;
		} catch(Exception ex) {
			if(EasyTemplatingLogger.getLogger().isLoggable(Level.FINER))
			     EasyTemplatingLogger.getLogger().log(Level.FINER, String.format("Error while reading version number from version.xml file: %s", multPathName), ex);
			throw new EasyTemplatingVersioningException(ex.getMessage(), ex);
		}
	}
	
	
	
	/**
	 * Depth-first walk that makes one element per directory and hands each file to addFileEntry. A
	 * directory ending in _lib or _dir, or sitting directly in one, becomes a directory element
	 * when its name contains _dir and an etso element otherwise; any other directory becomes a
	 * pxFolder. Because the loop reassigns the element parameters, entries listed later in the
	 * same folder see the elements made for earlier sibling directories.
	 */
	private static void buildXmlTree(File parentPath,Document doc,Element rootElement,
			Element parentFolder,Element childElement,Element pxFolderElement,File realFile, File pxParentPath) throws EasyTemplatingVersioningException {
		File[] filesList=null;
		try {
			// listFiles returns null when parentPath is not a readable directory; the loop then
			// throws NullPointerException, which the catch wraps.
			filesList = parentPath.listFiles();
			for (File entry : filesList) {
		        if (entry.isDirectory()) {
		    		if (entry.getAbsolutePath().endsWith("_lib") || entry.getAbsolutePath().endsWith("_dir")
		    				|| entry.getParent().endsWith("_lib") || entry.getParent().endsWith("_dir")){
		    			// realFile tells appendNodes which folder's parent decides where the etso
		    			// element is attached.
		    			realFile=entry;
		    			if(entry.getName().contains("_dir")) {
		    				parentFolder = createDirectoryElement(doc, entry.getName(), entry.getAbsolutePath());
		        		} else {
		        			childElement=createEtsoElement(doc, entry.getName(), entry.getAbsolutePath());
		        		}
		    			buildXmlTree(entry,doc,rootElement,parentFolder,childElement,pxFolderElement,realFile,pxParentPath);
						continue;
					}
		    		// Any other directory becomes a pxFolder element
		    		pxParentPath=entry;
		    		pxFolderElement=createPxFolderElement(doc, entry.getName(), entry.getAbsolutePath());
		    		// Passing the pxFolder directory as realFile makes appendNodes at that level
		    		// test the pxFolder's own parent folder.
		    		buildXmlTree(entry,doc,rootElement,parentFolder,childElement,pxFolderElement,entry,pxParentPath);
		    		continue;
		        }
		        	// The etso element fills addFileEntry's parentFolder parameter and the
		        	// pxFolder element its childElement parameter, so inside addFileEntry those
		        	// names refer to these elements.
		        	addFileEntry(entry, doc, childElement, pxFolderElement);
			}
			// Runs after the whole listing, so this level's elements are linked only once every
			// child has been added.
			appendNodes(realFile,pxParentPath, childElement, parentFolder, rootElement, pxFolderElement);
		} catch (Exception ex) {
			throw new EasyTemplatingVersioningException(ex.getMessage(), ex);
		}
	}

	/**
	 * Skips the same three names as listAllFilePaths, so neither path list holds them. Suffix
	 * tests are case-sensitive, so photo.JPG falls to the image branch. A null target element
	 * makes appendChild throw, which buildXmlTree wraps.
	 */
	private static void addFileEntry(File entry, Document doc, Element parentFolder, Element childElement) {
		//Excluding Version file and palette files. Template and image files become file elements under parentFolder, all other files image elements under childElement.
		if(! "version.xml".equals(entry.getName()) && ! "etso.palette".equals(entry.getName()) && ! "etco.palette".equals(entry.getName())) {
			if(isTemplateFile(entry.getName())) {
				createFileElement(doc, parentFolder, entry.getName(), entry.getAbsolutePath());
			}
			else if(isJpegFile(entry.getName()) || isImageFile(entry.getName())) {
				createFileElement(doc, parentFolder, entry.getName(), entry.getAbsolutePath());
			}
			else {
				createImageElement(doc, childElement, entry.getName(), entry.getAbsolutePath());
			}
		}
	}

	/**
	 * Links one recursion level's elements into the tree. DOM appendChild moves a node that
	 * already has a parent, so the repeated calls made as the recursion unwinds relocate elements
	 * instead of duplicating them. An etso folder directly inside a _lib folder goes straight
	 * under the root; otherwise the etso element goes under the current directory element, which
	 * is then attached to the root. Errors such as a null element reaching appendChild are only
	 * logged, so the write carries on.
	 */
	private static void appendNodes(File realFile,File pxParentPath,Element etsoElement,Element dirElement,Element rootElement,Element pxFolderElement) {
		try {
			// Attaches the pxFolder under the etso element only when neither the pxFolder folder
			// nor its parent ends in _lib or _dir.
			if(pxFolderElement != null && !pxParentPath.getParent().endsWith("_lib") && !pxParentPath.getParent().endsWith("_dir")
					&& !pxParentPath.getAbsolutePath().endsWith("_lib") && !pxParentPath.getAbsolutePath().endsWith("_dir")){
				etsoElement.appendChild(pxFolderElement); 
			}
			if(realFile!=null && realFile.getParentFile().getName().endsWith("_lib") && etsoElement != null){
				rootElement.appendChild(etsoElement);
				return;
			}
			if(etsoElement != null && realFile!=null){
				dirElement.appendChild(etsoElement);
			}
			if(dirElement!=null){
				rootElement.appendChild(dirElement);   
			}
		}catch (Exception e) {
			EasyTemplatingLogger.infoWithException("Error occurred while appending child nodes to XML Document object: ", e);
		}
	}
		
	/**
	 * Each of these three factories builds an unattached element holding the folder's name and
	 * absolute path; the path attribute is what readVersionFile later collects for comparison.
	 */
	private static Element createDirectoryElement(Document doc, String tagName, String filePath) {
		Element dirElement = doc.createElement("directory");
   		dirElement.setAttribute("name", tagName);
   		dirElement.setAttribute("path", filePath);
   		return dirElement;
	}
	private static Element createEtsoElement(Document doc, String tagName, String filePath) {
		Element etsoElement = doc.createElement("etso");
   		etsoElement.setAttribute("name", tagName);
   		etsoElement.setAttribute("path", filePath);
   		return etsoElement;
	}
	private static Element createPxFolderElement(Document doc, String tagName, String filePath) {
		Element pxFolderElement = doc.createElement("pxFolder");
		pxFolderElement.setAttribute("name", tagName);
		pxFolderElement.setAttribute("path", filePath);
		return pxFolderElement;
	}
	
	/**
	 * Appends a file element to parentFolder and returns that parent, or returns null and adds
	 * nothing for version.xml.
	 */
	private static Element createFileElement(Document doc, Element parentFolder, String tagName, String filePath) {
		if(! "version.xml".equals(tagName)) {
	   		Element fileElement;
	   		fileElement = doc.createElement("file");
			fileElement.setAttribute("name", tagName);
			fileElement.setAttribute("path", filePath);

			parentFolder.appendChild(fileElement);
			return parentFolder;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Appends an image element to pxChildElement and returns it, or returns null and adds nothing
	 * for version.xml.
	 */
	private static Element createImageElement(Document doc, Element pxChildElement, String tagName, String filePath) {
		if(! "version.xml".equals(tagName)) {
			Element imgElement = doc.createElement("image");
			imgElement.setAttribute("name", tagName);
			imgElement.setAttribute("path", filePath);
			 				
			pxChildElement.appendChild(imgElement);	
			return pxChildElement;
		}
		else {
			return null;
		}
	}

	/**
	 * Exact, case-sensitive suffix tests; a file with any other extension, or none, falls to the
	 * image branch in addFileEntry.
	 */
	private static boolean isTemplateFile(String fileName) {
		if(fileName.endsWith(".etso") || fileName.endsWith(".px") || fileName.endsWith(".etco"))
			return true;
		else
			return false;
	}

	private static boolean isJpegFile(String fileName) {
		if(fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".jfif"))
			return true;
		else
			return false;
	}
	
	private static boolean isImageFile(String fileName) {
		if(fileName.endsWith(".svg") || fileName.endsWith(".gif") || fileName.endsWith(".png") || fileName.endsWith(".bmp"))
			return true;
		else
			return false;
	}
	
	/**
	 * Fills attributePaths from the stored file and reports whether a non-empty file existed;
	 * false tells updateVersionFile to stop without writing.
	 */
	private boolean readVersionFile(String multPathName) throws EasyTemplatingVersioningException {
		File versionFile = null;
		Document doc = null;
		String versionFileLocation;
		
		try {
			versionFileLocation = EasyTemplateUtil.findLibraryVersionFilePath(multPathName);
			versionFile = new File(versionFileLocation);
			if(versionFile.exists() && versionFile.length() > 0) {
				DocumentBuilderFactory document = DocumentBuilderFactory.newInstance();
				document.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
				document.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
				DocumentBuilder builder = document.newDocumentBuilder();
				
				doc = builder.parse(versionFile);
				if(doc.hasChildNodes()) {
					readXmlElements(doc.getChildNodes());
				}
				return true;
			} else {
				return false;
			}
		} catch(Exception ex) {
			if(EasyTemplatingLogger.getLogger().isLoggable(Level.FINER))
			     EasyTemplatingLogger.getLogger().log(Level.FINER, "Error in readVersionFile() method ", ex);
			throw new EasyTemplatingVersioningException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Visits element nodes depth-first in document order, collecting an element's path attributes
	 * before descending into its children; non-element nodes are skipped.
	 */
	private void readXmlElements(NodeList nodeList) throws EasyTemplatingVersioningException {
		try {
			for(int i = 0; i < nodeList.getLength(); i++) {			
				Node node = nodeList.item(i);
				if(node.getNodeType() == Node.ELEMENT_NODE) {
					if(node.hasAttributes()) {
						NamedNodeMap attributes = node.getAttributes();
						collectPathAttributes(attributes);
					}
					if(node.hasChildNodes()) {
						readXmlElements(node.getChildNodes());	//Recursively iterate
					}
				}
			}
		} catch(Exception ex) {
			if(EasyTemplatingLogger.getLogger().isLoggable(Level.FINER))
			     EasyTemplatingLogger.getLogger().log(Level.FINER, "Error in readXMLElements() method ", ex);
			throw new EasyTemplatingVersioningException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Keeps only attributes named exactly path, so the library root, which carries just name and
	 * version, adds nothing.
	 */
	private void collectPathAttributes(NamedNodeMap attributes) {
		for(int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			try {
				if("path".equals(attribute.getNodeName())) {
					attributePaths.add(attribute.getNodeValue());
				} 	
			} catch(IllegalArgumentException ex) {
				throw ex;
			}
		}
	}
	
	/**
	 * Records each directory's absolute path before recursing into it, plus every file not
	 * excluded. The library folder itself is not listed, which matches the root element having no
	 * path attribute.
	 */
	private void listAllFilePaths(File filePath) throws EasyTemplatingVersioningException {
		File[] listFiles = null;
		try {	
			listFiles = filePath.listFiles();
			for(File file : listFiles) {
				if(file.isDirectory()) {
					filePaths.add(file.getAbsolutePath());
					listAllFilePaths(file);
				} else if(! "version.xml".equals(file.getName()) &&  ! "etso.palette".equals(file.getName()) && ! "etco.palette".equals(file.getName())) {
					filePaths.add(file.getAbsolutePath());
				}
			}
		} catch(Exception ex) {
			if(EasyTemplatingLogger.getLogger().isLoggable(Level.FINER))
			     EasyTemplatingLogger.getLogger().log(Level.FINER, "Error in listAllFilePaths() method ", ex);
			throw new EasyTemplatingVersioningException(ex.getMessage(), ex);
		}
	}
		
	/**
	 * Reports a change when the counts differ, such as 12 stored paths against 13 on disk after a
	 * file is added. With equal counts it checks each index both ways, so a rename, where one path
	 * is gone and one is new, is caught even though the totals match. List.contains searches the
	 * whole list, so order does not matter.
	 */
	private boolean areFilesUpdated() throws EasyTemplatingVersioningException {
		try {
			if(attributePaths.size() != filePaths.size()) {
				return true;
			} else if(attributePaths.size() == filePaths.size()) {
				for(int ix = 0; ix < attributePaths.size(); ix++) {
					if(! filePaths.contains(attributePaths.get(ix))) {
						return true;
					} else if(! attributePaths.contains(filePaths.get(ix))) {
						return true;
					}
				}
			}
			return false;
		} catch(Exception ex) {
			if(EasyTemplatingLogger.getLogger().isLoggable(Level.FINER))
			     EasyTemplatingLogger.getLogger().log(Level.FINER, "Error in areFilesUpdated() method ", ex);
			throw new EasyTemplatingVersioningException(ex.getMessage(), ex);
		}
	}
	
    /**
     * Checks existence only; unlike getLibVersion, this counts a zero-length file as present.
     */
    private static boolean versionFileExists(String multPathName) {
    	File fileObject = new File(EasyTemplateUtil.findLibraryVersionFilePath(multPathName));
    	
    	return fileObject.exists();
    }
}
