/*
 * Workbench view for station objects that fills its content with a web widget and then turns off
 * the shell's side bar. doLoadValue builds a grid holding a widget made from BEasyBinding's agent
 * info and loaded with the viewed value, wraps it in a borderless pane and calls hideSideBar last;
 * side-bar errors are logged, not thrown.
 */
package com.honeywell.easybinding.easybinding;

import com.tridium.workbench.shell.BNiagaraWbShell;
import com.tridium.workbench.web.browser.BWebWidget;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLayout;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.view.BWbView;

/**
 * The agent annotation makes this view available on baja:Station objects.
 */
@NiagaraType(agent = @AgentOn(types = "baja:Station"))
public class BEasyBindingView extends BWbView
{
    private static Logger logger = Logger.getLogger("EasyBindingUI");

    public Type getType()
    {
        return TYPE;
    }

    public void doLoadValue(BObject value, Context cx) throws Exception
    {
        BGridPane contentPane = new BGridPane(1);
        // Absolute layout places the grid at the origin with a fixed 1024 by 768 size.
        contentPane.setLayout(BLayout.makeAbs(0, 0, 1024, 768));
        // The widget takes its agent info from BEasyBinding's type, not from this view's type.
        BWebWidget easyBindingWidget = new BWebWidget(BEasyBinding.TYPE.getTypeInfo().getAgentInfo());
        easyBindingWidget.loadValue(value);
        contentPane.add("widget", easyBindingWidget);

        BBorderPane borderPane = new BBorderPane(contentPane, BBorder.none);
        setContent(borderPane);
        
        hideSideBar();
    }

    private void hideSideBar() {
        // Only a BNiagaraWbShell exposes the side bar command, so other shells leave the side bar
        // unchanged.
        if (getWbShell() instanceof BNiagaraWbShell) {
            
            // The toggle is set to unselected before it is invoked; any exception is logged at
            // SEVERE and the view stays loaded.
            try {
                ((BNiagaraWbShell)getWbShell()).commands.showSideBar.setSelected(false);
                ((BNiagaraWbShell)getWbShell()).commands.showSideBar.doInvoke();
            } catch (Exception e) {
                if (logger.isLoggable(Level.SEVERE)) logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType(BEasyBindingView.class);

}
