package android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import java.util.List;

/** Obfuscated name of ViewDataBinding (data binding 1.3.1): hands each renamed member on to the served ViewDataBinding. */
public abstract class k extends ViewDataBinding {
    /** IncludedLayouts. */
    public static class b extends IncludedLayouts {
        public b(int bindingCount) { super(bindingCount); }
    }

    protected k(DataBindingComponent component, View root, int localFieldCount) { super(component, root, localFieldCount); }

    /** mapBindings */
    protected static Object[] a(DataBindingComponent component, View root, int numBindings, b includes, SparseIntArray viewsWithIds) {
        return mapBindings(component, root, numBindings, includes, viewsWithIds);
    }

    /** getFromList */
    protected static <T> T a(List<T> list, int index) { return getFromList(list, index); }

    /** setRootTag */
    protected void a(View view) { setRootTag(view); }

    /** requestRebind */
    protected void f() { requestRebind(); }

    /** hasPendingBindings */
    public abstract boolean c();

    /** onFieldChange */
    protected abstract boolean a(int localFieldId, Object object, int fieldId);

    /** executeBindings */
    protected abstract void b();

    @Override public boolean hasPendingBindings() { return c(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return a(localFieldId, object, fieldId); }
    @Override protected void executeBindings() { b(); }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override public void invalidateAll() { requestRebind(); }
}
