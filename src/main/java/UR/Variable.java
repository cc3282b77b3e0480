/*
 * A variable of the UI (name and type) and the static list of all variables, mirrored in the
 * view's list model. Items refer to variables by reference.
 */
package UR;

import java.util.ArrayList;

import javax.swing.DefaultListModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one variable's name and type and, statically, the list of all variables along with a Swing
 * list model that each add, remove and reset keeps in step. Items find a variable by name through
 * getVariable or hold the object itself. Since equals is not overridden, contains and remove match
 * by reference. Variables are saved to XML as Name and Type child elements and read back from
 * them.
 */
public class Variable {

	public enum VariableType {
		Boolean, Integer, Decimal, String
	}

	private static final String ATTRIBUTE_NAME = "Name";
	private static final String ATTRIBUTE_TYPE = "Type";

	/**
	 * The list serves lookups; the model only mirrors it for display, where each entry shows its
	 * name through toString.
	 */
	private static ArrayList<Variable> variablesList = new ArrayList<>();
	private static DefaultListModel<Variable> variableListModel = new DefaultListModel<>();

	private String name;
	private VariableType type;

	public Variable(String name, VariableType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public VariableType getType() {
		return type;
	}

	public void setType(VariableType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Switches to the view's model and refills it from the list, so variables added before the
	 * view existed appear in it.
	 */
	public static void setVariableListModel(DefaultListModel<Variable> listModel) {
		variableListModel = listModel;
		listModel.clear();
		variablesList.forEach(listModel::addElement);
	}

	/**
	 * Replaces the list object rather than clearing it, so a list returned earlier by
	 * getVariablesList keeps its old entries.
	 */
	public static void createEmptyList() {
		variablesList = new ArrayList<>();
		variableListModel.clear();
	}

	public static void addVariable(Variable variable) {
		variablesList.add(variable);
		variableListModel.addElement(variable);
	}

	/**
	 * Adds an Integer variable named var_N with the lowest N that no variable uses yet.
	 */
	public static Variable addNewVariable() {
		// With var_0 and var_2 in use, n stops at 1 and var_1 is added.
		int n = 0;
		while (getVariable("var_" + n) != null) {
			n++;
		}
		Variable variable = new Variable("var_" + n, VariableType.Integer);
		addVariable(variable);
		return variable;
	}

	/**
	 * Matches by reference, so a different object with the same name is not removed.
	 */
	public static void removeVariable(Variable variable) {
		variablesList.remove(variable);
		variableListModel.removeElement(variable);
	}

	/**
	 * Returns the first variable in list order with exactly that name, or null when none has it.
	 */
	public static Variable getVariable(String name) {
		for (Variable variable : variablesList) {
			if (variable.getName().equals(name)) {
				return variable;
			}
		}
		return null;
	}

	public static boolean isVariableInList(Variable variable) {
		return variablesList.contains(variable);
	}

	public static int getNumberOfVariables() {
		return variablesList.size();
	}

	public static Variable getVariableAtIndex(int index) {
		return variablesList.get(index);
	}

	public static ArrayList<Variable> getVariablesList() {
		return variablesList;
	}

	/**
	 * The type is written as its enum constant name so getVariableFromXML can read it back with
	 * valueOf.
	 */
	public void getVariableXMLInfo(Element xmlVariable, Document document) {
		Element nameElement = document.createElement(ATTRIBUTE_NAME);
		nameElement.appendChild(document.createTextNode(name));
		xmlVariable.appendChild(nameElement);
		Element typeElement = document.createElement(ATTRIBUTE_TYPE);
		typeElement.appendChild(document.createTextNode(type.name()));
		xmlVariable.appendChild(typeElement);
	}

	/**
	 * Missing elements leave the empty name and Integer type; an unknown type text makes valueOf
	 * throw IllegalArgumentException. The result is not added to the list.
	 */
	public static Variable getVariableFromXML(Node variableNode) {
		Variable variable = new Variable("", VariableType.Integer);
		NodeList attributes = variableNode.getChildNodes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			if (ATTRIBUTE_NAME.equals(attribute.getNodeName())) {
				variable.setName(attribute.getTextContent().trim());
			} else if (ATTRIBUTE_TYPE.equals(attribute.getNodeName())) {
				variable.setType(VariableType.valueOf(attribute.getTextContent().trim()));
			}
		}
		return variable;
	}
}
