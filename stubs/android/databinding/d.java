package android.databinding;

/** Obfuscated name of DataBindingComponent used by the binding classes under community/binding. */
public interface d extends DataBindingComponent {
}
