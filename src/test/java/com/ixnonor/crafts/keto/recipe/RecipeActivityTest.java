/*
 * Opens RecipeActivity and checks that the first child of its root layout shows the recipe title
 * string.
 */
package com.ixnonor.crafts.keto.recipe;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import learn.knitting.Crochet.step.R;

@RunWith(RobolectricTestRunner.class)
public class RecipeActivityTest {

    @Test
    public void showsTheRecipeLayout() {
        RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class).setup().get();
        ViewGroup content = recipe.findViewById(android.R.id.content);
        // Lookup by position: the content frame's first child is the inflated layout and its first
        // child is the title, so reordering the layout breaks this test.
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertEquals(recipe.getString(R.string.recipe_title), ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
