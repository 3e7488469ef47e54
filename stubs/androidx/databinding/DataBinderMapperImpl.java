// Stand-in for androidx.databinding.DataBinderMapperImpl, the class the data binding compiler generates for each app:
// DataBindingUtil creates it to find binding classes, and it merges the app's own mapper
// (com.telvito.birthdayplus.DataBinderMapperImpl, which in turn adds the adapters library's mapper).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.telvito.birthdayplus.DataBinderMapperImpl());
    }
}
