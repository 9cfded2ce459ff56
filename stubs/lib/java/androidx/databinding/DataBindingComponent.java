/*
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime, not served by
 * any registry here): the component type that the generated bindings pass around.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
