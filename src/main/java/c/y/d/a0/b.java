/*
 * Empty interface extending a_2; d_2 extends it in turn.
 */
package c.y.d.a0;

public interface b extends a_2 {
}
