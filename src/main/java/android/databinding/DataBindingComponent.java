package android.databinding;

/**
 * The component the data binding runtime hands to every binding. The app's bindings call only
 * static adapters, so it declares no adapter getters.
 */
public interface DataBindingComponent {
}
