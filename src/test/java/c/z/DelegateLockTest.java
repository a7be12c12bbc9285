/*
 * Checks a delegate built with "x" and a kotlin-reflect renderer options owner: a value set before
 * the owner is locked reads back, and after lock() a call to a with "z" must throw the readonly
 * IllegalStateException.
 */
package c.z;

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class DelegateLockTest {
    @Test
    public void writeIsStoredUntilOwnerLocksThenRefusedKeepingOldValue() {
        DescriptorRendererOptionsImpl owner = new DescriptorRendererOptionsImpl();
        c.a.a.a.c1.i.m<String> delegate = new c.a.a.a.c1.i.m<>("x", owner);
        delegate.setValue(owner, null, "y");
        assertEquals("y", delegate.getValue(owner, null));

        owner.lock();
        IllegalStateException refused = assertThrows(IllegalStateException.class, () -> delegate.a(owner, null, "z"));
        assertEquals("Cannot modify readonly DescriptorRendererOptions", refused.getMessage());
        // The field a still holding "y" shows that the refused call left the earlier value in
        // place.
        assertEquals("y", delegate.a);
    }
}
