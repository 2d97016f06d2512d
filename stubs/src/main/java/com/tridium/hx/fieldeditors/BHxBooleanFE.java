// Stand-in for the host framework's API: the Hx field editor of boolean values
package com.tridium.hx.fieldeditors;

import javax.baja.hx.BHxFieldEditor;

public abstract class BHxBooleanFE extends BHxFieldEditor
{
}
