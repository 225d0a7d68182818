package app.adapter3;

import static org.junit.Assert.assertSame;

import com.ixdelin.mobile.module.business.models.Quick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The quick entries' pages: a grid of type 1 holds ten entries a page, other grids eight, whichever was made first. */
@RunWith(RobolectricTestRunner.class)
public class QuickGridPagesTest {

    @Test
    public void aGridOfAnotherTypeKeepsItsOwnPageSize() {
        List<Quick> quicks = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            quicks.add(new Quick());
        }
        assertSame(quicks.get(10), new QuickGridAdapter(RuntimeEnvironment.getApplication(), quicks, 1, 0, 1).getItem(0));
        assertSame(quicks.get(8), new QuickGridAdapter(RuntimeEnvironment.getApplication(), quicks, 1, 0, 0).getItem(0));
    }
}
