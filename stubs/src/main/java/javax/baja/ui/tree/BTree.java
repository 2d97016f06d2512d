// Stand-in for the host framework's API: a tree widget over a TreeModel; the tree prints its nodes.
package javax.baja.ui.tree;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BWidgetEvent;

public class BTree extends BWidget
{
  public static final Topic selectionModified = newTopic(0);
  public static final Topic actionPerformed = newTopic(0);

  public static final Type TYPE = Sys.loadType(BTree.class);
  public Type getType() { return TYPE; }

  public BTree() { this(new TreeModel()); }
  public BTree(TreeModel model) { this(model, new TreeController()); }
  public BTree(TreeModel model, TreeController controller) { setModel(model); setController(controller); }

  public TreeModel getModel() { return model; }
  public void setModel(TreeModel model) { this.model = model; model.setTree(this); }
  public TreeController getController() { return controller; }
  public void setController(TreeController c) { this.controller = c; c.setTree(this); }
  public void setSelectedNode(TreeNode node)
  {
    selected = node;
    fire(selectionModified, new BWidgetEvent(0, this), null);
  }
  public void collapse(TreeNode node) { node.setExpanded(false); }
  /**
   * This stub ignores the setting: the tree keeps at most one selected node, whatever is passed
   * here.
   */
  public void setMultipleSelection(boolean b) {}
  public void updateTree() {}

  /** The user clicks the node with that text: the controller gets the mouse release (id 502) on it. */
  public void userSelect(Object text)
  {
    TreeNode node = null;
    for (int i = 0; i < model.getRootCount() && node == null; i++) node = find(model.getRoot(i), String.valueOf(text));
    if (node == null) throw new IllegalArgumentException("no node \"" + text + "\"");
    controller.mouseSelection(node, new javax.baja.ui.event.BMouseEvent(502, this, 0, 0, 1));
  }

  private static TreeNode find(TreeNode n, String text)
  {
    if (text.equals(n.getText())) return n;
    for (int i = 0; i < n.getChildCount(); i++) { TreeNode f = find(n.getChild(i), text); if (f != null) return f; }
    return null;
  }

  public String describe()
  {
    StringBuilder sb = new StringBuilder();
    for (TreeNode n : model.getRoots()) print(sb, n, "  ");
    return sb.toString();
  }

  private void print(StringBuilder sb, TreeNode n, String indent)
  {
    sb.append('\n').append(indent).append(n == selected ? "* " : "").append(n.getText());
    if (n.isExpanded()) for (int i = 0; i < n.getChildCount(); i++) print(sb, n.getChild(i), indent + "  ");
  }

  private TreeModel model;
  private TreeController controller;
  private TreeNode selected;
}
