/*
 * Contract for a filter that judges a profile summary and gives its name.
 */
package unnamed;

public interface IIIIIlIl {
    boolean isValid(IlIIll profile);
    String getFilterName();
}
