package cn.evnofen.framework.imageloader.cache.disc.impl;

import android.graphics.Bitmap;

import cn.evnofen.framework.imageloader.cache.disc.DiskCache;
import cn.evnofen.framework.imageloader.cache.disc.naming.FileNameGenerator;
import cn.evnofen.framework.imageloader.cache.disc.naming.HashCodeFileNameGenerator;
import cn.evnofen.framework.imageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Disk cache that keeps one file per image URI in a directory and sets no limit of its own. Files
 * are named by the {@link FileNameGenerator} (URI hash code until one is set).
 */
public class UnlimitedDiscCache implements DiskCache {

	private final File cacheDir;
	private FileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();

	public UnlimitedDiscCache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	/** Used by the loader configuration to apply its file name generator. */
	public void setFileNameGenerator(FileNameGenerator fileNameGenerator) {
		this.fileNameGenerator = fileNameGenerator;
	}

	@Override
	public File getDirectory() {
		return cacheDir;
	}

	@Override
	public File get(String imageUri) {
		File file = getFile(imageUri);
		return file.exists() ? file : null;
	}

	@Override
	public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
		File tmp = createTempFile();
		OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp));
		boolean copied = false;
		try {
			copied = IoUtils.copyStream(imageStream, os, listener);
		} finally {
			IoUtils.closeSilently(os);
			if (!copied) {
				tmp.delete();
			}
		}
		return finish(tmp, imageUri, copied);
	}

	@Override
	public boolean save(String imageUri, Bitmap bitmap) throws IOException {
		File tmp = createTempFile();
		OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp));
		boolean saved = false;
		try {
			saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			IoUtils.closeSilently(os);
		}
		return finish(tmp, imageUri, saved);
	}

	@Override
	public boolean remove(String imageUri) {
		return getFile(imageUri).delete();
	}

	@Override
	public void close() {
		// Nothing is held open between calls.
	}

	@Override
	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private File getFile(String imageUri) {
		return new File(cacheDir, fileNameGenerator.generate(imageUri));
	}

	/** A temp file per save, so two threads saving the same URI do not mix their bytes. */
	private File createTempFile() throws IOException {
		if (!cacheDir.exists() && !cacheDir.mkdirs() && !cacheDir.exists()) {
			throw new IOException("Cannot create " + cacheDir);
		}
		return File.createTempFile("img", ".tmp", cacheDir);
	}

	private boolean finish(File tmp, String imageUri, boolean ok) {
		if (ok && tmp.renameTo(getFile(imageUri))) {
			return true;
		}
		tmp.delete();
		return false;
	}
}
