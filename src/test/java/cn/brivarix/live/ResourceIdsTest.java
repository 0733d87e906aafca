/*
 * Checks, under Robolectric, that each static int constant in the project's own R classes equals
 * the id the running app's Resources gives for the same name and type. projectRClasses walks
 * src/main/java for R.java files and loads each one as a class named by its path. The test then
 * looks up every field of every nested type except styleable, collects the full names of
 * mismatches, and requires both no mismatches and more than 1000 resolved names, so an empty scan
 * cannot pass.
 */
package cn.brivarix.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The project's R classes are the truth for resource ids: every resource of the app that one of
 * them names is found at the id it gives, whichever part's code looks it up.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyResourceTheRClassesNameIsAtTheirId() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        List<String> wrong = new ArrayList<>();
        int found = 0;
        for (Class<?> r : projectRClasses()) {
            for (Class<?> type : r.getDeclaredClasses()) {
                // styleable holds attribute arrays and index constants, not resource ids, so it
                // has no resource type to look its fields up under.
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field f : type.getDeclaredFields()) {
                    // Only static int fields can be ids; any other field is passed over.
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    // Every R class is looked up under the app's package, so each one is compared
                    // with the app's one resource table.
                    int id = res.getIdentifier(f.getName(), type.getSimpleName(), pkg);
                    // 0 means the app has no resource of that name and type, so the field is
                    // neither counted nor compared.
                    if (id != 0) {
                        found++;
                        if (id != f.getInt(null)) {
                            wrong.add(r.getName() + "." + type.getSimpleName() + "." + f.getName());
                        }
                    }
                }
            }
        }
        // Comparing with an empty list makes a failure print every mismatched name at once.
        assertEquals(List.of(), wrong);
        // Keeps the test from passing when almost nothing resolved, for example if every lookup
        // returned 0.
        assertTrue("resources found: " + found, found > 1000);
    }

    /** The R classes written in the tree (src/main/java/**&#47;R.java), not the libraries'. */
    private static List<Class<?>> projectRClasses() throws IOException, ClassNotFoundException {
        // A relative path is resolved against the working directory, so the test must run from the
        // module directory.
        Path src = Paths.get("src/main/java");
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.getFileName().toString().equals("R.java"))::iterator) {
                // For a/b/R.java this gives a.b.R.java, and cutting the ".java" suffix below
                // leaves the class name a.b.R.
                String name = src.relativize(p).toString().replace('/', '.');
                out.add(Class.forName(name.substring(0, name.length() - ".java".length())));
            }
        }
        // Fewer than 21 R files means the walk found the wrong tree.
        assertTrue(out.size() > 20);
        return out;
    }
}
