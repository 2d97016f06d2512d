/*
 * Builds the wizard screen that lists the widgets found in a chosen folder, .zip or .jar, as rows
 * of a table, or shows an error screen when no valid rows result. makeWizardScreen drives the
 * work: buildWidgetTableModel extracts archives, walks the Folder_/Widget_ tree and records paths
 * in the shared data model. For an existing widget it also unpacks the installed module jar into a
 * temp folder, so each widget folder can be compared with its installed copy and installed folders
 * that no longer exist can be added as deleted rows. The inner renderers draw the table's header,
 * icons, widths and text colour.
 */
package com.honeywell.easybinding.tool.wizard.screens;

import com.honeywell.easybinding.logger.EasyBindingLogger;
import com.honeywell.easybinding.tool.wizard.EasyPaletteWizardScreen;
import com.honeywell.easybinding.tool.wizard.dom.EasyPaletteWizardDataModel;
import com.honeywell.easybinding.tool.wizard.handler.BWizardHeaderHandler;
import com.honeywell.easybinding.tool.wizard.handler.WizardButtonHandler;
import com.honeywell.easybinding.util.EbConstants;
import com.honeywell.easybinding.util.Utils;
import com.tridium.ui.theme.Theme;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.baja.file.FilePath;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.Graphics;
import javax.baja.sys.Sys;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.DefaultTableModel;
import javax.baja.ui.table.TableCellRenderer;
import javax.baja.ui.table.TableHeaderRenderer;

public class EasyPaletteWizardWidgetsGrid implements EasyPaletteWizardScreen
{
    /**
     * Cells use this 13 pt font directly; the header font derived from it is 3 points larger, so
     * 16 pt.
     */
    private BFont baseFont = BFont.make("Calibri", 13);
    private BFont headerFont = BFont.make(baseFont, baseFont.getSize() + 3);
    private BFont cellFont = baseFont;

    /**
     * Header widget placed on top of both the table screen and the error screen.
     */
    private BWizardHeaderHandler headerHandler = null;
    private String widgetDirectoryPath;
    private String moduleName;
    /**
     * Stays empty until unzipModuleJar sets it, so makeWizardScreen checks its trimmed length
     * before deleting it.
     */
    private String tempDirectoryPath = "";
    private boolean isExistingWidget = false;
    private EasyPaletteWizardDataModel dataModel = null;
    private WizardButtonHandler buttonHandler = null;
    /**
     * 0 until makeWizardScreen runs, then 1 for the error screen or 2 for the table screen.
     */
    private int mode = 0;

    /**
     * Looked up once when the class loads; compareFolderStatus compares status strings by
     * reference against these same objects, so status values must come from these fields.
     */
    private static String statusNewLabel = EbConstants.lex.get("EasyPaletteBuilder.statusNew");
    private static String statusUnchangedLabel = EbConstants.lex.get("EasyPaletteBuilder.statusUnchanged");
    private static String statusDeletedLabel = EbConstants.lex.get("EasyPaletteBuilder.statusDeleted");
    private static String statusUpdatedLabel = EbConstants.lex.get("EasyPaletteBuilder.statusUpdated");
    private static String widgetNameColumn = EbConstants.lex.get("EasyPaletteBuilder.columnWidgetName");
    private static String alarmColumn = EbConstants.lex.get("EasyPaletteBuilder.columnAlarm");
    private static String valueColumn = EbConstants.lex.get("EasyPaletteBuilder.columnValue");
    private static String overrideColumn = EbConstants.lex.get("EasyPaletteBuilder.columnOverride");
    private static String statusColumn = EbConstants.lex.get("EasyPaletteBuilder.columnStatus");
    
    
    /**
     * Copies the widget path and module name from the data model once, so later changes to the
     * model do not reach this screen; isExistingWidget is the inverse of the model's new-widget
     * flag.
     */
    public EasyPaletteWizardWidgetsGrid(BWizardHeaderHandler headerHandler, EasyPaletteWizardDataModel dataModel, WizardButtonHandler buttonHandler)
    {
        this.headerHandler = headerHandler;
        this.dataModel = dataModel;
        this.buttonHandler = buttonHandler;
        widgetDirectoryPath = dataModel.getWidgetDirectoryPath();
        moduleName = dataModel.getModuleName();
        isExistingWidget = !dataModel.isNewWidget();
    }
    
    public BWidget makeWizardScreen()
    {
    	BWidget widget = null;
    	
    	// A null model means an invalid Folder_ or Widget_ name was found; an empty model means no
    	// widget rows survived, and both lead to the error branch.
    	DefaultTableModel tableModel = buildWidgetTableModel(isExistingWidget);

        if ((tableModel != null) && (tableModel.getRowCount() > 0)) 
        {
        	dataModel.setWidgetReadSuccess(true);
        	widget = createTablePane(tableModel);     
        	// Mode is set before the buttons are refreshed, so any button state read from this
        	// screen sees the new mode.
        	setMode(2);
        } 
        else
        {
        	dataModel.setWidgetReadSuccess(false);

        	// Widget is incorrect
        	// So delete temp directory, if exists
        	if (tempDirectoryPath.trim().length() > 0)
        	{
        		// The module jar may already have been unpacked for an existing widget, and that
        		// copy is removed here because no comparison will follow.
        		Utils.deleteFolder(tempDirectoryPath);
        	}
        	
            widget = createErrorScreen();
            setMode(1);
        }
        
        buttonHandler.refreshButtons();
        
        return widget;
    }
    
    public int getMode()
    {
    	return mode;
    }
    
    public void setMode(int mode)
    {
    	this.mode = mode;
    }

    private BWidget createTablePane(DefaultTableModel tableModel)
    {
        // Column order from getColumnNames matters to the renderers: 0 name, 1 status, 2 to 4
        // icons, 5 an empty filler.
        BTable table = new BTable(tableModel);
        
        table.setHeaderRenderer(new GridHeaderRenderer());
        table.setCellRenderer(new GridCellRenderer());
        
        table.setOptionsButtonVisible(false);
        table.setHscrollBarVisible(false);
        table.setHgridVisible(false);
        table.setVgridVisible(false);
        table.setColorRows(true);
        table.setOddRowColor(BColor.white.toBrush());
        // Rows alternate between white and a light grey.
        table.setEvenRowColor(BBrush.make("#F2F2F2"));
        
        BScrollPane scrollPane = new BScrollPane(table);
        scrollPane.setHpolicy(BScrollBarPolicy.asNeeded);
        scrollPane.setVpolicy(BScrollBarPolicy.asNeeded);
        
        // The table gets a one-pixel light grey border with no padding, then an outer pane adds a
        // 5 by 10 margin on a white fill.
        BBorderPane bBorderPane = new BBorderPane(scrollPane);   
        bBorderPane.setPadding(BInsets.make(0));
        bBorderPane.setMargin(BInsets.make(0));
        bBorderPane.setBorder(BBorder.make(1.0, 1, BColor.lightGrey.toBrush()));
        
        BEdgePane outerEdgePane = new BEdgePane();
        outerEdgePane.setCenter(bBorderPane);
        
        BBorderPane bBorderOuterPane = new BBorderPane(outerEdgePane);   
        bBorderOuterPane.setPadding(BInsets.make(0));
        bBorderOuterPane.setMargin(BInsets.make(5, 10, 5, 10));
        bBorderOuterPane.setFill(BColor.white.toBrush());

        BEdgePane bEdgePane = new BEdgePane();
        bEdgePane.setTop(headerHandler);
        bEdgePane.setCenter(bBorderOuterPane);

        return bEdgePane;
    }
    
    private boolean isSettingsFolderName(String folderName)
    {
    	// Matching ignores case, so "ON", "Off", "STATE" and "Override" all count as settings
    	// folders.
    	boolean isOnFolder = folderName.equalsIgnoreCase("on");
    	boolean isOffFolder = folderName.equalsIgnoreCase("off");
    	boolean isStateFolder = folderName.equalsIgnoreCase("state");
    	boolean isOverrideFolder = folderName.equalsIgnoreCase("override");
    	
    	return (isOnFolder || isOffFolder || isStateFolder || isOverrideFolder);
    }
    
    private String compareFolderStatus(File fileRoot, File tempFileRoot)
    {
    	/*
    	 * Check only 'On, Off Folders and Override folder'
    	 * Compare whether 'On, Off, state Folders and Override' is updated or not 
    	 */
    	
    	File[] fileRootArray = fileRoot.listFiles();
    	// The two listings are paired by position, so the temp folder's entry at the same index is
    	// taken as the counterpart of each settings folder.
    	File[] tempFileRootArray = tempFileRoot.listFiles();
    	
    	boolean isCompleted = false;
    	String status = statusUnchangedLabel;
    	
    	if (fileRootArray == null)
    		return status;
    	
    	// Stops at the first settings folder whose contents differ; non-settings folders are
    	// skipped, and a root with no settings folders stays Unchanged.
    	for (int fileCnt = 0; (fileCnt < fileRootArray.length) && (!isCompleted); fileCnt++)
    	{
    		File file = fileRootArray[fileCnt];
    		if (file.isDirectory())
    		{
    			if (isSettingsFolderName(file.getName()))
    			{
    				// Settings folder - So compare
    				if ((tempFileRootArray != null) && (tempFileRootArray.length > fileCnt)
    					 && (tempFileRootArray[fileCnt] != null) && (tempFileRootArray[fileCnt].exists()))
    				{
    					// Compare now
    					File[] settingsFileRootArray = file.listFiles();
    			    	File[] settingsTempFileRootArray = tempFileRootArray[fileCnt].listFiles();
    			    	status = compareFileArrays(settingsFileRootArray, settingsTempFileRootArray);
    			    	// Reference comparison works because compareFileArrays only returns one of
    			    	// the shared label objects.
    			    	isCompleted = (status == statusUnchangedLabel) ? false : true;
    				}
    				else
    				{
    					// Temp doesn't exists
    					status = statusUpdatedLabel;
    					// A settings folder with no counterpart at the same index marks the whole
    					// widget Updated at once.
    					break;
    				}
    			}
    		}
    	}
    	
    	return status;
    }
    
    private String compareFileArrays(File[] fileArray, File[] tempFileArray)
    {
    	String status = statusUnchangedLabel;
    	
	    // A folder that cannot be listed on either side counts as Updated.
	    if ((fileArray == null) 
			|| (tempFileArray == null))
	    {
	    	status = statusUpdatedLabel;
	    }
	    else 
	    {
	    	// Different file counts mean a file was added or removed, so Updated without checking
	    	// names.
	    	if (fileArray.length != tempFileArray.length)
	    	{
	    		status = statusUpdatedLabel;
	    	}
	    	else
	    	{
	    		// Files are matched by position; each pair must agree on name and byte length,
	    		// e.g. a.png of 100 bytes against a.png of 120 bytes gives Updated.
	    		for (int fileCnt = 0; (fileCnt < fileArray.length); fileCnt++)
	    		{
	    			File file = fileArray[fileCnt];
	    			File tempFile = tempFileArray[fileCnt];
	    			
	    			boolean isUpdated = ((file.getName().equals(tempFile.getName())) 
							&& (file.length() == tempFile.length())) ? false : true;
	    			
	    			if (isUpdated)
	    			{	
	    				status = statusUpdatedLabel;
	    			}
	    		}
	    	}
	    }
	    
  	   return status; 	
    }
    
      
    /**
     * Returns one row per installed top-level directory under the temp image folder that has no
     * match in the current widget root.
     */
    private ArrayList<List> findDeletedFolders(File fileRoot, File tempFileRoot)
    {
    	ArrayList<List> list = new ArrayList<List>();
    	BImage check = EbConstants.delete;
    	
    	// If either root is missing there is nothing to compare, so an empty list is returned and
    	// no deleted rows are added.
    	if (!(tempFileRoot.exists() && fileRoot.exists()))
    		return list;
    	
    	File[] tempFileRootArray = tempFileRoot.listFiles();
    	File[] fileRootArray = fileRoot.listFiles();
    	
    	// Now we should check temp folders, which is deleted from new structure 
    	
    	if ((tempFileRootArray == null)
		    || (fileRootArray == null))
		{
			return list;
		}
    	
    	for (File tempFile : tempFileRootArray)
    	{
    		if (tempFile.isDirectory())
    		{
	    		if (! Utils.isFileExistsInArray(fileRootArray, tempFile))
	    		{
					// Row layout matches getColumnNames: name, Deleted status, the delete icon in
					// all three icon columns, and an empty filler.
					List rowValues = new ArrayList();
    				rowValues.add(tempFile.getName());
    				rowValues.add(statusDeletedLabel);
    				rowValues.add(check);
    				rowValues.add(check);
    				rowValues.add(check);
    				rowValues.add("");
    				list.add(rowValues);
	    		}
    		}
    	}	    	
    	
    	return list;
    }
    
    /**
     * Makes one table row for a widget folder, with icon flags taken from its immediate
     * subdirectories.
     */
    private List buildFolderRow(File currFile, boolean isExistingWidget, String tempDirectoryPath)
    {
    	List rowValues = new ArrayList();
    	
		File[] childFiles = currFile.listFiles();

    	boolean isOnExists = false;
    	boolean isAlarmExists = false;
    	boolean isOverrideExists = false;
		
		// Only direct child directories count; plain files and deeper folders do not affect the
		// flags.
		for (File cf : childFiles)
		{
			if (cf.isDirectory())
			{
				// An override folder sets both this flag and, as a settings folder, the value flag
				// below.
				if (cf.getName().equalsIgnoreCase("override"))
				{
					isOverrideExists = true;
				}
				
				// Any of on, off, state or override marks the value column with the check icon.
				if (isSettingsFolderName(cf.getName()))
				{
					isOnExists = true;
				}
				else if (cf.getName().equalsIgnoreCase("alarm"))
				{
					isAlarmExists = true;
				}
			}
		}
		
		// New widgets are always New; only existing widgets are compared with the installed copy.
		String status = statusNewLabel;
		
		if (isExistingWidget)
		{
			/*
			 * Check whether this widget already exist and updated or not
			 * check it only for the folders contain settings (On, Off folders)
			 */
			status = computeFolderStatus(currFile, tempDirectoryPath);
		}
		
		rowValues.add(currFile.getName());
		rowValues.add(status);
		// The delete icon stands for a missing folder here, which the name-column colour in
		// GridCellRenderer checks for.
		rowValues.add((isOnExists) ? EbConstants.check : EbConstants.delete);
		rowValues.add((isAlarmExists) ? EbConstants.check : EbConstants.delete);
		rowValues.add((isOverrideExists) ? EbConstants.check : EbConstants.delete);
		rowValues.add("");
		
		return rowValues;
    }
    
    private String computeFolderStatus(File currFile, String tempDirectoryPath)
    {
		String status;
		// Mirrors the widget's last two path parts under the temp image folder, e.g.
		// C:/w/Folder_A/Widget_B with temp C:/w/temp1 gives C:/w/temp1/image/Folder_A/Widget_B.
		String tempFolderPath = tempDirectoryPath + "/image/" + currFile.getParentFile().getName() + "/" + currFile.getName();
		File tempFileRoot = new File(tempFolderPath);
		
		if (tempFileRoot.exists())
		{
			status = compareFolderStatus(currFile, tempFileRoot);
		}
		else
		{
			// No installed counterpart means the widget is reported as New even inside an existing
			// module.
			status = statusNewLabel;
		}
		
		return status;
    }

    private String[] getColumnNames()
    {
        return new String[] {widgetNameColumn, statusColumn, valueColumn, alarmColumn, overrideColumn, ""};
    }

    private String unzipModuleJar()
    {
    	// The installed runtime jar is looked up by module name under the Niagara home modules
    	// folder.
    	String fileName = Sys.getNiagaraHome() + "/modules/" + moduleName + "-rt.jar";
		File file = new File(fileName);
		
		try
		{
			if (file.exists())
			{
				// Remove the leading '/', if the widget path starts with just a drive name
				String dirString;
				// A path such as /C:/widgets/pack.zip loses its first slash to become
				// C:/widgets/pack.zip.
				if (widgetDirectoryPath.matches("/[A-Za-z]:.*"))
				  dirString = widgetDirectoryPath.substring(1);
				else
					dirString = widgetDirectoryPath;
				
			    tempDirectoryPath = dirString;
			    // The temp folder is created beside the widget source, e.g. C:/widgets plus "/"
			    // plus the name from Utils.getFileName.
			    tempDirectoryPath = tempDirectoryPath.substring(0, tempDirectoryPath.lastIndexOf('/'));
			    String tempZipDir = "temp";
			    String tempFolder = Utils.getFileName(tempZipDir); 
		        tempDirectoryPath = tempDirectoryPath + "/" + tempFolder;
		        Utils.unzip(fileName, tempDirectoryPath);
			}
		}
		catch (Exception ex)
		{
			// Failures are only logged; the caller still receives the field, which may be empty or
			// already set.
			EasyBindingLogger.infoWithException(ex.getMessage(), ex);
		}

    	return tempDirectoryPath;
    }
    
    private DefaultTableModel buildWidgetTableModel(boolean isExistingWidget)
    {
    	// Starts empty with the six column headings; rows are added by collectWidgetRows and
    	// addDeletedRows.
    	DefaultTableModel tableModel = new DefaultTableModel(getColumnNames());
    	
        String zipExt = ".zip";
        String jarExt = ".jar";

        FilePath fileRoot;
        DefaultTableModel returnValue = null;
        
        // '.jar' and '.zip' files are extracted first, folders are read directly
        
        String filePath = widgetDirectoryPath;
       	String driveName = Utils.getDriveNameFromPath(widgetDirectoryPath);
        // Paths with a colon use a temp folder on their own drive; others use the JVM temp
        // directory, both followed by easyBindingTempUnzip.
        String tempDirectory = (widgetDirectoryPath.contains(":") ? driveName + ":/temp" : System.getProperty("java.io.tmpdir")) + "/easyBindingTempUnzip"; // Used for generating temp file name, for '.jar' file
       
        // The extension test ignores case, so PACK.ZIP also takes the archive branch.
        if (filePath.toLowerCase().endsWith(zipExt) || filePath.toLowerCase().endsWith(jarExt))
        {
        	String ext = (filePath.toLowerCase().endsWith(zipExt)) ? zipExt : jarExt;
        	String zipFilePath;
        
        		String dirString;
        		// The same leading-slash rule as unzipModuleJar, turning /C:/x.zip into C:/x.zip.
        		if (filePath.matches("/[A-Za-z]:.*"))
        		 dirString = filePath.substring(1);
        		else
        			dirString = filePath;
        	
        	if (ext.equals(jarExt))
        	{
        		File file = new File(widgetDirectoryPath);
        	    String fileName = file.getName();
        	    fileName = fileName.replace(jarExt, ""); 
           	    // There is no separator before the file name. For example, a widget file mod.jar
           	    // gives "<drive>:/temp/easyBindingTempUnzipmod_tempUnzip" (the system temp folder
           	    // for a path without a drive), the same path on every run.
           	    zipFilePath = tempDirectory + fileName + "_tempUnzip"; 
        	}
        	else
        	{
        		// Zip output goes next to the archive with a timestamp suffix; e.g. C:/w/pack.zip
        		// becomes C:/w/pack_tempUnzip followed by the date text without spaces or colons.
        		zipFilePath = dirString.replace(ext, "") + "_tempUnzip" + new Date().toString().replace(" ", "").replace(":", ""); 
        	}
        	
           	// Only the jar target is a fixed path reused across runs, so its leftovers are deleted
           	// before extracting again.
           	if (ext.equals(jarExt))
           	{
           		Utils.deleteFolder(zipFilePath);
           	}
        	
        	// Extract only required files, folders
        	filePath = Utils.extractWidgetsFromZipFile(dirString, zipFilePath);
        	
            // The data model records the extracted root and the extraction folder so later steps
            // can work from them.
            fileRoot = new FilePath(filePath);
            dataModel.setZipFile(true);
            dataModel.setWidgetRootPath(filePath);
            dataModel.setExtractedDirectoryPath(zipFilePath);
        }
        else
        {
            // folder
            fileRoot = new FilePath(widgetDirectoryPath);
            dataModel.setWidgetRootPath(widgetDirectoryPath);
            dataModel.setZipFile(false);
        }
        
        // The module jar is only unpacked for existing widgets, so tempDirectoryPath stays empty
        // for new ones.
        if (isExistingWidget)
        {
            // Unzip the module jar
        	tempDirectoryPath = unzipModuleJar();
        }
        
        // Rows are collected before deleted rows are added, since deleted rows are only added when
        // at least one current row exists.
        returnValue = collectWidgetRows(tableModel, fileRoot);

    	// Add rows for widgets that were removed compared to the installed module
        if ((returnValue != null) && (returnValue.getRowCount() > 0))
        {
        	addDeletedRows(returnValue, isExistingWidget, tempDirectoryPath);
        }
        
        return returnValue;
    }
    
    private DefaultTableModel collectWidgetRows(DefaultTableModel tableModel, FilePath fileRoot)
    {
        // FilePath text is turned back into a plain file path by normalizing backslashes and
        // stripping the "file:" prefix (with the slashes before a drive letter or a root slash).
        File rootDirectory = new File(fileRoot.toString().replace("\\", "/").replaceFirst("^file:/*(?=/|[A-Za-z]:)", ""));

        // A root that cannot be listed returns null, which makeWizardScreen treats as invalid
        // content.
        File[] childrenFileArray = rootDirectory.listFiles();
           
        if (childrenFileArray == null)
        	return null;

        // Folder_ directories are expanded recursively, Widget_ directories become rows, and other
        // directories are descended into as a new root.
        for (File currFile : childrenFileArray)
        {
            if (currFile.isDirectory())
            {
                // A Folder_ or Widget_ name rejected by Utils.isValidFolderName discards the whole
                // model by returning null.
                if (currFile.getName().startsWith("Folder_"))
                {
                	if (Utils.isValidFolderName(currFile.getName()))
                	{
                        collectFolderRows(currFile, tableModel, isExistingWidget, tempDirectoryPath);
                	}
                	else
                	{
                		tableModel = null;
                		break;
                	}
                }
                else if (currFile.getName().startsWith("Widget_"))
                {
                	if (Utils.isValidFolderName(currFile.getName()))
                	{
                        tableModel.addRow(buildFolderRow(currFile, isExistingWidget, tempDirectoryPath));
                	}
                	else
                	{
                		tableModel = null;
                		break;
                	}
                }
                else
                {
                	// An empty wrapper directory clears every row collected so far and stops the
                	// scan.
                	if (currFile.listFiles().length <= 0)
                	{
                		tableModel.removeAllRows();
                		break;
                	}
                	
                	// The wrapper path is rebuilt with forward slashes and a leading slash so
                	// FilePath can read it, and it becomes the widget root stored in the data
                	// model.
                	String filePath = "/" + currFile.getPath().replaceAll("\\\\", "/");
                	FilePath widgetRoot = new FilePath(filePath);

                	dataModel.setWidgetRootPath(filePath);
                	
                	// The recursive call adds rows to the same model object, so its return value
                	// is not needed for rows added there.
                	collectWidgetRows(tableModel, widgetRoot);
                }
            }
        }
        
		return tableModel;
    }
    
    /**
     * Walks a Folder_ directory depth first; nested Folder_ folders recurse and Widget_ folders
     * each add a row.
     */
    private void collectFolderRows(File currFile, DefaultTableModel tableModel, boolean isExistingWidget, String tempDirectoryPath)
    {
    	File[] childFiles = currFile.listFiles();
    	
    	for (File cf : childFiles)
    	{
    		if (cf.isDirectory())
    		{
    			if (cf.getName().startsWith("Folder_"))
    			{
    				collectFolderRows(cf, tableModel, isExistingWidget, tempDirectoryPath);
    			}
    			else if (cf.getName().startsWith("Widget_"))
    			{
                    tableModel.addRow(buildFolderRow(cf, isExistingWidget, tempDirectoryPath));
    			}
    			else
    			{
            		// Any other subdirectory empties the whole table model, not only rows from
            		// this folder, and stops this level.
            		tableModel.removeAllRows();
            		break;
    			}
    		}
    	}
    }

    private void addDeletedRows(DefaultTableModel returnValue, boolean isExistingWidget, String tempDirectoryPath)
    {
        // Deleted rows only make sense when an installed copy was unpacked, which happens only for
        // existing widgets.
        if ((returnValue.getRowCount() > 0) && (isExistingWidget))
        {
            try
            {
            	// Find deleted folders and add to list
                File fileRoot = new File(dataModel.getWidgetRootPath());
            	// Installed widgets sit under the image folder of the unpacked jar, matching the
            	// path built in computeFolderStatus.
            	File tempFileRoot = new File(tempDirectoryPath + "/image/");
            	ArrayList<List> deletedList = findDeletedFolders(fileRoot, tempFileRoot);
            	for (List rowValues : deletedList)
            	{
            		returnValue.addRow(rowValues);
            	}
            	
            	// Delete temp directory
            	Utils.deleteFolder(tempDirectoryPath);
            }
            catch (Exception ex)
            {
                EasyBindingLogger.infoWithException(ex.getMessage(), ex);
            }
        }    	
    }
    
    class GridHeaderRenderer
        extends TableHeaderRenderer
    {
        /**
         * Header rows use the same height as body rows.
         */
        public double getHeaderHeight()
        {
            return getCellRenderer().getCellHeight();
        }

        public BBrush getBackground(Header info)
        {
            return BBrush.make("#D9D9D9");
        }
        
        public void paintHeader(Graphics graphics, Header info)
        {
            // The theme paints the header background using the grey brush from getBackground.
            Theme.table().paintHeaderBackground(graphics, info, getBackground(info));
            
            String text = String.valueOf(info.name);

            // The width is measured with the cell font, though the text is drawn in the header
            // font.
            double textWidth = cellFont.width(text);
            double x;
            
            graphics.setBrush(getForeground(info));
            graphics.setFont(headerFont);
            
            // Name and status headings are indented by three spaces' width, matching the three
            // spaces added to those cells; other headings are centred.
            if ((info.column == 0) || (info.column == 1))
            {
                x = cellFont.width("   ");
                // The baseline sits 6 units below the theme header font's ascent.
                graphics.drawString(text, x, Theme.table().getHeaderFont().getAscent()+6);
            }
            else
            {
                x = (info.width - textWidth) / 2;
                graphics.drawString(text, x, Theme.table().getHeaderFont().getAscent()+6);
            }
            
            // sort ui
            if (getTable().getSortColumn() == info.column)
            {
                boolean ascending = getTable().isSortAscending();
                // uses Theme icons
                Theme.table().paintSortIcon(graphics, info, ascending);
            }            
        }
    }
 
    class GridCellRenderer
        extends TableCellRenderer
    {
        public void paintCell(Graphics g, Cell info)
        {
            super.paintCell(g, info);

            // Icons are taken as 16 by 16 and centred in the cell, e.g. a 40 wide, 20 high cell
            // gives x 12 and y 2.
            double x = (info.width - 16)/2;
            double y = (info.height - 16)/2;

            // Columns 2 to 4 hold check/delete icons
            if ((info.column > 1) && (info.column < 5))
            {
            	g.drawImage((BImage)info.value, x, y);
            }
        }            
        
        public String getCellText(Cell cell)
        {
        	// Icon and filler columns show no text; name and status get three leading spaces to
        	// match the header indent.
        	if (cell.column > 1)
        	{
        		return "";
        	}
        	else
        	{
        		return "   " + super.getCellText(cell);
        	}
        }
         
        public BFont getFont(Cell info)
        {
            return cellFont;
        }        
        
        /**
         * Name is 300 wide, status and icon columns use EbConstants widths, and the filler column
         * is 10.
         */
        public double getPreferredCellWidth(Cell info)
        {
            if (info.column == 0)
                return 300;
            else if (info.column == 1)
                return EbConstants.WIDGET_STATUS_COL_WIDTH;
            else if (info.column == 5)
                return 10;
            else
                return EbConstants.WIDGET_VALUE_COL_WIDTH;
        }            
       
    	public BBrush getForeground(Cell cell)
    	{
      	
    		// A widget missing any of the value, alarm or override folders, including every
    		// deleted row, shows its name in black.
    		if (cell.column == 0)
    		{
    	        Object[] rowValues = getModel().getRowValues(cell.row);
    	    	if ((EbConstants.delete.equals(rowValues[2])) ||
    	    			(EbConstants.delete.equals(rowValues[3])) ||
    	    			(EbConstants.delete.equals(rowValues[4])))
    	    	{
    	    		return BColor.black.toBrush();
    	    	}
    	    	else
    	    	{
	    			return super.getForeground(cell);
    	    	}    			
    		}
    		else
    		{
    			return super.getForeground(cell);
    		}
    	}  

        
    }
    
    /**
     * Shown when no rows were read; it lists the reasons and folder examples in a single column
     * under the header, with 30 padding.
     */
    private BWidget createErrorScreen()
    {
        BLabel labelHead = new BLabel (EbConstants.lex.get("eb.easyBatchWizard.moduleContentIncorrect"));
        labelHead.setForeground(BColor.red.toBrush());
        // The heading is bold and red; the other labels use the base font.
        labelHead.setFont(BFont.make(baseFont, BFont.BOLD));

        BLabel labelSpecialChar = new BLabel (EbConstants.lex.get("eb.easyBatchWizard.specialChars"), baseFont);
        BLabel labelOr = new BLabel (EbConstants.lex.get("eb.easyBatchWizard.or"), baseFont);
        BLabel labelFolderStruct = new BLabel (EbConstants.lex.get("eb.easyBatchWizard.folderStructure"), baseFont);
        BLabel labelFolderEg1 = new BLabel (EbConstants.lex.get("eb.easyBatchWizard.folderExample1"), baseFont);
        BLabel labelFolderEg2 = new BLabel (EbConstants.lex.get("eb.easyBatchWizard.folderExample2"), baseFont);
        BLabel labelFolderEg3 = new BLabel (EbConstants.lex.get("eb.easyBatchWizard.folderExample3"), baseFont);

        BGridPane textPane = new BGridPane(1);
        textPane.add(null, labelHead);
        textPane.add(null, labelSpecialChar);
        textPane.add(null, labelOr);
        textPane.add(null, labelFolderStruct);
        textPane.add(null, labelFolderEg1);
        textPane.add(null, labelFolderEg2);
        textPane.add(null, labelFolderEg3);
        
        BEdgePane innerEdgePane = new BEdgePane();
        innerEdgePane.setTop(textPane);
         
        BEdgePane outerEdgePane = new BEdgePane();
        outerEdgePane.setLeft(innerEdgePane);
        
        BBorderPane bBorderPane = new BBorderPane(outerEdgePane);   
        bBorderPane.setPadding(BInsets.make(30));

        BEdgePane bEdgePane = new BEdgePane();
        bEdgePane.setTop(headerHandler);
        bEdgePane.setCenter(bBorderPane);
        
        return bEdgePane;
   
    }
   
}
