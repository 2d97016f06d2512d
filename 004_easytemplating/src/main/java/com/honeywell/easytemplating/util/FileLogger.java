/*
 * Writes a plain-text report of files skipped during an import. logEtsoImportWarnings first makes
 * sure the folder and file exist through createLogFile, then opens the file for overwrite and
 * writes two sections through writeWarningSection: duplicates, then invalid-format files. Each
 * file name gets its own timestamped line. Every failure is logged through EasyTemplatingLogger
 * and swallowed, so callers never see an exception.
 */
package com.honeywell.easytemplating.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.honeywell.easytemplating.logger.EasyTemplatingLogger;

/**
 * Handles the logging of the Easy Templating import process.
 * Writes the files that were skipped as duplicates or for an invalid format.
 */
public final class FileLogger
{

	/**
	 * Static helpers only; the private constructor blocks instantiation.
	 */
	private FileLogger()
	{

	}
	
	public static void logEtsoImportWarnings(String logFolder, String logFilePath, List<String> duplicateFilesNames,
			List<String> invalidFilesNames)
	{
		File file = null;
		try
		{
			createLogFile(logFolder, logFilePath);
			file = new File(logFilePath);
		}
		catch (IOException e)
		{
			// If the folder or file cannot be created, nothing is written and the method returns
			// without reporting the failure to its caller.
			EasyTemplatingLogger.infoWithException("Error creating log file", e);
			return;
		}
		// FileOutputStream without an append flag truncates the file, so an earlier report at the
		// same path is replaced, not extended.
		try(FileOutputStream fos = new FileOutputStream(file))
        {  
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
			
			// Each section catches its own IOException, so a failure while writing the duplicates
			// section still lets the invalid-format section be attempted.
			writeDuplicateWarnings(duplicateFilesNames, file, writer);
			
			writeInvalidFormatWarnings(invalidFilesNames, file, writer);
			
			// Closing the BufferedWriter flushes its buffer into fos; without this, buffered text
			// would be lost when try-with-resources closes only the stream.
			writer.close();
			
        } catch (FileNotFoundException e) {
        	EasyTemplatingLogger.infoWithException("FileLogger File not found", e);
		}
		catch (IOException e)
		{
			EasyTemplatingLogger.infoWithException("FileLogger IOException", e);
		}

	}

	private static void writeDuplicateWarnings(List<String> duplicateFilesNames, File file, BufferedWriter writer)
	{
		String reason = "The following file(s) were not copied due to duplication";
		String title = "Easy Templating import finished with warnings";
		writeWarningSection(duplicateFilesNames, writer, title, reason,	 file);
	}

	private static void writeInvalidFormatWarnings(List<String> invalidFilesNames, File file, BufferedWriter writer)
	{
		String reason = "The following file(s) were not copied due to invalid format";
		// An empty title still produces the two newLine calls, so this section starts with blank
		// lines instead of a heading.
		String title = "";
		writeWarningSection(invalidFilesNames, writer, title, reason, file);
	}


	private static void writeWarningSection(List<String> filesList, BufferedWriter writer, String title,
			String reason, File file)
	{
		try {
			writer.write(title);
			writer.newLine();
			writer.newLine();
			writer.write(reason);
			writer.newLine();
			// An empty list writes only the title and reason lines.
			for (String fileName : filesList)
			 {
				String time = currentTimestamp();
				String warning = String.format("[%s] Warning : ", time);
				// The warning text already ends in a space and "%s %s" adds another, so "a.etso"
				// becomes "[<time>] Warning :  a.etso" with two spaces.
				writer.write(String.format("%s %s", warning, fileName));
				writer.newLine();
			 }
		} catch (IOException e)
		{
			EasyTemplatingLogger.infoWithException(String.format("Error write %s log file", file.getName()), e);
		}
	}

	private static String currentTimestamp()
	{
		// A new SimpleDateFormat is made on each call, so no instance is shared between threads;
		// the class is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
     * Returns the current date and time in the following formatting: yyyy-MM-dd_HH-mm
     * @return  the current date and time in the following formatting: yyyy-MM-dd_HH-mm
     */
    public static String today()
    {
        // Uses "-" and "_" instead of the colons in currentTimestamp.
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm").format(new Date());
    }
    
    /**
     * Create a new log file if one doesn't already exist.
     * 
     * @throws IOException
     */
    private static void createLogFile(String logFolder, String filePath) throws IOException
    {
    	File folder = new File(logFolder);					
		// mkdirs returns false when the folder already exists, so the message is logged only on
		// first creation.
		if (folder.mkdirs())
		{
			EasyTemplatingLogger.info("etsoImportLog directory created");			
		}
        File file = new File(filePath);
        try 
        {
            // createNewFile returns false for an existing file, which is kept as is here; the
            // caller's output stream then truncates it.
            if (file.createNewFile())
            {
                EasyTemplatingLogger.info(String.format("%s file created", file.getName()));
            }
            
        } catch (IOException ioException)
        {
            throw(ioException);
        }
    }
	
}
