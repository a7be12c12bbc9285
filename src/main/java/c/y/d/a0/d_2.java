/*
 * Empty interface extending b, so any implementer is also an a_2.
 */
package c.y.d.a0;

public interface d_2 extends b {
}
