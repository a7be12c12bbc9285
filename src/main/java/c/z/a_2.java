package c.z;

/**
 * Property delegate whose writes are refused once the owning options object is locked.
 */
public abstract class a_2<T> implements kotlin.properties.ReadWriteProperty<Object, T> {
    public T a;

    public void a(Object thisRef, kotlin.reflect.KProperty<?> property, T value) {
        // A refused write throws and leaves the previous value unchanged.
        if (((c.a.a.a.c1.i.m) this).b.isLocked()) {
            throw new IllegalStateException("Cannot modify readonly DescriptorRendererOptions");
        }
        this.a = value;
    }

    public a_2(T value) {
        this.a = value;
    }
}
