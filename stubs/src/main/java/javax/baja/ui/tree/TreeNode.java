// Stand-in for the host framework's API: a node of a tree widget.
package javax.baja.ui.tree;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.BImage;

public class TreeNode
{
  public TreeNode(TreeModel model, TreeNode parent) { this.model = model; this.parent = parent; }

  public TreeModel getModel() { return model; }
  public TreeNode getParent() { return parent; }
  public String getText() { return toString(); }
  public BImage getIcon() { return BImage.NULL; }
  public int getChildCount() { return getChildren().length; }
  public TreeNode getChild(int i) { return getChildren()[i]; }
  public TreeNode[] getChildren()
  {
    if (kids == null) { kids = new ArrayList<>(); loadChildren(); }
    return kids.toArray(new TreeNode[0]);
  }
  protected void loadChildren() {}
  public void reload() { kids = null; }
  public boolean isExpanded() { return expanded; }
  public void setExpanded(boolean b) { expanded = b; }

  private final TreeModel model;
  private final TreeNode parent;
  private List<TreeNode> kids;
  private boolean expanded;
}
