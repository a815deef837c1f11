package com.norvivo.wangxf.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps small text files (e.g. the cached beacon list "BlueInfo") in the directory "ioms" of the
 * external storage.
 */
public class FileUtils {

	private static File getFile(String name) {
		return new File(new File(Environment.getExternalStorageDirectory(), "ioms"), name);
	}

	/**
	 * Writes content as UTF-8, replacing the file. A failure is only logged.
	 */
	public static void save(String content, String name) {
		File file = getFile(name);
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The file's content, or null when it is missing or unreadable.
	 */
	public static String load(String name) {
		File file = getFile(name);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
