// Stand-in for the host framework's API: the root nodes of a tree widget.
package javax.baja.ui.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeModel
{
  public TreeModel() {}

  public int getRootCount() { return roots.size(); }
  public TreeNode getRoot(int i) { return roots.get(i); }
  public TreeNode[] getRoots() { return roots.toArray(new TreeNode[0]); }
  public void addRoot(TreeNode node) { roots.add(node); }
  public void removeAllRoots() { roots.clear(); }
  public BTree getTree() { return tree; }
  void setTree(BTree tree) { this.tree = tree; }

  private final List<TreeNode> roots = new ArrayList<>();
  private BTree tree;
}
