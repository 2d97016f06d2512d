package com.honeywell.easybinding.util;

/**
 * Bytes of a file as read for the image cipher, and whether the file already carried the
 * encrypted form.
 */
public class FileByteData
{
	private final byte[] fileBytes;
	private final boolean isEncrypted;

	public FileByteData(byte[] fileBytes, boolean isEncrypted)
	{
		this.fileBytes = fileBytes;
		this.isEncrypted = isEncrypted;
	}

	public byte[] getFileBytes()
	{
		return fileBytes;
	}

	public boolean getIsEncrypted()
	{
		return isEncrypted;
	}
}
