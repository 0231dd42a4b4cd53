package android.databinding;

/** Stand-in for the per-app DataBindingComponent that the data-binding compiler generates; this app binds no custom adapters. */
public interface DataBindingComponent {
}
