// Stand-in for the host framework's API: an Hx field editor: writes a value's form fields and saves them back
package javax.baja.hx;

public abstract class BHxFieldEditor extends BHxView
{
}
