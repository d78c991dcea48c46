/** Stand-in for the font provider helper the emoji font loader holds (compile-only). */
package app.fontprovider;

public class FontProviderHelper {
}
