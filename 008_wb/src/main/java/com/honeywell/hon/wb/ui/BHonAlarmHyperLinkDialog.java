/*
 * Shows a dialog that lists the points from the given hyperlink items whose alarm view hyperlink
 * is already set, with one check box per point, and reports which points the user ticked.
 * alarmDialog must run first. It resets the check box and point lists, and createCheckboxPane
 * fills them in step. Only after that can getSelectedPoints pair each ticked box with its point.
 * SelectAllSubscriber reads the same check box list to tick or clear every row at once.
 */
package com.honeywell.hon.wb.ui;

import com.honeywell.hon.rt.point.BHonBacnetBooleanPoint;
import com.honeywell.hon.rt.point.BHonBacnetBooleanWritable;
import com.honeywell.hon.rt.point.BHonBacnetEnumPoint;
import com.honeywell.hon.rt.point.BHonBacnetEnumWritable;
import com.honeywell.hon.rt.point.BHonBacnetNumericPoint;
import com.honeywell.hon.rt.point.BHonBacnetNumericWritable;
import com.honeywell.hon.wb.utils.AlarmViewHyperLinkItem;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.gx.BInsets;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;

/**
 * Dialog that lists points whose alarm view hyperlink is already set and lets the user select them.
 *
 */

@NiagaraType
public class BHonAlarmHyperLinkDialog         extends BDialog         
{

    public Type getType()
    {
        return TYPE;
    }
    public static final Type TYPE = Sys.loadType(BHonAlarmHyperLinkDialog.class);

    private final Lexicon lexicon = Lexicon.make(BHonAlarmHyperLinkDialog.class);

    /**
     * Package-visible so SelectAllSubscriber can reach it. Index i here always matches index i of
     * points, because both lists are reset together and appended together.
     */
    List<BCheckBox> checkBoxes;
    private List<BControlPoint> points;
    private List<AlarmViewHyperLinkItem> hyperLinkItems;


    private BWidget owner;


    static final Logger logger = Logger.getLogger("honBacnetUtilities.BHonAlarmHyperLinkDialog");

    
    {
        hyperLinkItems = null;
    }

    /**
     * Stores the widget the dialog opens over and the items to list; nothing is built until
     * alarmDialog is called.
     */
    public BHonAlarmHyperLinkDialog(BWidget owner, List<AlarmViewHyperLinkItem> hyperLinkItems)
    {
        super();
        this.owner = owner;
        this.hyperLinkItems = hyperLinkItems;
    }

    /**
     * Rebuilds both lists on each call so a reopened dialog keeps no rows from an earlier one. It
     * wraps the check box grid in a borderless pane with a one-pixel margin and returns whatever
     * BDialog.open returns.
     */
    public int alarmDialog(String title)
    {
        checkBoxes = new ArrayList<>();
        points = new ArrayList<>();
        logger.fine("generate alarm Dialog");
        BGridPane pane = new BGridPane(1);

        BBorderPane bBorderPane = new BBorderPane (createCheckboxPane());
        bBorderPane.setBorder(BBorder.none);
        bBorderPane.setMargin(BInsets.make (1,1,1,1));
        pane.add("contentPane",bBorderPane);

        return open(owner, title, pane, 12, BDialog.QUESTION_ICON);
    }

    private BGridPane createCheckboxPane()
    {
        logger.fine("create Checkbox Pane");
        // Two columns: each row is a check box or header followed by its label.
        BGridPane pane = new BGridPane (2);
        pane.setHalign(BHalign.left);
        pane.setValign(BValign.center);
        pane.setColumnGap(20);
        pane.setRowGap(10);

        // The select-all box is not added to checkBoxes, so getSelectedPoints never counts it.
        BCheckBox selectAll = new BCheckBox();
        SelectAllSubscriber selectAllSubscriber = new SelectAllSubscriber(this, selectAll);
        selectAllSubscriber.subscribe(selectAll);
        pane.add("SelectAll", selectAll);
        pane.add("AllLabel", new BLabel(lexicon.get("PxEditorMonitor.SelectAll", "All")));

        pane.add("Head1", new BLabel(lexicon.get("PxEditorMonitor.Head1", "Select")));
        pane.add("Head2", new BLabel(lexicon.get("PxEditorMonitor.HyperlinkOrdOfPointAlreadySetToOtherView", "HyperlinkOrd of point already set to other view")));

        // A null item list shows a No Points label, while an empty list shows only the header
        // rows.
        if (null != hyperLinkItems )
        {
            logger.fine("we got points to change!");
            for ( int i = 0; i < hyperLinkItems.size(); i++)
            {
                BControlPoint point = hyperLinkItems.get(i).getPoint();
                BCheckBox cbxChange = null;
                BLabel lblChange = null;
                // Items with no point, or whose point type yields no hyperlink, get no row, so row
                // names can skip numbers. With three items where the second has no hyperlink, the
                // rows are cbxChange_0 and cbxChange_2.
                if (null != point)
                {
                    logger.fine ("point is not null");
                    BOrd alarmViewHyperlinkOrd = findHyperlinkOrd(point);
                    if (null != alarmViewHyperlinkOrd)
                    {
                        logger.fine ("point has alarmViewHyperlink");
                        cbxChange = new BCheckBox("", false);
                        lblChange = new BLabel(  lexicon.get("PxEditorMonitor.Point", "Point") + ": " + point.getDisplayName(null)
                                                  + "  " + lexicon.get("PxEditorMonitor.HyperlinkOrd", "HyperlinkOrd") + ": " + alarmViewHyperlinkOrd.toString());
                        logger.fine(point.getDisplayName(null) + " add Checkbox and Label to pane");
                        pane.add("cbxChange_"+i, cbxChange);
                        checkBoxes.add(cbxChange);
                        pane.add("lblChange_"+i, lblChange);
                        points.add(point);
                    }
                }
            }
        }
        else
        {
            pane.add("noPoints", new BLabel("No Points"));
        }
        return pane;
    }

    /**
     * Reads the alarm view hyperlink from the first of the six Honeywell BACnet point types the
     * point matches. Any other control point type gives null, which keeps that point out of the
     * dialog.
     */
    private BOrd findHyperlinkOrd(BControlPoint point)
    {
        if(point instanceof BHonBacnetBooleanWritable)
        {
            return ((BHonBacnetBooleanWritable)point).getAlarmViewHyperlink();
        }
        if(point instanceof BHonBacnetBooleanPoint)
        {
            return ((BHonBacnetBooleanPoint)point).getAlarmViewHyperlink();
        }
        if(point instanceof BHonBacnetEnumWritable)
        {
            return ((BHonBacnetEnumWritable)point).getAlarmViewHyperlink();
        }
        if(point instanceof BHonBacnetEnumPoint)
        {
            return ((BHonBacnetEnumPoint)point).getAlarmViewHyperlink();
        }
        if(point instanceof BHonBacnetNumericWritable)
        {
            return ((BHonBacnetNumericWritable)point).getAlarmViewHyperlink();
        }
        if(point instanceof BHonBacnetNumericPoint)
        {
            return ((BHonBacnetNumericPoint)point).getAlarmViewHyperlink();
        }
        return null;
    }

    /**
     * Returns, in list order, the points whose check boxes are ticked. It relies on alarmDialog
     * having created checkBoxes and points as lists of equal length.
     */
    public List<BControlPoint> getSelectedPoints()
    {
        List<BControlPoint> selectedPoints = new ArrayList<BControlPoint>( );


        for( int i = 0; i < checkBoxes.size(); i++ )
        {
            BCheckBox cbx = checkBoxes.get( i );
            if( cbx.isSelected( ) )
            {
                selectedPoints.add( points.get( i ) );
            }
        }
        return selectedPoints;
    }

}
