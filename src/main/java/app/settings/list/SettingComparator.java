/*
 * Orders settings by folder and then by title, both compared with String.compareTo, so the
 * ordering is case-sensitive and an empty folder sorts first. Comparing has a side effect: an
 * entity with a null folder gets its document type, or an empty string, written into its folder,
 * and that value stays after sorting.
 */
package app.settings.list;

import au.com.dortelio.entity.SettingEntity;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class SettingComparator<T> implements Comparator<SettingEntity> {

    public static final SettingComparator INSTANCE = new SettingComparator();

    @Override
    public int compare(SettingEntity o1, SettingEntity o2) {
        Intrinsics.checkNotNullParameter(o1, "outcome1");
        Intrinsics.checkNotNullParameter(o2, "outcome2");

        // Entries without a folder fall back to their document type, or to an empty folder
        if (o1.getFolder() == null) {
            String docType = o1.getDocType();
            if (docType != null && docType.length() != 0) {
                o1.setFolder(o1.getDocType());
            } else {
                o1.setFolder("");
            }
        }

        if (o2.getFolder() == null) {
            String docType = o2.getDocType();
            if (docType != null && docType.length() != 0) {
                o2.setFolder(o2.getDocType());
            } else {
                o2.setFolder("");
            }
        }

        String folder1 = o1.getFolder();
        Intrinsics.checkNotNull(folder1);
        String folder2 = o2.getFolder();
        Intrinsics.checkNotNull(folder2);
        // For example, folders "HR" and "Safety" give a negative result. Two entries both in "HR"
        // fall through to their titles, where "Leave" sorts before "Pay". A null title throws.
        int compare = folder1.compareTo(folder2);
        if (compare == 0) {
            String title1 = o1.getTitle();
            Intrinsics.checkNotNull(title1);
            String title2 = o2.getTitle();
            Intrinsics.checkNotNull(title2);
            compare = title1.compareTo(title2);
        }

        return compare;
    }
}
