package com.honeywell.easytemplating.beans;

/**
 * The Class NeqlEntity.
 */
public class NeqlEntity {
	/**
	 * These defaults mean toNeqlCondition never appends null unless a setter is passed null. Each
	 * setter returns this, so calls can be chained.
	 */
	private String type = "";
	private int level = 0;
	private String name = "";

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * Sets the type.
	 *
	 * @param type the type
	 * @return the neql entity
	 */
	public NeqlEntity setType(String type) {
		this.type = type;
		return this;
	}

	/**
	 * Gets the level.
	 *
	 * @return the level
	 */
	public int getLevel() {
		return this.level;
	}

	/**
	 * Sets the level.
	 *
	 * @param level the level
	 * @return the neql entity
	 */
	public NeqlEntity setLevel(int level) {
		this.level = level;
		return this;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the name
	 * @return the neql entity
	 */
	public NeqlEntity setName(String name) {
		this.name = name;
		return this;
	}

 /**
 * String representation of this condition.
 * 
 * @return NEQL condition string.
 */
public String toNeqlCondition() {
  StringBuilder sb = new StringBuilder();
  // Each level adds one "n:child->" hop, and zero or a negative level adds none. Example: level 2,
  // empty type and name "AHU1" give n:child->n:child->(n:name="AHU1").
  if (this.level > 0) {
	  try {
		  for (int i = 0; i < this.level; i++) {
			sb.append("n:child->");
		  }
	  } catch (IllegalArgumentException e) {
		throw e;
	}
  } 
  try {
	  sb.append("(");
	  // An empty type matches by name alone. "control:ControlPoint" also requires n:point.
	  if ("".equals(this.type)) {
		sb.append("n:name=\"");
	  } else if ("control:ControlPoint".equals(this.type)) {
		sb.append("n:point and n:name=\"");
	  } else {
		sb.append("n:name=\"");
	  }
  } catch (IllegalArgumentException e) {
	throw e;
  }
  sb.append(this.name);
  sb.append("\")");
  return sb.toString();
}
  

}
