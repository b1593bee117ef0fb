/*
 * Starts the app under Robolectric with BlueApp. For every int field in the app's R and in
 * RecyclerView's R, it checks that Resources names that id as the app package, type and field. The
 * styleable class is skipped.
 */
package com.dalvitix;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.res.Resources;

/**
 * The framework's R and RecyclerView's hold fixed ids: the resource table must give each its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlueApp.class)
public class ResourceIdsTest {

	@Test
	public void everyFixedIdNamesItsResource() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> r : new Class<?>[] { R.class, androidx.recyclerview.R.class }) {
			for (Class<?> type : r.getDeclaredClasses()) {
				// styleable holds int arrays and attribute indexes rather than resource ids, and
				// getInt on an int[] field would throw.
				if (type.getSimpleName().equals("styleable"))
					continue;
				for (Field field : type.getDeclaredFields()) {
					// Both R classes are checked under the app's own package: a field main in the
					// layout class must resolve to mk.com.stb:layout/main.
					String name = "mk.com.stb:" + type.getSimpleName() + "/" + field.getName();
					// getInt(null) reads the static id, and assertEquals takes the expected name
					// first.
					assertEquals(name, resources.getResourceName(field.getInt(null)));
				}
			}
		}
	}
}
