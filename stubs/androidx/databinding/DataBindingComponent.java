// Stand-in for the data-binding runtime's component interface, which the registry doesn't serve.
// No binding adapters are declared here, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
