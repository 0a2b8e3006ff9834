/*
 * A Robolectric test that finds every generated view-binding class among the compiled classes and
 * calls its static inflate. It checks that the root and every public view field are non-null, then
 * compares the number of bindings with the files in the source databinding folder.
 */
package com.cynovel.agis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /** Every class in databinding/ inflates its layout; a missing id or a wrong view type throws. */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // An activity that has been fully set up supplies a themed context, which layouts that use
        // theme attributes need to inflate.
        LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(HelpActivity.class).setup().get());
        // The path is relative to the working directory, so the test must run from the module root
        // after compiling. list() returns null when the directory is missing.
        String[] names = new File("target/classes/com/cynovel/agis/databinding").list();
        int count = 0;
        for (String name : names) {
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> type = Class.forName("com.cynovel.agis.databinding." + name.replace(".class", ""));
            // A static inflate(LayoutInflater) method is called on each binding class. A missing
            // view id or a wrong view type fails inside it and surfaces as an
            // InvocationTargetException.
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(name, binding.getRoot());
            for (Field field : type.getFields()) {
                // Only public instance fields of View types are checked. Static fields and fields
                // of other types are skipped.
                if (!Modifier.isStatic(field.getModifiers()) && View.class.isAssignableFrom(field.getType())) {
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
            count++;
        }
        // Every entry in the source databinding folder is counted, whatever its type, so that
        // folder must hold exactly one file for each compiled binding.
        assertEquals(new File("src/main/java/com/cynovel/agis/databinding").list().length, count);
    }
}
