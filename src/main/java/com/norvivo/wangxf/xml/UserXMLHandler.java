/*
 * Declares UserXMLHandler with no members, and it does not extend DefaultHandler.
 */
package com.norvivo.wangxf.xml;

public class UserXMLHandler {
}
