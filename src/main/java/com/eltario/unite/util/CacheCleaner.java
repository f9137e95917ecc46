/*
 * Walks a directory tree recursively and compares each file's lastModified time with the cut-off;
 * a directory that cannot be listed is skipped.
 */
package com.eltario.unite.util;

import java.io.File;

public class CacheCleaner {

	/** Deletes the files under dir last changed before time (epoch ms); folders stay. */
	public static void deleteOlderThan(File dir, long time) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteOlderThan(file, time);
			} else if (file.lastModified() < time) {
				file.delete();
			}
		}
	}
}
