/*
 * Fetches an application package over HTTP into a download folder on external storage and then
 * opens the system installer on it. downloadApk derives the file name from the URL. It reuses a
 * file already on disk if the package manager reads it as this app's own package. Otherwise it
 * starts a background thread that streams the file and installs it when the stream ends. The
 * thread updates the volatile apkSize and progress fields so another thread can poll them through
 * the getters. fileName is set by downloadApk and read by the check, the install and the thread,
 * so downloadApk must run first.
 */
package com.welsavia.warship;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {

    private Context mContext;

    private String mSavePath;

    private String fileName;
    
    /**
     * Content length in bytes reported by the server, or -1 when the server sends none.
     */
    private volatile int apkSize;
    
    public int getApkSize() {
		return apkSize;
	}

	public void setApkSize(int apkSize) {
		this.apkSize = apkSize;
	}
	
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Percent of apkSize read so far; set to 100 directly when an existing file is accepted.
	 */
	private volatile int progress;

    // file save filepath
    public UpdateManager(Context context) {
        this.mContext = context;
        // If external storage is not mounted at construction, mSavePath stays null, and later
        // File(null, fileName) resolves to the bare file name.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String sdpath = Environment.getExternalStorageDirectory() + "/";           
            mSavePath = sdpath + "download";
        }
    }

    public void downloadApk(String downloadUrl) {
        // Takes everything after the last slash, so a URL ending in /files/game.apk gives
        // game.apk; any query string stays part of the name.
        fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);           
        // new thread download apk
        if (isDownloadedApkValid())
      {
            // 已下载的安装包有效则直接安装
    		System.out.println("APK!!!installApk");
      	installApk();
      }
      else
      {
      	System.out.println("APK!!!DownloadApkThread");
          //开启异步线程 download apk
          new DownloadApkThread(downloadUrl).start();
      }
    }
    
	public boolean isDownloadedApkValid()
	{	
		System.out.println("APK!!!isDownloadedApkValid 1:" + mSavePath);
		System.out.println("APK!!!isDownloadedApkValid 2:" + fileName);
					
		boolean result = false;
		File apkFile = new File(mSavePath, fileName);
		if (!apkFile.exists())
		{
			System.out.println("APK!!!isDownloadedApkValid 3:");
			return result;
		}
		else
		{
			System.out.println("APK!!!isDownloadedApkValid 4:" + apkFile.getAbsolutePath());
		
			// getPackageArchiveInfo returns null when the file cannot be parsed as a package, so
			// such a file is rejected and downloaded again.
			PackageManager pm = mContext.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(),
					PackageManager.GET_ACTIVITIES
					);
			// 只直接安装本游戏的安装包; 同名包的签名由系统安装时核对
			if (info != null && mContext.getPackageName().equals(info.packageName)) {
				progress = 100;
				
				result = true;
			}
		}

		return result;
	}

    /**
     * install apk
     * */
    private void installApk() {
        File apkfile = new File(mSavePath, fileName);
        // Returns silently when the file is missing, so the caller gets no signal that nothing was
        // installed.
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * download apk thread
     * */
    private class DownloadApkThread extends Thread {
        private String apkUrl;

        public DownloadApkThread(String url) {
            apkUrl = url;
            System.out.println("APK!!!url:" + url);
            System.out.println("APK!!!fileName:" + fileName);
        }

        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
              	     System.out.println("sava path:" + mSavePath);
                    URL url = new URL(apkUrl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    apkSize = length;
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        // mkdir creates only the last directory, so its parent on external storage
                        // must already exist.
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, fileName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    while (true) {
                        int numread = is.read(buf);
                        // read returns -1 at end of stream, and Math.max keeps that value from
                        // lowering the byte count.
                        count += Math.max(numread, 0);
                        // Float division avoids integer truncation to 0. With length 2048, after
                        // the first 1024-byte read, count is 1024 and progress is 50.
                        progress = (int) (((float) count / length) * 100);
                        // A read of zero or fewer bytes is treated as the end of the download,
                        // which triggers installation from this worker thread.
                        if (numread <= 0) {
                            // download complete and install apk
                            installApk();
                            break;
                        }                
                        fos.write(buf, 0, numread);
                    } // end while
                    fos.close();
                    is.close();
                } // end if getExternalStorageState
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } // end run
    }
}
