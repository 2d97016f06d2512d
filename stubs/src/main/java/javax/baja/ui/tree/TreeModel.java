// Stand-in for the host framework's API: the root nodes of a tree widget.
package javax.baja.ui.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeModel
{
  public TreeModel() {}

  public int getRootCount() { return roots.size(); }
  public TreeNode getRoot(int i) { return roots.get(i); }
  public TreeNode[] getRoots() { TreeNode[] r = new TreeNode[getRootCount()]; for (int i = 0; i < r.length; i++) r[i] = getRoot(i); return r; }
  public BTree getTree() { return tree; }
  public Selection getSelection() { return selection; }

  /** The selected nodes of the model's tree. */
  public class Selection
  {
    public void deselectAll() { if (tree != null) tree.setSelectedNode(null); }
  }
  private final Selection selection = new Selection();
  void setTree(BTree tree) { this.tree = tree; }

  private final List<TreeNode> roots = new ArrayList<>();
  private BTree tree;
}
