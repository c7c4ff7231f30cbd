package androidx.databinding;

/**
 * The component the data-binding compiler generates per app. This app's bindings bind no
 * adapters, so it holds nothing; the bindings only pass it through.
 */
public interface DataBindingComponent {
}
