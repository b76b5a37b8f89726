/*
 * Registers two binding mappers with the merged mapper, so binding lookups consult both of them.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.raltavan.DataBinderMapperImpl());
    addMapper(new com.raltavan.common.DataBinderMapperImpl());
  }
}
