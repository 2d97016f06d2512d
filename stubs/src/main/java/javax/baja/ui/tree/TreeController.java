// Stand-in for the host framework's API: handles user input on a tree.
package javax.baja.ui.tree;

import javax.baja.ui.event.BMouseEvent;

public class TreeController
{
  public TreeController() {}

  public BTree getTree() { return tree; }
  public void setFocus(TreeNode node) {}
  void setTree(BTree tree) { this.tree = tree; }

  protected void mouseSelection(TreeNode node, BMouseEvent event) { if (tree != null) tree.setSelectedNode(node); }
  protected void nodeDoubleClicked(TreeNode node, BMouseEvent event) {}

  private BTree tree;
}
