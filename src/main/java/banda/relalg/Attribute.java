package banda.relalg;

import banda.struct.Copyable;

import java.io.Serializable;

/**
 * The class that encapsulates an attribute of a relation. An attribute is
 * defined by a name along with the class of its values. Attributes are
 * identified by their names alone.
 */
public class Attribute implements Copyable, Serializable {

    /**
     * Returns the name of the attribute.
     */
    public final String getName () {
	return (name);
    }

    /**
     * Returns the value class of the attribute.
     */
    public final Class getValueClass () {
	return (valueClass);
    }

    /**
     * Returns the attribute as a string of the form name&laquo;class&raquo;.
     */
    public String toString () {
	return (name + '\u00ab' + valueClass.getName() + '\u00bb');
    }

    /**
     * Returns true iff the attributes agree in name.
     *
     * @return true iff the attributes agree in name.
     */
    public boolean equals (Object object) {
	// Attributes cannot be compared with other objects.
	if (!(object instanceof Attribute))
	    return (false);

	// Two attributes determine equality by their names.
	return (name.equals(((Attribute)object).name));
    }

    /**
     * Returns a hash code.
     */
    public int hashCode () {
	// Hashes the name alone to stay consistent with equals, which ignores the value class. A null
	// name on this attribute makes both equals and hashCode throw.
	return (name.hashCode());
    }

    /**
     * Returns a copy of this Attribute.
     *
     * @return a copy of this Attribute.
     */
    public Object copy () {
	// The copy shares the same name string and Class object.
	return (new Attribute(name, valueClass));
    }

    /**
     * Creates a new attribute with the given name. The attribute's value
     * class is set to `Object'.
     *
     * @param name - the name of the attribute.
     */
    public Attribute (String name) {
	// With Object as the value class, any non-null value passes the class check in
	// BasicRelation.assertConsistent.
	this(name, Object.class);
    }

    /**
     * Creates a new attribute with the given name and value class.
     *
     * @param name - the name of the attribute.
     * @param valueClass - the class of the values of the attribute.
     */
    public Attribute (String name, Class valueClass) {
	this.name = name;
	this.valueClass = valueClass;
    }

    /**
     * The name of the attribute.
     *
     * @serial
     */
    private String name;

    /**
     * The class of the values of the attribute.
     *
     * @serial
     */
    private Class valueClass;

    /**
     * The serial version of the attributes already stored.
     */
    private static final long serialVersionUID = 3276110338537925457L;
}
