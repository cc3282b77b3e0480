/*
 * An item's action on a variable or an IO: Get reads the object, Set writes it, with a new value
 * when the expression asks for one. It is saved as the text "ObjectType|ObjectName|Value".
 */
package URIExpression;

import UR.IO;
import UR.Variable;

public class URIExpression {

	public enum ActionTypes {
		Get, Set
	}

	public enum ObjectTypes {
		IO, Variables
	}

	public enum ObjectTypesAllowed {
		IOInput, IOOutput, Variables
	}

	private static final String SEPARATOR = "|";

	/** Raised when the variables change, so an open editor refreshes its lists. */
	public volatile boolean bNewURIUpdate = false;

	private ActionTypes actionType;
	private Variable.VariableType[] variableTypesAllowed;
	private ObjectTypesAllowed[] objectTypesAllowed;
	private final boolean bNewValueToBeGiven;
	private Object object;
	private ObjectTypes objectType;
	private String value;

	public URIExpression(ActionTypes actionType, Variable.VariableType[] variableTypesAllowed, ObjectTypesAllowed[] objectTypesAllowed, boolean bNewValueToBeGiven) {
		this.actionType = actionType;
		this.variableTypesAllowed = variableTypesAllowed;
		this.objectTypesAllowed = objectTypesAllowed;
		this.bNewValueToBeGiven = bNewValueToBeGiven;
	}

	public URIExpression(URIExpression other) {
		this(other.actionType, other.variableTypesAllowed, other.objectTypesAllowed, other.bNewValueToBeGiven);
		this.object = other.object;
		this.objectType = other.objectType;
		this.value = other.value;
	}

	/**
	 * The variable of that name, or the IO name itself; null when there is no such object.
	 */
	public static Object getObjectForObjectNameAndType(String objectName, ObjectTypes objectType) {
		if (objectType == ObjectTypes.Variables) {
			return Variable.getVariable(objectName);
		}
		if (objectType == ObjectTypes.IO && IO.isIO(objectName)) {
			return objectName;
		}
		return null;
	}

	public boolean bGetNewValueToBeGiven() {
		return bNewValueToBeGiven;
	}

	public ActionTypes getActionType() {
		return actionType;
	}

	public void setActionType(ActionTypes actionType) {
		this.actionType = actionType;
	}

	public Variable.VariableType[] getVariableTypesAllowed() {
		return variableTypesAllowed;
	}

	public ObjectTypesAllowed[] getObjectTypesAllowed() {
		return objectTypesAllowed;
	}

	public void setObjectTypesAllowed(ObjectTypesAllowed[] objectTypesAllowed) {
		this.objectTypesAllowed = objectTypesAllowed;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public ObjectTypes getObjectType() {
		return objectType;
	}

	public void setObjectType(ObjectTypes objectType) {
		this.objectType = objectType;
	}

	public String getObjectName() {
		return object == null ? "" : object.toString();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * "name", or "name = value" for a Set that gives a new value; empty without an object.
	 */
	@Override
	public String toString() {
		if (object == null) {
			return "";
		}
		if (actionType == ActionTypes.Set && bNewValueToBeGiven && value != null) {
			return getObjectName() + " = " + value;
		}
		return getObjectName();
	}

	public String toXML() {
		if (object == null) {
			return "";
		}
		return objectType.name() + SEPARATOR + getObjectName() + SEPARATOR + (value == null ? "" : value);
	}

	/**
	 * Reads the toXML form back; an empty or unknown text leaves the expression without object.
	 */
	public void xmlToURIExpression(String xml) {
		String[] parts = xml == null ? new String[0] : xml.split("\\" + SEPARATOR, 3);
		object = null;
		objectType = null;
		value = null;
		if (parts.length < 2) {
			return;
		}
		try {
			objectType = ObjectTypes.valueOf(parts[0]);
		} catch (IllegalArgumentException e) {
			return;
		}
		object = getObjectForObjectNameAndType(parts[1], objectType);
		if (object == null) {
			objectType = null;
		} else if (parts.length == 3 && !parts[2].isEmpty()) {
			value = parts[2];
		}
	}
}
