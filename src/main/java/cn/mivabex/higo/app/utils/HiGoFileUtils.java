/*
 * Resolves app files under a root chosen by the framework's cache level, and builds paths inside
 * that root for loading files and apks. Loading files are named by the MD5 of their source path,
 * so the same path always maps to the same file.
 */
package cn.mivabex.higo.app.utils;

import android.text.TextUtils;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.entity.FileEntity;
import cn.evnofen.framework.utils.CacheUtils;
import cn.evnofen.framework.utils.CipherUtils;
import cn.evnofen.framework.utils.EntityUtils;

import java.io.File;

public class HiGoFileUtils {

	public static final String LOADING = "loading";
	public static final String APKS = "apks";
	
	public static File getHiGoFile(String filePath) {
		File file = null;
		// Level 1 uses the SD card and level 2 uses the cache directory.
		// Any other level uses the app directory.
		if (1 == FrameworkConfig.getInstance().getCacheLevel()) {
			file = CacheUtils.getSDCardPathFile(filePath);
		} else if (2 == FrameworkConfig.getInstance().getCacheLevel()) { 
			file = new File(CacheUtils.getCachePathFile(), filePath);
		} else {
			file = CacheUtils.getAppPathFile(filePath);
		}
		return file;
	}

	public static File getLoadingFile(String filePath) {
		File pObj = null;
		if (!TextUtils.isEmpty(filePath)) {
			pObj = getHiGoFile(LOADING + File.separator
					+ CipherUtils.md5(filePath));
			// Returns the file only if it already exists. Otherwise the parent directory is made
			// ready for a later download and null is returned.
			if (!pObj.exists()) {
				if (!pObj.getParentFile().exists()) {
					pObj.getParentFile().mkdirs();
				}
				pObj = null;
			}
		}
		return pObj;
	}

	public static FileEntity getLoadingFileEntity(String filePath) {
		return EntityUtils.getFileEntity(filePath, HiGoFileUtils.getHiGoFile(
				LOADING).toString(), CipherUtils.md5(filePath), "", 0);
	}
	
	public static File getApkFilePath(String fileName){
		File pObj = getHiGoFile(APKS + File.separator + fileName);
		if (!pObj.exists()) {
			if (!pObj.getParentFile().exists()) {
				pObj.getParentFile().mkdirs();
			}else if(pObj.getParentFile().isFile()){
				pObj.getParentFile().delete();
				pObj.getParentFile().mkdirs();
			}
			pObj = null;
		}
		return pObj;
	}
}
