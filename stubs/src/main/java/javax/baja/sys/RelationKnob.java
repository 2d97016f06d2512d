// Stand-in for the host framework's API: one relation of a component as seen from it: the relation id and the component at the other end.
package javax.baja.sys;

public class RelationKnob
{
  public RelationKnob(String relationId, BComponent relationComponent)
  {
    this.relationId = relationId;
    this.relationComponent = relationComponent;
  }

  public String getRelationId() { return relationId; }
  public BComponent getRelationComponent() { return relationComponent; }

  private final String relationId;
  private final BComponent relationComponent;
}
