package files;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders files by name, which sets the order in which they are used.
 */
public final class FileSorter {
    private FileSorter() {
    }

    public static void sort(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Case-sensitive, by UTF-16 code unit: "B.png" sorts before "a.png". The list is
                // sorted in place.
                return a.getName().compareTo(b.getName());
            }
        });
    }
}
