package com.honeywell.easytemplating.util;

import java.util.ArrayList;
import java.util.List;

import javax.baja.ui.BBinding;

/**
 * bindings contains binding that is made by the complex object
 * etcoFiles contains the files that are contained in the complex object.
 */
public class EtcoStruct
{
	private List<FilePair> etcoFiles = new ArrayList<>();
    private List<BBinding> bindings = new ArrayList<>();
	
	/**
	 * Files are kept in insertion order, and duplicates are not filtered.
	 */
	public void addEtcoFiles(FilePair etcoFile)
	{
		etcoFiles.add(etcoFile);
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
	public FilePair[] getEtcoFiles()
	{
		return etcoFiles.toArray(new FilePair[0]);
	}
	
	/**
	 * This returns a copy, so changes to the result do not affect this struct.
	 */
	public List<BBinding> getBindings()
	{
		return new ArrayList<>(bindings);
	}
}
