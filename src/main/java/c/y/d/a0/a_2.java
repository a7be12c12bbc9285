/*
 * Declares an empty marker interface with no methods; b and c_2 extend it.
 */
package c.y.d.a0;

public interface a_2 {
}
