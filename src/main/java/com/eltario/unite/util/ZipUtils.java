/*
 * Streams a zip file's entries in order, creating folders as they are met and copying each file
 * entry through one reused 8 KB buffer.
 */
package com.eltario.unite.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	/** Extracts every entry of zip under destDir, keeping the entries' folders. */
	public static void unzip(File zip, String destDir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		byte[] buffer = new byte[8192];
		try {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				File target = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parents are created for file entries too, because an archive need not list a
				// folder entry before the files in it.
				target.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(target);
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
