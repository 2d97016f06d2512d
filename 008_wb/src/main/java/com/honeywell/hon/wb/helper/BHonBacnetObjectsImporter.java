/*
 * Reads EDE-style csv exports and creates matching objects under one resolved BACnet device: proxy
 * points in folders, notification classes, schedule exports and calendars. The constructor
 * resolves the device and fills the static lookup tables. checkEdeFile picks the column delimiter
 * that the import later reuses and checks the device instance. importBacnetObjects then loads
 * state texts and the alias file, and sends each EDE row through addBacnetObject to a
 * type-specific adder. Results build up in per-instance counters, not-imported name maps and
 * lastError, which the getters expose. Folder placement depends on the shared headerFound,
 * currentFolder and usesAliasFolder fields and on the wizard's selectedDelimiter.
 */
package com.honeywell.hon.wb.helper;

import com.honeywell.hon.rt.alarm.BHonBacnetAlarmDeviceExt;
import com.honeywell.hon.rt.alarm.BHonBacnetNotificationClass;
import com.honeywell.hon.rt.device.BHonBacnetAwsDevice;
import com.honeywell.hon.rt.device.BHonBacnetDevice;
import com.honeywell.hon.rt.schedule.BHonEnumDataTypeRange;
import com.honeywell.hon.rt.util.BDisplayNameUtil;
import com.honeywell.hon.wb.ui.BHonBacnetObjectsImporterWizard;
import com.tridium.bacnet.schedule.BBacnetScheduleExport;
import com.tridium.bacnet.ui.schedule.BBacnetScheduleExportManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.config.BBacnetConfigDeviceExt;
import javax.baja.bacnet.config.BBacnetDeviceObject;
import javax.baja.bacnet.datatypes.BBacnetDestination;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.datatypes.BBacnetRecipient;
import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.bacnet.enums.BBacnetBinaryPv;
import javax.baja.bacnet.enums.BBacnetEngineeringUnits;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.point.BBacnetBooleanProxyExt;
import javax.baja.bacnet.point.BBacnetEnumProxyExt;
import javax.baja.bacnet.point.BBacnetNumericProxyExt;
import javax.baja.bacnet.point.BBacnetPointDeviceExt;
import javax.baja.bacnet.point.BBacnetPointFolder;
import javax.baja.bacnet.point.BBacnetStringProxyExt;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.driver.loadable.BUploadParameters;
import javax.baja.driver.schedule.BScheduleDeviceExt;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.TextUtil;
import javax.baja.schedule.BCalendarSchedule;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

/**
 * Imports BACnet points, notification classes, schedules and calendars from EDE csv files into a BACnet device.
 */
@NiagaraType
public class BHonBacnetObjectsImporter extends BObject {

	/* ---- Constructor ---- */
	public BHonBacnetObjectsImporter(String bacnetDeviceOrd, String hostId) {

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: bacnetDeviceOrd = " + bacnetDeviceOrd );
		}

		// Nothing else runs when no device resolves: the static type tables keep whatever they
		// held and bacnetDevice stays null, so later calls get null from getBacnetDevice with a
		// fatal message in lastError.
		if (resolveBacnetDevice(bacnetDeviceOrd, hostId)) {

			// The three tables are static and shared by all instances; each successful
			// construction puts the same fixed entries again, so repeated construction leaves
			// their contents unchanged.
			initObjectTypeNames();
			initObjectTypeToNiagaraTypes();
			initScheduleTypes();

			try {
				// A failure leasing the device propagates out of the constructor, while a failed
				// component-space sync below is only logged and construction still completes.
				getBacnetDevice().lease(2);
			} catch (Exception ex) {
				throw ex;
			}
			try {
				getBacnetDevice().getComponentSpace().sync();
			} catch (Exception ex) {
				try {
					if (_myLog.isLoggable(Level.WARNING)) {
						_myLog.log(Level.WARNING,"Unable to resolveBacnetDeviceOrd" + ex);
					}
				}
				catch   (Exception e) {
					throw e;
				}
			}
		}

	}


	/**
	 * Check csv file with EDE format. The right format is csv file only.
	 *
	 * @param edeFile
	 * @returns true if file is in correct format; otherwise false
	 */
	public boolean checkEdeFile(String edeFile) {
		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: checkEdeFile: " + edeFile);
		}
		boolean edeFormatOk = true;
		// This local headerFound shadows the field of the same name, so the check never switches
		// the later import into legacy-header mode; only importBacnetObjects sets the field.
		boolean headerFound = false;
		String currentLine = null;
		// delimitersLength starts at 22 but is replaced by the token count of the first data row;
		// delimitersLengthMin is the fewest header tokens a delimiter candidate must produce to be
		// accepted.
		int delimitersLength = 22;
		final int delimitersLengthMin = 15;

		// Only the file name suffix is checked, ignoring case, so 'Points.CSV' passes; any other
		// suffix fails at once with lastError set and the file is never opened.
		if (edeFile.toLowerCase().endsWith(".csv")) {

			// 1. Open csv file
			try (FileReader in = new FileReader(edeFile);
					BufferedReader br = new BufferedReader(in);) {

				StringTokenizer st = null;
				String[] delimitersString = null;

				// 2. Read file up to the header line
				while ((currentLine = br.readLine()) != null) {

					if (_myLog.isLoggable(Level.FINER)) {
						_myLog.finer("BHonBacnetObjectsImporter: checkEdeFile: " + currentLine);
					}
					// Look for headerline
					if (!(currentLine.startsWith(columnKeys[0])) && !(currentLine.startsWith(headerKeys[0]))) {
						continue;
					}

					// A header line is one that begins with '#keyname' or the legacy '# keyname';
					// every earlier line, such as title or metadata rows, is skipped. Only the
					// first header line is used, because the loop breaks right after handling it.
					detectEdeHeader(currentLine);

					headerFound = true;
					edeFormatOk = true;

					// Candidates are tried in the order ';', ',', '.', and the first one that
					// splits the header into at least 15 tokens wins. StringTokenizer merges
					// adjacent delimiters, so empty header columns add nothing. Example: an
					// 18-column header joined by ',' gives 1 token for ';' and 18 for ',', so ','
					// is chosen. The choice stays in the delimiter field and importBacnetObjects
					// reuses it for both csv files.
					delimiter = ";";
					st = new StringTokenizer(currentLine, delimiter);
					// 3. Detect delimiter sign
					if (st.countTokens() < delimitersLengthMin) {
						delimiter = ",";
						st = new StringTokenizer(currentLine, delimiter);
						if (st.countTokens() < delimitersLengthMin) {
							delimiter = ".";
							st = new StringTokenizer(currentLine, delimiter);
							if (st.countTokens() < delimitersLengthMin) {
								edeFormatOk = false;
								lastError = "The input file " + edeFile + " has an invalid delimiter. accepted are '.', ',' and ';' seperated files only";
							}
						}
					}

					// 4. Read the line following the header
					if (edeFormatOk) {
						// The line after the header is taken as the first data row, and its second
						// token is read below as the device-object-instance. If the header is the
						// last line, readLine returns null, the tokenizer throws, and the generic
						// catch turns that into a failed check.
						currentLine = br.readLine();
						st = new StringTokenizer(currentLine, delimiter);
						delimitersLength = st.countTokens();
						delimitersString = new String[delimitersLength];
						int index = 0;
						while (st.hasMoreTokens()) {
							delimitersString[index] = st.nextToken();
							index++;
						}
					}
					break;
				}

				// 5. Check the device object against the EDE file

				if (edeFormatOk && headerFound) {

					//Check if device object exists
					BBacnetConfigDeviceExt bacnetConfig = getBacnetDevice().getConfig();
					BBacnetDeviceObject bacnetDeviceObject = bacnetConfig.getDeviceObject();

					try {
						// The device object is uploaded before its identifier is compared with the
						// file; an upload failure is only logged and the comparison goes on with
						// whatever identifier the object already holds.
						bacnetDeviceObject.doUpload(new BUploadParameters(true), null);

					} catch (Exception ex) {
						_myLog.log(Level.SEVERE, "Unable to upload parameters \n" + ex);
					}

					BBacnetObjectIdentifier deviceObjectId =  bacnetDeviceObject.getObjectId();
					// Only the instance number comes from the file; the object type is kept from
					// the device object. Example: a first data row 'Dev;1234;...' yields an
					// identifier with the device object's type and instance 1234. A non-numeric
					// instance throws into the generic catch and fails the check.
					int deviceObjectType = bacnetDeviceObject.getObjectId().getObjectType();
					int deviceObjectInstanceNumber = Integer.parseInt(delimitersString[1]);
					BBacnetObjectIdentifier edeFileObjectId = BBacnetObjectIdentifier.make(deviceObjectType, deviceObjectInstanceNumber);

					//Check whether device is configured as per EDE file, if not write instance number to device
					if (!deviceObjectId.isValid()) {

						// A device whose identifier is not yet valid takes the instance from the
						// file: it is written to the device object, a copy of that object is
						// stored back in the config, and the device itself gets the same
						// identifier; the check then passes.
						deviceObjectId = BBacnetObjectIdentifier.make(deviceObjectType, deviceObjectInstanceNumber);

						bacnetDeviceObject.setObjectId(deviceObjectId);
						bacnetConfig.setDeviceObject((BBacnetDeviceObject) bacnetDeviceObject.newCopy());

						getBacnetDevice().setObjectId(deviceObjectId,null);

						if (_myLog.isLoggable(Level.FINER)) {
							_myLog.finer("BHonBacnetObjectsImporter: checkEdeFile: setting device objectId = " + deviceObjectId);
						}

					} else if (!deviceObjectId.equals(edeFileObjectId)) {

						// An already valid identifier that differs from the file's fails the
						// check, with both identifiers written into lastError and logged at info
						// level.
						edeFormatOk = false;
						lastError = "The input file " + edeFile + " does not match the bacnet device: deviceObjectId = "+deviceObjectId+"; edeFileObjectId = "+edeFileObjectId;
						_myLog.info("BHonBacnetObjectsImporter: checkEdeFile: "+lastError);
					} else if (!headerFound) {
						edeFormatOk = false;
						lastError = "The input file " + edeFile + " is invalid!";
					}

				}
			} catch (IOException ex) {
				// I/O errors and any other failure, including an unparsable instance number or a
				// missing data row, make the result false with the exception message in lastError.
				lastError = ex.getMessage() + "\n            ";
				_myLog.warning("BHonBacnetObjectsImporter: checkEdeFile: " + lastError);
				edeFormatOk = false;
			} catch (Exception ex) {
				lastError = ex.getMessage() + "\n            ";
				_myLog.warning("BHonBacnetObjectsImporter: checkEdeFile: " + lastError);
				edeFormatOk = false;
			}
		} else {
			lastError = "The input file " + edeFile + " has an invalid file name format. accepted are .csv files only";
			edeFormatOk = false;
		}

		// if csv file has the right format, return true
		boolean isEdeOk = false;

		// True needs both a found header and no failure. A csv file that opens but has no header
		// line returns false without touching lastError.
		if (edeFormatOk)
			if (headerFound)
				isEdeOk = true;

		return isEdeOk;
	}

	/**
	 * detect which ede header format we have, that one with starting
	 * "#keyname", or "# keyname"
	 *
	 * @param line
	 */
	private void detectEdeHeader(String line) {
		// Records which header spelling was seen in the public edeDiffForImporterUI field; neither
		// spelling starts with the other, so at most one branch sets it for a given line.
		if (line.startsWith(columnKeys[0])) {
			edeDiffForImporterUI=columnKeys[0];
		}
		if (line.startsWith(headerKeys[0])) {
			edeDiffForImporterUI=headerKeys[0];
		}
	}


	/**
	 * Check csv file with stateTexts format. The right format is csv file only.
	 *
	 * @param stateTextsFile
	 * @returns true if file is in correct format; otherwise false
	 */
	public boolean checkStateTextsFile(String stateTextsFile) {

		_myLog.finer("BHonBacnetObjectsImporter: checkStateTextsFile: " + stateTextsFile);

		boolean stateTextsFormatOk = true;

		// Beyond the suffix check the file is only opened and closed; its contents are not
		// validated here, so a malformed state-texts file shows up only while importing.
		if (stateTextsFile.toLowerCase().endsWith(".csv")) {

			// 1. Open csv file
			try (BufferedReader br = new BufferedReader(new FileReader(stateTextsFile));) {

				_myLog.finer("BHonBacnetObjectsImporter: checkStateTextsFile is true");

			} catch (IOException ex) {
				lastError = ex.getMessage() + "\n            ";
				_myLog.warning("BHonBacnetObjectsImporter: checkStateTextsFile: " + lastError);
				stateTextsFormatOk = false;
			} catch (Exception ex) {
				lastError = ex.getMessage() + "\n            ";
				_myLog.warning("BHonBacnetObjectsImporter: checkStateTextsFile: " + lastError);
				stateTextsFormatOk = false;
			}
		} else {
			lastError = "The input file " + stateTextsFile + " has an invalid file name format. accepted are .csv files only";
			stateTextsFormatOk = false;
		}

		// if csv file has the right format, return true
		return stateTextsFormatOk;
	}

	/**
	 * Imports the BACnet objects selected by importElement from the CSV files.
	 *
	 * @param edeFileName
	 *           contains the BACnet Objects to be imported
	 * @param stateTextsFileName
	 *           contains the StateTexts
	 * @throws Exception
	 */
	public boolean importBacnetObjects(BHonImportElementsEnum importElement, String edeFileName, String stateTextsFileName) throws Exception {

		_myLog.finer("BHonBacnetObjectsImporter: importBacnetObjects: edeFileName = " + edeFileName);
		_myLog.finer("BHonBacnetObjectsImporter: importBacnetObjects: stateTextsFileName = " + stateTextsFileName);

        // The alias file next to the EDE file is read before anything else, so aliasMap and
        // aliasedFolderPaths are ready when rows are placed into folders. An EDE path with no
        // parent directory makes File.getParent return null and the call throws out of this
        // method.
        initializeAliasTypes(edeFileName);

		boolean ok = true;
		// lastError is reset for each import and then only appended to. The counters and
		// not-imported maps are not reset, so a second import on the same instance adds to the
		// totals of the first.
		lastError = "";

		try {
			// Loading slots, leasing and syncing run before any lookup of existing folders,
			// points, classes or schedules; a failure here is logged and the import continues.
			getBacnetDevice().loadSlots();
			getBacnetDevice().lease(10);
			getBacnetDevice().getComponentSpace().sync();

		}
		catch(Exception ex) {
			_myLog.log(Level.SEVERE,"Unable to import Bacnet objects \n"+ex);
		}

		// points (0) and schedules (2) expect stateTexts
		if ((importElement.getOrdinal() == 0)
				|| (importElement.getOrdinal() == 2)){

			// Only points and schedules read the state-texts file; for notification classes and
			// calendars stateTextsByReference keeps whatever an earlier import on this instance
			// left in it.
			BufferedReader br = null;

			String currentLine;
			int columnCount = 0;

			// 1. Open csv file
			try (BufferedReader r = new BufferedReader(new FileReader(stateTextsFileName));) {
					br = r;

					// 2. Read file
					int stateTextsReference = 0;
					int numberOfStates = 0;
					String stateText = "";
					// The map is cleared only once the file has opened, so a missing state-texts
					// file keeps texts from an earlier import; the open failure goes to lastError
					// but does not make the import return false.
					stateTextsByReference.clear();
					while ((currentLine = br.readLine()) != null) {

						if (_myLog.isLoggable(Level.FINER)) {
							_myLog.finer("BHonBacnetObjectsImporter: ImportDataPoints: " + currentLine);
						}
						// 3. Analyse first line

						// First sign is '#' ->> second InfoLine= columns
						if (currentLine.startsWith("#")) {
							// A line starting with '#' is a column header whose token count
							// selects how the following lines are parsed. Three columns select the
							// layout with reference, number of states, then texts; any other
							// count, including no header seen yet, selects the plain
							// reference-then-texts layout.
							StringTokenizer st = new StringTokenizer(currentLine, delimiter);
							columnCount = st.countTokens();
						}

						// Handle multi-state StateTexts
						else if (columnCount==3) {
							// Tokenize lines in: stateTextReference, face1, face2
							StringTokenizer st = new StringTokenizer(currentLine, delimiter, true);

							if (_myLog.isLoggable(Level.FINER)) {
								_myLog.finer("BHonBacnetObjectsImporter: ImportDataPoints: currentLine = " + currentLine);
								_myLog.finer("BHonBacnetObjectsImporter: ImportDataPoints: st.countTokens() = "+st.countTokens());
							}

							// Delimiters come back as tokens here so that empty columns can be
							// detected. Example with ';': '5;3;On;;Auto' gives 5 ; 3 ; On ; ;
							// Auto, so the reference is token 0, the state count token 2, and
							// texts start at token 4.
							String delimitersString[] = new String[st.countTokens()];
							int i = 0;
							while (st.hasMoreTokens()) {
								delimitersString[i] = st.nextToken();
								i++;
							}

							if (delimitersString.length < 3) continue;

							//mark empty columns coming from consecutive column delimiters in the file
							//start from the end
							for (int j = delimitersString.length-1; j>=4; j--) {
								// Scanning from the end, a delimiter that follows another
								// delimiter marks an empty column and becomes '(unused)'; at token
								// 4 a lone delimiter is enough, because it means the first text is
								// empty. In the example above, token 6 becomes '(unused)'.
								if (j==4) {
									if (delimitersString[j].equalsIgnoreCase(delimiter)) {
											delimitersString[j] = "(unused)";
										}
									}
								else if (delimitersString[j].equalsIgnoreCase(delimiter)) {
									if (delimitersString[j-1].equalsIgnoreCase(delimiter)) {
										delimitersString[j] = "(unused)";
									}
								}
							}

							stateTextsReference = Integer.parseInt(delimitersString[0]);
							numberOfStates = Integer.parseInt(delimitersString[2]);
							// The array is sized by the declared count, not by the texts found.
							// Declared states without text keep a placeholder, and a line with
							// more texts than declared throws, which ends reading of the whole
							// file in the catch below.
							String[] stateTexts = new String[numberOfStates];

							//make dummy stateText list, used where no real StateText is given
							for (int j = 0; j < numberOfStates; j++) {
								// Placeholder numbering is zero-based for exactly two states,
								// giving '(unused_0)' and '(unused_1)', and one-based otherwise,
								// giving '(unused_1)' up to '(unused_n)'.
								if (numberOfStates==2)
									stateTexts[j]="(unused_"+j+")";
								else
									stateTexts[j]="(unused_"+(j+1)+")";
							}

							//Now get the actual stateText(s)
							i = 0;
							// Non-delimiter tokens from index 4 fill the array in order, each
							// slot-path unescaped. In the example, 'On' goes to index 0, the
							// marked empty column becomes '(unused_2)' at index 1, and 'Auto' goes
							// to index 2.
							for (int j = 4; j < delimitersString.length; j++) {
								if (!delimitersString[j].equalsIgnoreCase(delimiter)) {
									stateText = delimitersString[j];
									if (stateText.equalsIgnoreCase("(unused)"))
									{
										if (numberOfStates==2)
											stateText = "(unused_"+i+")";
										else
											stateText = "(unused_"+(i+1)+")";
									}
									stateTexts[i] = SlotPath.unescape(stateText);

									if (_myLog.isLoggable(Level.FINER)) {
										_myLog.finer("BHonBacnetObjectsImporter: ImportDataPoints: stateTexts["+i+"] = " + stateTexts[i]);
									}
									i++;
								}
							}

							if (_myLog.isLoggable(Level.FINER)) {
								_myLog.finer("BHonBacnetObjectsImporter: ImportDataPoints: add stateTexts for referenceNr " + stateTextsReference + " to stateTextsMap");
							}
							// Keys are the decimal string of the parsed reference, so '05' and '5'
							// in the file land under the same key, and a later line with the same
							// reference replaces the earlier entry.
							stateTextsByReference.put("" + stateTextsReference, stateTexts);
						}
						else { //Handle binary, as well as single stateText case for enumSchedules
							stateText = "";
							int retVal = 0;

							// Tokenize lines in: stateTextReference, stateText1, stateText2, stateTextn
							StringTokenizer st = new StringTokenizer(currentLine, delimiter);

							if (_myLog.isLoggable(Level.FINER)) {
								_myLog.finer("BClBacnetObjectsImporter: ImportDataPoints: st.countTokens() = "+st.countTokens());
							}

							// Without returned delimiters, StringTokenizer merges adjacent
							// delimiters, so empty columns vanish instead of being marked.
							// Example: '7;Off;On' gives reference 7 with texts Off, On, while
							// '7;;On' gives only On.
							String delimitersString[] = new String[st.countTokens()];
							int i = 0;
							while (st.hasMoreTokens()) {
									delimitersString[i] = st.nextToken();
									i++;
							}

							// A blank line or one holding only a reference carries no texts and is
							// skipped; a non-numeric reference throws and ends reading of the file
							// in the catch below.
							if (delimitersString.length < 2) continue;

							stateTextsReference = Integer.parseInt(delimitersString[0]);
							numberOfStates = delimitersString.length-1; //subtract one to ignore stateTextReference
							String[] stateTexts = new String[numberOfStates];


							//Now get the actual stateText(s)
							i = 0;
							for (int j=0; j<stateTexts.length; j++)	{
									stateText = SlotPath.unescape(delimitersString[j+1]);
									stateTexts[j] = stateText;
							}

							if (_myLog.isLoggable(Level.FINER)) {
								_myLog.finer("BClBacnetObjectsImporter: ImportDataPoints: add stateTexts for referenceNr " + stateTextsReference + " to stateTextsMap");
							}
							stateTextsByReference.put("" + stateTextsReference, stateTexts);

						}
					}

				} catch (IOException ex) {
					// Errors while reading state texts are added to lastError but leave ok true;
					// points and schedules that needed the missing texts then take their own
					// fallbacks.
					lastError += ex.getMessage() + "\n            ";
					_myLog.warning("BHonBacnetObjectsImporter: ImportDataPoints: " + lastError + "\n"+ex);
				} catch (Exception ex) {
					lastError += ex.getMessage() + "\n            ";
					_myLog.warning("BHonBacnetObjectsImporter: ImportDataPoints: " + lastError + "\n"+ex);
				}

			}


		// open csv file
		try (BufferedReader br = new BufferedReader(new FileReader(edeFileName));) {

				StringTokenizer st = null;
				boolean searchForHeaderLine = true;
				String currentLine;

				// read file
				while (searchForHeaderLine && (currentLine = br.readLine()) != null) {

					_myLog.finer("BHonBacnetObjectsImporter: ImportDataPoints: " + currentLine);
					// Each line is split with the delimiter chosen by checkEdeFile, and the header
					// is the first line holding a token equal to '#keyname' or '# keyname',
					// ignoring case. Only the legacy '# keyname' sets the headerFound field, which
					// later selects folder handling and schedule column positions. If no header is
					// found, no rows are read.
					st = new StringTokenizer(currentLine, delimiter);

					// look for first column
					while (st.hasMoreTokens()) {
						String textToSkip = st.nextToken();

							_myLog.finer("BHonBacnetObjectsImporter: ImportDataPoints: st.hasMoreTokens(), textToSkip = " + textToSkip );
							_myLog.finer("BHonBacnetObjectsImporter: ImportDataPoints: BacnetObjectsIdentifiers[EKeyName] = " + columnKeys[0]);

						if ((textToSkip.equalsIgnoreCase(columnKeys[0]))||(textToSkip.equalsIgnoreCase(headerKeys[0]))) {
							searchForHeaderLine = false;
							if (textToSkip.equalsIgnoreCase(headerKeys[0]))
								headerFound = true;
							break;
						}
					}
				}

				// 5a. read an analyse columns next lines
				while ((currentLine = br.readLine()) != null) {

					_myLog.finer("BHonBacnetObjectsImporter: ImportDataPoints: currentLine = " + currentLine);

					// slotNames can contain prohibited characters
					String[] columnsContents = TextUtil.split(currentLine,
									delimiter.charAt(0));

					// Tokenize lines in columns
					for (int i = 0; i < columnsContents.length; i++)
						_myLog.finer("BHonBacnetObjectsImporter: importBacnetObjects: columnsContents[" + i + "] = " + columnsContents[i]);

					// Blank or whitespace-only rows are skipped here, after being logged like any
					// other row.
					if (currentLine.trim().length() == 0) continue;
					// The folder path is worked out from the raw object name before column 2 is
					// escaped, because alias keys are raw names; column 2 is then replaced by its
					// escaped form, which every adder below uses.
					try {
						// get pointsfolderpath even if it exists
						splitPointFolderPath(columnsContents);
						// escape slotName
						String cleanColumnText = SlotPath.escape(columnsContents[2]);
						columnsContents[2] = cleanColumnText;
						addBacnetObject(importElement, columnsContents);
					} catch (IndexOutOfBoundsException | NumberFormatException ex) {
						// A skipped row is recorded only in lastError; it is neither counted nor
						// listed in the not-imported maps, and ok stays true.
						lastError += "skipped malformed row: " + currentLine + "\n            ";
						_myLog.warning("BHonBacnetObjectsImporter: ImportDataPoints: skipped malformed row: " + currentLine + "\n" + ex);
					}

				}
				// post process model and create the folders listed in the alias file
				addPointsFromAliases();
		} catch (IOException ex) {
				// Only a failure outside the per-row handling, such as the EDE file failing to
				// open or the alias folders failing to be created, makes the result false.
				lastError+=ex.getMessage()+"\n            ";
				if (_myLog.isLoggable(Level.WARNING)) {
					_myLog.warning("BHonBacnetObjectsImporter: ImportDataPoints: " + lastError);
				}
				ok=false;
		}
		catch (Exception ex) {
				lastError+=ex.getMessage()+"\n            ";
				if (_myLog.isLoggable(Level.WARNING)) {
					_myLog.warning("BHonBacnetObjectsImporter: ImportDataPoints: " + lastError);
				}
				ok=false;
		}

			return ok;
	}

	/**
	 * Runs only when the legacy header set headerFound. The object name is mapped through the
	 * alias file, kept in pointDataPath and split on the wizard's selectedDelimiter into escaped
	 * names in delimitedFolderNames. Example: alias 'Bldg.Floor1.Temp' with '/' gives path
	 * 'Bldg/Floor1' and names Bldg, Floor1. Without a usable alias the raw object name is split
	 * instead. In the other mode both fields keep their values from earlier rows.
	 */
	private void splitPointFolderPath(String[] columnsContents) {
		if (headerFound) {
			String translatedPointFolderPath = translateFolderPath(columnsContents[2]);
			pointDataPath = translatedPointFolderPath;
			StringTokenizer astz = new StringTokenizer(translatedPointFolderPath, BHonBacnetObjectsImporterWizard.selectedDelimiter);
			String[] sbcPointFolderNamesA = new String[astz.countTokens()];
			int counter=0;

			try {
				while (astz.hasMoreTokens()) {
					sbcPointFolderNamesA[counter] = SlotPath.escape(astz.nextToken());
					counter++;
				}
				this.delimitedFolderNames = sbcPointFolderNamesA;
			} catch (NumberFormatException ex) {
				throw ex;
			}
		}
	}

	/**
	 * The type is parsed outside any try. A malformed row propagates to importBacnetObjects,
	 * which logs and skips that row.
	 */
	private void addBacnetObject(BHonImportElementsEnum importElement, String[] columnContents) {

		int bacnetObjectType = Integer.parseInt(columnContents[3]);
		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addBacnetObject: (int) bacnetObjectType = " + bacnetObjectType);
			_myLog.finer("BHonBacnetObjectsImporter: addBacnetObject: BacnetObjectType = "+ objectTypeNames.get(columnContents[3]));
		}
		// print all possible columns for debugging
		for (int i=0; i<columnContents.length; i++)
		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addBacnetObject: columnsContents["+i+"] = " + columnContents[i]);
		}

		// Rows are filtered by the chosen import element, and only the listed object types are
		// acted on; any other type is ignored without being counted. Example: with the points
		// element a type 15 row is skipped, while with notification classes it is added.
		switch (importElement.getOrdinal()) {

		case 0: // points
				switch (bacnetObjectType) {
				case 0: // Analog Input
				case 1: // Analog Output
				case 2: // Analog Value
				case 3: // Binary Input
				case 4: // Binary Output
				case 5: // Binary Value
				case 12: // Loop
				case 13: // Multi-State Input
				case 14: // Multi-State Output
				case 23: // Accumulator
				case 24: // Pulse Converter
				case 19: // Multi-State Value
					addPoint(bacnetObjectType, columnContents);
					break;
				case 16: // Program
					// A Program row names the root folder that later points use outside
					// legacy-header mode. rootFolderName is static, so it keeps the last Program
					// name seen, also across importer instances, and stays empty until one has
					// been read; the name is the escaped column 2.
					rootFolderName = columnContents[2];
					addPointFolder(rootFolderName);
					break;
				default:
					break;
				}
				break;

		case 1: // notification classes
				switch (bacnetObjectType) {
				case 15: // Notification Class
					addNotificationClass(columnContents);
					break;
				default:
					break;
				}
				break;

		case 2: // schedules
				switch (bacnetObjectType) {
				case 17: // Schedule
					addSchedule(columnContents);
					break;
				default:
					break;
				}
				break;

		case 3: // calendars
				switch (bacnetObjectType) {
				case 6: // Calendar
					// Calendars go through addSchedule as well; it tells them apart by object type
					// 6 when choosing data type and counters.
					addSchedule(columnContents);
					break;
				default:
					break;
				}
				break;

		default:
			break;
		}
	}

	/**
	 * @param bacnetPointType
	 * @param columnContents contains the BACnet Object to be imported
	 */
	private void addPoint(int bacnetPointType, String[] columnContents) {
		// headerFound is true only after a legacy '# keyname' header; that mode applies the
		// delimiter and alias rules, while the other mode places points in per-type folders under
		// the Program root folder.
		if (headerFound)
			addPointWithDelimiter(bacnetPointType, columnContents);
		else
			addPointInDefaultFolder(bacnetPointType, columnContents);
	}

	/**
	 * @param bacnetPointType
	 * @param columnContents contains the BACnet Object to be imported
	 */
	private void addPointInDefaultFolder(int bacnetPointType, String[] columnContents) {
		addBacnetPoint(bacnetPointType, columnContents);
	}

	/**
	 * @param bacnetPointType
	 * @param columnContents contains the BACnet Object to be imported
	 */
	private void addPointWithDelimiter(int bacnetPointType, String[] columnContents) {

//- The case with default delimiter OR correct delimiter selection
		if (BHonBacnetObjectsImporterWizard.selectedDelimiter == "Default") {
			// With the Default delimiter no folder path is built; addBacnetPoint picks a per-type
			// folder directly under the points extension.
			addBacnetPoint(bacnetPointType, columnContents);
		}
		else if (checkDelimiter) {
			// unless the row has an alias folder, the selected delimiter must occur in the point data path
			if (usesAliasFolder || pointDataPath.indexOf(BHonBacnetObjectsImporterWizard.selectedDelimiter)>0) {
				// Folder names come from splitPointFolderPath for this row. This branch is reached
				// when the row has an alias folder or the delimiter occurs after the first character of the path.
				String[] sbcPointFolderNamesA = delimitedFolderNames;
				ensurePointFolderPath(sbcPointFolderNamesA);
				addBacnetPoint(bacnetPointType, columnContents);
			}
			else {
				// A path with no delimiter after its first character and no alias is refused: it
				// is counted as not imported and explained in lastError, but not added to
				// notImportedPointsStrings. Example with '/': 'Temp' and '/Temp' are refused,
				// 'Bldg/Temp' is accepted. When checkDelimiter is false and the delimiter is not
				// Default, the row is dropped without any count.
				lastError += "The delimiter \t"+BHonBacnetObjectsImporterWizard.selectedDelimiter+"\t you have selected is not valid. The point data is   "+pointDataPath+"\n";
				notImportedPoints++;
			}
		}
	}

	/**
	 * @param sbcPointFolderNamesA the folder names of the path for the BacnetPoint to be imported
	 */
	private void ensurePointFolderPath(String[] sbcPointFolderNamesA) {
		// Check if BacnetPointFolderTree exists, if not create it
		try {
			// Walks the names from the points extension down, reusing each existing folder and
			// adding missing ones, and leaves currentFolder at the deepest one. Example: Bldg,
			// Floor1 gives points/Bldg/Floor1. Any failure, including an empty name array, is
			// logged and leaves currentFolder as it was, so the point is then placed relative to
			// that earlier folder.
			BBacnetPointDeviceExt points = this.getBacnetDevice().getPoints();

			// check top BacnetPointFolder
			BBacnetPointFolder[] pointsSubFoldersA = new BBacnetPointFolder[sbcPointFolderNamesA.length];
			try {
				pointsSubFoldersA[0] = (BBacnetPointFolder)points.get(sbcPointFolderNamesA[0]);

			} catch (Exception ex2) {
				// subfolder not found
				pointsSubFoldersA[0] = null;
			}

			try {
				if (pointsSubFoldersA[0] == null) {
					points.add(sbcPointFolderNamesA[0], new BBacnetPointFolder());
					pointsSubFoldersA[0] = (BBacnetPointFolder)points.get(sbcPointFolderNamesA[0]);
				}
			}
			catch(Exception ex2) {
				throw ex2;
			}

			for (int i=1; i< sbcPointFolderNamesA.length; i++) {
				try {
					pointsSubFoldersA[i] = (BBacnetPointFolder)pointsSubFoldersA[i-1].get(sbcPointFolderNamesA[i]);
				} catch (Exception ex2) {
					// sub subfolder not found
					pointsSubFoldersA[i] = null;
				}

				try {
					if (pointsSubFoldersA[i] == null) {
						pointsSubFoldersA[i-1].add(sbcPointFolderNamesA[i], new BBacnetPointFolder());
						pointsSubFoldersA[i] = (BBacnetPointFolder)pointsSubFoldersA[i-1].get(sbcPointFolderNamesA[i]);
					}
				}
				catch(Exception ex2) {
					throw ex2;
				}
			}

			this.currentFolder = pointsSubFoldersA[sbcPointFolderNamesA.length - 1];
		}
		catch (Exception e) {
			if (_myLog.isLoggable(Level.SEVERE)) {
				_myLog.log(Level.SEVERE, "Unable to add sbc point folder ", e);
			}
		}
	}

	/**
	 * @param bacnetPointFolderName name of the BacnetPointFolder to be added
	 */
	private void addPointFolder(String bacnetPointFolderName) {
		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addBacnetPointFolder: folderName = " + bacnetPointFolderName );
		}
		try {
			// Adds a top-level folder under the points extension unless one of that name is
			// already there. Example: a Program row 'Plant' creates points/Plant once, and a
			// second 'Plant' row finds it and adds nothing. A failed lookup is logged and the add
			// is still tried; a failed add is logged too.
			BBacnetPointDeviceExt points = this.getBacnetDevice().getPoints();

			BBacnetPointFolder pointFolder = null;
			try {
				pointFolder = (BBacnetPointFolder)points.get(bacnetPointFolderName);
			}
			catch(Exception ex) {
				_myLog.log(Level.SEVERE,"Unable to add Bacnet point folder \n"+ex);
			}


			if (pointFolder == null) {
				points.add(bacnetPointFolderName, new BBacnetPointFolder());
				pointFolder = (BBacnetPointFolder)points.get(bacnetPointFolderName);
			}
		}
		catch (Exception e) {
			_myLog.log(Level.SEVERE,"Unable to add Bacnet point ext \n"+e);
		}
	}

	/**
	 * @param bacnetObjectType
	 * @param columnContents contains the BACnet Object to be imported
	 */
	private void addBacnetPoint(int bacnetObjectType, String[] columnContents) {

		try {
			if (_myLog.isLoggable(Level.FINER)) {
				_myLog.finer("BHonBacnetObjectsImporter: addBacnetPoint: objName: "+columnContents[2]);
			}

			BBacnetPointFolder pointsSubFolder = null;
			// Without an alias folder the point goes into a per-type folder found or made by
			// getOrCreateFolder; with one it goes straight into currentFolder, built by
			// ensurePointFolderPath. Example: alias 'Bldg.Floor1.Temp' puts the point in
			// points/Bldg/Floor1, while an unaliased Analog Input in legacy mode goes to an
			// 'AnalogInput' folder under currentFolder.
			if (!usesAliasFolder) {
				String subfolderName = getSubFolderTypeName(bacnetObjectType, columnContents);
				// Null means an unsupported type that getSubFolderTypeName has already counted and
				// recorded, so the row is left here without counting it twice.
				if (subfolderName == null) {
					return ;
				}
				pointsSubFolder = this.getOrCreateFolder(subfolderName);
			}
			else {
				pointsSubFolder = this.currentFolder;
			}


			// The object type is mapped to its name and then to a point kind. Example: type 13
			// gives 'Multistate Input', then 'Enum', so addPointOfNiagaraType builds a BEnumPoint.
			// The instance number comes from column 4; a non-numeric value throws into the catch
			// below.
			String niagaraType = (String) niagaraTypeByObjectType.get(objectTypeNames.get(""
							+ bacnetObjectType));
			BBacnetObjectIdentifier objectId = null;
			objectId = BBacnetObjectIdentifier.make(bacnetObjectType, Integer
							.parseInt(columnContents[4]));

			try {
				if (_myLog.isLoggable(Level.FINER)) {
					_myLog.finer("BHonBacnetObjectsImporter: addBacnetPoint: niagaraType = " + niagaraType + " BAC-Id= "+objectId);
				}
				// A false result, from a wrong number of boolean states, a failed add or a failed
				// display-name update, is counted as not imported and recorded with the counter
				// value as key, '0' for the first failure, '1' for the next.
				if (addPointOfNiagaraType(niagaraType, pointsSubFolder, objectId, columnContents)) {
					importedPoints++;
				} else {
					notImportedPointsStrings.put(""+notImportedPoints, columnContents[2]);
					notImportedPoints++;
				}

			} catch(Exception ex) {
				throw ex;
			}

		} catch (Exception e) {
			// Any exception, such as a bad instance number or a folder that cannot be made, is
			// caught here, so one bad point does not stop the rows after it.
			notImportedPointsStrings.put(""+notImportedPoints, columnContents[2]);
			lastError += "caught an exception while adding point " + columnContents[2] + "\n            ";
			notImportedPoints++;
		}
	}

	/**
	 * Dispatches on the point kind taken from niagaraTypeByObjectType; a kind without an adder is
	 * logged and returns false, so the caller counts the row as not imported.
	 */
	private boolean addPointOfNiagaraType(String niagaraType, BBacnetPointFolder pf, BBacnetObjectIdentifier oid, String[] cols) {

		boolean bRet = false;
		switch (niagaraType) {
		case "Boolean":
			bRet = addBooleanPoint(pf, oid, cols);
			break;
		case "BooleanWritable":
			bRet = addBooleanWritablePoint(pf, oid, cols);
			break;
		case "Numeric":
			bRet = addNumericPoint(pf, oid, cols);
			break;
		case "NumericWritable":
			bRet = addNumericWritablePoint(pf, oid, cols);
			break;
		case "Enum":
			bRet = addEnumPoint(pf, oid, cols);
			break;
		case "EnumWritable":
			bRet = addEnumWritablePoint(pf, oid, cols);
			break;
		case "String":
			bRet = addStringPoint(pf, oid, cols);
			break;
		case "StringWritable":
			bRet = addStringWritablePoint(pf, oid, cols);
			break;
		default:
			_myLog.warning("BHonBacnetObjectsImporter: addBacnetPoint: not supported niagaraType = "	+ niagaraType);
			break;
		}

		return bRet;
	}
	

	/**
	 * Maps a BACnet object type number to the name of its per-type folder. Any type outside the
	 * switch is counted as not imported, recorded by name, noted in lastError, and null is
	 * returned. Example: 19 gives 'MultistateValue', while 8 gives null.
	 */
	private String getSubFolderTypeName(int bacnetPointType, String[] columnContents) {
		
		String bacnetPointTypeName = null;
		try {

			switch (bacnetPointType) {
			case 0: // Analog Input
				bacnetPointTypeName = "AnalogInput";
				break;
			case 1: // Analog Output subFolder
				bacnetPointTypeName = "AnalogOutput";
				break;
			case 2: // Analog Value
				bacnetPointTypeName = "AnalogValue";
				break;
			case 3: // Binary Input subFolder
				bacnetPointTypeName = "BinaryInput";
				break;
			case 4: // Binary Output subFolder
				bacnetPointTypeName = "BinaryOutput";
				break;
			case 5: // Binary Value subFolder
				bacnetPointTypeName = "BinaryValue";
				break;
			case 9: // Event-Enrolment
				bacnetPointTypeName = "EventEnrollment";
				break;
			case 12: // Loop
				bacnetPointTypeName = "Loop";
				break;
			case 13: // Multi-State Input
				bacnetPointTypeName = "MultistateInput";
				break;
			case 14: // Multi-State Output
				bacnetPointTypeName = "MultistateOutput";
				break;
			case 18: // Averaging
				bacnetPointTypeName = "Averaging";
				break;
			case 19: // Multi-State Value
				bacnetPointTypeName = "MultistateValue";
				break;
			case 23: // Accumulator
				bacnetPointTypeName = "Accumulator";
				break;
			case 24: // Pulse Converter
				bacnetPointTypeName = "PulseConverter";
				break;
			default:
				notImportedPointsStrings.put(""+notImportedPoints, columnContents[2]);
				lastError += "unsupported point type: "+ bacnetPointType +"\n            ";
				notImportedPoints++;
				return null;
			}


			if (_myLog.isLoggable(Level.FINER)) {
				_myLog.finer("BHonBacnetObjectsImporter: addBacnetPoint: subFolder = " + bacnetPointTypeName);
			}

		} catch (Exception e) {
			_myLog.log(Level.SEVERE,"unsupported point type\n"+e);
		}

		return bacnetPointTypeName;
	}


	/**
	 * In legacy-header mode the per-type folder is resolved relative to currentFolder, or under
	 * the points extension with Default; otherwise it goes under the Program root folder.
	 */
	private BBacnetPointFolder getOrCreateFolder(String subFolderName) {
		// Folder contains points of the same Bacnet type
		BBacnetPointFolder pointsSubFolder = null;
		if (headerFound)
			pointsSubFolder = getOrCreateFolderInCurrent(subFolderName);
		else
			pointsSubFolder = getOrCreateFolderUnderRoot(subFolderName);
		return pointsSubFolder;
	}

	/**
	 * @param subFolderName
	 * @return the sub folder of the root folder
	 */
	private BBacnetPointFolder getOrCreateFolderUnderRoot(String subFolderName) {
		BBacnetPointFolder pointsSubFolder;
		pointsSubFolder = null;
		BBacnetPointDeviceExt points = this.getBacnetDevice().getPoints();

		// currentFolder is overwritten with the root folder named by the static rootFolderName. If
		// the root lookup fails, the subfolder is looked up and added relative to whatever
		// currentFolder then holds, and a null currentFolder makes the add throw into
		// addBacnetPoint, which counts the row as not imported.
		try {
			currentFolder = (BBacnetPointFolder)points.get(BHonBacnetObjectsImporter.rootFolderName);
			pointsSubFolder = (BBacnetPointFolder)currentFolder.get(subFolderName);
		} catch (Exception ex2) {
			// subfolder not found
			pointsSubFolder = null;
		}

		if (pointsSubFolder == null) {
			currentFolder.add(subFolderName, new BBacnetPointFolder());
			pointsSubFolder = (BBacnetPointFolder)currentFolder.get(subFolderName);
		}

		return pointsSubFolder;
	}


	private BBacnetPointFolder getOrCreateFolderInCurrent(String subFolderName) {
		BBacnetPointFolder pointsSubFolder;
		pointsSubFolder = null;

		// With Default the per-type folder sits directly under the points extension; otherwise it
		// sits under currentFolder. Example: delimiter '/' and unaliased path 'Bldg/Floor1/Temp'
		// give points/Bldg/Floor1/Temp/AnalogInput for an Analog Input.
		if (BHonBacnetObjectsImporterWizard.selectedDelimiter == "Default") {
			BBacnetPointDeviceExt points = this.getBacnetDevice().getPoints();

			try {
				pointsSubFolder = (BBacnetPointFolder)points.get(subFolderName);
			} catch (Exception ex2) {
				// subfolder not found
				pointsSubFolder = null;
			}

			if (pointsSubFolder == null) {
				points.add(subFolderName, new BBacnetPointFolder());
				pointsSubFolder = (BBacnetPointFolder)points.get(subFolderName);
			}
		}
		else {
			try {
				pointsSubFolder = (BBacnetPointFolder)currentFolder.get(subFolderName);
			} catch (Exception ex2) {
				// subfolder not found
				pointsSubFolder = null;
			}

			if (pointsSubFolder == null) {
				currentFolder.add(subFolderName, new BBacnetPointFolder());
				pointsSubFolder = (BBacnetPointFolder)currentFolder.get(subFolderName);
			}
		}
		return pointsSubFolder;
	}

	private boolean addBooleanPoint(	BBacnetPointFolder pointsSubFolder, BBacnetObjectIdentifier objectId, String[] columnContents) {

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addBooleanPoint: " +  columnContents[2]
							+ " pointsSubFolder = " + pointsSubFolder + "; objectId = " + objectId);
		}

		String pointName = columnContents[2];
		String pointDisplayName = getPointSlotName(pointName);

		BBacnetBooleanProxyExt deviceExt = new BBacnetBooleanProxyExt();
		deviceExt.setObjectId(objectId);
		deviceExt.setTuningPolicyName("Hon");
		BBooleanPoint bp = new BBooleanPoint();

		try {
			// Column 13 holds the state-text reference, and a binary point needs exactly two
			// texts: index 0 becomes the false text and index 1 the true text of
			// BFacets.makeBoolean. Example: texts Off, On give true On and false Off. Any other
			// count refuses the point; a missing reference only logs, and the point is added
			// without these facets.
			int stateTextsReference = Integer.parseInt(columnContents[13]);
			String[] stateTexts = (String[])stateTextsByReference.get(""+stateTextsReference);
			if (stateTexts.length!=2) {
				_myLog.warning("BHonBacnetObjectsImporter: addBooleanPoint: wrong number of states");
				return false;
			}

			// The same boolean facets and BBacnetBinaryPv enum range go on both the control point
			// and its proxy's device facets.
			BEnumRange eR = BEnumRange.make(BBacnetBinaryPv.TYPE);
			bp.setFacets(BFacets.make(BFacets.make(bp.getFacets(),
						BFacets.makeBoolean(stateTexts[1], stateTexts[0])),
						BFacets.makeEnum(eR)));
			deviceExt.setDeviceFacets(BFacets.make(BFacets.make(deviceExt.getDeviceFacets(),
							BFacets.makeBoolean(stateTexts[1], stateTexts[0])),
							BFacets.makeEnum(eR)));

			if (_myLog.isLoggable(Level.FINER))
				_myLog.finer("BHonBacnetObjectsImporter: addBooleanPoint: Point=<"+bp.toDebugString()+"> devFacets=("+bp.getFacets().toString()+")");

		} catch(Exception e) {
			_myLog.warning("BHonBacnetObjectsImporter: addBooleanPoint: exception: "+e);
		}

		bp.setProxyExt(deviceExt);

		if (_myLog.isLoggable(Level.FINER))
			_myLog.finer("BHonBacnetObjectsImporter: addBooleanPoint: DevExt=<"+deviceExt.toString()+"> facets=("+deviceExt.getDeviceFacets().toString()+")");

		// The first argument is the slot name from getPointSlotName, the alias leaf or escaped
		// object name; the escaped object name passed second becomes the unescaped display name.
		PointAdder bpa = new PointAdder(pointDisplayName, pointName, pointsSubFolder);
		boolean result = bpa.addDataPoint(bp, objectId);
		return result;
	}

	private boolean addBooleanWritablePoint(BBacnetPointFolder pointsSubFolder, BBacnetObjectIdentifier objectId, String[] columnContents) {

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addBooleanWritablePoint: " +  columnContents[2] + " pointsSubFolder = "
							+ pointsSubFolder + "; objectId = " + objectId);
		}

		String pointName = columnContents[2];
		String pointDisplayName = getPointSlotName(pointName);

		BBacnetBooleanProxyExt deviceExt = new BBacnetBooleanProxyExt();
		deviceExt.setObjectId(objectId);
		deviceExt.setTuningPolicyName("Hon");
		BBooleanWritable bp = new BBooleanWritable();

		try {
			// Same state-text rules as addBooleanPoint: exactly two texts, index 0 false and index
			// 1 true; a wrong count returns false before the proxy is attached or the point added.
			int stateTextsReference = Integer.parseInt(columnContents[13]);
			String[] stateTexts = (String[])stateTextsByReference.get(""+stateTextsReference);
			if (stateTexts.length!=2) {
				_myLog.warning("BHonBacnetObjectsImporter: addBooleanPoint: wrong number of states");
				return false;
			}

			BEnumRange eR = BEnumRange.make(BBacnetBinaryPv.TYPE);
			bp.setFacets(BFacets.make(BFacets.make(bp.getFacets(),
						BFacets.makeBoolean(stateTexts[1], stateTexts[0])),
						BFacets.makeEnum(eR)));
			deviceExt.setDeviceFacets(BFacets.make(BFacets.make(deviceExt.getDeviceFacets(),
							BFacets.makeBoolean(stateTexts[1], stateTexts[0])),
							BFacets.makeEnum(eR)));

			if (_myLog.isLoggable(Level.FINER))
				_myLog.finer("BHonBacnetObjectsImporter: addBooleanPoint: Point=<"+bp.toDebugString()+"> devFacets=("+bp.getFacets().toString()+")");

		} catch(Exception e) {
			_myLog.warning("BHonBacnetObjectsImporter: addBooleanWritablePoint: exception: "+e);
		}

		bp.setProxyExt(deviceExt);

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addBooleanWritablePoint: DevExt=<"+deviceExt.toString()+"> facets=("+deviceExt.getDeviceFacets().toString()+")");
		}
		PointAdder bwpa = new PointAdder(pointDisplayName, pointName, pointsSubFolder);
		boolean result = bwpa.addDataPoint(bp, objectId);
		return result;
	}

	private boolean addNumericPoint(BBacnetPointFolder pointsSubFolder, BBacnetObjectIdentifier objectId, String[] columnContents) {

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addNumericPoint:" + columnContents[2]
							+ " pointsSubFolder = " + pointsSubFolder + "; objectId = " + objectId + "; unitCode = " + columnContents[14]);
		}

		String pointName = columnContents[2];
		String pointDisplayName = getPointSlotName(pointName);

		BBacnetNumericProxyExt deviceExt = new BBacnetNumericProxyExt();
		deviceExt.setObjectId(objectId);
		deviceExt.setTuningPolicyName("Hon");
		BNumericPoint np = new BNumericPoint();

		try {
			// Facets
			double minDevExt = Double.parseDouble(columnContents[7]);
			// An empty or non-numeric field makes both facets be skipped silently.
			double maxDevExt = Double.parseDouble(columnContents[8]);

			// min and max from columns 7 and 8 are set on both the point facets and the proxy
			// device facets. Example: '0' and '100' give min 0.0 and max 100.0.
			BFacets min = BFacets.make("min", BDouble.make(minDevExt));
			BFacets max = BFacets.make("max", BDouble.make(maxDevExt));
			np.setFacets(BFacets.make(BFacets
							.make(np.getFacets(), min), max));
			deviceExt.setDeviceFacets(BFacets.make(BFacets.make(deviceExt.getDeviceFacets(),min), max));
		} catch (Exception ex) {// min/max not present
		}

		try {
			// Column 14 is a BACnet engineering-units code converted to a Niagara unit; the unit
			// goes on the point facets only, not on the proxy's device facets, and a code with no
			// Niagara unit leaves the units facet off. A missing or non-numeric code is logged and
			// the point is still added.
			BUnit niagaraUnit = BBacnetEngineeringUnits.make(	Integer.parseInt(columnContents[14])).getNiagaraUnits();
			if (niagaraUnit != null)
				np.setFacets(BFacets.make(np.getFacets(), BFacets.make("units",niagaraUnit)));
		} catch(Exception ex) {
			_myLog.log(Level.SEVERE,"unit code is not present\n"+ex);
		}

		np.setProxyExt(deviceExt);
		PointAdder npa = new PointAdder(pointDisplayName, pointName, pointsSubFolder);
		boolean retVal = npa.addDataPoint(np, objectId);

		return retVal;
	}

	private boolean addNumericWritablePoint(BBacnetPointFolder pointsSubFolder, BBacnetObjectIdentifier objectId, String[] columnContents) {

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addNumericWritablePoint: " +  columnContents[2] + " pointsSubFolder = "
							+ pointsSubFolder + "; objectId = " + objectId);
		}

		String pointName = columnContents[2];
		String pointDisplayName = getPointSlotName(pointName);

		BBacnetNumericProxyExt deviceExt = new BBacnetNumericProxyExt();
		deviceExt.setObjectId(objectId);
		deviceExt.setTuningPolicyName("Hon");
		BNumericWritable nwp = new BNumericWritable();

		// Facets follow addNumericPoint: columns 7 and 8 as min and max on both point and proxy,
		// column 14 as units on the point only.
		try {
			// Facets
			double minDevExt = Double.parseDouble(columnContents[7]);
			double maxDevExt = Double.parseDouble(columnContents[8]);

			BFacets min = BFacets.make("min", BDouble.make(minDevExt));
			BFacets max = BFacets.make("max", BDouble.make(maxDevExt));
			nwp.setFacets(BFacets.make(BFacets.make(nwp.getFacets(), min), max));
			deviceExt.setDeviceFacets(BFacets.make(BFacets.make(deviceExt.getDeviceFacets(),min), max));
		} catch (Exception ex) {// min/max not present
		}

		try {

			BUnit niagaraUnit = BBacnetEngineeringUnits.make(	Integer.parseInt(columnContents[14])).getNiagaraUnits();
			if (niagaraUnit != null)
				nwp.setFacets(BFacets.make(nwp.getFacets(), BFacets.make("units", niagaraUnit)));

		} catch(Exception ex) {
			_myLog.log(Level.SEVERE,"unit code is not present\n"+ex);
		}

		nwp.setProxyExt(deviceExt);

		PointAdder npa = new PointAdder(pointDisplayName, pointName, pointsSubFolder);
		boolean retVal = npa.addDataPoint(nwp, objectId);

		return retVal;
	}

	private boolean addEnumPoint(BBacnetPointFolder pointsSubFolder, BBacnetObjectIdentifier objectId, String[] columnContents) {

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addEnumPoint: " + columnContents[2] + " pointsSubFolder = "
							+ pointsSubFolder + "; objectId = " + objectId);
		}

		String pointName = columnContents[2];
		String pointDisplayName = getPointSlotName(pointName);

		BBacnetEnumProxyExt deviceExt = new BBacnetEnumProxyExt();
		deviceExt.setObjectId(objectId);
		deviceExt.setTuningPolicyName("Hon");
		BEnumPoint ep = new BEnumPoint();

		try {
			// Ordinals start at 1, as BACnet multistate values do. Example: texts Off, On, Auto
			// give 1 Off, 2 On, 3 Auto. Texts that are not valid slot names are escaped in place,
			// which changes the shared array in stateTextsByReference, so later points and
			// schedules using the same reference get the escaped texts.
			int stateTextsReference = Integer.parseInt(columnContents[13]);
			String[] stateTexts = (String[])stateTextsByReference.get(""+stateTextsReference);
			int numberOfStates = stateTexts.length;
			int[] ordinals = new int[numberOfStates];
			for (int i=0; i<numberOfStates; i++) {
				ordinals[i] = i+1;
				if (!SlotPath.isValidName(stateTexts[i]))
					stateTexts[i] = SlotPath.escape(stateTexts[i]);
			}
			BEnumRange eR = BEnumRange.make(ordinals, stateTexts);

			ep.setFacets(BFacets.make(ep.getFacets(), BFacets.makeEnum(eR)));
			deviceExt.setDeviceFacets(BFacets.make(deviceExt.getDeviceFacets(), BFacets.makeEnum(eR)));

		} catch(Exception e) {
			_myLog.warning("BHonBacnetObjectsImporter: addEnumPoint: exception: state-text reference is missing!\n"+e);
		}

		// A missing reference, or any failure building the range, still leaves the point added
		// with its proxy but without enum facets.
		ep.setProxyExt(deviceExt);

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addEnumPoint: DeExtv=<"+deviceExt.toString()+"> facets=("+deviceExt.getDeviceFacets().toString()+")");
		}
		PointAdder bbepa = new PointAdder(pointDisplayName, pointName, pointsSubFolder);
		boolean result = bbepa.addDataPoint(ep, objectId);

		return result;
	}

	private boolean addEnumWritablePoint(BBacnetPointFolder pointsSubFolder, BBacnetObjectIdentifier objectId, String[] columnContents) {

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addEnumWritablePoint: " + columnContents[2] + " pointsSubFolder = "
							+ pointsSubFolder + "; objectId = " + objectId);
		}

		BEnumWritable ewp = new BEnumWritable();

		String pointName = columnContents[2];
		String pointDisplayName = getPointSlotName(pointName);

		BBacnetEnumProxyExt deviceExt = new BBacnetEnumProxyExt();
		deviceExt.setObjectId(objectId);
		deviceExt.setTuningPolicyName("Hon");

		try {
				// Same range building as addEnumPoint: ordinals from 1, invalid texts escaped in
				// the shared array, and the range set on both point and proxy.
				int stateTextsReference = Integer.parseInt(columnContents[13]);
				if (_myLog.isLoggable(Level.FINER)) {
					_myLog.finer("BHonBacnetObjectsImporter: addEnumPoint: stateTextRefeence = "+stateTextsReference);
				}
				String[] stateTexts = (String[])stateTextsByReference.get(""+stateTextsReference);
				int numberOfStates = stateTexts.length;
				if (_myLog.isLoggable(Level.FINER)) {
					_myLog.finer("BHonBacnetObjectsImporter: addEnumPoint: numberOfStates = "+numberOfStates);
				}
				int[] ordinals = new int[numberOfStates];
				for (int i=0; i<numberOfStates; i++) {
					ordinals[i] = i+1;
					if (!SlotPath.isValidName(stateTexts[i]))
						stateTexts[i] = SlotPath.escape(stateTexts[i]);
				}
				BEnumRange eR = BEnumRange.make(ordinals, stateTexts);

				ewp.setFacets(BFacets.make(ewp.getFacets(), BFacets.makeEnum(eR)));
				deviceExt.setDeviceFacets(BFacets.make(deviceExt.getDeviceFacets(), BFacets.makeEnum(eR)));

		} catch(Exception e) {
			_myLog.warning("BHonBacnetObjectsImporter: addEnumPoint: exception: no state-text reference "+e);
		}

		ewp.setProxyExt(deviceExt);

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addEnumWritablePoint: DeExtv=<"+deviceExt.toString()+"> facets=("+deviceExt.getDeviceFacets().toString()+")");
		}

		PointAdder bpa = new PointAdder(pointDisplayName, pointName, pointsSubFolder);
		boolean result = bpa.addDataPoint(ewp, objectId);

		return result;
	}


	private boolean addStringPoint(BBacnetPointFolder pointsSubFolder, BBacnetObjectIdentifier objectId, String[] columnContents) {

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addStringPoint: " + columnContents[2]
							+ " pointsSubFolder = " + pointsSubFolder + "; objectId = " + objectId);
		}

		String pointName = columnContents[2];
		String pointDisplayName = getPointSlotName(pointName);

		BBacnetStringProxyExt deviceExt = new BBacnetStringProxyExt();
		deviceExt.setObjectId(objectId);
		deviceExt.setTuningPolicyName("Hon");
		// String points get no facets; only the object identifier and tuning policy name are set
		// on the proxy.
		BStringPoint sp = new BStringPoint();

		sp.setProxyExt(deviceExt);
		PointAdder spa = new PointAdder(pointDisplayName, pointName, pointsSubFolder);
		boolean result = spa.addDataPoint(sp, objectId);

		return result;
	}


	private boolean addStringWritablePoint(BBacnetPointFolder pointsSubFolder, BBacnetObjectIdentifier objectId, String[] columnContents) {

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addStringWritablePoint: " + columnContents[2]
							+ " pointsSubFolder = " + pointsSubFolder + "; objectId = " + objectId);
		}

		String pointName = columnContents[2];
		String pointDisplayName = getPointSlotName(pointName);

		BBacnetStringProxyExt deviceExt = new BBacnetStringProxyExt();
		deviceExt.setObjectId(objectId);
		deviceExt.setTuningPolicyName("Hon");
		BStringWritable swp = new BStringWritable();

		swp.setProxyExt(deviceExt);

		PointAdder swpa = new PointAdder(pointDisplayName, pointName, pointsSubFolder);
		boolean result = swpa.addDataPoint(swp, objectId);

		return result;
	}

	private void addNotificationClass(String[] columnContents) {

		if (_myLog.isLoggable(Level.FINER)) {
			 _myLog.finer("BHonBacnetObjectsImporter: addNotificationClass: ");
		}

		BHonBacnetNotificationClass bhbnc;

		// Column 2 was escaped while reading rows, so it is unescaped here for the name comparison
		// and escaped again when used as a slot name.
		String notifClassName = SlotPath.unescape(columnContents[2]);

		try {
			boolean notifClassExists = false;
			BHonBacnetAlarmDeviceExt bacnetAlarmDevExt = getBacnetAlarmDeviceExt();

			// Existing classes are found by scanning the alarm extension's dynamic slots and
			// comparing names, ignoring case. If the device is neither of the two supported device
			// types, the extension is null and the row ends in the catch below as not imported.
			Property[] dynProperties = bacnetAlarmDevExt.getDynamicPropertiesArray();

			for (int i = 0; i< dynProperties.length; i++) {
				try {
					_myLog.finer("BHonBacnetObjectsImporter: addNotificationClass: dynProperties[" + i + "] = "+((BComponent) bacnetAlarmDevExt.get(dynProperties[i])).getName());

					if (dynProperties[i].getType().is(BHonBacnetNotificationClass.TYPE)) {

						BHonBacnetNotificationClass bhbnc_test = (BHonBacnetNotificationClass) bacnetAlarmDevExt.get(dynProperties[i]);

						if (bhbnc_test.getName().equalsIgnoreCase(notifClassName)) {
							notifClassExists = true;

							if (_myLog.isLoggable(Level.FINER))
								_myLog.finer("BHonBacnetObjectsImporter: addNotificationClass: notification class " + bhbnc_test + " exists already, remove before continuing");
							try {
								// A matching class is not replaced: a destination pointing at the
								// local BACnet device, with process identifier 0 and confirmed
								// notifications, is added to it, and the row counts as imported
								// even if adding the destination fails.
								BBacnetDestination dest = new BBacnetDestination();
								dest.setRecipient(new BBacnetRecipient(getLocalBacnetDevice().getObjectId()));
								dest.setProcessIdentifier(BBacnetUnsigned.make(0L));
								dest.setIssueConfirmedNotifications(true);

								bhbnc_test.addDestination(dest);
							}
							catch(Exception ex) {
								_myLog.log(Level.SEVERE,"Unable to addNotificationClass\n"+ex);
							}

							importedNotifClasses++;
							break;
						}
					}

				} catch (Exception ex) {
					throw ex;
				}
			}


			if (!notifClassExists) {

				if (_myLog.isLoggable(Level.FINER)) {
					_myLog.finer("BHonBacnetObjectsImporter: addNotificationClass: configure a new instance of noitification class");
				}

				bhbnc = new BHonBacnetNotificationClass();
				// A new class takes object type 15 and the instance number from column 4; a
				// non-numeric instance throws into the catch below.
				BBacnetObjectIdentifier objectId = BBacnetObjectIdentifier.make(15, Integer.parseInt(columnContents[4]));
				try {
					bhbnc.setObjectId(objectId);
					bhbnc.setNiagaraAlarmClass(bhbnc.getNiagaraAlarmClass());
					 // The class is added only when the escaped name is free; the row counts as
					 // imported either way.
					 if (bacnetAlarmDevExt.get(SlotPath.escape(notifClassName)) == null) {
						 bacnetAlarmDevExt.add(SlotPath.escape(notifClassName), bhbnc);
					 }
				} catch (Exception ex) {
					throw ex;
				}

				importedNotifClasses++;
			}
		} catch(Exception e) {
			_myLog.warning("BHonBacnetObjectsImporter: addNotificationClass: failed to add notification class "+notifClassName);
			_myLog.finer("BHonBacnetObjectsImporter: addNotificationClass: Exception = "+e.getMessage());

			// Failures are keyed by the notification-class counter as strings from '0' upward,
			// with the escaped column 2 as value.
			notImportedNotifClassesStrings.put(""+notImportedNotifClasses, columnContents[2]);
			lastError += "Caught an exception: "+notifClassName+" ; Exception: "+e.getMessage()+"\n            ";
			notImportedNotifClasses++;
		}
	}

	private void addSchedule(String[] columnContents) {

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BHonBacnetObjectsImporter: addSchedule: ");
		}

		String scheduleName = SlotPath.unescape(columnContents[2]);

		BUnit unit = null;
		BFacets scheduleFacet = null;

		int bacnetObjectType = Integer.parseInt(columnContents[3]);

		// Only rows with 18 to 22 columns get state-text or unit facets. Shorter Schedule rows
		// still reach creation below but fail when column 17 is read for the schedule type;
		// shorter Calendar rows are created without facets.
		final int delimitersLengthMax = 22;
		int delimitersLengthMin = 17;


		// find state texts reference
		if ((columnContents.length > delimitersLengthMin)&&(columnContents.length <= delimitersLengthMax)){
			try {
				int stateTextsReference;
				try {
					// The reference is column 18 after a legacy header and 20 otherwise. A
					// non-numeric value falls back to reference 0, which finds texts only if the
					// state-texts file had a reference 0; a row too short for the column ends in
					// the catch below with no enum facet.
					stateTextsReference = getStateTextReference(columnContents);
				} catch (NumberFormatException ex) {
					stateTextsReference = 0;
				}

				String[] stateTexts = (String[])stateTextsByReference.get(""+stateTextsReference);
				int numberOfStates = stateTexts.length;
				int[] ordinals = new int[numberOfStates];
				int i;
				// Two or fewer states get ordinals from 0, more states get ordinals from 1.
				// Example: Off, On gives 0 Off, 1 On; Low, Mid, High gives 1 Low, 2 Mid, 3 High.
				// Invalid texts are escaped in the shared array here too.
				if (numberOfStates<=2) {
					for (i=0; i<numberOfStates; i++) {
						ordinals[i] = i;
						if (!SlotPath.isValidName(stateTexts[i]))
							stateTexts[i] = SlotPath.escape(stateTexts[i]);
					}
				}
				else {
					for (i=0; i<numberOfStates; i++) {
						ordinals[i] = i+1;
						if (!SlotPath.isValidName(stateTexts[i]))
							stateTexts[i] = SlotPath.escape(stateTexts[i]);
					}
				}
				BEnumRange eR = BEnumRange.make(ordinals, stateTexts);
				scheduleFacet = BFacets.makeEnum(eR);

			} catch(Exception ex) {
				_myLog.finer("BHonBacnetObjectsImporter: addSchedule: exception: schedule state texts are absent!" +ex.getMessage());
			}

			// find unit code
			if ((columnContents.length > delimitersLengthMin)&&(columnContents.length <= delimitersLengthMax)) {
				try {
					// The unit code is column 19 after a legacy header and 21 otherwise; a missing
					// or non-numeric code is logged and leaves unit null.
					unit = BBacnetEngineeringUnits.make(getScheduleUnitCode(columnContents)).getNiagaraUnits();

					if (_myLog.isLoggable(Level.FINER))
						_myLog.finer("BHonBacnetObjectsImporter: addSchedule: scheduleName = "+scheduleName+"; objectType = "+bacnetObjectType+" unit["+(unit!=null?unit.encodeToString():""));

				} catch (Exception ex) {
				   _myLog.finer("BHonBacnetObjectsImporter: addSchedule: exception: unit code is not present" +ex.getMessage());

				}
			}
		}

		try {
			_myLog.finer("BHonBacnetObjectsImporter: addSchedule: objectType = "+bacnetObjectType);

			BScheduleDeviceExt schedules = this.getBacnetDevice().getSchedules();
			Property[] dynProperties = schedules.getDynamicPropertiesArray();
			boolean scheduleExists = false;
			// An existing schedule is matched by name, ignoring case, among calendar and weekly
			// schedules. A match is left unchanged and counted as imported: as a calendar for a
			// calendar schedule and as a schedule for a weekly one, whatever the row's own type.
			for (int i = 0; i< dynProperties.length; i++) {
				if (dynProperties[i].getType().is(BCalendarSchedule.TYPE)) {

					BCalendarSchedule bhcs = (BCalendarSchedule) (schedules.get(dynProperties[i]));

					if (bhcs.getName().equalsIgnoreCase(scheduleName)) {
						scheduleExists = true;

						if (_myLog.isLoggable(Level.FINER)) {
							_myLog.finer("BHonBacnetObjectsImporter: addSchedule: schedule " + scheduleName + " exists already, don't add any new schedule");
						}
						importedCalendars++;
						break;
					}

				}
				else {
					BWeeklySchedule bws = null;
					BObject bO = schedules.get(dynProperties[i]);
					if (bO instanceof BWeeklySchedule) {
							bws = (BWeeklySchedule) bO;
							if (bws.getName().equalsIgnoreCase(scheduleName)) {
								scheduleExists = true;

								if (_myLog.isLoggable(Level.FINER)) {
									_myLog.finer("BHonBacnetObjectsImporter: addSchedule: schedule " + scheduleName + " exists already, don't add any new schedule");
								}

								importedSchedules++;
								break;
						}
					}
				}
			}

			if (!scheduleExists) {

				if (_myLog.isLoggable(Level.FINER)) {
					_myLog.finer("BHonBacnetObjectsImporter: addSchedule: configure a new instance of a schedule");
				}

				BBacnetObjectIdentifier objectId = BBacnetObjectIdentifier.make(bacnetObjectType, Integer.parseInt(columnContents[4]));
				BBacnetScheduleExport scheduleItem = new BBacnetScheduleExport();
				scheduleItem.setObjectId(objectId);
				String asnReal = lexicon.getText("asn.real");
				// Only Schedule objects (type 17) get a data type, chosen by the code in column
				// 17: 1 boolean, 2 unsigned, 9 enumerated, any other code in the table real.
				// Boolean and enumerated exports also set writeEnumAs to ordinal 1 of the shared
				// enum data type range. A code absent from scheduleTypeByCode gives null, and the
				// comparison below throws into the not-imported branch.
				if (bacnetObjectType == 17) {
					String dataType = asnReal;
					String scheduleType = getScheduleType(columnContents);
					if (_myLog.isLoggable(Level.INFO))
						_myLog.info("BHonBacnetObjectsImporter: addSchedule: objectType = "+bacnetObjectType+"; scheduleType = "+scheduleType);

					if (scheduleType.equalsIgnoreCase("EBooleanSchedule")) {
						dataType = lexicon.getText("asn.boolean");
						scheduleItem.setWriteEnumAs(BDynamicEnum.make(1,BHonEnumDataTypeRange.getEnumDataTypeRange()));
					}
					else if (scheduleType.equalsIgnoreCase("EUnsignedSchedule")) {
						dataType = lexicon.getText("asn.unsigned");
					}
					else if (scheduleType.equalsIgnoreCase("EEnumSchedule")) {
						dataType = lexicon.getText("asn.enumerated");
						scheduleItem.setWriteEnumAs(BDynamicEnum.make(1,BHonEnumDataTypeRange.getEnumDataTypeRange()));
					}
					else {
						dataType = asnReal;
					}

					scheduleItem.setDataType(dataType);
				}

				try {
					// A unit takes precedence and is added as a dynamic 'unitSymbol' slot; only
					// without a unit is the state-text enum facet added as 'unitFacets', and rows
					// with neither get no extra slot.
					if (unit != null)
						scheduleItem.add("unitSymbol", unit);
					else if (scheduleFacet != null)
						scheduleItem.add("unitFacets", scheduleFacet);
				} catch (NumberFormatException ex) {
					throw ex;
				}

				try {
					 // The export is added only when the escaped name is free, yet the row still
					 // counts as imported below.
					 if (schedules.get(SlotPath.escape(scheduleName)) == null) {
						 schedules.add(SlotPath.escape(scheduleName), scheduleItem);
					 }
				} catch (NumberFormatException ex) {
					throw ex;
				}

				try {
					if (bacnetObjectType == 6)
						importedCalendars++;
					else
						importedSchedules++;
				} catch (NumberFormatException ex) {
					throw ex;
				}
			}
		} catch(Exception e) {
			try {
				_myLog.warning("BHonBacnetObjectsImporter: addSchedule: failed to add the schedule "+scheduleName);
				_myLog.finer("BHonBacnetObjectsImporter: addSchedule: Exception = "+e.getMessage());
				// Failures are filed by the row's type: type 6 into the calendar counter and map,
				// any other type into the schedule ones, each keyed by its counter as a string.
				if (bacnetObjectType == 6) {
					notImportedCalendarsStrings.put(""+notImportedCalendars, columnContents[2]);
					lastError += "caught an exception when adding the calendar: " + scheduleName + "; Exception = "+e.getMessage()+"\n            ";
					notImportedCalendars++;
				}
				else {
					notImportedSchedulesStrings.put(""+notImportedSchedules, columnContents[2]);
					lastError += "caught an exception when adding the schedule: " + scheduleName + "; Exception = "+e.getMessage()+"\n            ";
					notImportedSchedules++;
				}
			} catch (NumberFormatException ex) {
				throw ex;
			}
		}
	}


	/**
	 * @param columnContents should contain schedule type
	 * @return string with schedule type name
	 */
	private String getScheduleType(String[] columnContents) {
		// Column 17 is read in both header modes and looked up as a string key, so '9' gives
		// 'EEnumSchedule' and a code outside 0 to 12 gives null.
		String scheduleType;
		if (headerFound)
			scheduleType = (String) scheduleTypeByCode.get(columnContents[17]);
		else
			scheduleType = (String) scheduleTypeByCode.get(columnContents[17]);
		return scheduleType;
	}

	/**
	 * @param columnContents should contain EngineeringUnits
	 * @return unit code
	 */
	private int getScheduleUnitCode(String[] columnContents) {
		// Column 19 after a legacy header, 21 otherwise; a non-numeric value throws
		// NumberFormatException to the caller, and a row that is too short throws an index
		// exception.
		try {
			int scheduleUnitCode;
			if (headerFound)
				scheduleUnitCode = Integer.parseInt(columnContents[19]);
			else
				scheduleUnitCode = Integer.parseInt(columnContents[21]);
			return scheduleUnitCode;
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * @param columnContents should contain state text reference
	 * @return reference of state texts
	 */
	private int getStateTextReference(String[] columnContents) {
		// Column 18 after a legacy header, 20 otherwise; addSchedule turns a NumberFormatException
		// from here into reference 0.
		try {
			int stateTextReference;
			if (headerFound)
				stateTextReference = Integer.parseInt(columnContents[18]);
			else
				stateTextReference = Integer.parseInt(columnContents[20]);
			return stateTextReference;
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * Getters
	 */
	public String getLastError() {
		// Null until checkEdeFile, checkStateTextsFile, importBacnetObjects or getBacnetDevice
		// sets it; a passing checkEdeFile leaves it untouched.
		return lastError;
	}

	public int getCountImportedPoints() {
		return importedPoints;
	}

	public int getCountNotImportedPoints() {
		return notImportedPoints;
	}

	public HashMap getNotImportedPointsStrings() {
		// Keys are the not-imported point counter at each failure as a decimal string, values the
		// escaped object names. Refused delimiter rows raise the counter without an entry, so keys
		// can skip numbers.
		return notImportedPointsStrings;
	}

	public int getCountImportedNotifClasses() {
		return importedNotifClasses;
	}

	public int getCountNotImportedNotifClasses() {
		return notImportedNotifClasses;
	}

	public HashMap getNotImportedNotifClassesStrings() {
		return notImportedNotifClassesStrings;
	}

	public int getCountImportedSchedules() {
		return importedSchedules;
	}

	public int getCountNotImportedSchedules() {
		return notImportedSchedules;
	}

	public int getCountImportedCalendars() {
		return importedCalendars;
	}

	public int getCountNotImportedCalendars() {
		return notImportedCalendars;
	}

	public HashMap getNotImportedSchedulesStrings() {
		return notImportedSchedulesStrings;
	}


	public static final Type TYPE = Sys.loadType(BHonBacnetObjectsImporter.class);
	@Override
	public Type getType(){
		return TYPE;
	}

	private BBacnetDevice bacnetDevice;

	/**
	 * Report text for the caller; entries added during an import end in a newline plus indentation
	 * so they line up when shown as one block.
	 */
	private String lastError;

	/**
	 * Per-instance counters that are never reset, so they total every import run on this instance.
	 */
	private int importedPoints = 0;

	private int notImportedPoints = 0;

	private int importedNotifClasses = 0;

	private int notImportedNotifClasses = 0;

	private int importedSchedules = 0;

	private int notImportedSchedules = 0;

	private int importedCalendars = 0;

	private int notImportedCalendars = 0;

	/**
	 * Each not-imported map goes from its counter value, as a string, to the escaped object name
	 * of the failed row.
	 */
	private HashMap notImportedPointsStrings = new HashMap();

	private HashMap notImportedNotifClassesStrings = new HashMap();

	private HashMap notImportedSchedulesStrings = new HashMap();

	private HashMap notImportedCalendarsStrings = new HashMap();

	public static final Logger _myLog = Logger
			.getLogger("honBACnetUtilities.helper");

	/**
	 * Supplies the 'asn.real', 'asn.boolean', 'asn.unsigned' and 'asn.enumerated' texts that
	 * addSchedule writes as an export's data type.
	 */
	private static final Lexicon lexicon = Lexicon.make(BBacnetScheduleExportManager.class);

	private static final String[] pointTypeNames = { "Boolean", "BooleanWritable",
		"Numeric", "NumericWritable", "Enum", "EnumWritable",
		"String", "StringWritable" };

	// columnsIdentifiers of BACnetObject
	private static final String[] columnKeys = { "#keyname",
			"device-object-instance", "object-name", "object-type",
			"object-instance", "description", "present-value-default",
			"min-present-value", "max-present-value", "commandable",
			"supports-COV", "hi-limit", "low-limit", "state-text-reference",
			"unit-code", "vendor-specific-address", "program-object-instance",
			"schedule-type" };

	// only for legacy header support
	private static final String[] headerKeys = { "# keyname",
	"settable", "supports COV"};

	/**
	 * Decimal type code as text, such as '13', to BACnet object type name; static, so every
	 * instance shares it.
	 */
	private static HashMap objectTypeNames = new HashMap();

	/**
	 * Object type name to the point kind that addPointOfNiagaraType dispatches on.
	 */
	private static HashMap niagaraTypeByObjectType = new HashMap();

	/**
	 * Schedule-type code from column 17, as text, to the schedule kind name that addSchedule turns
	 * into a data type.
	 */
	private static HashMap scheduleTypeByCode = new HashMap();

	private static String rootFolderName = "";

	/**
	 * State-text reference, as a decimal string, to its texts in file order; shared by every point
	 * and schedule of an import, and the enum adders escape entries in place.
	 */
	private HashMap stateTextsByReference = new HashMap();

	/**
	 * Object name as written in the alias file to its dotted folder path plus leaf, such as
	 * 'AI_Temp' to 'Bldg.Floor1.Temp'.
	 */
	private HashMap<String,String> aliasMap = new HashMap<String,String>();
	/**
	 * Dotted folder paths from alias lines without an object name, created after all rows by
	 * addPointsFromAliases. Never cleared, so entries add up across imports; existing folders are
	 * reused, not duplicated.
	 */
	private List<String> aliasedFolderPaths = new ArrayList<String>();

	/**
	 * Set by checkEdeFile to ';', ',' or '.'; importBacnetObjects splits both csv files with it
	 * and uses only its first character for EDE rows.
	 */
	private String delimiter = ";"; //default, must be set by the checkEdeFile
	/**
	 * True only once importBacnetObjects has read a legacy '# keyname' header; it selects folder
	 * handling and schedule column positions and is never set back to false.
	 */
	private Boolean headerFound = false; //default, legacy
	/**
	 * Escaped folder names of the current row's path, set by splitPointFolderPath and read by
	 * addPointWithDelimiter.
	 */
	private String[] delimitedFolderNames = null;
	/**
	 * Folder for the current row's points, set by ensurePointFolderPath or
	 * getOrCreateFolderUnderRoot and kept between rows.
	 */
	private BBacnetPointFolder currentFolder = null;
	private String pointDataPath = "";
	/**
	 * When false, rows whose selected delimiter is not Default are dropped by
	 * addPointWithDelimiter without being counted.
	 */
	public Boolean checkDelimiter = true;
	public String edeDiffForImporterUI="";
	/**
	 * Set by translateFolderPath for each row it handles; true means the point goes into
	 * currentFolder as is, without a per-type subfolder.
	 */
	private boolean usesAliasFolder = false;

	/**
	 * Fills the code-to-name table for BACnet object types 0 to 24.
	 */
	private void initObjectTypeNames() {
		objectTypeNames.put("0", "Analog Input");
		objectTypeNames.put("1", "Analog Output");
		objectTypeNames.put("2", "Analog Value");
		objectTypeNames.put("3", "Binary Input");
		objectTypeNames.put("4", "Binary Output");
		objectTypeNames.put("5", "Binary Value");
		objectTypeNames.put("6", "Calendar");
		objectTypeNames.put("7", "Command");
		objectTypeNames.put("8", "Device");
		objectTypeNames.put("9", "Event-Enrollment");
		objectTypeNames.put("10", "File");
		objectTypeNames.put("11", "Group");
		objectTypeNames.put("12", "Loop");
		objectTypeNames.put("13", "Multistate Input");
		objectTypeNames.put("14", "Multistate Output");
		objectTypeNames.put("15", "Notification Class");
		objectTypeNames.put("16", "Program");
		objectTypeNames.put("17", "Schedule");
		objectTypeNames.put("18", "Averaging");
		objectTypeNames.put("19", "Multistate Value");
		objectTypeNames.put("20", "Trend Log");
		objectTypeNames.put("21", "Life Safety Point");
		objectTypeNames.put("22", "Life Safety Zone");
		objectTypeNames.put("23", "Accumulator");
		objectTypeNames.put("24", "Pulse Converter");
	}

	/**
	 * Input types map to plain point kinds and output and value types to writable kinds; Loop maps
	 * to NumericWritable, Accumulator and Pulse Converter to Numeric, Program to a folder kind,
	 * and the remaining types to StringWritable.
	 */
	private void initObjectTypeToNiagaraTypes() {
		String StringWr = "StringWritable";
		niagaraTypeByObjectType.put("Analog Input", "Numeric");
		niagaraTypeByObjectType.put("Analog Output", "NumericWritable");
		niagaraTypeByObjectType.put("Analog Value", "NumericWritable");
		niagaraTypeByObjectType.put("Binary Input", "Boolean");
		niagaraTypeByObjectType.put("Binary Output", "BooleanWritable");
		niagaraTypeByObjectType.put("Binary Value", "BooleanWritable");
		niagaraTypeByObjectType.put("Calendar", StringWr);
		niagaraTypeByObjectType.put("Command", StringWr);
		niagaraTypeByObjectType.put("Device", StringWr);
		niagaraTypeByObjectType.put("Event-Enrollment", StringWr);
		niagaraTypeByObjectType.put("File", StringWr);
		niagaraTypeByObjectType.put("Group", StringWr);
		niagaraTypeByObjectType.put("Loop", "NumericWritable");
		niagaraTypeByObjectType.put("Multistate Input", "Enum");
		niagaraTypeByObjectType.put("Multistate Output", "EnumWritable");
		niagaraTypeByObjectType.put("Notification Class", StringWr);
		niagaraTypeByObjectType.put("Program", "BacnetPointFolder");
		niagaraTypeByObjectType.put("Schedule", StringWr);
		niagaraTypeByObjectType.put("Averaging", StringWr);
		niagaraTypeByObjectType.put("Multistate Value", "EnumWritable");
		niagaraTypeByObjectType.put("Trend Log", StringWr);
		niagaraTypeByObjectType.put("Life Safety Point", StringWr);
		niagaraTypeByObjectType.put("Life Safety Zone", StringWr);
		niagaraTypeByObjectType.put("Accumulator", "Numeric");
		niagaraTypeByObjectType.put("Pulse Converter", "Numeric");
	}

	/**
	 * Codes 1, 2 and 9 name boolean, unsigned and enum schedules; every other code from 0 to 12 is
	 * numeric.
	 */
	private void initScheduleTypes() {
	    String numeric = "ENumericSchedule";

	    scheduleTypeByCode.put("0", numeric);
	    scheduleTypeByCode.put("1", "EBooleanSchedule");
	    scheduleTypeByCode.put("2", "EUnsignedSchedule");
	    scheduleTypeByCode.put("3", numeric);
	    scheduleTypeByCode.put("4", numeric);
	    scheduleTypeByCode.put("5", numeric);
	    scheduleTypeByCode.put("6", numeric);
	    scheduleTypeByCode.put("7", numeric);
	    scheduleTypeByCode.put("8", numeric);
	    scheduleTypeByCode.put("9", "EEnumSchedule");
	    scheduleTypeByCode.put("10", numeric);
	    scheduleTypeByCode.put("11", numeric);
	    scheduleTypeByCode.put("12", numeric);
	}


	/**
	 * Runs after all rows: for each dotted path from the alias file, the top folder under the
	 * points extension is found or added and ensureFolderPath builds the rest. Example:
	 * 'Bldg.Floor1.Zone' gives points/Bldg/Floor1/Zone, and Zone gets displayNameFlag false. A
	 * one-part path creates only the top folder and sets no flag; null or blank entries are
	 * skipped.
	 */
	private void addPointsFromAliases() {
		BBacnetPointDeviceExt points = this.bacnetDevice.getPoints();
		for (String aliasedPath : aliasedFolderPaths) {
			if (!Objects.isNull(aliasedPath)) {
				if (aliasedPath.trim().length() != 0) {
					String[] aliasParts = aliasedPath.trim().split("\\.");
					if (aliasParts.length > 0) { //this should always be true
						BBacnetPointFolder folder = this.getPointFolder(points, aliasParts[0]);
						if (Objects.isNull(folder)) {
							folder = new BBacnetPointFolder();
							points.add(aliasParts[0], folder);
						}
						ensureFolderPath(folder, aliasParts );
					}
				}
			}
		}

	}

   /**
    * 
    * @param folder - the component to look in
    * @param part - code supports the escaping of slotpath characters, e.g. '.'
    * @return the point folder, or null if it does not exist
    */
	private BBacnetPointFolder getPointFolder(BComponent folder, String part){
		BBacnetPointFolder bFolder = null;
		try {
		// Returns null for a missing slot, a value that is not a point folder, or any exception
		// from the lookup.
		BValue bV = folder.get(SlotPath.escape(part));
		if (Objects.nonNull(bV) && bV instanceof BBacnetPointFolder) {
			  bFolder = (BBacnetPointFolder)bV;
		}} catch(Exception ex) {
			if (_myLog.isLoggable(Level.FINER))
				_myLog.log(Level.FINER,"folder doesnot exists"+ex);
		}
		return bFolder;
	}

	/**
	 * Walks parts from index 1 below parent, reusing or adding one folder per part, and sets
	 * displayNameFlag false on the deepest folder only.
	 */
	private void ensureFolderPath(BBacnetPointFolder parent, String[] parts) {
		BComponent parentIn = parent;
		for (int i = 1; i < parts.length; i++) {
			BBacnetPointFolder  part = getPointFolder(parentIn, parts[i]);
			if (Objects.isNull(part)) {
				part = new BBacnetPointFolder();
				parentIn.add(parts[i], part);
			}
			parentIn = part;
			try {
				if (i == parts.length-1) {
					   this.setDisplayNameFlag(parentIn, false);
				}
			} catch (NumberFormatException e) {
				throw e;
			}
		}
	}

	/**
	 * Values that are not components are ignored. The dynamic 'displayNameFlag' boolean is updated
	 * when present and added with the given flags otherwise, so repeated calls keep a single slot;
	 * points get true, alias leaf folders false.
	 */
	private void setDisplayNameFlag(BValue val, boolean setting) {
		if (!(val instanceof BComponent))
			return;
		/*
		 * set the slot if it has been added already, otherwise add it
		 */
		BComponent comp = (BComponent)val;
		try {
			if (comp.get("displayNameFlag") != null) {
				comp.set("displayNameFlag", BBoolean.make(setting));
			} else {
				comp.add("displayNameFlag", BBoolean.make(setting), 5);
			}
		} catch (NumberFormatException e) {
			throw e;
		}
	}


    /**
     * Looks in the EDE file's directory for 'BACnet_Aliasing.csv', matching the name ignoring
     * case, and reads each match. Each read replaces aliasMap but adds to aliasedFolderPaths; with
     * no match both keep what an earlier read left. strCSVOutputFileName is only built and logged.
     */
    public void initializeAliasTypes(String bacnetObjectsFileName){

		if (_myLog.isLoggable(Level.FINEST)) {
			_myLog.finest("BHonBacnetObjectsImporter: Bacnet Object Type File Name: " + bacnetObjectsFileName);
		}

        String strDirectory = new File(bacnetObjectsFileName).getParent();
        String strCSVOutputFileName = "BACnet_Aliasing.csv";
        strCSVOutputFileName = strDirectory.concat(File.separator).concat(strCSVOutputFileName);

		if (_myLog.isLoggable(Level.FINEST)) {
			_myLog.finest("BHonBacnetObjectsImporter: Bacnet Alias File Name: " + strCSVOutputFileName);
		}

		File directory = new File(strDirectory);
		String fileName = "BACnet_Aliasing.csv";

		// The alias file must sit next to the EDE file. Its name is matched ignoring case.
		for(File file : directory.listFiles()){
        	try{
        		if(file.getName().equalsIgnoreCase(fileName)){
           		 	readAliasFileAndCreateAliasMap(file.getPath());
        		}
        		else {
        			if (_myLog.isLoggable(Level.FINER)) {
        				_myLog.log(Level.FINER,"csv file :"+fileName+" not found in the directory ");
        			}
        		}
        	} catch(NumberFormatException ex){
        		throw ex;
        	}
		}
    }

     /**
      * Lines are split on ';' regardless of the EDE delimiter, and lines without ';' are ignored.
      * Two or more fields map the second, the object name, to the first, the dotted path; a single
      * field, as in 'Bldg.Floor1;', is a folder path to create. Example:
      * 'Bldg.Floor1.Temp;AI_Temp' maps AI_Temp to Bldg.Floor1.Temp. A later line for the same name
      * wins, and read errors are logged with the partial map returned.
      */
     public Map<String, String> readAliasFileAndCreateAliasMap(String aliasFile){
    	 aliasMap.clear();
    	 try(FileInputStream fis=new FileInputStream(new File(aliasFile));
	    	BufferedReader br=new BufferedReader(new InputStreamReader(fis));){
    		 String currentLine=null;
    		 while((currentLine=br.readLine())!=null){
    			 if (currentLine.trim().length()>0)
    				 if (currentLine.contains(";")) {
    					 String[] paramLine=currentLine.split(";");

    					 // simple 1:n alias to folder
    					 if (paramLine.length>=2) {
    						 aliasMap.put(paramLine[1],paramLine[0]);
    					 } else { // folder path should exist with default values
    						 this.aliasedFolderPaths.add(paramLine[0]);
    					 }

    				 }
    		 }
    	 } catch (IOException e){
    		 if (_myLog.isLoggable(Level.FINER)) {
    			 _myLog.log(Level.FINER,"Unable to read the csv file "+aliasFile,e);
    		 }
    	 }
    	 return aliasMap;
    }

    /* ---- GETTER ----
     */
    public BBacnetDevice getBacnetDevice() {
    	// Returns null when no device was resolved and leaves a fatal message in lastError in that
    	// case.
    	try {
			if (bacnetDevice == null) {
				lastError = "Fatal: can not find BacnetDevice";
			}
		} catch (NumberFormatException e) {
			throw e;
		}
    	return bacnetDevice;
    }

	/**
	 * The local device is taken from the network the resolved device belongs to; it becomes the
	 * recipient of destinations added to existing notification classes.
	 */
	private BLocalBacnetDevice getLocalBacnetDevice() {
		BBacnetNetwork network = (BBacnetNetwork)getBacnetDevice().getNetwork();
		BLocalBacnetDevice lDevice = network.getLocalDevice();
		return lDevice;
	}

/*
 * Return an instance of honeywell BacnetAlarmDeviceExt based on the device object whether it is a global or AwsIot device
 *
 */

	public BHonBacnetAlarmDeviceExt getBacnetAlarmDeviceExt() {
	    // Null for any device that is neither of the two supported device types.
	    BHonBacnetAlarmDeviceExt bacnetAlarmDeviceExt = null;

		if (getBacnetDevice() instanceof BHonBacnetDevice) {
			bacnetAlarmDeviceExt = ((BHonBacnetDevice)bacnetDevice).getAlarmDeviceExt();
		} else if (getBacnetDevice() instanceof BHonBacnetAwsDevice) {
	    	bacnetAlarmDeviceExt = ((BHonBacnetAwsDevice)bacnetDevice).getAlarmDeviceExt();
		}

		return bacnetAlarmDeviceExt;
	}

    /**
     * @return true if it was possible to resolve a bacnet device; otherwise false
     */
    private boolean resolveBacnetDevice(String slotPathOrd, String hostId) {

		if (_myLog.isLoggable(Level.FINER)) {
			_myLog.finer("BDataPointsImporterWizard: resolveBacnetDeviceOrd: slotPathOrd = " + slotPathOrd
							+ "; hostId = " + hostId);
		}

		// Tries up to four ORDs in order, stopping at the first that resolves: the local host over
		// fox, then over foxs, then hostId over fox and foxs. Example:
		// 'slot:/Drivers/BacnetNetwork/Dev1' first becomes
		// 'local:|fox:|station:|slot:/Drivers/BacnetNetwork/Dev1'. A resolved value that is not a
		// BBacnetDevice fails the cast and counts as not found.
		if (bacnetDevice == null) {

			String ordStr = "local:|fox:|station:|" + slotPathOrd;

			if (_myLog.isLoggable(Level.FINER)) {
				_myLog.finer("BDataPointsImporterWizard: resolveBacnetDeviceOrd: ordString = " + ordStr);
			}

			try {
				bacnetDevice = (BBacnetDevice)BOrd.make(ordStr).resolve().get();

			} catch (Exception ex)	{

				if (_myLog.isLoggable(Level.FINER)) {
					_myLog.finer("BDataPointsImporterWizard: could not find bacnetDevice: try SSL connection: " + ex.getMessage());
				}

				ordStr = "local:|foxs:|station:|" + slotPathOrd;

				if (_myLog.isLoggable(Level.FINER)) {
					_myLog.finer("BDataPointsImporterWizard: resolveBacnetDeviceOrd: ordString = " + ordStr);
				}
				try {
					bacnetDevice = (BBacnetDevice)BOrd.make(ordStr).resolve().get();
				} catch (Exception ex2) {

					if (_myLog.isLoggable(Level.FINER)) {
						_myLog.finer("BDataPointsImporterWizard: could not find bacnetDevice: " + ex.getMessage());
					}
					bacnetDevice = null;
				}
			}
		}

		if (bacnetDevice == null) {

			String ordStr = hostId + "|fox:|station:|" + slotPathOrd;

			if (_myLog.isLoggable(Level.FINER)) {
				_myLog.finer("BDataPointsImporterWizard: resolveBacnetDeviceOrd: ordString = " + ordStr);
			}

			try {
				bacnetDevice = (BBacnetDevice)BOrd.make(ordStr).resolve().get();

			} catch (Exception ex) {

				if (_myLog.isLoggable(Level.FINER)) {
					_myLog.finer("BDataPointsImporterWizard: could not find bacnetDevice: try SSL connection: " + ex.getMessage());
				}

				ordStr = hostId + "|foxs:|station:|" + slotPathOrd;

				if (_myLog.isLoggable(Level.FINER)) {
					_myLog.finer("BDataPointsImporterWizard: resolveBacnetDeviceOrd: ordString = " + ordStr);
				}
				try {
					bacnetDevice = (BBacnetDevice)BOrd.make(ordStr).resolve().get();
				} catch (Exception ex2) {

					if (_myLog.isLoggable(Level.FINER)) {
						_myLog.finer("BDataPointsImporterWizard: could not find bacnetDevice: " + ex.getMessage());
					}
					bacnetDevice = null;
				}
			}
		}

		try {
			return (bacnetDevice != null);
		} catch (Exception ex) {
			throw ex;
		}
	}

    /**
     * Does nothing without a device or when it is already enabled; any failure is logged instead
     * of thrown.
     */
    public void enableDeviceConnection() {
		try {
			try {
				if (getBacnetDevice() == null) return;
				if (getBacnetDevice().getEnabled() == true) return;
			} catch(Exception e) {
				throw e;
			}

			try {

				getBacnetDevice().setEnabled(true);
			} catch (Exception ex) {
				throw ex;
			}
		} catch(Exception e) {
			_myLog.log(Level.SEVERE,"Unable to enablle device connection \n"+e);
		}
	}

    /**
     * Enables the device first; any device that is not a BHonBacnetDevice is cast to
     * BHonBacnetAwsDevice, so another device type throws a ClassCastException to the caller.
     */
    public void getEventInfo() {
		try {
			enableDeviceConnection();
			if (getBacnetDevice() instanceof BHonBacnetDevice)
				((BHonBacnetDevice)getBacnetDevice()).getEventInfo();
			else
				((BHonBacnetAwsDevice)getBacnetDevice()).getEventInfo();
		} catch(NumberFormatException e) {
			throw e;
		}
    }


    /**
     * Enables the device, asks it to finish the EDE import, then calls update on its component
     * space for the device; a failure in any step is logged and skips the steps after it.
     */
    public void finishImportProcess() {
		try {
			try {
				enableDeviceConnection();
				if (getBacnetDevice() instanceof BHonBacnetDevice)
					((BHonBacnetDevice)getBacnetDevice()).finishImportFromEde();
				else
					((BHonBacnetAwsDevice)getBacnetDevice()).finishImportFromEde();
			} catch(Exception e) {
				throw e;
			}

			BComponentSpace deviceSpace = getBacnetDevice().getComponentSpace();
			try {
				if (deviceSpace != null)
					deviceSpace.update(getBacnetDevice(),0);
			} catch (Exception ex) {
				throw ex;
			}
		} catch(Exception e) {
			_myLog.log(Level.SEVERE,"Unable to finish import process \n"+e);
		}
    }

    /**
     * Disables the resolved device, if any; unlike enableDeviceConnection, a failure here
     * propagates to the caller.
     */
    public void disableDeviceConnection() {
		try {
			if (getBacnetDevice() != null)
				getBacnetDevice().setEnabled(false);
		} catch(NumberFormatException e) {
			throw e;
		}
	}

	private String translateFolderPath(String itemPath) {

		try {
			// With the Default delimiter the raw name is returned and usesAliasFolder keeps its
			// earlier value.
			if ("Default".equals(BHonBacnetObjectsImporterWizard.selectedDelimiter)) {
				 return itemPath;
			}
		} catch (NumberFormatException e) {
			throw e;
		}

		// The lookup uses the raw object name. usesAliasFolder is reset for every row, so one
		// row's alias never steers another row's folder.
		// An alias without a '.' names only the leaf, and the row is handled as if it had no
		// alias folder.
		String transPath = this.aliasMap.get(itemPath);
		if (Objects.isNull(transPath) || transPath.lastIndexOf('.') < 0) {
			this.usesAliasFolder = false;
			 return itemPath;
		} else {
			this.usesAliasFolder = true;
		    int pos = transPath.lastIndexOf('.');
		    // Worked example: the alias "Bldg.Floor1.Temp" with selectedDelimiter "/" becomes
		    // "Bldg/Floor1". The last segment is the point leaf and is dropped.
		    // selectedDelimiter is a regex replacement string, so '$' and '\\' in it are treated
		    // specially.
		    transPath = transPath.substring(0, pos).replaceAll("\\.", BHonBacnetObjectsImporterWizard.selectedDelimiter);
		    return transPath;
		}
	}

	/**
	 * The escaped column 2 is unescaped to match alias keys. With an alias, the text after its
	 * last '.' is the leaf, otherwise the escaped name is kept. Example: 'Bldg.Floor1.Temp' gives
	 * 'Temp', and an alias without '.' gives the whole alias. The leaf is used as the slot name
	 * without escaping.
	 */
	private String getAliasLeafName(String itemPath) {
		 String transPath = this.aliasMap.get(SlotPath.unescape(itemPath));
		 String leafName;
		 if (Objects.isNull(transPath)) {
			 leafName = itemPath;
		 } else {
			 leafName = transPath.substring(transPath.lastIndexOf(".")+1, transPath.length());
		 }
		 return leafName;
	}

	/**
	 * The slot name is the escaped object name with Default, and the alias leaf otherwise.
	 */
	private String getPointSlotName(String itemPath) {

		String pointName ;
		if (BHonBacnetObjectsImporterWizard.selectedDelimiter == "Default") {
			pointName = itemPath;
		}
		else {
			pointName = getAliasLeafName(itemPath);
		}
		return pointName;
	}

	/**
	 * Trivial Util Helper to ensure that a data point is not added twice (prevent having duplicates after one of users does another import)
	 */
	private class PointAdder {
		private String slotName;
		private String displayName;
		private BBacnetPointFolder parentFolder;

		public PointAdder (String slot, String name, BBacnetPointFolder folder) {
			this.slotName = slot;
		    // Only the display name is unescaped; the slot name is used exactly as given.
		    this.displayName = SlotPath.unescape(name);

			this.parentFolder = folder;
		}


		// Checks if a data point with the given objectId already exists in the folder; if not it adds the given point under slotName and sets its display name
		protected boolean addDataPoint(BValue bv, BBacnetObjectIdentifier objectId)
		{
			BControlPoint[] sbcPoints = null;
			// Duplicates are found by object identifier within this folder only, so a point with
			// the same identifier in another folder does not block the add. An existing point
			// counts as success with a note in lastError, so a repeated import reports it as
			// imported.
			sbcPoints = parentFolder.findPoints(objectId);

			try {
				if (sbcPoints.length > 0)
				{
					lastError += "point exists already and should not be overwritten: "+slotName+"\n            ";
					return true;
				}
			}
			catch (Exception ex) {
				throw ex;
			}

			try {
				// The point is added first, then marked with displayNameFlag true, and the
				// device's 'updateDisplayName' action is invoked with the folder ORD, slot name
				// and display name. If the add succeeds but a later step fails, the point stays in
				// the folder while false is returned, so it is counted as not imported.
				parentFolder.add(slotName, bv);
				BDisplayNameUtil datapoint = new BDisplayNameUtil();

				datapoint.setPointOrd(parentFolder.getSlotPathOrd());
				datapoint.setPointSlotName(slotName);
				datapoint.setPointDisplayName(displayName);

				setDisplayNameFlag(bv, true);

				bacnetDevice.invoke(bacnetDevice.getAction("updateDisplayName"), datapoint);

			} catch (Exception ex) {
				if (_myLog.isLoggable(Level.FINER))
					_myLog.finer("BHonBacnetObjectsImporter: addDataPoint: Not possible; dataPointName " + slotName +" is invalid!" + ex.getMessage());
				lastError += "invalidPointName: " + slotName + "\n            ";
				return false;
			}

			return true;
		}
	}

}
