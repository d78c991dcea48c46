/** Stand-in for the serialization library's descriptor built by generated class serializers. */
package serializers;

import descriptors.Descriptor;

public class GeneratedDescriptor implements Descriptor {
    public final String serialName;
    public final String[] elementNames;
    private final boolean[] optional;
    private int added;

    /**
     * The serializer argument is ignored, and the optional flags are stored but never exposed,
     * where the library answers isElementOptional from them.
     */
    public GeneratedDescriptor(String serialName, ModelSerializer serializer, int elementsCount) {
        this.serialName = serialName;
        this.elementNames = new String[elementsCount];
        this.optional = new boolean[elementsCount];
    }

    public void addElement(String name, boolean isOptional) {
        elementNames[added] = name;
        optional[added] = isOptional;
        added++;
    }

    @Override
    public String getSerialName() {
        return serialName;
    }

    @Override
    public int elementCount() {
        return elementNames.length;
    }

    @Override
    public String getElementName(int index) {
        return elementNames[index];
    }

    @Override
    public int getElementIndex(String name) {
        for (int i = 0; i < added; i++) {
            if (elementNames[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
