/** Stand-in for the serialization library's descriptor of a serial type (name and elements). */
package descriptors;

/**
 * An unknown name gives -1 here, where the library returns CompositeDecoder.UNKNOWN_NAME, which is
 * -3.
 */
public interface Descriptor {
    String getSerialName();

    int elementCount();

    String getElementName(int index);

    /** Index of the element with this name, or -1 when there is none. */
    int getElementIndex(String name);
}
