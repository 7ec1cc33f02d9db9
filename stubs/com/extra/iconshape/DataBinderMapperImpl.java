// Stand-in for the data-binding mapper of the module com.extra.iconshape, which com.p.launcher.DataBinderMapperImpl
// lists as a dependency. None of that module's layouts ship here, so it maps nothing.
package com.extra.iconshape;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
