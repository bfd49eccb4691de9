package android.databinding;

/**
 * The component that binding adapters are looked up in. The app's build would generate it with
 * one getter per adapter class; no layout of the app uses an instance adapter, so it is empty.
 */
public interface DataBindingComponent {
}
