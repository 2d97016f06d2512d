/*
 * Turns a directory tree of "Widget_" and "Folder_" subdirectories into a palette of configured
 * widgets and packages it, with its images, as an rt module jar. execute calls generatePalette,
 * which writes module.palette through writePaletteDocument, buildFolders and createWidget, then
 * calls buildJar. buildJar moves the palette into a "<module>-rt" staging directory, merges in the
 * batchtool template and the image folders, rewrites META-INF/module.xml, and streams the tree
 * into the jar through addToJar. The static flags processShouldFail and imagesEncrypted and the
 * static resultMap are shared by all instances, which is why execute resets the flags before each
 * run.
 */
package com.honeywell.easybinding.tool.wizard.helper;

import com.honeywell.easybinding.converter.BIEbAlarmToSimple;
import com.honeywell.easybinding.converter.BIEbConverter;
import com.honeywell.easybinding.converter.BIEbOverrideToSimple;
import com.honeywell.easybinding.easywidgets.BEasyLabel;
import com.honeywell.easybinding.logger.EasyBindingLogger;
import com.honeywell.easybinding.tool.wizard.dom.EasyPaletteWizardDataModel;
import com.honeywell.easybinding.ui.BEasyBindingCanvasPane;
import com.honeywell.easybinding.ui.BEasyBindingWidget;
import com.honeywell.easybinding.util.EbConstants;
import com.honeywell.easybinding.util.Utils;
import com.tridium.file.types.bog.BPaletteFile;

import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.baja.file.BDirectory;
import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.file.types.image.BSvgFile;
import javax.baja.gx.BImage;
import javax.baja.gx.BSize;
import javax.baja.io.ValueDocEncoder;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.FileUtil;
import javax.baja.space.Mark;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.ui.BLayout;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.util.BFolder;
import javax.baja.util.BUnrestrictedFolder;
import javax.baja.xml.XParser;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This class is used to generated an rt bundle from the widgets the user
 * chooses in the wizard UI.
 *
 */
public class EasyPaletteJarGenerator
{

	/**
	 * Only the part of a directory name up to and including its first underscore picks the role,
	 * so "Widget_Pump" becomes a widget and "Folder_Zone" becomes a palette folder; the match is
	 * case-sensitive.
	 */
	private static final String WIDGET_PREFIX = "Widget_";
	private static final String FOLDER_PREFIX = "Folder_";
	/**
	 * Appended to the canonical STATE folder path to find the file of value=imageFile lines read
	 * by readStateValues.
	 */
	private static final String STATE_VALUES_PATH = "/state.values";
	/**
	 * Passed as the slot flags when the preview label is added to a widget.
	 */
	private static final int PREVIEW_FLAG = 4;

	/**
	 * This flag is static and shared by every instance; execute clears it at the start of each run.
	 * convertToPixels sets it for an unsupported SVG unit, and encrypted images set it too.
	 */
	private static boolean processShouldFail = false;
	/**
	 * Directory that is scanned for widgets; when zipFile is set, execute deletes it after the
	 * run.
	 */
	private String widgetRootPath;
	private String moduleName;
	private String moduleDescription;
	private int folderCount;
	/**
	 * Incremented once per widget built; execute reports it as createdWidgets, and a zero count
	 * makes execute delete the jar.
	 */
	private int widgetCount;
	private int imageCount;
	/**
	 * When true, the jar is created in the parent of widgetRootPath and also copied next to the
	 * widget directory, and the root tree is removed afterwards.
	 */
	private boolean zipFile;
	/**
	 * Static and shared by every instance, so keys from an earlier run stay until they are
	 * overwritten; on the exception path execute does not rewrite jarEncrypted.
	 */
	private static Map<String, Object> resultMap = new HashMap<>();
	private EasyPaletteWizardDataModel dataModel;
	/**
	 * Set by buildJar from Utils.encryptImages; when true, buildJar returns before any jar is
	 * written and the run counts as failed.
	 */
	private static boolean imagesEncrypted;


	/**
	 * Copies the root path, module name, description and zip flag once; the jar path, by contrast,
	 * is read from the data model each time it is needed.
	 */
	public EasyPaletteJarGenerator(EasyPaletteWizardDataModel dataModel)
	{
		this.dataModel = dataModel;
		this.widgetRootPath = dataModel.getWidgetRootPath();
		this.moduleName = dataModel.getModuleName();
		this.moduleDescription = dataModel.getModuleDescription();
		this.zipFile = dataModel.isZipFile();
	}

	public static Map<String, Object> getResultMap()
	{
		return resultMap;
	}

	public Map<String, Object> execute()
	{
		try

		{
			// Stays true unless generatePalette returns normally and encrypted images were found;
			// it feeds jarStepSuccess.
			boolean imagesDecrypted = true;
			try
			{
				imagesEncrypted = false;
				processShouldFail = false;
				generatePalette(new FilePath(widgetRootPath));
				// The data model is told that creation succeeded only when no encrypted images
				// turned up.
				dataModel.setJarCreationSuccess(!imagesEncrypted);
				imagesDecrypted = !imagesEncrypted;
			}
			catch (Exception e)
			{
				throw e;
			}
			resultMap.put("jarStepSuccess",imagesDecrypted);
			resultMap.put("jarEncrypted",imagesEncrypted);
			// An encrypted-image run is counted as a failure, so the check further down deletes
			// the jar.
			processShouldFail |= imagesEncrypted;
		}
		catch (Exception e)
		{
			EasyBindingLogger.error(e.getMessage(), e);
			dataModel.setJarCreationSuccess(false);
			resultMap.put("jarStepSuccess",false);
		}
		resultMap.put("createdWidgets", widgetCount);
		resultMap.put("processShouldFail", processShouldFail);
		resultMap.put("jarPath",dataModel.getJarPath());

		// The extracted tree is removed whether the run succeeded or failed, and only after the
		// results have been recorded.
		if(zipFile)
		{
			File file = (new File(this.widgetRootPath));
			Path mainDirectory =  file.toPath();
			Utils.deleteFolder(mainDirectory.toString());
		}

		try
		{
			// A run that built no widgets also removes the jar; for example, when module.palette
			// already exists, generatePalette does nothing and widgetCount stays 0.
			if(widgetCount == 0 || processShouldFail)
			{
				deleteJarOnFailure();
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		return resultMap;
	}

	/**
	 * Deletes folder/widget bundle jar from target directory
	 */
	private void deleteJarOnFailure()
	{
		try
		{
			// Uses the jar path currently held by the data model; buildJar updates it only after a
			// jar has been written, so an early return leaves the earlier value in place.
			Files.deleteIfExists(Paths.get(dataModel.getJarPath()));
		}
		catch (Exception e)
		{
			// A failed delete is logged at info level and not rethrown, so execute still returns
			// its result map.
			EasyBindingLogger.infoWithException("cleanupOnFail : Unable to delete jar ", e);
		}
	}

	/**
	 * We must write the module palette file from the Wizard set of file
	 * objects. This function will handle the file writing for us
	 * 
	 * @param rootPalettePath
	 *            - The root path to the widget palette parent folders
	 */
	private void generatePalette(FilePath rootPalettePath) throws Exception{
		BFileSystem fileSystem = BFileSystem.INSTANCE;
		FilePath palettePath = rootPalettePath.merge("module.palette");

		if (fileSystem.findFile(palettePath) == null) {
			BPaletteFile paletteFile = (BPaletteFile) fileSystem
					.makeFile(palettePath, null);

			// The stream is closed by try-with-resources before save, and the palette is saved
			// before buildJar runs because buildJar moves the file on disk.
			try (OutputStream os = paletteFile.getOutputStream()) {
				writePaletteDocument(os, rootPalettePath);
			}
			paletteFile.save();
			buildJar(rootPalettePath);
		}
	}

	/**
	 * Sets attribute values on the document's root node: name becomes moduleName plus "-rt", so
	 * "pumps" gives "pumps-rt"; moduleName and description are copied as given. Attributes that
	 * are absent are not added, and the file is overwritten in place.
	 */
	private void updateModuleXml(File moduleXml) throws IOException, SAXException, ParserConfigurationException,
			TransformerException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document doc = docBuilder.parse(moduleXml);
		// get a list of the attributes of the first node.
		Node nodeModule = doc.getFirstChild();
		NamedNodeMap attributes = nodeModule.getAttributes();
		for (int i=0; i < attributes.getLength(); i++)  {
			String testString = null;
			Node n = attributes.item(i);
			switch (n.getNodeName()) {
				case "name":
					testString = moduleName + "-rt";
					break;
				case "moduleName":
					testString = moduleName;
					break;
				case "description":
					testString = moduleDescription;
					break;
				default:
			}
			if (null != testString) {
				// On an attribute node, setTextContent replaces the attribute's value.
				n.setTextContent(testString);
			}
		}

		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		transformerFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		Transformer transformer = transformerFactory
				.newTransformer();
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(moduleXml);
		// The result targets the same file that was parsed, so the edited document replaces the
		// original.
		transformer.transform(source, result);
	}

	/**
	 * Builds folders and widgets according to file directory structure
	 *
	 * @param rootPath                   search root directory
	 * @param imageDirectory root directory that image paths are resolved against
	 * @return BFolder[]
	 */
	private BFolder[] buildFolders(File rootPath, File imageDirectory) {

		File[] fList;
		ArrayList<File> foldersOnly = new ArrayList();
		ArrayList<BFolder> foldersArray = new ArrayList();
		BFolder currentFolder;

		try {
			fList = rootPath.listFiles();
			currentFolder = new BFolder();

			for (File file : fList) {

				if (file.isDirectory()) {
					foldersOnly.add(file);
				}
			}
			// loop through all sub-directories
			for (File folder : foldersOnly) {

				BWidget widget;
				String fileOperation = folder
						.getName()
						.substring(0, folder.getName().indexOf('_') + 1);

				switch (fileOperation) {

					case WIDGET_PREFIX:

						widget = createWidget(folder, imageDirectory);
						// Slot name: the prefix is stripped, spaces become underscores and the
						// result is escaped, so "Widget_Main Pump" is added as "Main_Pump".
						currentFolder.add(
								SlotPath.escape(folder.getName().replace(WIDGET_PREFIX, "").replace(" ", "_")),
								widget);
						widgetCount++;
						break;

					case FOLDER_PREFIX:

						// The recursive call returns that subdirectory's single folder, which is
						// nested under its own stripped name.
						BFolder[] subFolders = buildFolders(folder, imageDirectory);
						currentFolder = addSubFolders(currentFolder, folder, subFolders);

					default:
						break;
				}
			}
			foldersArray.add(currentFolder);
		} catch (Exception e) {
			EasyBindingLogger.error(e.getMessage(), e);
		}

		return foldersArray.toArray(new BFolder[foldersArray.size()]);
	}

	/**
	 * Adds each returned folder under the name derived from the directory, for example
	 * "Folder_Zone A" becomes "Zone_A", and counts each addition in folderCount.
	 */
	private BFolder addSubFolders(BFolder currentFolder, File folder, BFolder[] subFolders) {

		for (BFolder subFolder : subFolders) {
			currentFolder.add(SlotPath.escape(folder.getName().replace(FOLDER_PREFIX, "").replace(" ", "_")),
					subFolder);
			folderCount++;
		}
		return currentFolder;
	}

	private BImage resolveImage(File imageDirectory, File imagePath, BImage defaultImage) throws IOException {
		BImage resultImage;

		if (imagePath.exists()) {
			String imagePathString = imagePath.getCanonicalPath().
					replace("\\", "/").
					replace("file:/", "");

			String imageDirectoryName = imageDirectory.getName() + "/";
			String truncatedImagePathString = imagePathString.substring(
							imagePathString.lastIndexOf(imageDirectoryName)
							+ imageDirectoryName.length());

			resultImage = BImage.make(BOrd.make("module://"
					+ moduleName
					+ "/image/"
					+ truncatedImagePathString));
		} else {
			resultImage = defaultImage;
		}
		return resultImage;
	}

	/**
	 * Builds one widget from a "Widget_" directory whose ON, OFF, ALARM and OVERRIDE
	 * subdirectories (names compared case-insensitively) each supply the first file they list, and
	 * whose STATE subdirectory supplies the state.values map. Empty subdirectories are skipped. If
	 * construction throws, the partly configured widget is returned, or null if the constructor
	 * itself failed.
	 */
	private BWidget createWidget(File folder, File imageDirectory) {

		String folderPath = folder.toPath().toString();

		BEasyBindingWidget easyBindingWidget = null;
		File[] subFiles = folder.listFiles();
		File stateFolder = null;
		// An empty path marks "no image found" for the checks further down.
		File offImage = new File("");
		File onImage = new File("");
		File alarmImage = new File("");
		File overrideImage = new File("");

		Map<String, String> stateMap = new HashMap<>();

		for (File subFile : subFiles) {

			if (subFile.isDirectory() && subFile.listFiles().length > 0) {

				switch (subFile.getName().toUpperCase()) {
					case "ON":
						onImage = subFile.listFiles()[0];
						imageCount++;
						break;

					case "OFF":
						offImage = subFile.listFiles()[0];
						imageCount++;
						break;

					case "ALARM":
						alarmImage = subFile.listFiles()[0];
						imageCount++;
						break;

					case "OVERRIDE":
						overrideImage = subFile.listFiles()[0];
						imageCount++;
						break;
					case "STATE":
						stateFolder = subFile;
						try {
							// readStateValues fills and returns the same map, so stateMap keeps
							// the entries it has read even if reading stops partway.
							stateMap = readStateValues(stateFolder, stateMap);
						} catch (IOException e) {
							EasyBindingLogger.error(EbConstants.lex.get(""), e);
						}
					default:
						break;
				}
			}
		}

		try {
			easyBindingWidget = new BEasyBindingWidget();
			BEasyBindingCanvasPane easyBindingCanvasPane = easyBindingWidget.getContent();

			// Uses the text after the first "widget_" in the whole path, so
			// "/root/Folder_A/Widget_Pump" gives the name "Pump".
			if (folderPath.toLowerCase().contains("widget_")) {
				easyBindingWidget.setWidgetName(folderPath.substring(
						folderPath.toLowerCase().indexOf("widget_") + "widget_".length()));
			}

			//setting canvas pane attributes
			easyBindingCanvasPane.setViewSize(BSize.make(EbConstants.VIEW_WIDTH, EbConstants.VIEW_HEIGHT));
			easyBindingCanvasPane.setLayout(BLayout.makeAbs(EbConstants.VIEW_X, EbConstants.VIEW_Y, EbConstants.VIEW_WIDTH, EbConstants.VIEW_HEIGHT));
			easyBindingCanvasPane.setBounds(EbConstants.VIEW_X, EbConstants.VIEW_Y, EbConstants.VIEW_WIDTH, EbConstants.VIEW_HEIGHT);
			easyBindingCanvasPane.getAlarmImageLabel().setHalign(BHalign.left);
			easyBindingCanvasPane.getAlarmImageLabel().setValign(BValign.top);
			easyBindingCanvasPane.getOverrideImageLabel().setHalign(BHalign.left);
			easyBindingCanvasPane.getOverrideImageLabel().setValign(BValign.bottom);
			easyBindingWidget.layoutTextOverlayLabel(easyBindingCanvasPane);

			String imageDirectoryName = imageDirectory.getName() + "/";

			String offImagePathString = "";
			// When no OFF image was found, the path stays "" and the off-image ORD ends in
			// "/image/".
			if(offImage.getPath() != "") {
				offImagePathString = offImage.getCanonicalPath()
						.replace("\\", "/")
						.replace("file:/", "");

				offImagePathString = offImagePathString.substring(
						offImagePathString.lastIndexOf(imageDirectoryName) + imageDirectoryName.length());
			}
			String onImagePathString = "";
			if(onImage.getPath() != ""){
				onImagePathString = onImage.getCanonicalPath()
						.replace("\\", "/")
						.replace("file:/", "");

				onImagePathString = onImagePathString.substring(
						onImagePathString.lastIndexOf(imageDirectoryName) + imageDirectoryName.length());
			}

			String stateImagePathString = "";
			if(stateFolder!= null) {
				stateImagePathString = stateFolder.getCanonicalPath()
						.replace("\\", "/")
						.replace("file:/", "");

				stateImagePathString = stateImagePathString.substring(
						stateImagePathString.lastIndexOf(imageDirectoryName) + imageDirectoryName.length());
			}

			BImage offBImageInstance = BImage.make("module://"
					+ moduleName
					+ "/image/"
					+ offImagePathString);

			BImage onBImageInstance = BImage.make("module://"
					+ moduleName
					+ "/image/"
					+ onImagePathString);

			// Gives an empty vector when there is no STATE folder, because stateImagePathString is
			// then "".
			BVector stateBVectorInstance = buildStateImages(stateImagePathString, stateMap);

			//set widget's image parameters
			easyBindingWidget.setValueOffImage(offBImageInstance);
			easyBindingWidget.setValueOnImage(onBImageInstance);
			easyBindingWidget.setImages(stateBVectorInstance);

			// The converter maps the bound boolean to the ON or OFF image; the label starts out
			// showing the OFF image.
			BIEbConverter converter = new BIEbConverter();
			converter.setFalseValue(offBImageInstance);
			converter.setTrueValue(onBImageInstance);
			easyBindingWidget.getValueBinding().add("valueImage", converter);
			easyBindingWidget.getContent().getValueImageLabel().setImage(offBImageInstance);

			// The layout size is taken from the OFF image file, not from the ON image.
			sizeWidgetLayout(offImage, easyBindingWidget, offBImageInstance);

			// Missing ALARM or OVERRIDE images fall back to whatever the new widget already holds.
			BImage alarmImg = resolveImage(imageDirectory, alarmImage, easyBindingWidget.getAlarmImage());
			BImage overrideImg = resolveImage(imageDirectory, overrideImage, easyBindingWidget.getOverrideImage());
			BIEbOverrideToSimple overrideConverter = new BIEbOverrideToSimple();
			overrideConverter.setOverridden(overrideImg);
			easyBindingWidget.getOverrideBinding().add("overrideImage", overrideConverter);

			BIEbAlarmToSimple alarmConverter = new BIEbAlarmToSimple();
			alarmConverter.setAlarm(alarmImg);
			easyBindingWidget.getAlarmBinding().add("alarmImage", alarmConverter);

			easyBindingWidget.setAlarmImage(alarmImg);
			easyBindingWidget.setOverrideImage(overrideImg);

			// set bWidget preview in the palette
			if(onImagePathString != "") {
				BEasyLabel choosePaneLabel = new BEasyLabel();
				choosePaneLabel.setImage(onBImageInstance);
				easyBindingWidget.add("compPreviewWidget", choosePaneLabel, PREVIEW_FLAG);
			}

			easyBindingWidget.animateChildren();

		} catch (Exception e) {
			EasyBindingLogger.error(e.getMessage(), e);
		}
		return easyBindingWidget;
	}

	/**
	 * Each line of the form value=file adds one entry; for example "1.5=high.png" maps "1.5" to
	 * "high.png". Lines that split into any number of parts other than two, such as "a=b=c" or
	 * "x=", are skipped, and a repeated value keeps its last file. A missing or unreadable file is
	 * logged at info level and the map is returned as it stands.
	 */
	private Map<String, String> readStateValues(File stateFolder, Map<String, String> stateMap) throws IOException {
		File stateFile = new File(stateFolder.getCanonicalPath() + STATE_VALUES_PATH);
		try (BufferedReader bufferedReader = new BufferedReader(new FileReader(stateFile))) {
			String stateLine;
			while ((stateLine = bufferedReader.readLine()) != null) {
				if (stateLine.split("=").length == 2) {
					stateMap.put(stateLine.split("=")[0], stateLine.split("=")[1]);
				}
			}
		} catch (Exception e) {
			EasyBindingLogger.infoWithException(EbConstants.lex.get("EasyPaletteBuilder.stateError"), e);
		}
		return stateMap;
	}

	/**
	 * Adds one image per state entry under the slot name "V" plus the value, with the default
	 * locale's decimal separator replaced, so "1.5" becomes "V1_5" where the separator is '.'.
	 * Entries are visited in HashMap order, and an entry whose add throws, for example because of
	 * a duplicate slot name, is logged and skipped.
	 */
	private BVector buildStateImages(String stateImagePath, Map<String, String> stateMap) {
		BVector stateBVectorInstance = new BVector();
		char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
		BImage stateImage;

		if (stateImagePath != "") {

			for (Map.Entry<String, String> entry : stateMap.entrySet()) {

				try {
					String value = entry.getKey();
					String fileName = entry.getValue();
					stateImage = BImage.make("module://" + moduleName + "/image/" + stateImagePath + "/" + fileName);
					stateBVectorInstance.add("V" + value.replace(separator, '_'), stateImage);
				} catch (Exception e) {
					EasyBindingLogger.infoWithException("Error in parsing state value Images ", e);
				}
			}
		}
		return stateBVectorInstance;
	}

	/**
	 * Clamps the OFF image's pixel size up to the minimum view width and height. If the size
	 * cannot be read (missing file, no extension, no reader, bad SVG), the layout falls back to
	 * five times the BImage's own width and height.
	 */
	private void sizeWidgetLayout(File offImage, BEasyBindingWidget easyBindingWidget, BImage offBImageInstance) {
		try {
			Dimension imageDimension = getImageDimension(offImage);

			double w = imageDimension.getWidth() < EbConstants.VIEW_MIN_WIDTH ? EbConstants.VIEW_MIN_WIDTH : imageDimension.getWidth();

			double h = imageDimension.getHeight() < EbConstants.VIEW_MIN_HEIGHT ? EbConstants.VIEW_MIN_HEIGHT : imageDimension.getHeight();

			easyBindingWidget.setLayout(BLayout.makeAbs(0, 0, w, h));
		} catch (Exception e) {
			EasyBindingLogger.infoWithException(e.getMessage(), e);
			easyBindingWidget.setLayout(BLayout.makeAbs(0, 0, offBImageInstance.getWidth() * 5,
					offBImageInstance.getHeight() * 5));
		}
	}
	/**
	 * Writes the module.palette document
	 *
	 * @param os     output stream for the document building process
	 * @param mRoot  root file path
	 */
	private void writePaletteDocument(OutputStream os, FilePath mRoot) throws IOException {
		ValueDocEncoder vde = new ValueDocEncoder(os);
		BUnrestrictedFolder mFolder = new BUnrestrictedFolder();

		// Slashes are normalized and the "file:" prefix is dropped, with the slashes before a drive
		// letter or a root slash. The same root serves as both the search root and the image base.
		File rootFile = new File(mRoot.toString().replace("\\", "/").replaceFirst("^file:/*(?=/|[A-Za-z]:)", ""));

		BFolder mainFolder[] = buildFolders(rootFile, rootFile);

		// Children of the single top-level folder are lifted directly into the palette root;
		// newCopy is used because each child already belongs to that folder.
		for (BFolder bFolder : mainFolder) {
			for (BComponent aChildComponent : bFolder.getChildComponents()) {
				mFolder.add(aChildComponent.getName(), aChildComponent.newCopy());
			}
		}

		vde.encodeDocument(mFolder);
		vde.flush();
		vde.close();
	}

	/**
	 * Stages the rt bundle under "<root>/<module>-rt": it moves the palette in, merges the
	 * batchtool template and the image folders, and stops early if the images are encrypted.
	 * Otherwise it updates module.xml, writes the jar, optionally copies it, records its path and
	 * removes the staging directory.
	 */
	private void buildJar(FilePath mRoot) throws Exception {
		BFileSystem fileSystem = BFileSystem.INSTANCE;
		// The template copied from the easyBinding-ux jar must supply the image directory and
		// META-INF/module.xml, since both are looked up in the staging directory later and nothing
		// else creates them.
		String batchtool = "file:!modules/easyBinding-ux.jar|zip:/res/batchtool";
		FilePath rtBundlePath = mRoot.merge(moduleName.concat("-rt"));
		BOrd ord = BOrd.make(batchtool);
		BDirectory batchToolLocation = (BDirectory) ord.get();
		BDirectory rtMergedDir = fileSystem.makeDir(rtBundlePath);

		FilePath paletteFilePath = mRoot.merge("module.palette");
		BDirectory copyDestination = (BDirectory) fileSystem.findFile(mRoot
				.merge(moduleName.concat("-rt")));
		BPaletteFile file = (BPaletteFile) fileSystem
				.findFile(paletteFilePath);
		Mark bPaletteFile = new Mark(file);
		// Moving rather than copying removes module.palette from the root, so the palette travels
		// inside the bundle.
		bPaletteFile.moveTo(copyDestination, null);

		// copy and merge the batchtool
		BIFile[] batchToolFiles = batchToolLocation.listFiles();
		for (int i = 0; i < batchToolFiles.length; i++) {
			Mark mark = null;
			if (batchToolFiles[i].isDirectory()) {
				mark = new Mark((BDirectory) batchToolFiles[i]);
				mark.copyTo(rtMergedDir, Context.copying);
			} else {
				mark = new Mark((BObject) batchToolFiles[i]);
				mark.copyTo(rtMergedDir, Context.copying);
			}
		}

		BDirectory imageDirectory = (BDirectory) fileSystem
				.findFile(mRoot.merge(moduleName.concat("-rt")).merge("image"));

		BDirectory dirCopyLocation = (BDirectory) fileSystem.findFile(mRoot);

		BIFile[] rootFiles = dirCopyLocation.listFiles();

		for (int i = 0; i < rootFiles.length; i++) {

			// Only directories whose names contain "Folder_" or "Widget_" are copied under image/;
			// root-level files are left out.
			if (rootFiles[i].getFileName().contains("Folder_")) {
				Mark mark = null;
				if (rootFiles[i].isDirectory()) {
					mark = (new Mark((BDirectory) rootFiles[i]));
					mark.copyTo(imageDirectory, Context.copying);
				}
			} else if (rootFiles[i].getFileName().contains("Widget_")) {
				Mark mark = null;
				if (rootFiles[i].isDirectory()) {
					mark = (new Mark((BDirectory) rootFiles[i]));
					mark.copyTo(imageDirectory, Context.copying);
				}
			}
		}

		/*
		 * Jar code
		 */
		BIFile jar;
		try {
			// On an encrypted result the method returns before creating the jar, so the staging
			// directory is also not removed.
			imagesEncrypted = Utils.encryptImages(imageDirectory,imagesEncrypted);
			if (!imagesEncrypted) {
				if (zipFile) {
					FilePath parentPath = new FilePath(widgetRootPath);
					jar = fileSystem.makeFile(parentPath.getParent()
							.merge(moduleName.concat("-rt.jar")));
				} else {
					jar = fileSystem.makeFile(mRoot.merge(moduleName
							.concat("-rt.jar")));
				}
			} else{
				return;
			}
		}catch(Exception e)
		{
			throw e;
		}

			File target = new File(jar.getFilePath().toString()
					.replace("\\", "/").replaceFirst("^file:/*(?=/|[A-Za-z]:)", ""));

			File rtMergedDirPath = new File(rtMergedDir.getFilePath()
					.toString().replace("\\", "/").replaceFirst("^file:/*(?=/|[A-Za-z]:)", ""));

			File moduleXml = new File(rtMergedDirPath.getCanonicalPath()
					.concat("/META-INF/module.xml"));

			// module.xml is rewritten before archiving so that the jar carries the new module name
			// and description.
			updateModuleXml(moduleXml);

			File[] rtMergedDirList = rtMergedDirPath.listFiles();
			// Each top-level item of the staging directory is added; the staging directory itself
			// gets no entry.
			JarOutputStream jarOutputStream = new JarOutputStream(new FileOutputStream(target));
			try {
				for (int p = 0; p < rtMergedDirList.length; p++) {
					addToJar(rtMergedDirList[p], jarOutputStream, mRoot);
				}
			} catch (Exception e) {
				throw e;
			} finally {
				jarOutputStream.close();
			}

			if(zipFile) {
				File source = new File(dataModel.getWidgetDirectoryPath());
				File targetZip = new File(source.getParent());
				// Copied into the parent of the widget directory path.
				FileUtil.copyFile(target, new File(targetZip.getPath() + "/" + target.getName()));
			}

			// The jar path reaches the data model only here, after the jar has been fully written.
			dataModel.setJarPath(target.getPath());

			try {
				// A failure to remove the staging directory is logged only, after the jar path has
				// already been recorded.
				fileSystem.delete(rtMergedDir.getFilePath());
			} catch (Exception e) {
				EasyBindingLogger.error(e.getMessage(), e);
			}
		}

	/**
	 * The entry name is the source path with "<root>/<module>-rt" removed and the leading slash
	 * dropped; with root "C:/w" and module "pumps", "C:/w/pumps-rt/image/a.png" becomes
	 * "image/a.png". This works only when the source path text matches that normalized prefix
	 * exactly.
	 */
	private void addToJar(File source, JarOutputStream jarOutputStream, FilePath mRoot) throws IOException {
		String slash = "/";
		String dir = mRoot.toString();
		String rtDir = moduleName.concat("-rt");
		String constructPath = dir.concat("\\" + rtDir).replace("\\", "/").replaceFirst("^file:/*(?=/|[A-Za-z]:)", "");
		String subString = source.getPath().replace("\\", slash);
		String rootPath = subString.replace(constructPath, "");
		String entryName = rootPath.substring(1);
		BufferedInputStream in = null;
		try {
			// If the file is a directory, recursively add its contents to the JAR
			if (source.isDirectory()) {
				// Directories get their own entry before their children, and mRoot is passed down
				// so that every level strips the same prefix.
				addDirectoryEntry(entryName, source, jarOutputStream);
				for (File file : source.listFiles()) {
					addToJar(file, jarOutputStream, mRoot);
				}
			} else {
				// Create a new JAR entry for the file
				JarEntry entry = new JarEntry(entryName);
				entry.setTime(source.lastModified());
				jarOutputStream.putNextEntry(entry);

				// Copy the file's contents into the JAR
				in = new BufferedInputStream(new FileInputStream(source));
				// Copies the file in 1024-byte chunks until read returns -1.
				byte[] buffer = new byte[1024];
				int count;
				while (true) {
					//in exception, streams are closed in finally block.
					if((count = in.read(buffer)) == -1)
					{
						break;
					}
					jarOutputStream.write(buffer, 0, count);
				}

				// Close the JAR entry
				jarOutputStream.closeEntry();
			}
		} finally {
			// Close the input stream if it was opened
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * JAR directory entries must end in "/"; an empty name, which is the staging root itself, gets
	 * no entry.
	 */
	private void addDirectoryEntry(String dirPath, File file, JarOutputStream jarOutputStream) throws IOException {
		if (dirPath.isEmpty()) {
			// Skip root directory
			return;
		}

		if (!dirPath.endsWith("/")) {
			dirPath += "/";
		}

		// Create a new JAR entry for the directory
		JarEntry dirEntry = new JarEntry(dirPath);
		dirEntry.setTime(file.lastModified());
		jarOutputStream.putNextEntry(dirEntry);
		jarOutputStream.closeEntry();
	}

	/**
	 * Picks the reader from the text after the last dot: exactly "svg" goes to the SVG parser, and
	 * any other suffix uses the first ImageIO reader for that suffix. Any IOException, including
	 * the one for a missing extension, is logged and replaced by a generic "Not a known image
	 * file" IOException; SVG failures escape as IllegalArgumentException.
	 */
	public static Dimension getImageDimension(File imgFile) throws IOException
	{
		try {
			int pos = imgFile.getName().lastIndexOf('.');
			if (pos == -1) {
				EasyBindingLogger.info("No extension for file: " + imgFile.getAbsolutePath());
				throw new IOException("No extension for file: " + imgFile.getAbsolutePath());

			}
			String suffix = imgFile.getName().substring(pos + 1);
			if ("svg".equals(suffix)) {
				return getSvgDimension(imgFile);
			}

			Iterator<ImageReader> iterator = ImageIO.getImageReadersBySuffix(suffix);

			while (iterator.hasNext()) {
				ImageReader reader = iterator.next();
				int minIndex = reader.getMinIndex();
				try (ImageInputStream in = new FileImageInputStream(imgFile)) {
					reader.setInput(in);
					int width = reader.getWidth(minIndex);
					int height = reader.getHeight(minIndex);
					reader.dispose();
					return new Dimension(width, height);
				}
			}
		} catch (IOException e) {
			EasyBindingLogger.infoWithException("Not a known image file: " + imgFile.getAbsolutePath(), e);
		}
		throw new IOException("Not a known image file: " + imgFile.getAbsolutePath());
	}

	/**
	 * Working directory "svg" under the Niagara user home, used as scratch space for SVG parsing.
	 */
	private static String svgDirectoryPath() {
		return (Sys.getNiagaraUserHome().toString().concat("\\svg")).replace("\\", "/");

	}

	private static File svgDirectory() {
		return new File(svgDirectoryPath());

	}

	/**
	 * Clears and recreates the scratch directory, copies the image to tempSvg.svg there, and
	 * resolves it through the "~svg" file ORD so that it loads as a BSvgFile.
	 */
	private static BSvgFile loadSvgFile(File imagePath) throws IOException {
		deleteSvgDirectory(svgDirectory());
		svgDirectory().mkdir();
		FileUtil.copy(imagePath, new File(Sys.getNiagaraUserHome() + "/svg/tempSvg.svg"));
		String svgPath = "local:|file:~svg/tempSvg.svg";
		BOrd ord = BOrd.make(svgPath);
		Object val = ord.resolve().get();
		return (BSvgFile) val;
	}

	/**
	 * Reads the current element's width and height; if reading throws, the exception is logged and
	 * the entries stay null for convertToPixels.
	 */
	private static int[] parseSvgSize(XParser parser) throws IOException{

		String[] svgSize = new String[2];

		try
		{
			svgSize[0] = parser.elem().get("width");
			svgSize[1] = parser.elem().get("height");

		}
		catch(Exception e)
		{
			EasyBindingLogger.infoWithException("Error getting svg tag ", e);
		}

		return convertToPixels(svgSize);
	}

	/**
	 * The unit is taken from the last two characters of the width alone, and the height is
	 * stripped of the same unit. For example, "24px" gives "px"; a unitless "100" gives "00",
	 * which is numeric, so the scale is 1; "50%" gives "0%", which sets the shared failure flag
	 * and throws.
	 */
	private static int[] convertToPixels(String[] svgSize) {
		String unit =svgSize[0].substring(svgSize[0].length()-2);
		int[] sizeArray = new int[2];

		// This local flag shadows the static one, which is set below through the class name so
		// that execute sees it.
		boolean processShouldFail = false;
		try {
			switch (unit) {
				case "px":
					sizeArray = scaleSize(svgSize, EbConstants.PIXEL_PX, "px");
					break;
				case "in":
					sizeArray = scaleSize(svgSize, EbConstants.PIXEL_IN, "in");
					break;
				case "cm":
					sizeArray = scaleSize(svgSize, EbConstants.PIXEL_CM, "cm");
					break;
				case "mm":
					sizeArray = scaleSize(svgSize, EbConstants.PIXEL_MM, "mm");
					break;
				case "pt":
					sizeArray = scaleSize(svgSize, EbConstants.PIXEL_PT, "pt");
					break;
				case "pc":
					sizeArray = scaleSize(svgSize, EbConstants.PIXEL_PC, "pc");
					break;
				default:
					if (isNumeric(unit)) {
						sizeArray = scaleSize(svgSize, 1, "");
					} else {
						processShouldFail = true;
						break;
					}
			}
			if (processShouldFail) {
				EasyPaletteJarGenerator.processShouldFail = true;
				throw new IllegalArgumentException(String.format("Unsupported svg width %s and height %s unit format",svgSize[0], svgSize[1]));
			}
		}
		catch (IllegalArgumentException e){
			throw e;
		}

		return sizeArray;
	}

	/**
	 * Accepts anything Double.parseDouble accepts; null and unparsable text give false.
	 */
	public static boolean isNumeric(String strNum) {
		try {
			if (strNum == null) {
				return false;
			}
			Double.parseDouble(strNum);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}



	/**
	 * Parses tokens until the first svg element, whichever case its name uses, and returns its
	 * size; a document without one yields 0x0. Any failure is wrapped in IllegalArgumentException,
	 * and the scratch directory is deleted in every case.
	 */
	private static Dimension getSvgDimension(File imagePath) throws IOException
	{

		int [] size = new int[2];
		boolean svgTagFound=false;
		BSvgFile svgFile = loadSvgFile(imagePath);
		XParser parser = null;
		try
		{
			parser = XParser.make(svgFile.getFileSpace().makeFile(svgFile.getFilePath()).getInputStream());
			// -1 marks the end of the document
			while(parser.next() != -1 && !svgTagFound)
			{
				try {
					if ("svg".equalsIgnoreCase(parser.elem().name())){
						size =parseSvgSize(parser);
						svgTagFound = true;
					}
				}catch(Exception e){
					throw e;
				}
			}
		}
		catch(Exception e){
			throw new IllegalArgumentException(e);
		}
		finally {
			if (parser != null) {
				parser.close();
			}
			deleteSvgDirectory(svgDirectory());
		}
		return new Dimension(size[0], size[1]);

	}

	/**
	 * Removes the unit text, parses both values, multiplies each by the scale and truncates toward
	 * zero; with scale 1, "100" and "50.7" give 100 and 50.
	 */
	private static int[] scaleSize(String[] svgSize, double scale, String sub) {

		int[] sizeArray = new int[2];
		String w = svgSize[0].replace(sub, "");
		String h = svgSize[1].replace(sub, "");

		sizeArray[0] = (int) (Double.parseDouble(w) * scale);
		sizeArray[1] = (int) (Double.parseDouble(h) * scale);

		return sizeArray;

	}

	/**
	 * Deletes children depth-first and then the entry itself; delete errors are only logged, so
	 * the result is true in every case.
	 */
	public static boolean deleteSvgDirectory(File dir) {
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				boolean success = deleteSvgDirectory(files[i]);
				if (!success) {
					return false;
				}
			}
		}
		try {
			Files.deleteIfExists(Paths.get(dir.getPath()));
		} catch (IOException e) {
			EasyBindingLogger.infoWithException("Cannot delete svg directory", e);
		}

		return true;
	}

}
