/*
 * Drives Navigator through acquire with page ids, some ORed with flag bits, and checks the
 * resulting stack through currentId, getCurrent and a log of lifecycle calls. Each test gets a
 * fresh navigator whose factory builds FakePage, so every build, resume and destroy is written as
 * text into the shared log for the asserts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The navigator's stack rules for the id flags: back, transient, root and rebuild.
 */
public class NavigatorTest {
    /**
     * Flag bits ORed onto a page id; they sit far above the small ids, so REBUILD | 1 is a
     * different id from A.
     */
    private static final int BACK = 0x10000000, TRANSIENT = 0x8000000, ROOT = 0x4000000, REBUILD = 0x20000000;
    private static final int A = 1, B = 2;

    private final List log = new ArrayList();
    private Navigator navigator;

    private final class FakePage extends Page {
        FakePage(int id) {
            super(id);
        }

        public void onCreate() {
            log.add("build " + pageId);
        }

        public void onStart() {
        }

        public void onResume() {
            log.add("resume " + pageId);
        }

        public void onDestroy() {
            log.add("destroy " + pageId);
        }
    }

    @Before
    public void setUp() {
        // The anonymous subclass's instance initializer sets the inherited factory before any test
        // calls acquire, so every page is a FakePage.
        navigator = new Navigator() {
            {
                factory = new PageFactory() {
                    public NavigatorPage createPage(int id) {
                        return new FakePage(id);
                    }
                };
            }
        };
    }

    @Test
    public void backDestroysTheCurrentPageAndResumesTheOneBelow() {
        navigator.acquire(A);
        navigator.acquire(B);
        // Cleared so the asserts see only what the back step logged, not the earlier builds.
        log.clear();

        navigator.acquire(BACK);

        assertEquals(A, navigator.currentId());
        assertTrue(log.contains("destroy " + B));
        assertTrue(log.contains("resume " + A));
    }

    @Test
    public void backSkipsATransientPage() {
        navigator.acquire(A);
        // A transient page with id 1 sits between A and B on the stack.
        navigator.acquire(TRANSIENT | 1);
        navigator.acquire(B);

        navigator.acquire(BACK);

        assertEquals(A, navigator.currentId());
    }

    @Test
    public void rootClearsTheStackAndBackKeepsIt() {
        navigator.acquire(A);
        navigator.acquire(B);
        NavigatorPage root = navigator.acquire(ROOT | 1);

        // Nothing lies below the root, so back keeps it current.
        navigator.acquire(BACK);

        assertSame(root, navigator.getCurrent());
    }

    @Test
    public void revisitingARebuildPageMakesItAnew() {
        NavigatorPage first = navigator.acquire(REBUILD | 1);
        navigator.acquire(A);

        NavigatorPage second = navigator.acquire(REBUILD | 1);

        assertNotSame(first, second);
        // The first instance is destroyed when the rebuild id comes back.
        assertTrue(log.contains("destroy " + (REBUILD | 1)));
    }

    @Test
    public void revisitingAPlainPageResumesTheSameOne() {
        NavigatorPage first = navigator.acquire(A);
        navigator.acquire(B);

        assertSame(first, navigator.acquire(A));
        // Returning to A pops B, which was above it.
        assertTrue(log.contains("destroy " + B));
    }
}
