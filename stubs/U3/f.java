/** Stand-in for the serialization library's JSON format built from a custom configuration (obfuscated name kept). */
package U3;

public final class f extends c_2 {
    public f(e_2 configuration, Object module) {
        super(configuration, module);
    }
}
