package com.honeywell.easytemplating.widgets;

import com.honeywell.easytemplating.util.EasyTemplatingOrdPairHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.util.Lexicon;

/**
 * Widget used to display warning information.
 */
@NiagaraType
public class BWarningWidget extends BConstrainedPane {
  private static final Lexicon lexicon = Lexicon.make(BWarningWidget.class);

  private static final BBrush borderBrush = BBrush.make("#BFBFBF");
  private static final BFont labelFont = BFont.make("Verdana", 12);

  public static final int CREATING_WARNING_WIDGET = 0;
  public static final int BINDING_WARNING_WIDGET = 1;
  private int mode;
  
  private BEasyTable bindingInfoTable;
  private BEasyTable invalidPopupOrdsTable;
  private BEasyTable invalidOrdsTable;

  private BBorderPane bindingInfoLabelPane;
  private BBorderPane bindingInfoTablePane;
  private BBorderPane invalidPopupOrdsLabelPane;
  private BBorderPane invalidPopupOrdsTablePane;
  private BBorderPane invalidOrdsLabelPane;
  private BBorderPane invalidOrdsTablePane;

  /**
   * Constructor
   * 
   * @param mode
   *          {@code CREATING_WARNING_WIDGET} or {@code BINDING_WARNING_WIDGET}; selects the text of the
   *          label above {@link #invalidOrdsTable}.
   */
  public BWarningWidget(int mode) { 
    // Must be set before buildContent runs, because buildContent reads it to choose the
    // invalid-ords label text.
    this.mode = mode;

    // Make warning window size
    this.setFixedSize(800, 400);

    // Builds every table and pane that the set...TableData methods use, so those methods work
    // right after construction.
    this.setContent(buildContent());
  }

  public Type getType() {
    return TYPE;
  }

  /**
   * Set invalid customized simple object bindings information to the simple object bindings table.
   * 
   * @param bindings
   *          Bindings to customized simple objects.
   */
  public void setBindingInfoTableData(Collection<String> bindings) {
    // An empty collection hides the section but leaves its earlier rows in the table until the
    // next non-empty call replaces them. A null collection throws here.
    if (bindings.isEmpty()) {
      setBindingInfoVisible(false);
    } else {
      setBindingInfoVisible(true);
      
      fillTable(bindingInfoTable, bindings);
    }
  }

  /**
   * Set invalid popup ords information to the popup ords table.
   * 
   * @param popupOrds
   *          Invalid popup ords list.
   */
  public void setInvalidPopupOrdsTableData(Collection<String> popupOrds) {
    if (popupOrds.isEmpty()) {
      setInvalidPopupOrdsVisible(false);
    } else {
      setInvalidPopupOrdsVisible(true);
      
      fillTable(invalidPopupOrdsTable, popupOrds);
    }
  }

  /**
   * Set invalid ords information to the invalid ords table.
   * 
   * @param invalidOrds
   *          Invalid ords list.
   */
  public void setInvalidOrdsTableData(Collection<String> invalidOrds) {
    if (invalidOrds.isEmpty()) {
      setInvalidOrdsVisible(false);
    } else {
      setInvalidOrdsVisible(true);

      fillTable(invalidOrdsTable, invalidOrds);
    }
  }

  /**
   * Fill data into table
   * 
   * @param table
   * @param rowData
   *          Row data of the table.
   */
  private void fillTable(BEasyTable table, Collection<String> rowData) {
    // Each row holds one cell, the formatted ord. The sort below casts that cell to
    // EasyTemplatingOrdPairHelper, so formatOrd must return that type.
    final List<List<Object>> tableRows = new ArrayList<List<Object>>();
    for (String data : rowData) {
      List<Object> rows = new ArrayList<Object>();
      rows.add(EasyTemplatingOrdPairHelper.formatOrd(data));
      tableRows.add(rows);
    }
    
    // Sort table rows according to original ords.
    tableRows.sort((Comparator<List<Object>>) (x, y) -> ((EasyTemplatingOrdPairHelper) x.get(0)).getOriginalOrd().compareTo(((EasyTemplatingOrdPairHelper) y.get(0)).getOriginalOrd()));

    // Update existing table data with new table data
    table.setRowData(tableRows);
    // The old selection pointed at rows that were just replaced, so it is cleared.
    table.getSelection().deselectAll();
  }

  /**
   * Set if {@link #bindingInfoLabelPane} and {@link #bindingInfoTablePane} will show
   * 
   * @param visible
   */
  private void setBindingInfoVisible(boolean visible) {
    bindingInfoLabelPane.setVisible(visible);
    bindingInfoTablePane.setVisible(visible);
  }

  /**
   * Set if {@link #invalidPopupOrdsLabelPane} and {@link #invalidPopupOrdsTablePane} will show
   * 
   * @param visible
   */
  private void setInvalidPopupOrdsVisible(boolean visible) {
    invalidPopupOrdsLabelPane.setVisible(visible);
    invalidPopupOrdsTablePane.setVisible(visible);
  }

  /**
   * Set if {@link #invalidOrdsLabelPane} and {@link #invalidOrdsTablePane} will show
   * 
   * @param visible
   */
  private void setInvalidOrdsVisible(boolean visible) {
    invalidOrdsLabelPane.setVisible(visible);
    invalidOrdsTablePane.setVisible(visible);
  }

  /**
   * Build the content.
   */
  private BWidget buildContent() {
    // Create a label object bindings info and a bindings table.
    BLabel bindingInfoLabel = new BLabel(lexicon.get("EasyTemplate.Warning.SimpleObjectBindingInfo"));
    bindingInfoLabel.setFont(labelFont);
    bindingInfoLabel.setHalign(BHalign.left);
    // The same single-column header array is shared by all three tables.
    String[] columns = new String[]{lexicon.get("EasyTemplate.Warning.TableHeader.Slots")};
    bindingInfoTable = new BEasyTable(columns);
    bindingInfoTable.setNoSelection();
    // Of the widget's 800-pixel fixed width, 750 goes to the column. The remaining 50 covers the
    // 5-pixel side margins, the 1-pixel border and a vertical scroll bar.
    bindingInfoTable.setColumnPreferredWidth(new double[] { 750 });

    // Create a label display invalid popup ord info and an invalid popup ords table
    BLabel invalidPopupOrdLabel = new BLabel(lexicon.get("EasyTemplate.Warning.InvalidPopupOrdsInfo"));
    invalidPopupOrdLabel.setFont(labelFont);
    invalidPopupOrdLabel.setHalign(BHalign.left);
    invalidPopupOrdsTable = new BEasyTable(columns);
    invalidPopupOrdsTable.setNoSelection();
    invalidPopupOrdsTable.setColumnPreferredWidth(new double[] { 750 });

    // Create a label display invalid ord info and an invalid ords table
    BLabel invalidOrdLabel;
    // Any mode other than CREATING_WARNING_WIDGET gets the binding text.
    if (mode == CREATING_WARNING_WIDGET) {
      invalidOrdLabel = new BLabel(lexicon.get("EasyTemplate.Warning.InvalidOrdsInfo.Creating"));
    } else {
      invalidOrdLabel = new BLabel(lexicon.get("EasyTemplate.Warning.InvalidOrdsInfo.Binding"));
    }
    invalidOrdLabel.setFont(labelFont);
    invalidOrdLabel.setHalign(BHalign.left);
    // Only this label wraps, at the widget's 800-pixel fixed width; the other two labels stay on
    // one line.
    invalidOrdLabel.setWordWrapEnabled(true, 800);
    invalidOrdsTable = new BEasyTable(columns);
    invalidOrdsTable.setNoSelection();
    invalidOrdsTable.setColumnPreferredWidth(new double[] { 750 });

    // Wrap bindingInfoLabel in a border pane with padding
    bindingInfoLabelPane = new BBorderPane(bindingInfoLabel);
    // Padding is 8 pixels above and below and 3 at the sides, so the label sits clear of the table
    // border.
    bindingInfoLabelPane.setPadding(BInsets.make(8, 3, 8, 3));
    bindingInfoLabelPane.setMargin(BInsets.make(0));

    // Wrap Bindings Table in scroll pane and border pane
    BScrollPane bindingTableScroll = new BScrollPane(bindingInfoTable);
    bindingTableScroll.setHpolicy(BScrollBarPolicy.asNeeded);
    bindingTableScroll.setVpolicy(BScrollBarPolicy.asNeeded);
    bindingInfoTablePane = new BBorderPane(bindingTableScroll);
    bindingInfoTablePane.setPadding(BInsets.make(0));
    // The 8-pixel bottom margin separates this table from the next section's label. The last
    // table, at 248, has none because nothing follows it.
    bindingInfoTablePane.setMargin(BInsets.make(0, 0, 8, 0));
    bindingInfoTablePane.setBorder(BBorder.make(1, 1, borderBrush));

    // Wrap invalidPopupLabel in a border pane
    invalidPopupOrdsLabelPane = new BBorderPane(invalidPopupOrdLabel);
    invalidPopupOrdsLabelPane.setPadding(BInsets.make(8, 3, 8, 3));
    invalidPopupOrdsLabelPane.setMargin(BInsets.make(0));

    // Wrap Invalid Popup Ords Table in a scroll pane and border pane
    BScrollPane invalidPopupOrdsTableScroll = new BScrollPane(invalidPopupOrdsTable);
    invalidPopupOrdsTableScroll.setHpolicy(BScrollBarPolicy.asNeeded);
    invalidPopupOrdsTableScroll.setVpolicy(BScrollBarPolicy.asNeeded);
    invalidPopupOrdsTablePane = new BBorderPane(invalidPopupOrdsTableScroll);
    invalidPopupOrdsTablePane.setPadding(BInsets.make(0));
    invalidPopupOrdsTablePane.setMargin(BInsets.make(0, 0, 8, 0));
    invalidPopupOrdsTablePane.setBorder(BBorder.make(1, 1, borderBrush));

    // Wrap invalidOrdLabel in a border pane
    invalidOrdsLabelPane = new BBorderPane(invalidOrdLabel);
    invalidOrdsLabelPane.setPadding(BInsets.make(8, 3, 8, 3));
    invalidOrdsLabelPane.setMargin(BInsets.make(0));

    // Wrap Invalid Ords Table in a scroll pane and border pane
    BScrollPane invalidOrdsTableScroll = new BScrollPane(invalidOrdsTable);
    invalidOrdsTableScroll.setHpolicy(BScrollBarPolicy.asNeeded);
    invalidOrdsTableScroll.setVpolicy(BScrollBarPolicy.asNeeded);
    invalidOrdsTablePane = new BBorderPane(invalidOrdsTableScroll);
    invalidOrdsTablePane.setPadding(BInsets.make(0));
    invalidOrdsTablePane.setMargin(BInsets.make(0));
    invalidOrdsTablePane.setBorder(BBorder.make(1, 1, borderBrush));

    // Hide all label and table panes by default
    setBindingInfoVisible(false);
    setInvalidPopupOrdsVisible(false);
    setInvalidOrdsVisible(false);

    // The panes are nested from the bottom up. Each label or table goes in a top slot, which takes
    // its preferred height, and everything below it goes in the center. Only the invalid ords
    // table ends up in a center slot at every level, so it gets the remaining height of the
    // 400-pixel widget. Top to bottom, the order is: binding label, binding table, popup label,
    // popup table, invalid ords label, invalid ords table.
    BEdgePane invalidOrdsTableWrapperPane = new BEdgePane();
    invalidOrdsTableWrapperPane.setCenter(invalidOrdsTablePane);

    BEdgePane invalidOrdsInputWrapperPane = new BEdgePane();
    invalidOrdsInputWrapperPane.setTop(invalidOrdsLabelPane);
    invalidOrdsInputWrapperPane.setCenter(invalidOrdsTableWrapperPane);

    BEdgePane invalidPopupOrdsWrapperPane = new BEdgePane();
    invalidPopupOrdsWrapperPane.setTop(invalidPopupOrdsTablePane);
    invalidPopupOrdsWrapperPane.setCenter(invalidOrdsInputWrapperPane);

    BEdgePane invalidPopupOrdsInputWrapperPane = new BEdgePane();
    invalidPopupOrdsInputWrapperPane.setTop(invalidPopupOrdsLabelPane);
    invalidPopupOrdsInputWrapperPane.setCenter(invalidPopupOrdsWrapperPane);

    BEdgePane bindingInfoTableWrapperPane = new BEdgePane();
    bindingInfoTableWrapperPane.setTop(bindingInfoTablePane);
    bindingInfoTableWrapperPane.setCenter(invalidPopupOrdsInputWrapperPane);

    BEdgePane cmdInputWrapperPane = new BEdgePane();
    cmdInputWrapperPane.setTop(bindingInfoLabelPane);
    cmdInputWrapperPane.setCenter(bindingInfoTableWrapperPane);

    // Wrap Edge Pane in a border pane
    BBorderPane editWrapperBorderPane = new BBorderPane(cmdInputWrapperPane);
    editWrapperBorderPane.setPadding(BInsets.make(0));
    // A 5-pixel margin on the left and right only.
    editWrapperBorderPane.setMargin(BInsets.make(0, 5, 0, 5));

    BEdgePane content = new BEdgePane();
    content.setCenter(editWrapperBorderPane);

    return content;
  }

  /**
   * Type of this widget
   */
  public static final Type TYPE = Sys.loadType(BWarningWidget.class);
}
