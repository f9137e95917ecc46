/*
 * Gathers SD-card helpers: mount checks, free space, writing and reading whole files, recursive
 * delete, and counting files by the end of their names. Many methods are aliases that forward to
 * one implementation, so changes in behaviour belong in the method they forward to.
 */
package com.eltario.unite.util;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files on the SD card. Every path name (SdCard, Base, Root) is the same directory, the external
 * storage root; sizes are in MB.
 */
public class FileUtil {

	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getBasePath() {
		return getSdCardPath();
	}

	public static String getRootPath() {
		return getSdCardPath();
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardAvailable() {
		return isSdCardMounted();
	}

	public static boolean isSdCardExist() {
		return isSdCardMounted();
	}

	/** Free space of the SD card in MB. */
	public static long getAvailableSize() {
		// getUsableSpace counts the bytes this app may write; the division truncates, so 1.9 MB
		// free reports 1.
		return new File(getSdCardPath()).getUsableSpace() / (1024 * 1024);
	}

	public static long getAvailableSpace() {
		return getAvailableSize();
	}

	public static long getSdCardFreeSize() {
		return getAvailableSize();
	}

	/** Writes data to getSdCardPath()/dir/name, making dir; an error is only printed. */
	public static void writeFile(byte[] data, String dir, String name) {
		File folder = new File(getSdCardPath(), dir);
		// mkdirs also makes missing parents and does nothing when dir exists; its result is
		// ignored, so a failure shows up as the write's IOException.
		folder.mkdirs();
		try {
			// An existing file of that name is overwritten.
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void saveFile(byte[] data, String dir, String name) {
		writeFile(data, dir, name);
	}

	/** The whole file, or null when it can't be read. */
	public static byte[] readFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			// The array is sized from length() once and readFully fills it exactly, so the file
			// must not change while it is read.
			byte[] data = new byte[(int) file.length()];
			in.readFully(data);
			in.close();
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Deletes a file, or a directory with all it holds. */
	public static void deleteFile(File file) {
		// Children go first because File.delete removes only an empty directory; a null listFiles
		// result is skipped.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	public static void deleteDir(File dir) {
		deleteFile(dir);
	}

	/** Number of files in dir whose name ends with ext; with recursive, subdirectories count too. */
	public static int getFileCount(String dir, String ext, boolean recursive) {
		File[] files = new File(dir).listFiles();
		int count = 0;
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					if (recursive) {
						// Recursion passes true, so the whole subtree below dir is counted.
						count += getFileCount(file.getPath(), ext, true);
					}
				} else if (file.getName().endsWith(ext)) {
					// Reached only for files whose name ends with ext, compared case-sensitively:
					// ".zip" counts "a.zip" but not "a.ZIP".
					count++;
				}
			}
		}
		return count;
	}
}
