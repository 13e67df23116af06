/*
 * Saves a stream to a file by writing it to a temporary sibling path and then renaming it into
 * place, using CCFileUtils for the existence check and the copy.
 */
package com.valnetec.sdkmodel.util;

import java.io.File;
import java.io.InputStream;

public class CCDownLoadUtils {
	/**
	 * Suffix for the temporary copy; it is public and not final, so changing it affects every
	 * later download.
	 */
	public static String TEMP = ".temp";

	/**
	 * @return
	 *         <ul>
	 *         <li>-1: 失败</li>
	 *         <li>0: 下载完成並保存成功</li>
	 *         <li>1: 文件已存在，不用下载</li>
	 *         </ul>
	 */
	public static int downFile(InputStream inputStream, String path) {

		try {
			// 如果文件已存在，return
			if (CCFileUtils.isFileExist(path)) {
				return 1;
			}

			// 存成暫時檔案
			File resultFile = CCFileUtils.write2SDFromInput(path + TEMP, inputStream);
			if (resultFile == null) {
				return -1;
			} else {
				// 下載成功，把檔名改正確
				File newFile = new File(path);
				// 0 is returned once the temporary write has produced a file and the rename has
				// been attempted.
				resultFile.renameTo(newFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				// The caller's stream is closed on every path, including the early return of 1 and
				// both failure returns.
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

}
