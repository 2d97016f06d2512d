// Stand-in for the host framework's API: BIDirectory, a folder of a file space
package javax.baja.file;

public interface BIDirectory
  extends BIFile
{
  BIFile[] listFiles();
}
