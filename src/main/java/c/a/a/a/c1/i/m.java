package c.a.a.a.c1.i;

import kotlin.reflect.KProperty;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl;

/**
 * The renderer options' property delegate: a c.z.a_2 bound to the options object that owns it (b).
 */
public final class m<T> extends c.z.a_2<T> {
    public final DescriptorRendererOptionsImpl b;

    public m(T value, DescriptorRendererOptionsImpl owner) {
        super(value);
        this.b = owner;
    }

    @Override
    public T getValue(Object thisRef, KProperty<?> property) {
        return this.a;
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, T value) {
        a(thisRef, property, value);
    }
}
