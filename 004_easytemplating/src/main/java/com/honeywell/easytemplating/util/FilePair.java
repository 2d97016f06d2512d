package com.honeywell.easytemplating.util;

import java.io.File;

import javax.baja.file.BIFile;

/**
 * This pairs an OS file with its Niagara counterpart. Both references are kept exactly as passed
 * and are not checked for null.
 */
public class FilePair {
	
	//an Etso or Etco file in .etso or .etco format.
	private File osFile;
	//the same file as a Niagara file
	private BIFile niagaraFile;

	public FilePair(File osFile,BIFile niagaraFile)
	{
		this.osFile = osFile;
		this.niagaraFile=niagaraFile;
	}
	
	public File getOsFile()
	{
		return osFile;
	}
	
	public BIFile getNiagaraFile()
	{
		return niagaraFile;
	}

}
