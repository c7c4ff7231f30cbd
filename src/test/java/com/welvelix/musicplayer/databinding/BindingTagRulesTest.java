/*
 * Checks that the binder mapper picks a binding from the root view's tag. Binding
 * delete_song_confirm once yields DeleteSongConfirmBinding and clears the tag, so binding the same
 * root again fails. A root tagged for another layout, or with the landscape form of this one's
 * tag, is refused with IllegalArgumentException.
 */
package com.welvelix.musicplayer.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;


import com.welvelix.musicplayer.MusicPlayerDataBinderMapper;
import com.welvelix.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The mapper binds a root only through its layout tag: a bound root has given its tag up, and a
 * tag of another layout or orientation is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingTagRulesTest {

  @Test
  public void rootTagDecidesTheBinding() {
    MusicPlayerDataBinderMapper mapper = new MusicPlayerDataBinderMapper();
    LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    int layout = R.layout.delete_song_confirm;

    View root = inflater.inflate(layout, null);
    assertTrue(mapper.getDataBinder(null, root, layout) instanceof DeleteSongConfirmBinding);
    // A successful bind leaves the root untagged, which is why the second bind below fails.
    assertNull(root.getTag());
    RuntimeException untagged = assertThrows(RuntimeException.class,
        () -> mapper.getDataBinder(null, root, layout));
    // The exact message is pinned, not just the exception type.
    assertEquals("view must have a tag", untagged.getMessage());

    View other = inflater.inflate(layout, null);
    other.setTag("layout/save_play_list_0");
    assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, other, layout));
    // Even this layout's own name under the land prefix is refused for this layout id.
    other.setTag("layout-land/delete_song_confirm_0");
    assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, other, layout));
  }
}
