/*
 * Receives what the expression editor submits.
 */
package URIExpression;

public interface URIExpressionSubmitCallback {

	<T> void onSubmit(T value);
}
