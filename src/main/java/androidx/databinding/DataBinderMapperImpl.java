package androidx.databinding;

/**
 * The app-level mapper the data-binding compiler generates: DataBindingUtil creates it by this
 * name and asks it for every binding; it hands the app's layouts to MusicPlayerDataBinderMapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.welvelix.musicplayer.MusicPlayerDataBinderMapper());
    }
}
