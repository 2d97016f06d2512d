/*
 * Shows rows in a single-selection Niagara table with a gray header, alternating row colors and
 * Verdana text, and paints each cell by the type of its value: image arrays, checkboxes, action
 * objects, single images or padded text. Checkbox painting depends on mutable flags that callers
 * set between repaints (header clicks, execution mode, selected row, thread state). Painting
 * therefore has side effects: it changes checkbox images, invokes the bulk checkbox action and can
 * start a pending thread. Per-column arrays for alignment, padding and width are indexed by column
 * number, so each must have one entry per column. The checkbox path reads the table, model, bulk
 * checkbox and location widget, and only the three-argument constructor sets all of these.
 */
package com.honeywell.easytemplating.widgets;

import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.honeywell.easytemplating.util.EasyTemplatingOrdPairHelper;
import com.honeywell.easytemplating.util.EasyTemplatingWBConst;
import com.tridium.ui.theme.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.Graphics;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.DefaultTableModel;
import javax.baja.ui.table.TableCellRenderer;
import javax.baja.ui.table.TableHeaderRenderer;
import javax.baja.ui.table.TableSelection;

/**
 * A customized table component for the easy templating module
 * This class is designed to handle dynamic data and customizable renderers
 *
 */
@NiagaraType
@NiagaraProperty(
        name = "handleCellClick",
        type = "boolean",
        defaultValue = "false",
        flags = 4
)

public class BEasyTable extends BTable
{
    // Font and styling constants
    private static final BFont verdanaFont = BFont.make("Verdana", 12);
    /**
     * Cells use the same Verdana 12 font as the header, so changing verdanaFont changes both.
     */
    private static final BFont cellFont = verdanaFont;
    /**
     * The header background is gray, odd rows are a lighter gray and even rows are white;
     * configureTable applies the row brushes.
     */
    private static final BBrush headerBrush = BBrush.make("#D9D9D9");
    private static final BBrush oddRowBrush = BBrush.make("#F2F2F2");
    private static final BBrush whiteBrush = BColor.white.toBrush();

    // Image constants
    public static final BImage IMAGE_CHECK = BImage.make("module://icons/x16/check.png");
    public static final BImage IMAGE_WARNING = BImage.make("module://icons/x16/warning.png");
    public static final BImage IMAGE_DELETE = BImage.make("module://easyTemplating/icons/delete.png");
    public static final BImage IMAGE_EDIT = BImage.make("module://icons/x16/edit.png");
    public static final BImage IMAGE_X = BImage.make("module://icons/x16/delete.png");

    // Alignment constants
    public static final int LEFT_ALIGNMENT = 0;
    /**
     * paintHeader checks these values; any other value, including LEFT_ALIGNMENT, falls through to
     * the checkbox or padding branches.
     */
    public static final int CENTER_ALIGNMENT = 1;
    public static final int RIGHT_ALIGNMENT = 2;
    public static final String IMAGE_WARNING_TEXT = "warning.png";

    // State flags
    private boolean headerClicked = false;
    /**
     * When true, paintCheckbox rebuilds each row's checkbox from preserve and skips the click
     * logic; paintHeaderCheckbox sets it when it clears the header checkbox.
     */
    private boolean uncheckRowHappen = false;
    /**
     * When true and the bulk checkbox is selected, the next header paint clears the bulk checkbox
     * and invokes its action.
     */
    private boolean uncheckRowHappenInHeader = false;
    /**
     * Normal mode allows clicks on single rows to toggle checkboxes; non-normal mode with header
     * column 0 makes every row follow the bulk checkbox.
     */
    private boolean normalExecutionMode = true;

    // UI Components
    private BCheckBox bulkDeploy = null;
    /**
     * Stays -1 until a caller sets it; getRowByRowNum passes it to the model unchanged.
     */
    private int clickedRowNo = -1;
    /**
     * Only the value 0 counts in the checkbox logic, which treats it as a click on the checkbox
     * header column.
     */
    private int headerColNo = -1;

    // Threading and selection
    public Thread updateBindingLocThread = null;
    /**
     * Row checkboxes change only while this is true, because isSelectedRowEligible requires it.
     */
    private boolean threadExecuted = true;
    /**
     * Only the exact string "Checkbox" turns on checkbox painting, both in column 0 of the header
     * and in cells holding a BCheckBox.
     */
    private String firstColumnHeader = "";
    /**
     * Together with normal mode, this resets the header checkbox to unselected on each header
     * repaint.
     */
    private boolean nonHeaderClick = true;

    // Location selection
    public BSelectLocationWidget locationWidget;
    /**
     * Keys are formatted ords; during a restore pass a row is drawn checked only if the ord in its
     * next column is a key here.
     */
    public Map<String, String> preserve = new HashMap<String, String>();
    
    /**
     * Chooses between the two row rules: true lets a click check an unchecked row, false lets a
     * click uncheck a checked row.
     */
    public boolean canSelectSingleUnresolvedOrd = true;

    // Renderer configuration
    private int[] headerAlignment = null;
    private double[] headerLeftPadding = null;
    private double[] cellLeftPadding = null;
    /**
     * Null means the base renderer's widths are used; otherwise both cells and headers take their
     * width from this array by column.
     */
    private double[] columnPreferredWidth = null;

    // Property for cell click handling - Using the standard Property pattern
    public static final Property handleCellClick = newProperty(4, false, null);

    public static final Type TYPE = Sys.loadType(com.honeywell.easytemplating.widgets.BEasyTable.class);

    /**
     * Constructor with only column names
     * @param columnNames Array of column names
     */
    public BEasyTable(String[] columnNames)
    {
        // Both constructors build a DefaultTableModel, so the casts to DefaultTableModel in this
        // class succeed.
        super(new DefaultTableModel(columnNames));
        // This path gives the cell renderer no table or model reference, so it supports only
        // non-checkbox cells.
        configureTable(columnNames);
    }

    public boolean isHeaderClicked() {
        return headerClicked;
    }

    public void setHeaderClicked(boolean headerClicked) {
        this.headerClicked = headerClicked;
    }

    public boolean isNormalExecutionMode() {
        return normalExecutionMode;
    }

    public void setNormalExecutionMode(boolean normalExecutionMode) {
        this.normalExecutionMode = normalExecutionMode;
    }

    public boolean isUncheckRowHappen() {
        return uncheckRowHappen;
    }

    public void setUncheckRowHappen(boolean uncheckRowHappen) {
        this.uncheckRowHappen = uncheckRowHappen;
    }

    public boolean isUncheckRowHappenInHeader() {
        return uncheckRowHappenInHeader;
    }

    public void setUncheckRowHappenInHeader(boolean uncheckRowHappenInHeader) {
        this.uncheckRowHappenInHeader = uncheckRowHappenInHeader;
    }

    public BCheckBox getBulkDeploy() {
        return bulkDeploy;
    }

    public void setBulkDeploy(BCheckBox bulkDeploy) {
        this.bulkDeploy = bulkDeploy;
    }

    public int getClickedRowNo() {
        return clickedRowNo;
    }

    public void setClickedRowNo(int clickedRowNo) {
        this.clickedRowNo = clickedRowNo;
    }

    public int getHeaderColNo() {
        return headerColNo;
    }

    public void setHeaderColNo(int headerColNo) {
        this.headerColNo = headerColNo;
    }

    public boolean isThreadExecuted() {
        return threadExecuted;
    }

    public void setThreadExecuted(boolean threadExecuted) {
        this.threadExecuted = threadExecuted;
    }

    public String getFirstColumnHeader() {
        return firstColumnHeader;
    }

    public void setFirstColumnHeader(String firstColumnHeader) {
        this.firstColumnHeader = firstColumnHeader;
    }

    public boolean isNonHeaderClick() {
        return nonHeaderClick;
    }

    public void setNonHeaderClick(boolean nonHeaderClick) {
        this.nonHeaderClick = nonHeaderClick;
    }

    /**
     * The value is kept in the component's handleCellClick property, not in a Java field.
     */
    public boolean getHandleCellClick() {
        return getBoolean(handleCellClick);
    }

    public void setHandleCellClick(boolean v) {
        setBoolean(handleCellClick, v, null);
    }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

   @Override
   public Type getType() { return TYPE; }

    /**
     * Constructor with checkbox and location selector
     * 
     * @param columnNames Array of column names
     * @param bulkDeploy Bulk deployment checkbox
     * @param locationWidget Location selection widget
     */
    public BEasyTable(String[] columnNames, BCheckBox bulkDeploy, BSelectLocationWidget locationWidget)
    {
        super(new DefaultTableModel(columnNames));
        // Passing this to the renderer lets it read the model and canSelectSingleUnresolvedOrd
        // when it paints checkboxes.
        configureTableWithLocation(columnNames);
        // The bulk checkbox and widget are set after configuration; that is enough because only
        // painting reads them.
        setBulkDeploy(bulkDeploy);
        this.locationWidget = locationWidget;
    }    

    /**
     * Common table configuration
     * @param columnNames Array of column names
     */
    private void configureTable(String[] columnNames)
    {
        setHeaderRenderer(new EasyTableHeaderRenderer());
        setCellRenderer(new EasyTableCellRenderer());
        // Single selection allows getSelectedRow to rely on getSelection().getRow().
        setMultipleSelection(false);
        setOptionsButtonVisible(false);
        setHscrollBarVisible(false);
        setHgridVisible(false);
        setVgridVisible(false);
        setColorRows(true);
        setOddRowColor(oddRowBrush);
        setEvenRowColor(whiteBrush);

        // Set default alignment
        int[] headerAlignment = new int[columnNames.length];
        // Column 0 is left-aligned and every other column is centered; for three columns this
        // gives LEFT, CENTER, CENTER.
        for(int i=0;  i< headerAlignment.length; i++)
        {
            if (i == 0)
                headerAlignment[i] = LEFT_ALIGNMENT;
            else
                headerAlignment[i] = CENTER_ALIGNMENT;
        }
        setHeaderAlignment(headerAlignment);

        // Left Padding default for Header
        double[] headerLefPadding = new double[columnNames.length];
        // Column 0 gets 13 pixels of padding and the others get 5, for example 13, 5, 5 for three
        // columns.
        for(int i=0;  i< headerLefPadding.length; i++)
        {
            if (i == 0)
                headerLefPadding[i] = 13;
            else
                headerLefPadding[i] = 5;
        }
        setHeaderLeftPadding(headerLefPadding);
        // Left Padding default for cell
        setCellLeftPadding(headerLefPadding);
    }

    /**
     * Table configuration for table with location selector
     * 
     * @param columnNames Array of column names
     */
    private void configureTableWithLocation(String[] columnNames)
    {
        // Matches configureTable except that the cell renderer is built with a reference to this
        // table.
        setHeaderRenderer(new EasyTableHeaderRenderer());
        setCellRenderer(new EasyTableCellRenderer(this));
        setMultipleSelection(false);
        setOptionsButtonVisible(false);
        setHscrollBarVisible(false);
        setHgridVisible(false);
        setVgridVisible(false);
        setColorRows(true);
        setOddRowColor(oddRowBrush);
        setEvenRowColor(whiteBrush);

        // Set default alignment
        int[] headerAlignment = new int[columnNames.length];
        for(int i=0;  i< headerAlignment.length; i++)
        {
            if (i == 0)
                headerAlignment[i] = LEFT_ALIGNMENT;
            else
                headerAlignment[i] = CENTER_ALIGNMENT;
        }
        setHeaderAlignment(headerAlignment);

        // Left Padding default for Header
        double[] headerLefPadding = new double[columnNames.length];
        for(int i=0;  i< headerLefPadding.length; i++)
        {
            if (i == 0)
                headerLefPadding[i] = 13;
            else
                headerLefPadding[i] = 5;
        }
        setHeaderLeftPadding(headerLefPadding);
        // Left Padding default for cell
        setCellLeftPadding(headerLefPadding);
    }

    /**
     * Disables selection in the table
     */
    public void setNoSelection()
    {
        // isSelected always returns false, so this selection never reports a row as selected.
        setSelection(new EasyTableSelection());
    }

    /**
     * Custom selection that prevents row selection
     */
    public class EasyTableSelection extends TableSelection
    {
        public boolean isSelected(int row)
        {
            return false;
        }
    }

    /**
     * Sets the alignment for header columns
     * @param alignment Array of alignment values (LEFT_ALIGNMENT, CENTER_ALIGNMENT, RIGHT_ALIGNMENT)
     */
    public void setHeaderAlignment(int[] alignment)
    {
        // The array is cloned, so later changes by the caller have no effect; a null argument
        // throws NullPointerException.
        this.headerAlignment = alignment.clone();
    }

    /**
     * Sets the left padding for header columns
     * @param padding Array of padding values
     */
    public void setHeaderLeftPadding(double[] padding)
    {
        this.headerLeftPadding = padding.clone();
    }

    /**
     * Sets the left padding for cell content
     * @param padding Array of padding values
     */
    public void setCellLeftPadding(double[] padding)
    {
        this.cellLeftPadding = padding.clone();
    }

    /**
     * Sets the preferred width for each column
     * @param width Array of width values
     */
    public void setColumnPreferredWidth(double[] width)
    {
        this.columnPreferredWidth = width.clone();
    }

    /**
     * Custom cell renderer with enhanced capabilities for table cells
     */
    private class EasyTableCellRenderer extends TableCellRenderer
    {
        /**
         * Both fields stay null when the no-argument constructor is used.
         */
        private BEasyTable table;
        private DefaultTableModel model;

        public EasyTableCellRenderer() {}

        public EasyTableCellRenderer(BEasyTable table)
        {
            this.table = table;
            this.model = (DefaultTableModel) table.getModel();
        }

        public BFont getFont(Cell cell)
        {
            return cellFont;
        }

        @Override
        public double getPreferredCellWidth(Cell cell)
        {
            // There is no bounds check, so a width array shorter than the column count throws when
            // a higher column is painted.
            if(columnPreferredWidth == null)
                return super.getPreferredCellWidth(cell);
            else
                return columnPreferredWidth[cell.column];
        }

        @Override
        public void paintCell(Graphics g, Cell cell)
        {
            // The background is painted first so that the image or text drawn after it stays
            // visible.
            paintCellBackground(g, cell);
            if (cell.selected)
                g.setBrush(getSelectionForeground(cell));
            else
                g.setBrush(getForeground(cell));

            // The checks run in this order; a BCheckBox is drawn as text unless the first column
            // header is "Checkbox".
            if (cell.value instanceof BImage[])
            {
                BImage[] images = (BImage[]) cell.value;
                if (images.length > 0)
                {
                    // For a 60-wide cell and a 16-wide image, x = 22; a second image goes at 22 +
                    // 16 + 2 = 40, and any images after that are not drawn. An empty array draws
                    // nothing.
                    double x = (cell.width - images[0].getWidth()) / 2;
                    double y = (cell.height - images[0].getHeight()) / 2;
                    g.drawImage(images[0], x, y);

                    if (images.length > 1)
                    {
                        g.drawImage(images[1], x + images[0].getWidth() + 2, y);
                    }
                }
            }
            else if (cell.value instanceof BCheckBox && "Checkbox".equals(getFirstColumnHeader()))
            {
                paintCheckbox(g, cell);
            }
            else if (cell.value instanceof EasyGridAction)
            {
                paintActionButton(g, cell);
            }
            else if (cell.value instanceof BImage)
            {
                // Draw a single image centered in the cell
                BImage img = (BImage) cell.value;
                double x = (cell.width - img.getWidth()) / 2.0;
                double y = (cell.height - img.getHeight()) / 2.0;
                g.drawImage((BImage) cell.value, x, y);
            }
            else
            {
                // Default text rendering
                if(cellLeftPadding != null)
                {
                    BFont font = getFont(cell);
                    String text = getCellText(cell);
                    double padding = cellLeftPadding[cell.column];
                    g.setFont(font);
                    g.drawString(text, padding,
                                 (cell.height + font.getAscent() - font.getDescent()) / 2);
                }
                else
                {
                    // Without a padding array, the base renderer draws the text.
                    super.paintCell(g, cell);
                }
            }
        }

        /**
         * Paints an action button image, shifted right for edit and left for delete
         */
        private void paintActionButton(Graphics g, Cell cell)
        {
            // The image is centered and then moved 15 pixels: with a cell width of 60 and an image
            // width of 16, edit draws at x = 37, delete at x = 7, and any other action stays at
            // 22.
            EasyGridAction actions = (EasyGridAction) cell.value;
            BImage actionButtonImage;

            actionButtonImage = actions.getActionButtonImage();

            double x = (cell.width - actionButtonImage.getWidth()) / 2;
            double y = (cell.height - actionButtonImage.getHeight()) / 2;

            if(actions.getActionName().equals("edit"))
                x = x + 15;
            else if(actions.getActionName().equals("delete"))
                x = x - 15;

            g.drawImage(actionButtonImage, x, y);
        }

        private void paintCheckbox(Graphics g, Cell cell)
        {
            BCheckBox checkBox = (BCheckBox) cell.value;
            try
            {
                // In the restore pass, the column after the checkbox must hold an
                // EasyTemplatingOrdPairHelper; any other value throws, which the catch below logs.
                if(isUncheckRowHappen())
                {
                    // Restore the checkbox state from the preserved ords of the next column
                    EasyTemplatingOrdPairHelper unResolvedOrds =
                        (EasyTemplatingOrdPairHelper) model.getValueAt(cell.row, cell.column + 1);
                    if(preserve.containsKey(unResolvedOrds.getFormattedOrd()))
                        checkBox.setImage(EasyTemplatingWBConst.CHECKBOX_SELECTED);
                    else
                        checkBox.setImage(EasyTemplatingWBConst.CHECKBOX_UNSELECTED);
                    // This call runs for every checkbox cell painted during a restore pass, not
                    // once per pass.
                    locationWidget.setCurrentBindingLocOrds();
                }
                else
                {
                    updateCheckboxState(cell, checkBox);
                }
                BImage image = checkBox.getImage();
                double x = (cell.width - image.getWidth()) / 2;
                double y = (cell.height - image.getHeight()) / 2;
                g.drawImage(image, x, y);

                // Start the pending binding location update once, on a selected cell
                if(updateBindingLocThread != null && cell.selected)
                {
                    updateBindingLocThread.start();
                    updateBindingLocThread = null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();   
                EasyTemplatingLogger.infoWithException("Failed to render the table checkboxes:: ", e);
            }
        }
        
        /**
         * Updates the state of a checkbox based on row data and conditions
         */
        private void updateCheckboxState(Cell cell, BCheckBox checkBox)
        {
            // Header sync needs non-normal mode and the row rules need normal mode, so in any
            // single call at most one of the two phases changes the image. Example: in non-normal
            // mode with header column 0 and the bulk checkbox selected, the row is checked if
            // canSelectSingleUnresolvedOrd is true and left unchanged if it is false.
            if(table.canSelectSingleUnresolvedOrd && isNonNormalHeaderColumn()
                    && getBulkDeploy().getImage().equals(EasyTemplatingWBConst.CHECKBOX_SELECTED))
            {
                checkBox.setImage(EasyTemplatingWBConst.CHECKBOX_SELECTED);
            }
            else
            {
                if(isNonNormalHeaderColumn())
                {
                    // With the bulk checkbox unselected, the row is cleared and headerClicked is
                    // reset, even when canSelectSingleUnresolvedOrd is false.
                    if(getBulkDeploy().getImage().equals(EasyTemplatingWBConst.CHECKBOX_UNSELECTED))
                    {
                        checkBox.setImage(EasyTemplatingWBConst.CHECKBOX_UNSELECTED);
                        setHeaderClicked(false);

                    }
                }
            }
            // The early return prevents a row that was just unchecked from being checked again in
            // the same paint, although the opposite flag tests already make the two rules
            // exclusive.
            if(shouldUncheck(cell, checkBox))
            {
                checkBox.setImage(EasyTemplatingWBConst.CHECKBOX_UNSELECTED);
                return;
            }

            if(shouldCheck(cell, checkBox))
            {
                checkBox.setImage(EasyTemplatingWBConst.CHECKBOX_SELECTED);
            }
        }

        /**
         * Determines if a checkbox should be unchecked
         */
        private boolean shouldUncheck(Cell cell, BCheckBox checkBox)
        {
            // With single-ord selection turned off, a click on the selected row unchecks it.
            if(table.canSelectSingleUnresolvedOrd)
                return false;

            return isSelectedRowEligible(cell) && checkBox.getImage().equals(EasyTemplatingWBConst.CHECKBOX_SELECTED);
        }

        /**
         * Determines if a checkbox should be checked
         */
        private boolean shouldCheck(Cell cell, BCheckBox checkBox)
        {

            // With single-ord selection turned on, a click on the selected row checks it; clicking
            // again does not uncheck it.
            if(!table.canSelectSingleUnresolvedOrd)
                return false;
            return isSelectedRowEligible(cell) && checkBox.getImage().equals(EasyTemplatingWBConst.CHECKBOX_UNSELECTED);
        }

        private boolean isNonNormalHeaderColumn()
        {
            return (getHeaderColNo() == 0 && !isNormalExecutionMode());
        }

        /**
         * Determines if a selected row is eligible for checkbox state change
         */
        private boolean isSelectedRowEligible(Cell cell)
        {
            // Only the selected row can change, and only after the thread is done, in normal mode,
            // with no header click pending.
            return isThreadExecuted() && isNormalExecutionMode() && !isHeaderClicked() && cell.selected;
        }
    }

    /**
     * Gets the values of the currently selected row
     * @return Object array containing row values, or empty array if no selection
     */
    public Object[] getSelectedRow()
    {
        // A negative row means there is no selection, and the result is an empty array instead of
        // an exception.
        int selectedRow = getSelection().getRow();
        if (selectedRow < 0) return new Object[0];
        return getModel().getRowValues(selectedRow);
    }

    /**
     * Gets all values of the selected rows
     * @return List of Object arrays containing values for each selected row
     */
    public List<Object[]> getSelectedRows()
    {
        List<Object[]> rows = new ArrayList<>();
        // Each selected row index is copied in selection order; no selection gives an empty list.
        int[] selectedRows = getSelection().getRows();
        for (int row : selectedRows)
        {
            rows.add(getModel().getRowValues(row));
        }
        return rows;
    }

    /**
     * Gets all values of the rows with checked checkboxes
     * @return List of Object arrays containing values for each checked row
     */
    public List<Object[]> getSelectedCheckboxRows()
    {
        DefaultTableModel model = (DefaultTableModel) getModel();
        List<Object[]> checkedRows = new ArrayList<>();

        // Only column 0 is scanned; row counts every value, including values that are not
        // checkboxes, so it stays in step with the model's row numbers.
        Object[] columnValues = model.getColumnValues(0);
        int row = 0;
        for (Object value : columnValues)
        {
            if (value instanceof BCheckBox)
            {
                BCheckBox checkbox = (BCheckBox) value;
                // A row counts as checked only by its image, so the result matches what was last
                // painted.
                if (checkbox.getImage().equals(EasyTemplatingWBConst.CHECKBOX_SELECTED))
                {
                    checkedRows.add(model.getRowValues(row));
                }
            }
            row++;
        }
        return checkedRows;
    }

    /**
     * Gets the values of the row specified by the clicked row number
     * @return Object array containing row values
     */
    public Object[] getRowByRowNum()
    {
        // With the default -1 this passes an invalid row to the model.
        return getModel().getRowValues(getClickedRowNo());
    }

    /**
     * Sets all data in the table, replacing any existing data
     * @param rows List of List of Objects to be set as row data
     */
    public void setRowData(List<List<Object>> rows)
    {
        // Clear all existing selections
        getSelection().deselectAll();

        DefaultTableModel model = (DefaultTableModel) getModel();
        model.removeAllRows();
        // Each inner list becomes one row in order; an empty list leaves the table empty, and a
        // null list throws.
        for(int i = 0; i < rows.size(); i++){
            model.addRow(rows.get(i));
        }
    }

    /**
     * Custom renderer for table header cells with enhanced interactive components
     */
    public class EasyTableHeaderRenderer extends TableHeaderRenderer
    {
        public BBrush getBackground(TableHeaderRenderer.Header header)
        {
            return headerBrush;
        }

        public double getHeaderHeight()
        {
            // The header is as tall as a body row, so the two line up.
            return getCellRenderer().getCellHeight();
        }

        @Override
        public double getPreferredHeaderWidth(TableHeaderRenderer.Header header)
        {
            // Headers use the same width array as the cells, so the header and body columns match.
            if(columnPreferredWidth == null)
                return super.getPreferredHeaderWidth(header);
            else
                return columnPreferredWidth[header.column];
        }

        public void paintHeader(Graphics g, TableHeaderRenderer.Header header)
        {
            Theme.table().paintHeaderBackground(g, header, getBackground(header));

            // String.valueOf turns a null header name into the text "null" instead of throwing.
            String text = String.valueOf(header.name);

            g.setBrush(getForeground(header));
            g.setFont(verdanaFont);

            // Handle header alignment
            if (headerAlignment != null && headerAlignment[header.column] == CENTER_ALIGNMENT)
            {
                g.drawString(text, (header.width - verdanaFont.width(text)) / 2,
                             Theme.table().getHeaderFont().getAscent() + 6);
            }
            else if (headerAlignment != null && headerAlignment[header.column] == RIGHT_ALIGNMENT)
            {
                g.drawString(text, header.width - verdanaFont.width(text),
                             Theme.table().getHeaderFont().getAscent() + 6);
            }
            else if (header.column == 0 && "Checkbox".equals(getFirstColumnHeader()))
            {
                paintHeaderCheckbox(g, headerLeftPadding[header.column]);
            }
            else if(headerLeftPadding != null)
            {
                g.drawString(text, headerLeftPadding[header.column],
                             Theme.table().getHeaderFont().getAscent() + 6);
            }
            else
            {
                g.drawString(text, 4, Theme.table().getHeaderFont().getAscent()+ 6);
            }

            // The sort icon is painted last, over the text, on the column the table is sorted by.
            if (getTable().getSortColumn() == header.column)
            {
                boolean ascending = getTable().isSortAscending();
                Theme.table().paintSortIcon(g, header, ascending);
            }
        }

        private void paintHeaderCheckbox(Graphics g, double leftPadding)
        {
            double x = leftPadding;
            BImage image = getBulkDeploy().getImage();

            // Clearing the header here also sets uncheckRowHappen, so the next cell paints restore
            // each row from preserve instead of applying click rules.
            if(isUncheckRowHappenInHeader()
                    && getBulkDeploy().getImage().equals(EasyTemplatingWBConst.CHECKBOX_SELECTED))
            {
                getBulkDeploy().setImage(EasyTemplatingWBConst.CHECKBOX_UNSELECTED);
                getBulkDeploy().doInvokeAction();
                setUncheckRowHappen(true);
            }
            else
            {
                updateHeaderCheckbox(image);
            }

            // The image is read again because either branch may have replaced it.
            image = getBulkDeploy().getImage(); // Get updated image

            // The checkbox is drawn 8 pixels right of the column padding, 4 pixels above the
            // header font's ascent.
            g.drawImage(image, x + 8, Theme.table().getHeaderFont().getAscent() - 4);

            // A pending header click invokes the bulk checkbox action once, and the flag is
            // cleared so later repaints do not invoke it again.
            if(isHeaderClicked())
            {
                getBulkDeploy().doInvokeAction();
                setHeaderClicked(false);
            }
        }

        private void updateHeaderCheckbox(BImage image)
        {
            // The reset in normal mode comes first, so a header click toggles the checkbox only
            // when that reset does not apply. The image argument is the state before this paint,
            // so a click in column 0 flips it once.
            if(isNormalExecutionMode() && isNonHeaderClick())
            {
                getBulkDeploy().setImage(EasyTemplatingWBConst.CHECKBOX_UNSELECTED);
            }
            else if(getHeaderColNo() == 0 && isHeaderClicked() && image.equals(EasyTemplatingWBConst.CHECKBOX_UNSELECTED))
            {
                getBulkDeploy().setImage(EasyTemplatingWBConst.CHECKBOX_SELECTED);
            }
            else if(getHeaderColNo() == 0 && isHeaderClicked() && image.equals(EasyTemplatingWBConst.CHECKBOX_SELECTED))
            {
                getBulkDeploy().setImage(EasyTemplatingWBConst.CHECKBOX_UNSELECTED);
            }
        }

    }
}
