/*
 * Empty interface extending a_2 directly, alongside b, adding no members.
 */
package c.y.d.a0;

public interface c_2 extends a_2 {
}
