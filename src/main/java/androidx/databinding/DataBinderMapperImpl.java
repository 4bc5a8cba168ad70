package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: the app module's mapper, which brings in its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ralvilix.digital.mns.DataBinderMapperImpl());
  }
}
