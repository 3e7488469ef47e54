// Stand-in for androidx.databinding.DataBindingComponent, the interface the data binding compiler generates for
// each app (it lists the app's instance BindingAdapter classes). This app's adapters are static, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
