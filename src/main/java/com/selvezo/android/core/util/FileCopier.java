package com.selvezo.android.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileCopier {

	/**
	 * 文件copy
	 * @param srcfn
	 * @param descfn
	 * @param isFileExistCover
	 * @return 目标文件路径，源文件不存在或不是文件时为 null
	 */
	public static String copyFile(String srcfn, String descfn, Boolean isFileExistCover) {
		String filename = null;
		File fileFrom = new File(srcfn);
		File fileTo = new File(descfn);
		if (!fileFrom.exists()) {
			return filename;
		}

		if (!fileFrom.isFile()) {
			return filename;
		}
		
		if(!fileTo.getParentFile().exists()){
			fileTo.getParentFile().mkdirs();
		}

		try {
			FileInputStream fis = new FileInputStream(fileFrom);
			FileOutputStream fos = new FileOutputStream(fileTo);
			byte[] buf = new byte[1024];
			int byteread = 0; 
			while ((byteread = fis.read(buf)) > 0) {
				fos.write(buf, 0, byteread);
			}
			fis.close();
			fos.close();
		} catch (Exception e) {
			Logger.logError("readfile", e.getMessage());
		}
		return descfn;
	}
}
