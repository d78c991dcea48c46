/** Stand-in for the JSON reader's stack of open structures, used to name the path in errors. */
package common;

import descriptors.Descriptor;
import java.util.Arrays;

public final class PathStack {
    /** Index of the innermost open structure, -1 when none is open. */
    public int top = -1;
    public Object[] descriptors = new Object[8];
    /** Element index being read in each open structure, -1 before the first key. */
    public int[] indices = new int[8];

    public PathStack() {
        Arrays.fill(indices, -1);
    }

    /** The path in the form $.name.name, for error messages. */
    public String describe() {
        StringBuilder path = new StringBuilder("$");
        for (int i = 0; i <= top && i < descriptors.length; i++) {
            Object descriptor = descriptors[i];
            int index = indices[i];
            if (descriptor instanceof Descriptor && index >= 0 && index < ((Descriptor) descriptor).elementCount()) {
                path.append('.').append(((Descriptor) descriptor).getElementName(index));
            }
        }
        return path.toString();
    }
}
