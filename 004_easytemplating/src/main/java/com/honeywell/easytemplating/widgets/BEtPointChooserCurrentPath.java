/*
 * Two-part panel showing a selected path: a header strip with a localized label above a read-only
 * text field whose contents can still be copied. The constructor builds both parts once. This
 * class never writes the path text, so callers set it through the field returned by
 * getCurrentPathTextField.
 */
package com.honeywell.easytemplating.widgets;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;

/**
 * Display the current path selected by the user
 */
@NiagaraType
public class BEtPointChooserCurrentPath extends BEdgePane {
    private static final Lexicon lexicon = Lexicon.make(BEtPointChooserCurrentPath.class);

    private static final BBrush transparentBrush = BColor.transparent.toBrush();
    private static final BBrush headerTextBrush = BBrush.make("#F9F9F9");
    private static final BBrush borderBrush = BBrush.make("#777777");
    private static final BBrush headerFillBrush = BBrush.make("#696F79");

    private static final BFont labelFont = BFont.make("Verdana", 12);

    /**
     * Assigned only by buildBottomPane during construction, so it is non-null once the constructor
     * returns.
     */
    private BEasyTextField currentPathTextField;

    public BEtPointChooserCurrentPath() {
        setTop(buildTopPane());
        setBottom(buildBottomPane());
    }

    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@formatter:off*/
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BEtPointChooserCurrentPath.class);

/*@formatter:on*/
    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public BEasyTextField getCurrentPathTextField() {
        return currentPathTextField;
    }

    /**
     * Header: a one-column grid holding the label, wrapped in a border pane with a border and a
     * headerFillBrush fill.
     */
    private BWidget buildTopPane() {
        BGridPane grid1 = new BGridPane(1);
        grid1.setColumnAlign(BHalign.fill);

        BLabel label = new BLabel(lexicon.get("EasyTemplate.PointChooser.CurrentPath"));
        label.setForeground(headerTextBrush);
        // A transparent label background lets the pane's fill show through behind the text.
        label.setBackground(transparentBrush);
        label.setFont(labelFont);

        grid1.setHalign(BHalign.left);
        grid1.add(null, label);

        BBorderPane bp = new BBorderPane(grid1);
        bp.setPadding(BInsets.make(5, 0, 5, 2));
        bp.setMargin(BInsets.make(0.0f));

        bp.setBorder(BBorder.make(4, 1, borderBrush));
        bp.setFill(headerFillBrush);

        return bp;
    }

    private BWidget buildBottomPane() {
        currentPathTextField = new BEasyTextField();
        // Not editable but copy stays enabled, so users can select and copy the path without
        // changing it.
        currentPathTextField.setEditable(false);
        currentPathTextField.setCopyEnabled(true);

        BGridPane grid = new BGridPane(1);
        // Stretching column 0 with fill alignment lets the text field take the full width of the
        // pane.
        grid.setStretchColumn(0);
        grid.setColumnAlign(BHalign.fill);

        grid.setHalign(BHalign.left);
        grid.add(null, currentPathTextField);

        // One side is drawn with zero width and a transparent brush; the other three use
        // borderBrush.
        BBorder bb = BBorder.make(0, 0, transparentBrush, 3, 1, borderBrush, 3, 1, borderBrush, 3, 1, borderBrush);

        BBorderPane bp = new BBorderPane(grid);
        bp.setBorder(bb);
        bp.setPadding(BInsets.make(0));
        bp.setMargin(BInsets.make(0));

        return bp;
    }

}
