/*
 * Deletes a file through CCFileUtil.remove, true when it is gone afterwards.
 */
package com.valnetec.analyse;

import com.valnetec.sdkmodel.util.CCFileUtil;

public class FileCleaner {

    public static boolean deleteFile(String path) {
        return CCFileUtil.remove(path);
    }
}
