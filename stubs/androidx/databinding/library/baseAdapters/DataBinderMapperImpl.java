// Stand-in for the data-binding mapper of the module androidx.databinding.library.baseAdapters, which com.p.launcher.DataBinderMapperImpl
// lists as a dependency. None of that module's layouts ship here, so it maps nothing.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
