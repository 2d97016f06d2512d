package com.honeywell.easytemplating.util;

import java.util.ArrayList;
import java.util.List;

import javax.baja.ui.BBinding;

/**
 * bindings contains binding that is made by the simple object
 * etsoFiles contains all etso files that are contained in the simple object.
 */
public class EtsoStruct
{
	private List<FilePair> etsoFiles= new ArrayList<>();
	private List<BBinding> bindings = new ArrayList<>();
	
	/**
	 * Files are kept in insertion order, and duplicates are not filtered.
	 */
	public void addEtsoFiles(FilePair etsoFile)
	{
		etsoFiles.add(etsoFile);
	}
	
	/**
	 * This copies the elements of the given list. Passing null throws NullPointerException.
	 */
	public void addBindings(List<BBinding> binding)
	{
		bindings.addAll(binding);		
	}
	
	/**
	 * This returns a snapshot array. Files added later do not appear in it.
	 */
	public FilePair[] getEtsoFiles()
	{
		return etsoFiles.toArray(new FilePair[0]);
	}
	
	/**
	 * This returns a copy, so changes to the result do not affect this struct.
	 */
	public List<BBinding> getBindings()
	{
		return new ArrayList<>(bindings);
	}
    
}
