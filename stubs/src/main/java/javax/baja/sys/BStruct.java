// Stand-in for the host framework's API: a complex value with only frozen slots.
package javax.baja.sys;

public abstract class BStruct extends BComplex
{
}
