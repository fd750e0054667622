/*
 * Stand-in for ksoap2's PropertyInfo (ksoap2 is not served by any registry): the name and type
 * that a KvmSerializable gives for one of its properties.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	public static final Class STRING_CLASS = String.class;
	public static final Class INTEGER_CLASS = Integer.class;
	public static final Class LONG_CLASS = Long.class;
	public static final Class BOOLEAN_CLASS = Boolean.class;

	public String name;
	public Object type;
}
