/*
 * Declares a public class with no fields, constructors or methods.
 */
package mad.dev.v6game87.utils;

public class NetworkToolsInterface {
}
