package com.welvelix.musicplayer.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvelix.musicplayer.MusicPlayerDataBinderMapper;
import com.welvelix.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Every layout the app's binder mapper knows inflates through DataBindingUtil into its binding in
 * both orientations, with every id the binding maps present and each view the binding holds set
 * (a view only one orientation's layout has may be missing in the other).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

  private final MusicPlayerDataBinderMapper mapper = new MusicPlayerDataBinderMapper();

  @Test
  public void mappedLayoutsInflateIntoTheirBindingsInBothOrientations() throws Exception {
    Map<String, Boolean> portrait = new HashMap<>();
    assertEquals(134, walk(portrait, "layout/"));
    RuntimeEnvironment.setQualifiers("+land");
    Map<String, Boolean> landscape = new HashMap<>();
    assertEquals(13, walk(landscape, "layout-land/"));
    for (Map.Entry<String, Boolean> held : portrait.entrySet()) {
      assertTrue(held.getKey() + " is null in both orientations",
          held.getValue() || landscape.getOrDefault(held.getKey(), false));
    }
  }

  /**
   * Inflates each mapped layout, records for every view field of its binding whether it is set
   * (keyed "layout.field"; a layout whose file has no variant for this orientation must set them
   * all) and returns how many inflated files carry a root tag with the given prefix.
   */
  private int walk(Map<String, Boolean> held, String prefix) throws Exception {
    Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
        R.style.AppTheme);
    LayoutInflater inflater = LayoutInflater.from(context);
    ViewGroup parent = new FrameLayout(context);
    int tagged = 0;
    for (Field f : R.layout.class.getFields()) {
      String name = f.getName();
      int id = f.getInt(null);
      if (mapper.getLayoutId("layout/" + name + "_0") == 0) {
        continue;
      }
      boolean variant = mapper.getLayoutId("layout-land/" + name + "_0") != 0;
      String tag = (String) inflater.inflate(id, parent, false).getTag();
      if (tag.startsWith(prefix)) {
        tagged++;
      }
      ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, parent, false);
      assertNotNull(name, binding);
      for (Field ids : binding.getClass().getDeclaredFields()) {
        if (ids.getType() == SparseIntArray.class && Modifier.isStatic(ids.getModifiers())) {
          ids.setAccessible(true);
          SparseIntArray mapped = (SparseIntArray) ids.get(null);
          for (int i = 0; mapped != null && i < mapped.size(); i++) {
            assertNotNull(tag + " lacks @id/"
                + context.getResources().getResourceEntryName(mapped.keyAt(i)),
                binding.getRoot().findViewById(mapped.keyAt(i)));
          }
        }
      }
      for (Class<?> c = binding.getClass(); c != ViewHolderBinding.class; c = c.getSuperclass()) {
        for (Field field : c.getDeclaredFields()) {
          if (Modifier.isStatic(field.getModifiers())
              || !(View.class.isAssignableFrom(field.getType())
                  || ViewDataBinding.class.isAssignableFrom(field.getType()))) {
            continue;
          }
          field.setAccessible(true);
          boolean set = field.get(binding) != null;
          assertTrue(tag + ": " + c.getSimpleName() + "." + field.getName(), set || variant);
          held.put(name + "." + field.getName(), set);
        }
      }
    }
    return tagged;
  }
}
