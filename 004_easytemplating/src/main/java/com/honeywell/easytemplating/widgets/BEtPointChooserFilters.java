/*
 * Builds the left-hand filter column of the point chooser. At the top is a bookmark icon beside a
 * lexicon title, underlined in an accent colour. Below it are eight labelled checkboxes, one per
 * row, with each plain point type followed by its secure variant. The constructor creates all the
 * checkboxes, so the getters return non-null widgets from construction onward. This class only
 * lays out and exposes the boxes; the dialog that owns it sets their commands and initial state
 * and reads them when filtering.
 */
package com.honeywell.easytemplating.widgets;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;

@NiagaraType
public class BEtPointChooserFilters extends BGridPane
{
    private static final Lexicon lexicon = Lexicon.make(BEtPointChooserFilters.class);
    private static final BFont smallFont = BFont.make("Verdana", 12.0);
    /**
     * The title uses the same Verdana font, resized to 18.
     */
    private static final BFont titleFont = BFont.make(smallFont, 18.0);
    private static final BImage bookmarkIcon = BImage.make("module://icons/x16/bookmark.png");
    private static final BBrush transparentBrush = BColor.transparent.toBrush();
    private static final BBrush accentBrush = BBrush.make("#96B7E8");

    private BEasyCheckBox booleanCheckBox;
    private BEasyCheckBox secureBooleanCheckBox;
    private BEasyCheckBox numericCheckBox;
    private BEasyCheckBox secureNumericCheckBox;
    private BEasyCheckBox enumCheckBox;
    private BEasyCheckBox secureEnumCheckBox;
    private BEasyCheckBox stringCheckBox;
    private BEasyCheckBox secureStringCheckBox;

    public static final Type TYPE = Sys.loadType(BEtPointChooserFilters.class);
    public Type getType() { return TYPE; }

    public BEtPointChooserFilters()
    {
        super(1);

        // There is one stretched column, and row 2, the trailing BNullWidget, stretches vertically
        // to take spare height, which keeps the title and checkboxes packed at the top.
        setStretchColumn(0);
        setColumnAlign(BHalign.fill);
        setStretchRow(2);
        setRowAlign(BValign.fill);

        add(null, buildTitleSection());
        add(null, buildCheckBoxSection());
        add(null, new BNullWidget());
    }

    /**
     * The getters hand out the same instances placed in the grid, so commands and selection set by
     * the caller act on the visible boxes.
     */
    public BEasyCheckBox getFilterBooleanCheckBox() { return booleanCheckBox; }
    public BEasyCheckBox getFilterSecureBooleanCheckBox() { return secureBooleanCheckBox; }
    public BEasyCheckBox getFilterNumericCheckBox() { return numericCheckBox; }
    public BEasyCheckBox getFilterSecureNumericCheckBox() { return secureNumericCheckBox; }
    public BEasyCheckBox getFilterEnumCheckBox() { return enumCheckBox; }
    public BEasyCheckBox getFilterSecureEnumCheckBox() { return secureEnumCheckBox; }
    public BEasyCheckBox getFilterStringCheckBox() { return stringCheckBox; }
    public BEasyCheckBox getFilterSecureStringCheckBox() { return secureStringCheckBox; }

    private BWidget buildTitleSection()
    {
        // Icon
        BLabel icon = new BLabel("");
        // The label has empty text, so it shows only the image.
        icon.setImage(bookmarkIcon);

        // Title label
        BLabel title = new BLabel(lexicon.get("EasyTemplate.PointChooser.Filters"));
        title.setFont(titleFont);

        BBorderPane titleWrapper = new BBorderPane(title);
        // One unit of bottom padding under the title text, inside the underlined row.
        titleWrapper.setPadding(BInsets.make(0.0, 0.0, 1.0, 0.0));
        titleWrapper.setMargin(BInsets.make(0.0));

        // Contains the icon and the title
        BGridPane wrapperLayout = new BGridPane(3);
        // Column 2 holds an empty filler that takes all extra width, keeping the icon and title at
        // the left.
        wrapperLayout.setStretchColumn(2);
        wrapperLayout.setColumnAlign(BHalign.fill);
        wrapperLayout.setColumnGap(10.0);
        wrapperLayout.add(null, icon);
        wrapperLayout.add(null, titleWrapper);
        wrapperLayout.add(null, new BNullWidget());

        // Contains the layout
        BBorderPane wrapper = new BBorderPane(wrapperLayout);
        wrapper.setPadding(BInsets.make(
                5.0,    // top
                0.0,    // right
                4.0,    // bottom
                8.0));  // left
        // The 4-unit side margins lie outside the border, so the underline stops short of the
        // column's edges.
        wrapper.setMargin(BInsets.make(
                0.0,    // top
                4.0,    // right
                0.0,    // bottom
                4.0));  // left
        // Only the bottom edge is drawn: a 4-unit accent underline below the title row.
        wrapper.setBorder(BBorder.make(
                0.0, 1, transparentBrush, // top
                0.0, 1, transparentBrush, // right
                4.0, 1, accentBrush, // bottom
                0.0, 1, transparentBrush)); // left

        return wrapper;
    }

    /**
     * The only place the checkbox fields are assigned, so it must run, as the constructor does,
     * before any getter is used.
     */
    private BWidget buildCheckBoxSection()
    {
        // Checkboxes

        booleanCheckBox =
                new BEasyCheckBox(lexicon.get("EasyTemplate.PointChooser.Filters.Boolean"));

        secureBooleanCheckBox =
                new BEasyCheckBox(lexicon.get("EasyTemplate.PointChooser.Filters.SecureBoolean"));

        numericCheckBox =
                new BEasyCheckBox(lexicon.get("EasyTemplate.PointChooser.Filters.Numeric"));

        secureNumericCheckBox =
                new BEasyCheckBox(lexicon.get("EasyTemplate.PointChooser.Filters.SecureNumeric"));

        enumCheckBox =
                new BEasyCheckBox(lexicon.get("EasyTemplate.PointChooser.Filters.Enum"));

        secureEnumCheckBox =
                new BEasyCheckBox(lexicon.get("EasyTemplate.PointChooser.Filters.SecureEnum"));

        stringCheckBox =
                new BEasyCheckBox(lexicon.get("EasyTemplate.PointChooser.Filters.String"));

        secureStringCheckBox =
                new BEasyCheckBox(lexicon.get("EasyTemplate.PointChooser.Filters.SecureString"));

        // Grid for the checkboxes
        BGridPane checkBoxLayout = new BGridPane(1);
        checkBoxLayout.setStretchColumn(0);
        checkBoxLayout.setColumnAlign(BHalign.fill);
        checkBoxLayout.setRowGap(10.0);
        // The column of checkboxes is centred horizontally within its wrapper.
        checkBoxLayout.setHalign(BHalign.center);
        checkBoxLayout.add(null, booleanCheckBox);
        checkBoxLayout.add(null, secureBooleanCheckBox);
        checkBoxLayout.add(null, numericCheckBox);
        checkBoxLayout.add(null, secureNumericCheckBox);
        checkBoxLayout.add(null, enumCheckBox);
        checkBoxLayout.add(null, secureEnumCheckBox);
        checkBoxLayout.add(null, stringCheckBox);
        checkBoxLayout.add(null, secureStringCheckBox);

        BBorderPane checkBoxWrapper = new BBorderPane(checkBoxLayout);
        // Gives 15 units of space below the title and insets the checkboxes 25 units from each
        // side of the column.
        checkBoxWrapper.setPadding(BInsets.make(
                15.0,  // top
                25.0, // right
                0.0, // bottom
                25.0)); // left
        checkBoxWrapper.setMargin(BInsets.make(0.0));

        return checkBoxWrapper;
    }
}
