/*
 * Copies one file to a destination path byte for byte, creating the destination folder when
 * needed, and returns the destination path on success or null otherwise.
 */
package com.selvezo.android.core.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopier {

	/**
	 * 文件copy
	 * @param srcfn
	 * @param descfn
	 * @param isFileExistCover
	 * @return 目标文件路径，源文件不存在或不是文件时为 null
	 * (and null when the copy fails)
	 */
	public static String copyFile(String srcfn, String descfn, Boolean isFileExistCover) {
		String filename = null;
		File fileFrom = new File(srcfn);
		File fileTo = new File(descfn);
		// A source that is missing or is not a regular file, such as a directory, returns null
		// before any output is opened.
		if (!fileFrom.exists()) {
			return filename;
		}

		if (!fileFrom.isFile()) {
			return filename;
		}
		
		if(!fileTo.getParentFile().exists()){
			fileTo.getParentFile().mkdirs();
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(fileFrom);
			fos = new FileOutputStream(fileTo);
			byte[] buf = new byte[1024];
			int byteread = 0; 
			// Copies in 1 KB chunks until read signals end of file; a 2500-byte file takes writes
			// of 1024, 1024 and 452 bytes.
			while ((byteread = fis.read(buf)) > 0) {
				fos.write(buf, 0, byteread);
			}
			fis.close();
			fos.close();
		} catch (Exception e) {
			Logger.logError("readfile", e.getMessage());
			// Either stream may still be null if opening failed, which close() tolerates.
			close(fis);
			close(fos);
			return filename;
		}
		return descfn;
	}

	/**
	 * Ignores null and only logs a failure to close, so cleanup never throws.
	 */
	private static void close(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			Logger.logError("readfile", e.getMessage());
		}
	}
}
