/*
 * Gives data binding a module-level mapper by wrapping the app package's generated mapper in a
 * merged mapper.
 */
package androidx.databinding;

/**
 * The module's mapper that DataBindingUtil loads by name: it merges the app's own mapper (which
 * brings in the base adapters' mapper through its dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new telvelia.ezconnect.app.DataBinderMapperImpl());
  }
}
