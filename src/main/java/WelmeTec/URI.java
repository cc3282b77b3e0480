/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package WelmeTec;

public class URI 
{
}
