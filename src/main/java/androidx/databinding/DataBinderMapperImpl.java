/*
 * The mapper DataBindingUtil loads by this name: it hands every layout lookup to the app's own
 * mapper (com.telvito.birthdayplus.DataBinderMapperImpl), which brings in the base adapters' one.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.telvito.birthdayplus.DataBinderMapperImpl());
  }
}
