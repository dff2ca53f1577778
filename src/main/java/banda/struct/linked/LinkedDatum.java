package banda.struct.linked;

import banda.struct.arrayed.ArrayIterator;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * <p>
 * The {@link LinkedDatum LinkedDatum} class encapsulates
 * an object in a collection, including any connections among the objects
 * in the collection.
 * The pointers are based on the slot, starting at zero.  The first
 * pointer of the array, cell 0, is the pointer to the child of the
 * datum.
 * It will be a pure list if it only has a single pointer in cell 0.
 * </p>
 */
public class LinkedDatum implements Serializable {
	private Object datum;
	/**
	 * The array length is fixed at construction. In a list, slot 0 holds the next link.
	 */
	private LinkedDatum children[];

	/** Return the number of non-null children of this object. */
	public final int childCount() {
		int result = 0;
		for(int index=0; index<children.length; ++index) {
			if(children[index] != null)
				++result;
		}
		return result;
	}

	/**
	 * Return the slot in which the specified object is the child if
	 * according to the argument is a child.
	 *
	 * @exception NoSuchElementException The object is not a child
	 *  of this object.
	 */
	public final int findChildSlot(LinkedDatum child) throws NoSuchElementException {
		// Compares by identity and returns the first matching slot. A null argument finds the
		// first empty slot.
		for(int index=0; index<children.length; ++index) {
			if(children[index] == child)
				return index;
		}
		throw new NoSuchElementException("This is not a parent of the child.");
	}

	public final int findEmptySlot() throws NoSuchElementException {
		for(int index=0; index<children.length; ++index) {
			if(children[index] == null)
				return index;
		}
		throw new NoSuchElementException("There is no empty slot.");
	}

	/** Return the child in slot 0. */
	public final LinkedDatum getChild() throws ArrayIndexOutOfBoundsException {
		return getChild(0);
	}

	/** Return the child in the given slot. */
	public final LinkedDatum getChild(int slot) throws ArrayIndexOutOfBoundsException {
		// Throws for a slot outside the array, including any slot of a zero-slot link.
		return children[slot];
	}

	public final Iterator getChildren() {
		return getChildren(false);
	}

	public final Iterator getChildren(boolean nullable) {
		return new ArrayIterator(children, nullable, true);
	}

	public final Object getDatum() {
		return datum;
	}

	/** Return the last pointer to a child. */
	public final LinkedDatum getLastChild() throws ArrayIndexOutOfBoundsException {
		// Throws ArrayIndexOutOfBoundsException for a link with zero slots.
		return getChild(children.length - 1);
	}

	/** Return true only if this parent object has a child at index 0. */
	public final boolean hasChild() throws ArrayIndexOutOfBoundsException {
		return hasChild(0);
	}

	/** Return true only if this parent object has a child object in the slot. */
	public final boolean hasChild(int slot) throws ArrayIndexOutOfBoundsException {
		return children[slot] != null;
	}

	public final boolean hasChildren() {
		for(int index=0; index<children.length; ++index) {
			if(children[index] != null)
				return true;
		}
		return false;
	}

	/** Return true only if datum is this object or is among its descendants. */
	public final boolean hasDescendant(LinkedDatum descendant) {
		// Recurses through every filled slot, so it ends only if the links below contain no cycle
		// or the target is reached first. Ring links point back to themselves.
		if(this == descendant)
			return true;
		for(int index=0; index<children.length; ++index) {
			if(children[index] != null)
				if(children[index].hasDescendant(descendant))
					return true;
		}
		return false;
	}

	/**
	 * True when every slot is null. A zero-slot link is both empty and full, and only it is a
	 * leaf.
	 */
	public final boolean isEmpty() {
		for(int index=0; index<children.length; ++index) {
			if(children[index] != null)
				return false;
		}
		return true;
	}

	public final boolean isFull() {
		for(int index=0; index<children.length; ++index) {
			if(children[index] == null)
				return false;
		}
		return true;
	}

	public final boolean isLeaf() {
		return children.length == 0;
	}

	public final boolean isNode() {
		return children.length != 0;
	}

	/** Return the number of slots for children, whether filled or not. */
	public final int size() {
		return children.length;
	}

	/** Create a link with no datum and zero pointers. */
	public LinkedDatum() {
		this(null);
	}

	/**
	 * Create a link holding the datum, with zero pointers.
	 *
	 * @see #LinkedDatum(java.lang.Object,int)
	 */
	public LinkedDatum(Object datum) {
		this(datum, 0);
	}

	/**
	 * Create a link that may function as any shaped tree (N-ary tree) or a list
	 * (1-ary tree) or a node (0-ary tree); the general rule is that a link with
	 * N pointers is suitable for an N-ary tree.
	 *
	 * @param datumValue can be any Object.
	 * @param description the number of pointers to other connected objects.
	 */
	public LinkedDatum(Object datumValue, int description) {
		datum = datumValue;
		// description is the slot count; a negative value throws NegativeArraySizeException.
		children = new LinkedDatum[description];
	}

	/** Remove and return the pointer in slot 0. */
	public final LinkedDatum removeChild() throws ArrayIndexOutOfBoundsException {
		return removeChild(0);
	}

	/** Remove an existing child pointer; replace it with null; return the removed pointer. */
	public LinkedDatum removeChild(int slot) throws ArrayIndexOutOfBoundsException {
		// The slot is set to null; the array keeps its length.
		LinkedDatum child = children[slot];
		children[slot] = null;
		return child;
	}

	/**
	 * Replace the child pointed to by the argument with a null pointer;
	 * return that argument.
	 *
	 * @exception NoSuchElementException The object is not a child
	 *  of this object for the removeChild method.
	 */
	public LinkedDatum removeChild(LinkedDatum child) throws NoSuchElementException {
		return removeChild(findChildSlot(child));
	}

	/** Remove the datum in the object and return it; leaves a null in address. */
	public final Object removeDatum() {
		Object result = datum;
		datum = null;
		return result;
	}

	/**
	 * Replace index 0 with the new pointer.  Return the
	 * orphaned object.
	 *
	 * @return the previous child pointer, replaced.
	 */
	public final LinkedDatum replaceChild(LinkedDatum newChild) throws ArrayIndexOutOfBoundsException {
		return replaceChild(newChild, 0);
	}

	/**
	 * Replace an old pointer with the new argument in the slot specified
	 * by the second argument.
	 * Return the previous pointer that is replaced.
	 */
	public LinkedDatum replaceChild(LinkedDatum newChild, int slot) throws ArrayIndexOutOfBoundsException {
		// Returning the old pointer lets callers splice in one expression, as in
		// element.replaceChild(before.replaceChild(element)).
		LinkedDatum oldChild = children[slot];
		children[slot] = newChild;
		return oldChild;
	}

	/**
	 * Replace the child pointed to by the second argument with the first,
	 * if the object actually exists as a child.  Return the argument replaced.
	 */
	public LinkedDatum replaceChild(LinkedDatum newChild, LinkedDatum oldChild)
		throws NoSuchElementException {
		return replaceChild(newChild, findChildSlot(oldChild));
	}

	/** Replace the object's datum.  Return the argument replaced. */
	public final Object replaceDatum(Object object) {
		Object old = datum;
		datum = object;
		return old;
	}
}
