/*
 * Runs a multi-step workbench wizard that turns a chosen Px file into a template stored under
 * ~EasyTemplates/SimpleObjects or ~EasyTemplates/ComplexObjects. initLibsAndDirs scans those
 * folders for "_lib" directories and their nested "_dir" folders and builds one map of library
 * name to folder paths for each mode. setupWizard takes the widgets from a new EtWizardModel and
 * attaches text models and controllers to them, so typing or clicking in steps 2 to 5 re-filters
 * lists, shows warnings and turns Next on or off. Choosing a Px file sets etsoMode from the
 * bindings in its text, and that flag decides which map every later lookup uses.
 * createEasyTemplateObject checks that the name is unique, hands creation to the creator and shows
 * the installed path; initDialog must run before any accessor, because they all go through widgets
 * that setupWizard stores.
 */
package com.honeywell.easytemplating.simpleobject;

import com.honeywell.easytemplating.logger.EasyTemplatingBindingException;
import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.honeywell.easytemplating.util.EasyTemplateUtil;
import com.honeywell.easytemplating.util.EasyTemplatingSimpleObjectUtils;
import com.honeywell.easytemplating.widgets.ISupportInputWidget;
import com.honeywell.easytemplating.wizard.EtWizardConstants;
import com.honeywell.easytemplating.wizard.EtWizardModel;
import com.honeywell.easytemplating.wizard.EtWizardUtil;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardDestinationTree;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardLibraryList;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardSearchTextField;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardTextField;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardUniqueNameDialog;
import com.tridium.kitpx.BPopupProfile;
import com.tridium.workbench.shell.BNiagaraWbDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;

import javax.baja.file.BDirectory;
import javax.baja.file.BIFile;
import javax.baja.file.BLocalFileStore;
import javax.baja.file.types.text.BPxFile;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BInsets;
import javax.baja.gx.BPoint;
import javax.baja.gx.BSize;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.space.BSpace;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.file.ExtFileFilter;
import javax.baja.ui.list.ListController;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.text.TextModel;
import javax.baja.ui.tree.TreeController;
import javax.baja.ui.tree.TreeNode;
import javax.baja.ui.wizard.BWizard;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;

/**
 * Widget type that holds all wizard state for one shared instance; it also implements
 * ISupportInputWidget and passes itself to EtWizardModel and to the rename dialog.
 */
@NiagaraType 
public class BPxBrowser extends BWidget implements ISupportInputWidget
{
	@Override
	public Type getType() { return TYPE; }
	//////////////////////////////////////////////////////////////////////////
	//Constructors
	// ////////////////////////////////////////////////////////////////////////

	private BPxBrowser(BEasyTemplatingSimpleObjectCreator creatorParam)
	{
		// The constructor is private, so getInstance is the only way to get an instance, and it
		// caches the first one it builds.
		fields = new WizardFieldHolder();
		creator = creatorParam;
		errorInCreation = false;
	}
	
	//////////////////////////////////////////////////////////////////////////
	// Variables
	// ////////////////////////////////////////////////////////////////////////

	public static final Type TYPE = Sys.loadType(BPxBrowser.class);
	/**
	 * Gives every user-visible text here by key, from warnings and titles to error messages.
	 */
	private static final Lexicon lexicon = Lexicon.make(BPxBrowser.class);
	/**
	 * Static singleton, set on the first getInstance call and never reset in this class.
	 */
	private static BPxBrowser instance = null;
	private BWbShell wbShell;
	private BEasyTemplatingSimpleObjectCreator creator;
	private boolean errorInCreation;
	/**
	 * Set by createEasyTemplateObject: true when the chosen name was taken and the rename dialog
	 * was shown instead of creating.
	 */
	private boolean requireRenameInCreation;
	/**
	 * True selects the simple-object libraries (etsoLibs) and false the complex-object ones
	 * (etcoLibs); handlePxSelection and setIsEtso change it.
	 */
	private boolean etsoMode = true;
	/**
	 * Library name (directory name without "_lib") mapped to its folder paths; the first entry is
	 * always "[Root]" and nested paths use File.separator.
	 */
	private java.util.TreeMap<String, String[]> etsoLibs;
	private java.util.TreeMap<String, String[]> etcoLibs;
	/**
	 * Keys of the matching map, in the TreeMap's sorted order; these are what the library list
	 * shows and filters.
	 */
	private List<String> etsoLibraryList;
	private List<String> etcoLibraryList;
	// Wizard
	private EtWizardModel wizardModel = null;
	/**
	 * Created once in the constructor and reused; its widget references are cleared and set again
	 * on each setupWizard.
	 */
	private WizardFieldHolder fields = null;
	private BButton selectPxFileButton;
	private BButton helpDocButton;
	private BEtWizardDestinationTree destinationTree;
	private BLabel createdTemplatePathLabel;
	
	//////////////////////////////////////////////////////////////////////////
	// Accessors
	// ////////////////////////////////////////////////////////////////////////

	public static BPxBrowser getInstance(BEasyTemplatingSimpleObjectCreator creator) {
		// The first call builds the instance with the given creator; every later call returns that
		// same instance and ignores its argument.
		try
		{
			if (instance == null)
			{
				instance = new BPxBrowser(creator);
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
		return instance;
	}

	public void setWbShell(BWbShell wbShell) {
		this.wbShell = wbShell;
	}

	public boolean isErrorInCreation() {
		return errorInCreation;
	}

	public void setErrorInCreation(boolean errorInCreation) {
		this.errorInCreation = errorInCreation;
	}

	public boolean isRequireRenameInCreation() {
		return requireRenameInCreation;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Life Cycle
	// ////////////////////////////////////////////////////////////////////////

	public void createDialog(BWbShell wbShell) {
		// The widgets must be wired up and the library maps loaded before the wizard opens, since
		// its text models and controllers use both.
		initDialog(wbShell);
		BWizard.open(wbShell, wizardModel);
	}

	public void initDialog(BWbShell wbShell)
	{
		// Library maps are rebuilt on each init, so folders added since the last run show up.
		initLibsAndDirs();
		setupWizard(wbShell);
	}

	public boolean isDialogOpen()
	{
		try
		{
			// True only when a model exists, it has a wizard and that wizard is on screen.
			if (wizardModel != null && wizardModel.getWizard() != null && wizardModel.getWizard().isShowing())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
	}

	public void stopped()
	{
		try
		{
			// Does nothing when the wizard was never set up.
			if (wizardModel != null && wizardModel.getWizard() != null)
			{
				wizardModel.getWizard().close();
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
	}
	
	public void initLibsAndDirs()
	{
		// Runs before the base folders are listed; if either folder still can't be resolved,
		// listLibraries logs the error and returns an empty map rather than failing.
		EasyTemplatingSimpleObjectUtils.createFolders();
		etsoLibs = listLibraries(BOrd.make("local:|file:~EasyTemplates/SimpleObjects"));
		etcoLibs = listLibraries(BOrd.make("local:|file:~EasyTemplates/ComplexObjects"));
		
		EasyTemplatingLogger.info("etsoLibsAndDirs is: " + etsoLibs);
		EasyTemplatingLogger.info("etcoLibsAndDirs is: " + etcoLibs);
		
		// Arrays.asList gives fixed-size lists; they are only read and filtered, never changed.
		etsoLibraryList = Arrays.asList(etsoLibs.keySet().toArray(new String[0]));
		etcoLibraryList = Arrays.asList(etcoLibs.keySet().toArray(new String[0]));
		
		EasyTemplatingLogger.info("etsoLibraryList is: " + etsoLibraryList);
		EasyTemplatingLogger.info("etcolibraryList is: " + etcoLibraryList);
	}
	
	/**
	 * Only direct child directories whose names end in "_lib" count, and the name loses "_lib"
	 * (for example "Pumps_lib" becomes "Pumps"). An exception while scanning ends the loop:
	 * libraries already added stay, the rest are skipped and the error is logged.
	 */
	private java.util.TreeMap<String, String[]> listLibraries(BOrd targetDir) {
		TreeMap<String, String[]> mappings = new TreeMap<String, String[]>();

		BDirectory dir;
		try {
			dir = (BDirectory) targetDir.get();

			for (BIFile childFile : dir.listFiles())
			{
				try
				{
					if (childFile.getType().equals(BDirectory.TYPE) && childFile.getFileName().endsWith("_lib"))
					{
						String libraryName = childFile.getFileName().replace("_lib", "");
						List<String> folderPaths = new ArrayList<String>();
						collectLibraryFolders((BDirectory) childFile, folderPaths);
						mappings.put(libraryName, folderPaths.toArray(new String[0]));
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}
			}
		}
		catch (Exception e) {
			EasyTemplatingLogger.error("Error finding libraries", e);
		}

		return mappings;
	}

	/**
	 * Puts "[Root]" first, then each direct "_dir" child by its bare name, each followed at once
	 * by its nested folders, so a parent always comes before its children.
	 */
	private void collectLibraryFolders(BDirectory directory, List<String> paths)
	{
		paths.add("[Root]");
		for (BIFile childFile : directory.listFiles())
		{
			try
			{
				if (childFile.getType().equals(BDirectory.TYPE))
				{
					if (childFile.getFileName().endsWith("_dir"))
					{
						paths.add(childFile.getFileName().replaceAll("_dir", ""));
						collectSubFolders(paths, (BDirectory) childFile);
					}
				}
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
		}
	}
	
	/**
	 * Nested paths are built from the absolute ord: the text from one character past the last
	 * "_lib" is kept, "_dir" is removed and "/" becomes File.separator. For example
	 * ".../Pumps_lib/Main_dir/Sub_dir" gives "Main\Sub" where the separator is a backslash;
	 * quoteReplacement is needed because a backslash is special in a replacement string.
	 */
	private void collectSubFolders(List<String> paths, BDirectory parentDirectory)
	{
		for (BIFile directory : parentDirectory.listFiles())
		{
			try
			{
				if (directory.getType() == BDirectory.TYPE)
				{
					if (directory.getFileName().endsWith("_dir"))
					{
						BDirectory directoryToAdd = (BDirectory) directory;
						String targetPath = directoryToAdd.getAbsoluteOrd().toString();
						int replaceIndex = targetPath.lastIndexOf("_lib")+4;
						paths.add(targetPath.substring(replaceIndex+1).replaceAll("_dir", "").replaceAll("/", Matcher.quoteReplacement(File.separator)));
						collectSubFolders(paths, (BDirectory) directory);
					}
				}
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
		}
		// Logged at the end of each recursion level, so a deep tree logs the growing list several
		// times.
		EasyTemplatingLogger.info("dirList is: " + paths);
	}
	
	private void setupWizard(BWbShell wbShell) {
		// Old widget references are dropped before the new model supplies fresh widgets.
		clearWizardFields();
		wizardModel = new EtWizardModel(wbShell, this);

		fields.setTfPxFilePath(wizardModel.getPxFilePathTextField());
		fields.getTfPxFilePath().setModel(new PxFilePathTextModel());
		
		selectPxFileButton = wizardModel.getSelectPxFileButton();
		// Both commands target the content of the application's first shell, which is also used as
		// the parent of the file chooser.
		selectPxFileButton.setCommand(new SelectPxFileCommand(getApplication().getShells()[0].getContent()), false, false);
		
		helpDocButton = wizardModel.getHelpDocHyperlink();
		helpDocButton.setCommand(new HelpDocCommand(getApplication().getShells()[0].getContent()), false, false);
		
		fields.setTfTemplateName(wizardModel.getTemplateNameTextField());
		fields.getTfTemplateName().setModel(new TemplateNameTextModel());
		
		fields.setTfNewLibName(wizardModel.getNewLibNameTextField());
		fields.getTfNewLibName().setModel(new NewLibNameTextModel());
		
		fields.setTfLibrarySearch(wizardModel.getLibrarySearchTextField());
		fields.getTfLibrarySearch().setModel(new LibrarySearchTextModel());
		
		fields.setLibraryFolderList(wizardModel.getLibraryList());
		fields.getLibraryFolderList().setController(new LibraryListController());
		
		fields.setTfNewDestPath(wizardModel.getNewDestPathTextField());
		fields.getTfNewDestPath().setModel(new NewDestPathTextModel());
		
		fields.setTfDestSearch(wizardModel.getDestinationSearchTextField());
		fields.getTfDestSearch().setModel(new DestSearchTextModel());
		
		destinationTree = wizardModel.getDestinationTree();
		destinationTree.setController(new DestinationTreeController());
		
		createdTemplatePathLabel = wizardModel.getCreatedTemplatePathLabel();
	}

	/**
	 * Nulls every widget reference the holder and this class keep; helpDocButton is replaced in
	 * setupWizard without being cleared here.
	 */
	private void clearWizardFields() {
		fields.setTfPxFilePath(null);
		selectPxFileButton = null;
		
		fields.setTfTemplateName(null);
		fields.setTfNewLibName(null);
		fields.setTfLibrarySearch(null);
		fields.setLibraryFolderList(null);
		fields.setTfNewDestPath(null);
		fields.setTfDestSearch(null);
		destinationTree = null;
		createdTemplatePathLabel = null;
	}
	
	private void selectPxFile()
	{
		// A save-style chooser with file creation and overwrite confirmation turned off, so it
		// only picks a path; the filter limits the view to .px files.
		BFileChooser chooser = BFileChooser.makeSave(getApplication().getShells()[0].getContent());
		chooser.setBoundsCenteredOnScreen();
		chooser.setCreateFileOnSave(false);
		chooser.setConfirmOverwrite(false);
		chooser.addFilter(new ExtFileFilter("Px files", "px"));
		chooser.setTitle(lexicon.getText("EasyTemplating.FileChooser.Title"));

		// Changes the chooser in place; the returned reference is not needed here.
		configurePxChooser(chooser);

		BOrd selectedFile = chooser.show();
		try
		{
			// A null ord means the user cancelled the chooser.
			if (selectedFile == null) {
				return;
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}

		try
		{
			// The boolean only ends the method early; errors from reading or checking the file are
			// logged, not passed to the caller.
			if (!handlePxSelection(selectedFile)) {
				return;
			}
		}
		catch (Exception e)
		{
			EasyTemplatingLogger.error("Error when selecting a Px file", e);
		} 
	}

	/**
	 * A Px file already set up as a complex object is rejected with a warning. A file without
	 * EasyTemplatingBinding switches to simple mode and is rejected if it has more than one
	 * non-history or more than one history popup binding; a file with such a binding switches to
	 * complex mode. Once accepted, the path and base name are filled in; it returns true when a
	 * warning stopped it and false otherwise, including for non-Px files.
	 */
	private boolean handlePxSelection(BOrd selectedFile) throws EasyTemplatingBindingException, IOException {
		BObject selectedObj = selectedFile.get();
		try
		{
			if (selectedObj.getType() == BPxFile.TYPE)
			{
				try
				{
					if (EasyTemplateUtil.isComplexObjectConfigured((BPxFile) selectedObj))
					{
						BDialog.warning(wbShell, lexicon.getText("EasyTemplating.Selection.Error"),
								lexicon.getText("EasyTemplating.ComplexObjects.Found"));
						return true;
					}
				}
				catch (EasyTemplatingBindingException e)
				{
					throw e;
				}
				try
				{
					if (lacksEasyTemplatingBinding((BPxFile) selectedObj))
					{
						// Mode is set and the library list refreshed before the popup checks, so
						// they stay changed even if those checks reject the file.
						etsoMode = true;
						fields.getTfLibrarySearch().setText("");
						refreshLibraryList();
						
						if (hasMultiplePopupBindings((BPxFile) selectedObj))
						{
							BDialog.warning(wbShell, lexicon.getText("EasyTemplating.Selection.Error"),
									lexicon.getText("EasyTemplating.Only.OnePopupBinding.Allowed"));
							return true;
						}
						if (hasMultipleHistoryPopupBindings((BPxFile)selectedObj))
						{
							BDialog.warning(wbShell, lexicon.getText("EasyTemplating.Selection.Error"),
									lexicon.getText("EasyTemplating.Only.OneHistoryPopupBinding.Allowed"));
							return true;
						}
					}
					else
					{
						try
						{
							if (!EasyTemplateUtil.isComplexObjectConfigured((BPxFile) selectedObj))
							{
								etsoMode = false;
								fields.getTfLibrarySearch().setText("");
								refreshLibraryList();
							}
						}
						catch (EasyTemplatingBindingException e)
						{
							throw e;
						}
					}
				}
				catch (EasyTemplatingBindingException e) {
					throw e;
				}

				// The path field holds the encoded ord; it is then read back and resolved to find
				// the file name.
				setSelectedPxTemplateFile(selectedFile.encodeToString());

				BOrd pxOrd = BOrd.make(getSelectedPxTemplateFile());
				BIFile fileObject = (BIFile) pxOrd.resolve().get();

				String fileObjectName = fileObject.getFileName();
				// Removes the extension and its dot: "My Pump.px" has length 10 and extension
				// length 2, so 10-2-1 = 7 keeps "My Pump", which becomes "My_Pump".
				int length = fileObjectName.length()-fileObject.getExtension().length()-1;
				String baseName = fileObjectName.substring(0, length).replace(" ", "_");

				fields.getTfTemplateName().setText(baseName);
				// The creator gets the same base name as the field, so both stay in step until a
				// rename.
				creator.setBaseName(baseName);
			}
			else {
				BDialog.warning(wbShell, lexicon.getText("EasyTemplating.Selection.Error"),
						lexicon.getText("EasyTemplating.Select.OnlyPx"));
				return false;
			}
		}
		catch (EasyTemplatingBindingException e)
		{
			throw e;
		}
		return false;
	}
	
	public void setIsEtso(boolean isEtso)
	{
		etsoMode = isEtso;
	}
	
	private BFileChooser configurePxChooser(BFileChooser chooser)
	{
		try
		{
			// Opens the chooser in the station's file space root and limits it to that one space;
			// if resolving fails, the error is logged and the chooser is returned with only the
			// settings made by the caller.
			BOrd ord = BOrd.make("local:|foxs:|file:^");
			BDirectory directory = (BDirectory) ord.get();
			chooser.setCurrentDirectory(ord);

			BSpace space = BOrd.toSpace(directory);
			try
			{
				if (space != null)
					chooser.setSpaces(new BSpace[] {space});
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		catch (Exception e)
		{
			EasyTemplatingLogger.error("Error when selecting a Px file", e);
		}

		return chooser;
	}

	/**
	 * Reads the whole file as UTF-8 and returns true only when the text "EasyTemplatingBinding"
	 * appears nowhere; the loop stops at the first hit, so count is only ever 0 or 1. This is a
	 * plain substring test, so longer names that contain it also count.
	 */
	private boolean lacksEasyTemplatingBinding(BPxFile file) throws IOException
	{
		byte[] byteArray = file.read();
		String pxFileContent = new String(byteArray, StandardCharsets.UTF_8);
		String bindingType = "EasyTemplatingBinding";
		int index = 0;
		int count = 0;

		while (index != -1)
		{
			index = pxFileContent.indexOf(bindingType, index);
			if (index != -1) // -1 means no match was found
			{
				count++;
				break;
			}
		}
		return (count == 0);
	}
	
	/**
	 * For each "PopupBinding" match, the nine characters starting six past the end of the match
	 * are compared with "history:/"; matches without it are counted. For example, a match at index
	 * 100 has start = 100+12+6 = 118 and compares characters 118 to 126. The search moves on past
	 * each match, so no text is counted twice.
	 */
	private boolean hasMultiplePopupBindings(BPxFile file) throws IOException
	{
		byte[] byteArray = file.read();
		String pxFileContent = new String(byteArray, StandardCharsets.UTF_8);
		String bindingType = "PopupBinding";
		int index = 0;
		int count = 0;
		int start = 0;

		while (index != -1)
		{
			index = pxFileContent.indexOf(bindingType, index);
			if (index != -1) // -1 means no match was found
			{
				start = index+bindingType.length()+6;
				if (!pxFileContent.substring(start, start+"history:/".length()).equals("history:/"))
				{
					count++;
				}
				index = index+bindingType.length();
			}
		}
		return (count > 1);
	}
	
	
	/**
	 * Same scan as hasMultiplePopupBindings, but it counts only the matches that are followed by
	 * "history:/"; two or more give true.
	 */
	private boolean hasMultipleHistoryPopupBindings(BPxFile file) throws IOException
	{
		byte[] byteArray = file.read();
		String pxFileContent = new String(byteArray, StandardCharsets.UTF_8);
		String bindingType = "PopupBinding";
		int index = 0;
		int count = 0;
		int start = 0;
		
		while (index != -1)
		{
			index = pxFileContent.indexOf(bindingType, index);
			if (index != -1) // -1 means no match was found
			{
				start = index+bindingType.length()+6;
				if (pxFileContent.substring(start, start+"history:/".length()).equals("history:/"))
				{
					count++;
				}
				index = index+bindingType.length();
			}
		}
		return (count > 1);
	}

	/**
	 * The path text field is the one place where the selected file is stored; it needs setupWizard
	 * to have run.
	 */
	public String getSelectedPxTemplateFile() {
		return fields.getTfPxFilePath().getText();
	}

	public void setSelectedPxTemplateFile(String selectedPxTemplateFile) {
		this.fields.getTfPxFilePath().setText(selectedPxTemplateFile);
	}

	/**
	 * Only step 3 has a template-name pane, so on any other step the method returns without
	 * changing anything. An error gives a red border and a red warning label; clearing it brings
	 * back the dark grey border and an empty label.
	 */
	private void setTemplateNameError(boolean hasError)
	{
		String warningText = "";
		BBorderPane pane = null;
		BLabel label = null;

		if (wizardModel.getCurrentStep() == 3)// Define template name
		{
			pane = wizardModel.getStep3Widget().getBpTemplateName();
			label = wizardModel.getStep3Widget().getLblWarning();
			warningText = lexicon.getText("ETSO.Template.name.special.character.error");
		}

		try
		{
			if (pane == null) {
				return;
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
		
		try
		{
			if (hasError)
			{
				pane.setPadding(BInsets.make(-1));
				pane.setBorder(BBorder.make(2, 1, BColor.red.toBrush()));
				label.setText(warningText);
				label.setForeground(BBrush.makeSolid(BColor.red));
			}
			else
			{
				pane.setPadding(BInsets.make(0));
				pane.setBorder(BBorder.make(1, 1, EtWizardConstants.COLOR_DARK_GREY));
				label.setText("");
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
	}
	
	/**
	 * Switching to "create new library" empties the name field and clears the warning on the
	 * current step's name pane.
	 */
	public void onCreateNewLibraryFolderSelected()
	{
		try
		{
			if (fields.getTfNewLibName() != null)
			{
				fields.getTfNewLibName().setText("");
				setFolderWarning(false, false, false);
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
	}
	
	/**
	 * Switching to "select existing library" empties the search field, which in turn fires
	 * LibrarySearchTextModel when on step 4.
	 */
	public void onSelectExistingLibraryFolderSelected()
	{
		try
		{
			if (fields.getTfLibrarySearch() != null)
			{
				fields.getTfLibrarySearch().setText("");
				setFolderWarning(false, false, false);
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
	}

	/**
	 * Step 4 uses the library panes and step 5 the destination panes; isSearchField picks the
	 * search pane or the new-name pane, and any other step does nothing. isContained alone decides
	 * whether the warning style is shown; hasInvalidCharacters only picks which text it shows.
	 */
	private void setFolderWarning(boolean isContained, boolean hasInvalidCharacters, boolean isSearchField)
	{
		String warningText = "";
		BBorderPane pane = null;
		BLabel label = null;
		
		if (wizardModel.getCurrentStep() == 4) // Define new library or folder
		{
			pane = getStep4Pane(isSearchField);
			label = getStep4Label(isSearchField);
			warningText = hasInvalidCharacters ? lexicon.getText("ETSO.Template.name.special.character.error")
					: lexicon.getText("EasyTemplate.Warning.Wizard.ExistingLibrary.WarningText");
		}
		else if (wizardModel.getCurrentStep() == 5)// Define destination
		{
			pane = getStep5Pane(isSearchField);
			label = getStep5Label(isSearchField);
			warningText = hasInvalidCharacters ? lexicon.getText("ETSO.Template.name.special.character.error")
					: lexicon.getText("EasyTemplate.Warning.Wizard.ExistingDestDirectory.WarningText");
		}
		
		try
		{
			if (pane == null) {
				return;
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}

		try
		{
			if (isContained)
			{
				pane.setPadding(BInsets.make(-1));
				pane.setBorder(BBorder.make(2, 1, BColor.red.toBrush()));
				label.setText(warningText);
				label.setForeground(BBrush.makeSolid(BColor.red));
			}
			else
			{
				pane.setPadding(BInsets.make(0));
				pane.setBorder(BBorder.make(1, 1, EtWizardConstants.COLOR_DARK_GREY));
				label.setText("");
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
	}
	
	/**
	 * Only the step 5 branch uses invalidInputMessage, and only when it is not empty; at step 4
	 * the lexicon text is used. Its one caller, NewDestPathTextModel, runs only at step 5.
	 */
	private void setFolderWarningWithMessage(boolean isContained, boolean hasInvalidCharacters, boolean isSearchField, String invalidInputMessage)
	{
		String warningText = "";
		BBorderPane pane = null;
		BLabel label = null;
		
		if (wizardModel.getCurrentStep() == 4) // Define new library or folder
		{
			pane = getStep4Pane(isSearchField);
			label = getStep4Label(isSearchField);
			warningText = warningText.isEmpty() ? hasInvalidCharacters ? lexicon.getText("ETSO.Template.name.special.character.error")
					: lexicon.getText("EasyTemplate.Warning.Wizard.ExistingLibrary.WarningText") : invalidInputMessage;
		}
		else if (wizardModel.getCurrentStep() == 5)// Define destination
		{
			pane = getStep5Pane(isSearchField);
			label = getStep5Label(isSearchField);
			warningText = invalidInputMessage.isEmpty() ? hasInvalidCharacters ? lexicon.getText("ETSO.Template.name.special.character.error")
					: lexicon.getText("EasyTemplate.Warning.Wizard.ExistingDestDirectory.WarningText") : invalidInputMessage;
		}
		
		try
		{
			if (pane == null) {
				return;
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}

		try
		{
			if (isContained)
			{
				pane.setPadding(BInsets.make(-1));
				pane.setBorder(BBorder.make(2, 1, BColor.red.toBrush()));
				label.setText(warningText);
				label.setForeground(BBrush.makeSolid(BColor.red));
			}
			else
			{
				pane.setPadding(BInsets.make(0));
				pane.setBorder(BBorder.make(1, 1, EtWizardConstants.COLOR_DARK_GREY));
				label.setText("");
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
	}
	
	/**
	 * Warning label next to the library search field or next to the new-library name field.
	 */
	private BLabel getStep4Label(boolean isSearchField)
	{
		try
		{
			if (isSearchField)
			{
				return wizardModel.getStep4Widget().getSearchLblWarning();
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}

		return wizardModel.getStep4Widget().getLblWarning();
	}
	
	/**
	 * Warning label next to the destination search field or next to the new-destination field.
	 */
	private BLabel getStep5Label(boolean isSearchField)
	{
		try
		{
			if (isSearchField)
			{
				return wizardModel.getStep5Widget().getSearchLblWarning();
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}

		return wizardModel.getStep5Widget().getLblWarning();
	}
	
	/**
	 * Border pane around the destination search field or around the new-destination field.
	 */
	private BBorderPane getStep5Pane(boolean isSearchField)
	{
		try
		{
			if (isSearchField)
			{
				return wizardModel.getStep5Widget().getDestinationSearchPane();
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}

		return wizardModel.getStep5Widget().getBpNewDestName();
	}

	/**
	 * Border pane around the library search field or around the new-library name field.
	 */
	private BBorderPane getStep4Pane(boolean isSearchField)
	{
		try
		{
			if (isSearchField)
			{
				return wizardModel.getStep4Widget().getLibrarySearchPane();
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}

		return wizardModel.getStep4Widget().getBpNewLibName();
	}
	
	/**
	 * When nothing matches the search text, the typed text itself becomes the selected library, so
	 * a name not yet in the list can still be chosen; for example "Valves" with no match selects
	 * "Valves".
	 */
	private void refreshLibraryList()
	{
		// Get template list/libraries based on selected radio button
		List<String> targetLibraryList = etsoMode == true ? etsoLibraryList : etcoLibraryList;
		List<String> filterLibraryList = filterByText(targetLibraryList, fields.getTfLibrarySearch().getText());

		try
		{
			fields.getLibraryFolderList().refreshData(filterLibraryList, etsoMode);
			// Prefill field for selected library name
			if (filterLibraryList.isEmpty())
			{
				fields.getLibraryFolderList().setSelectedLibrary(fields.getTfLibrarySearch().getText());
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
	}
	
	/**
	 * Keeps elements that contain the search text, ignoring case (English locale), in their
	 * original order; an empty search keeps everything and a null list gives an empty one. Slashes
	 * become backslashes so "Main/Sub" matches a stored "Main\Sub".
	 */
	private List<String> filterByText(List<String> targetList, String searchText)
	{
		List<String> finalList = new ArrayList<String>();
		try
		{
			if (targetList == null) {
				return finalList;
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
		String searchTxt = searchText.replace("/", "\\");

		for (String element : targetList)
		{
			try
			{
				if ((searchTxt.length() == 0 || element.toLowerCase(Locale.ENGLISH)
					.contains(searchTxt.toLowerCase(Locale.ENGLISH))))
				{
					finalList.add(element);
				}
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
		}

		return finalList;
	}
	
	/**
	 * Switching to "create new destination" empties the path field and clears the warning on the
	 * current step's new-name pane.
	 */
	public void onCreateNewDestFolderSelected()
	{
		try
		{
			if (fields.getTfNewDestPath() != null)
			{
				fields.getTfNewDestPath().setText("");
				setFolderWarning(false, false, false);
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
	}
	
	/**
	 * Switching to "select existing destination" empties the search field, which fires
	 * DestSearchTextModel when on step 5.
	 */
	public void onSelectExistingDestFolderSelected()
	{
		try
		{
			if (fields.getTfDestSearch() != null)
			{
				fields.getTfDestSearch().setText("");
				setFolderWarning(false, false, false);
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
	}

	/**
	 * An empty library selection gives an empty tree. A library that is not in the current mode's
	 * map (a new one) has no paths. When the filtered list is empty, the typed search text becomes
	 * the destination, or "[Root]" if nothing was typed; for example new library "Valves" with an
	 * empty search selects "[Root]".
	 */
	private void refreshDestinationTree()
	{
		String selectedLibrary = fields.getLibraryFolderList().getSelectedLibrary();
		try
		{
			if (selectedLibrary.isEmpty())
			{
				destinationTree.refreshData(new ArrayList<String>());
				return;
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}

		TreeMap<String, String[]> targetMap = etsoMode == true ? etsoLibs : etcoLibs;
		String[] pathArray = targetMap.get(selectedLibrary);
		if (pathArray == null)
		{
			pathArray = new String[0];
		}

		List<String> targetList = filterByText(Arrays.asList(pathArray), fields.getTfDestSearch().getText());
		try
		{
			destinationTree.refreshData(targetList);
			if (targetList.isEmpty())
			{
				destinationTree.setSelectedDestination(fields.getTfDestSearch().getText().isEmpty() ? "[Root]" : fields.getTfDestSearch().getText());
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
	}

	/**
	 * A null path shows an error and stops. A name that is already taken shows the rename dialog
	 * with a suggested name instead of creating. Otherwise the creator builds the object, and
	 * unless errorInCreation is set afterwards, the label shows the installed file path.
	 */
	public void createEasyTemplateObject(int soFormatModeParam)
	{
		try
		{
			if (getSelectedPxTemplateFile() == null) {
				BDialog.error(wbShell, lexicon.getText("EasyTemplate.Template.PxFile.Error"));
				return;
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
		// Reset at the start of each attempt, so isRequireRenameInCreation always describes the
		// latest call.
		requireRenameInCreation = false;

		String fileName = getTemplateFilename();
		String libraryName = getLibraryName();
		String destFolder = getDestFolderName();

		if (!EasyTemplatingSimpleObjectUtils.isSoNameUnique(destFolder, fileName, libraryName, etsoMode))
		{
			requireRenameInCreation = true;
			String suggestedSoName = EasyTemplatingSimpleObjectUtils.suggestSoName(destFolder, fileName, libraryName, etsoMode);
			showUniqueNameDialog(suggestedSoName);
		}
		else
		{
			requireRenameInCreation = false;
			// This instance is passed in, so the creator can read the name, library and
			// destination getters and call setErrorInCreation.
			creator.handleObjectCreation(wbShell, this, etsoMode, soFormatModeParam);

			if (!isErrorInCreation())
			{
				String filePath = makeInstalledTemplatePath(fileName, libraryName, destFolder);
				createdTemplatePathLabel.setText(filePath);
			}
		}
	}
	
	/**
	 * The dialog gets this instance as its input widget and starts with the suggested name filled
	 * in.
	 */
	private void showUniqueNameDialog(String suggestedSoName)
	{
		BEtWizardUniqueNameDialog renameDialog = new BEtWizardUniqueNameDialog(wbShell,
				this, suggestedSoName, "");
		renameDialog.open();
	}
	
	/**
	 * Checks uniqueness again with the new name; if it is still taken, a new suggestion is made
	 * from the name that is still in the template field and the dialog opens again. Otherwise the
	 * new name goes to both the field and the creator; creation itself is not started here.
	 */
	@Override
	public void updateTemplateFileField(String newTemplateName)
	{
		String fileName = getTemplateFilename();
		String libraryName = getLibraryName();
		String destFolder = getDestFolderName();

		if (!EasyTemplatingSimpleObjectUtils.isSoNameUnique(destFolder, newTemplateName, libraryName, etsoMode))
		{
			String suggestedSoName = EasyTemplatingSimpleObjectUtils.suggestSoName(destFolder, fileName, libraryName, etsoMode);
			showUniqueNameDialog(suggestedSoName);
		}
		else
		{
			fields.getTfTemplateName().setText(newTemplateName);
			creator.setBaseName(newTemplateName);
		}
	}
	
	/**
	 * Supplies no generic data; always returns null.
	 */
	@Override
	public Map<String, String> getGenericData()
	{
		return null;
	}

	/**
	 * Spaces become underscores, the same rule applied to the base name when a file is chosen.
	 */
	public String getTemplateFilename() {
		return fields.getTfTemplateName().getText().replace(" ", "_");
	}

	public String getLibraryName() {
		return fields.getLibraryFolderList().getSelectedLibrary();
	}

	/**
	 * "[Root]" maps to "", meaning the library folder itself with no "_dir" segments.
	 */
	public String getDestFolderName() {
		String selDestPath = destinationTree.getSelectedDestination();
		return selDestPath.equals("[Root]") ? "" : selDestPath;
	}
	
	public void setTemplateFilename(String templateFilename)
	{
		fields.getTfTemplateName().setText(templateFilename);
	}
	
	public void setLibraryName(String libraryName)
	{
		fields.getLibraryFolderList().setSelectedLibrary(libraryName);
	}
	
	public void setDestFolderName(String destName)
	{
		destinationTree.setSelectedDestination(destName);
	}
	
	private String makeInstalledTemplatePath(String templateName, String libName, String destFolder)
	{
		// The mode decides which base folder the path is built under.
		String objectsFolderName = etsoMode == true ? "SimpleObjects" : "ComplexObjects";
		String soFolder = "~EasyTemplates/"+objectsFolderName;
		String ordBase = "local:|file:";
		String baseDir = soFolder;
		String lib = libName+"_lib";
		// Backslashes become slashes, and each segment gets "_dir". Example: library
		// "Pumps", destination "Main\Sub", template "T1" in simple mode gives
		// "local:|file:~EasyTemplates/SimpleObjects/Pumps_lib/Main_dir/Sub_dir/T1".
		String[] splitDest = destFolder.replaceAll("\\\\", "/").split("/");
		List<String> ordComponents = new ArrayList<String>();
		ordComponents.add(ordBase + baseDir);
		ordComponents.add(lib);
		for (int i = 0; i < splitDest.length; i++)
		{
			try
			{
				// Empty parts are skipped, so a root destination "" adds no "_dir" segment.
				if (splitDest[i] == null || splitDest[i].isEmpty()) continue;
				ordComponents.add(splitDest[i]+"_dir");
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		ordComponents.add(templateName);
		String ord = String.join("/", ordComponents);
        // The ord is resolved to its local file to get an absolute operating-system path for the
        // label; if that fails, the error is logged and "" is returned, so the label is left
        // blank.
        BOrd resultOrd = BOrd.make(ord);
        try
        {
        	BIFile resultFile = (BIFile) resultOrd.get();
        	BLocalFileStore store = (BLocalFileStore) resultFile.getStore();
            return store.getLocalFile().getAbsolutePath();
        }
        catch (Exception ex)
        {
        	String errorOrd = "ERROR: BPxBrowser: makeInstalledTemplatePath: Unable to get local file store.";
        	EasyTemplatingLogger.infoWithException(errorOrd, ex);
        	return "";
        }
	}
	
	/**
	 * Action of the select-file button; it opens the chooser and returns no artifact, so there is
	 * nothing to undo.
	 */
	private class SelectPxFileCommand extends Command
	{
		public SelectPxFileCommand(BWidget target)
		{
			super(target, null);
		}

		public CommandArtifact doInvoke()
		{
			selectPxFile();
			return null;
		}
	}
	
	/**
	 * Opens the help page from the module's doc folder, resolved against the shell's active ord so
	 * it stays in the same session, in an 800 by 600 popup dialog placed at 100,100.
	 */
	private class HelpDocCommand extends Command
	{
		public HelpDocCommand(BWidget target)
		{
			super(target, null);
		}

		public CommandArtifact doInvoke() throws IOException
		{
			BWbShell wbShell = (BWbShell) getShell();
			BOrd searchOrd = BOrd.make("local:|module://docEasyTemplating/doc/About_Easy_Templating.html");
			BOrd ordInSession = BOrd.make(wbShell.getActiveOrd(), searchOrd);
			BOrd normalizedOrd = ordInSession.normalize();
			
			BNiagaraWbDialog dialog = new BNiagaraWbDialog(BPopupProfile.TYPE, wbShell, normalizedOrd, lexicon.getText("EasyTemplate.HelpDocument.Title"), BPoint.make(100, 100), BSize.make(800, 600), Boolean.TRUE);
			dialog.open();

			return null;
		}
	}
	
	/**
	 * A click on the background clears the library selection and a click on an item selects it;
	 * both do nothing more when the list is empty. After either one, Next is re-evaluated and the
	 * destination step is reset: in create-folder mode the tree and selection are emptied,
	 * otherwise the search is cleared and the tree rebuilt for the new library.
	 */
	private final class LibraryListController extends ListController
	{
		@Override protected void backgroundReleased(BMouseEvent event)
		{
			try
			{
				super.backgroundReleased(event);
				if (fields.getLibraryFolderList().isEmpty()) return;
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
			
			try
			{
				fields.getLibraryFolderList().setSelectedLibrary("");
				fields.getLibraryFolderList().getStepWidget().refreshNextButtonStatus();

				if (wizardModel.isCreateDestFolderSelected())
				{
					fields.getTfNewDestPath().setText("");
					destinationTree.refreshData(new ArrayList<String>());
					destinationTree.setSelectedDestination("");
				}
				else
				{
					fields.getTfDestSearch().setText("");
					refreshDestinationTree();
				}
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
		}

		@Override protected void itemReleased(BMouseEvent event, int index)
		{
			try
			{
				super.itemReleased(event, index);
				if (fields.getLibraryFolderList().isEmpty()) return;
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
			
			try
			{
				fields.getLibraryFolderList().setSelectedLibrary(getModel().getItem(index).toString());
				fields.getLibraryFolderList().getStepWidget().refreshNextButtonStatus();

				if (wizardModel.isCreateDestFolderSelected())
				{
					fields.getTfNewDestPath().setText("");
					destinationTree.refreshData(new ArrayList<String>());
					destinationTree.setSelectedDestination("");
				}
				else
				{
					fields.getTfDestSearch().setText("");
					refreshDestinationTree();
				}
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
		}
	}
	
	/**
	 * After default handling, an empty tree ends the handling. With event id 502, a click on no
	 * node clears the destination and a click on a node selects its folder path; other event ids
	 * change nothing.
	 */
	private final class DestinationTreeController extends TreeController
	{
		@Override protected void mouseSelection(TreeNode node, BMouseEvent event)
		{
			try
			{
				super.mouseSelection(node, event);				
				if (destinationTree.isEmpty()) return;
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
			
			try
			{
				if (event.getId() == 502 && node == null)
				{
					destinationTree.setSelectedDestination("");
					destinationTree.getStepWidget().refreshNextButtonStatus();
				}
				
				if (event.getId() != 502 || node == null) return;
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}

			BEtWizardDestinationTree.DefaultTreeNode selNode = (BEtWizardDestinationTree.DefaultTreeNode) node;
			destinationTree.setSelectedDestination(selNode.getDestFolderPath());
			destinationTree.getStepWidget().refreshNextButtonStatus();
		}
	}
	
	/**
	 * Only while step 2 is current does a path change re-check whether Next can be enabled.
	 */
	private class PxFilePathTextModel extends DefaultTextModel
	{
		@Override
		protected void textModified()
		{
			try
			{
				if (wizardModel.getCurrentStep() != 2) return;

				fields.getTfPxFilePath().getStepWidget().refreshNextButtonStatus();
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
		}
	}
	
	/**
	 * On step 3, a valid name lets the step re-check Next and clears the error; an invalid one
	 * disables Next and shows the error styling.
	 */
	private class TemplateNameTextModel extends DefaultTextModel
	{
		@Override
		protected void textModified()
		{
			try
			{
				if (wizardModel.getCurrentStep() != 3) return;
				
				if (EtWizardUtil.isValidTemplateName(getText()))
				{
					fields.getTfTemplateName().getStepWidget().refreshNextButtonStatus();
					setTemplateNameError(false);
				}
				else
				{
					wizardModel.getWizard().setNextEnabled(false);
					setTemplateNameError(true);
				}
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
		}
	}
	
	/**
	 * On step 4, the existing-library list is emptied while a new name is typed. A valid name
	 * becomes the selected library and the destination tree is rebuilt for it; a case-insensitive
	 * match with an existing library of the current mode shows the warning, which only styles the
	 * field and leaves Next as the step set it. An invalid name disables Next.
	 */
	private class NewLibNameTextModel extends DefaultTextModel
	{
		@Override
		protected void textModified()
		{
			boolean isContained;
			try
			{
				if (wizardModel.getCurrentStep() != 4) return;

				fields.getLibraryFolderList().refreshData(new ArrayList<>(), etsoMode);
				if (EtWizardUtil.isValidFolderName(getText()))
				{
					fields.getLibraryFolderList().setSelectedLibrary(getText());
					fields.getLibraryFolderList().getStepWidget().refreshNextButtonStatus();
					fields.getTfDestSearch().setText("");
					refreshDestinationTree();
					setFolderWarning(false, false, false);

					if (etsoMode)
					{
						isContained = containsIgnoreCase(etsoLibraryList);
						setFolderWarning(isContained, false, false);
					}
					else
					{
						isContained = containsIgnoreCase(etcoLibraryList);
						setFolderWarning(isContained, false, false);
					}
				}
				else
				{
					fields.getLibraryFolderList().getStepWidget().getWizardModel().getWizard().setNextEnabled(false);
					setFolderWarning(true, true, false);
				}
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
		}
		
		/**
		 * Exact match ignoring case, for example "pumps" matches "Pumps", but "pump" does not.
		 */
		private boolean containsIgnoreCase(List<String> referenceList)
		{
			boolean isContained = false;
			for (String refString : referenceList)
			{
				if (getText().equalsIgnoreCase(refString))
				{
					isContained = true;
					break;
				}
			}
			return isContained;
		}
	}
	
	/**
	 * On step 4, the list is filtered first, so a typed name with no match becomes the selected
	 * library. Empty or invalid text disables Next, and invalid text also shows the warning. The
	 * destination search is then reset and the tree rebuilt, since the selected library may have
	 * changed.
	 */
	private class LibrarySearchTextModel extends DefaultTextModel
	{
		@Override
		protected void textModified(){
			try
			{
				if (wizardModel.getCurrentStep() != 4) return;
				refreshLibraryList();
				
				if (getText().isEmpty())
				{
					fields.getLibraryFolderList().getStepWidget().getWizardModel().getWizard().setNextEnabled(false);
					setFolderWarning(false, false, true);
				}
				else
				{
					if (EtWizardUtil.isValidFolderName(getText()))
					{
						fields.getLibraryFolderList().getStepWidget().refreshNextButtonStatus();
						setFolderWarning(false, false, true);
					}
					else
					{
						fields.getLibraryFolderList().getStepWidget().getWizardModel().getWizard().setNextEnabled(false);
						setFolderWarning(true, true, true);
					}
				}
				fields.getTfDestSearch().setText("");
				refreshDestinationTree();
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
		}
	}

	/**
	 * On step 5, the tree is rebuilt first, so unmatched text becomes the destination. Empty text
	 * disables Next without a warning; invalid text disables Next and shows the special-character
	 * warning on the search pane.
	 */
	private class DestSearchTextModel extends DefaultTextModel
	{
		@Override
		protected void textModified()
		{
			try
			{
				if (wizardModel.getCurrentStep() != 5) return;

				refreshDestinationTree();
				if (getText().isEmpty())
				{
					destinationTree.getStepWidget().getWizardModel().getWizard().setNextEnabled(false);
					setFolderWarning(false, false, true);
				}
				else
				{
					if (EtWizardUtil.isValidFolderName(getText()))
					{
						destinationTree.getStepWidget().refreshNextButtonStatus();
						setFolderWarning(false, false, true);
					}
					else
					{
						destinationTree.getStepWidget().getWizardModel().getWizard().setNextEnabled(false);
						setFolderWarning(true, true, true);
					}
				}
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
		}
	}
	
	/**
	 * On step 5, the tree is emptied while a new path is typed. A valid path becomes the
	 * destination, and a case-insensitive match with an existing folder of the selected library
	 * shows the warning. An invalid path disables Next and shows a warning.
	 */
	private class NewDestPathTextModel extends DefaultTextModel
	{
		@Override
		protected void textModified()
		{
			String invalidInputMessage = "";
			boolean isContained;
			try
			{
				if (wizardModel.getCurrentStep() != 5) return;
				destinationTree.refreshData(new ArrayList<>());

				if (EtWizardUtil.isValidDestFolderName(getText()))
				{
					destinationTree.setSelectedDestination(getText());
					destinationTree.getStepWidget().refreshNextButtonStatus();
					String targetLibrary = fields.getLibraryFolderList().getSelectedLibrary();
					setFolderWarning(false, false, false);
					
					if (etsoMode)
					{
						isContained = hasFolderInLibrary(etsoLibs, targetLibrary);
						setFolderWarning(isContained, false, false);
					}
					else
					{
						isContained = hasFolderInLibrary(etcoLibs, targetLibrary);
						setFolderWarning(isContained, false, false);
					}
				}
				else
				{
					// A leading or trailing slash, as in "/Main" or "Main/", gets the slash
					// message; other invalid input falls back to the special-character text.
					invalidInputMessage = getText().startsWith("/") || getText().endsWith("/") ? lexicon.getText("ETSO.Template.name.slash.character.error") : "";
					
					destinationTree.getStepWidget().getWizardModel().getWizard().setNextEnabled(false);
					setFolderWarningWithMessage(true, true, false, invalidInputMessage);
				}
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
		}
		
		/**
		 * Compares the typed path, ignoring case, with the library's stored paths, which include
		 * "[Root]"; a library not in the map has no paths, so the result is false.
		 */
		private boolean hasFolderInLibrary(TreeMap<String, String[]> directoryList, String targetLibrary)
		{
			String[] pathArray = directoryList.get(targetLibrary);
			if (pathArray == null)
			{
				pathArray = new String[0];
			}
			List<String> pathList = Arrays.asList(pathArray);
			boolean isContained = false;
			for (String pathString : pathList)
			{
				if (getText().equalsIgnoreCase(pathString))
				{
					isContained = true;
					break;
				}
			}
			return isContained;
		}
	}
	
	/**
	 * Holds the wizard's input widgets; they are null before setupWizard and after
	 * clearWizardFields, so the text models and controllers only work while a wizard is set up.
	 */
	private class WizardFieldHolder 
	{
		private BEtWizardTextField pxFilePathField;
		private BEtWizardTextField templateNameField;
		private BEtWizardTextField newLibNameField;
		private BEtWizardSearchTextField librarySearchField;
		private BEtWizardLibraryList libraryFolderList;
		private BEtWizardTextField newDestPathField;
		private BEtWizardSearchTextField destSearchField;
		
		public WizardFieldHolder() {}
		
		public BEtWizardTextField getTfPxFilePath()
		{
			return pxFilePathField;
		}
		
		public void setTfPxFilePath(BEtWizardTextField pxFileField)
		{
			this.pxFilePathField = pxFileField;
		}
		
		public BEtWizardTextField getTfTemplateName()
		{
			return templateNameField;
		}
		
		public void setTfTemplateName(BEtWizardTextField templateName)
		{
			this.templateNameField = templateName;
		}
		
		public BEtWizardTextField getTfNewLibName()
		{
			return newLibNameField;
		}
		
		public void setTfNewLibName(BEtWizardTextField newLibName)
		{
			this.newLibNameField = newLibName;
		}

		public BEtWizardSearchTextField getTfLibrarySearch()
		{
			return librarySearchField;
		}
		
		public void setTfLibrarySearch(BEtWizardSearchTextField librarySearch)
		{
			this.librarySearchField = librarySearch;
		}
		
		public BEtWizardLibraryList getLibraryFolderList()
		{
			return libraryFolderList;
		}
		
		public void setLibraryFolderList(BEtWizardLibraryList libFolderList)
		{
			this.libraryFolderList = libFolderList;
		}

		public BEtWizardTextField getTfNewDestPath()
		{
			return newDestPathField;
		}
		
		public void setTfNewDestPath(BEtWizardTextField newDestPath)
		{
			this.newDestPathField = newDestPath;
		}
		
		public BEtWizardSearchTextField getTfDestSearch()
		{
			return destSearchField;
		}
		
		public void setTfDestSearch(BEtWizardSearchTextField destSearch)
		{
			this.destSearchField = destSearch;
		}
	}
	
	/**
	 * Base model for the wizard text fields: the text counts as valid exactly when it is not
	 * empty.
	 */
	public class DefaultTextModel extends TextModel
	{
		@Override
		public boolean isValidText()
		{
			try
			{
				return !getText().isEmpty();
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
		}
	}
}
