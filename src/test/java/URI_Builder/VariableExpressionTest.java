/*
 * Tests the expression handling around variables. The first test points three items at two
 * variables through their XML, removes the variables, and checks that each item drops its
 * reference even though its properties panel was never built. The second counts running threads of
 * the view's inner classes to check that the expression editor polls only while an editor session
 * is open.
 */
package URI_Builder;

import static org.junit.jupiter.api.Assertions.*;

import File.XMLURIReadWriter;

import UR.Variable;

import URIExpression.URIExpressionSubmitCallback;
import URIExpression.URIExpression;

import WelmeTec.URILabel;
import WelmeTec.URIRadioButton;
import WelmeTec.URITextField;
import WelmeTec.URI_Item;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class VariableExpressionTest
{
	@Test
	void removingATargetedVariableClearsItemsWhosePropertiesWereNeverOpened() throws Exception
	{
		BuilderTestSupport builder = new BuilderTestSupport();
		Variable number = Variable.addNewVariable();
		Variable flag = Variable.addNewVariable();
		// The radio button's Value expression needs a Boolean variable.
		flag.setType(Variable.VariableType.Boolean);
		URILabel label = new URILabel("Label0");
		URITextField textField = new URITextField("TextField0");
		URIRadioButton radioButton = new URIRadioButton("RadioButton0");
		// Targets are set through XML before the items are added, as when a file is loaded.
		target(label, "OnMousePressed", number);
		target(textField, "OnOK", number);
		target(radioButton, "Value", flag);
		for(URI_Item item : List.of(label, textField, radioButton))
		{
			builder.contribution.addComponentToURI(item);
			builder.contribution.initializeURIComponent(item);
		}
		// While the variable exists, the text field shows its OnOK expression as writeTo and the
		// variable's name.
		assertEquals("writeTo(" + number.getName() + ")", ((JTextField) textField.getComponent()).getText());

		for(Variable variable : List.of(number, flag))
		{
			Variable.removeVariable(variable);
			// Each removal is announced to the contribution, which passes it on to the items so
			// they can check their expressions.
			builder.contribution.fireVariableChanged(variable);
		}
		// The text field now shows "Incomplete", and the label and radio button save empty
		// expressions.
		assertEquals("Incomplete", ((JTextField) textField.getComponent()).getText());
		assertEquals("", expression(label, "OnMousePressed"));
		assertEquals("", expression(radioButton, "Value"));
	}

	@Test
	void theExpressionEditorPollsOnlyWhileItsSessionIsOpen() throws Exception
	{
		BuilderTestSupport builder = new BuilderTestSupport();
		URIExpression first = new URIExpression(URIExpression.ActionTypes.Set, Variable.VariableType.values(), URIExpression.ObjectTypesAllowed.values(), true);
		URIExpression second = new URIExpression(first);
		URIExpressionSubmitCallback ignore = new URIExpressionSubmitCallback() { public <T> void onSubmit(T value) {} };
		builder.contribution.openURIExpressionEditor("On mouse pressed:", "Label0", first, ignore);
		// A second editor for another item; after one second, only one polling thread is running.
		builder.contribution.openURIExpressionEditor("On mouse pressed:", "Label1", second, ignore);
		Thread.sleep(1000);
		assertEquals(1, editorThreads());

		builder.view.closeURIExpressionEditorForURIItem("Label1");
		// Closing Label1 and then opening and closing Label0 again must leave no polling thread
		// after one second.
		builder.contribution.openURIExpressionEditor("On mouse pressed:", "Label0", first, ignore);
		builder.view.closeURIExpressionEditorForURIItem("Label0");
		Thread.sleep(1000);
		assertEquals(0, editorThreads());
	}

	private static long editorThreads()
	{
		// Counts threads whose stack contains any frame of a nested class of URI_Builder_view.
		return Thread.getAllStackTraces().values().stream()
				.filter(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(URI_Builder_view.class.getName() + "$")))
				.count();
	}

	/**
	 * Points the item's expression at the variable the way a saved file does.
	 */
	private static void target(URI_Item item, String tag, Variable variable) throws Exception
	{
		Element element = xmlOf(item);
		// Replaces the first element with this tag by "Variables|name|", the form in which a saved
		// file refers to a variable.
		element.getElementsByTagName(tag).item(0).setTextContent("Variables|" + variable.getName() + "|");
		item.applyXMLToComponent(element);
	}

	private static String expression(URI_Item item, String tag) throws Exception
	{
		return xmlOf(item).getElementsByTagName(tag).item(0).getTextContent();
	}

	private static Element xmlOf(URI_Item item) throws Exception
	{
		// Serializes the item into a fresh document under one Item element, so tests can read and
		// edit its saved form.
		Document document = XMLURIReadWriter.getNewXMLDocument();
		Element element = document.createElement("Item");
		document.appendChild(element);
		item.getURIXMLInfo(element, document);
		return element;
	}
}
