package com.honeywell.easytemplating.bindings;

import com.honeywell.easytemplating.util.EasyTemplatingVirtualUtils;
import com.honeywell.easytemplating.widgets.BEtPointChooserDialog;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Field editor of the EtDataSource: the ord text in a text field. Its dialog (the point chooser)
 * is opened by the Easy Templating bindings that still need their data.
 */
@NiagaraType(
        agent = @AgentOn(
                types = "easyTemplating:EtDataSource",
                defaultAgent = AgentOn.Preference.PREFERRED
        )
)
public class BEtDataSourceFe extends BWbFieldEditor
{
    private final BTextField textField = new BTextField();

    @Override
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BEtDataSourceFe.class);

    public BEtDataSourceFe()
    {
        BEdgePane pane = new BEdgePane();
        pane.setCenter(textField);
        setContent(pane);
    }

    /**
     * Opens the point chooser on the data source's ord (the station's root while it has none) and
     * sets the chosen component's ord into it; nothing changes when the chooser is cancelled.
     *
     * @return true when a component was chosen
     */
    public static boolean dialog(BWidget owner, String title, BEtDataSource dataSource)
    {
        String ord = dataSource.getData();
        BEtPointChooserDialog chooser = new BEtPointChooserDialog(owner, ord.isEmpty() ? "station:|slot:/" : ord);
        chooser.setTitle(title);
        chooser.open();
        BComponent selected = chooser.getSelectedComponent();
        if (selected == null)
        {
            return false;
        }
        dataSource.setData(EasyTemplatingVirtualUtils.getStationOrd(selected.getNavOrd().toString()));
        return true;
    }

    /**
     * The workbench application the editor runs in, the owner of its dialogs.
     */
    public BWidget getBaseApplication()
    {
        return BWbShell.getWbShell(this);
    }

    @Override
    protected void doLoadValue(BObject value, Context cx)
    {
        textField.setText(((BEtDataSource) value).getData());
    }

    @Override
    protected BObject doSaveValue(BObject value, Context cx)
    {
        BEtDataSource dataSource = (BEtDataSource) value;
        dataSource.setData(textField.getText());
        return dataSource;
    }
}
